/*
 * Checks background themes for countdown 3 under Robolectric. Picking a theme in SettingsCD3's
 * grid either saves its index under "themeCD3" and restarts the screen, asks a stubbed store for
 * premium themes, or, for position 13, goes through CropperActivity to crop and store the user's
 * own image. Store answers come from IabHelper.testInventory, which teardown resets after each
 * test so a stub cannot leak into later tests. Setup marks countdowns 2 and 3 active in default
 * shared preferences before each test. The last test checks that the theme tables line up with the
 * theme name arrays and how the default and granted purchase flags are set.
 */
package fenvedex.tools.vacationcountdown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fenvedex.tools.vacationcountdown.helpers.IabHelper;
import fenvedex.tools.vacationcountdown.helpers.Inventory;
import fenvedex.tools.vacationcountdown.helpers.Purchase;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    private SharedPreferences sP;

    @Before
    public void activateCountdown3() {
        sP = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        sP.edit().putBoolean("trip2Activated", true).putBoolean("trip3Activated", true).commit();
    }

    @After
    public void unpaid() {
        IabHelper.testInventory = null;
    }

    @Test
    public void freeThemeIsSavedAndBecomesTheBackground() {
        // Picking free theme 5 finishes the screen and returns the intent that restarts it.
        Intent restart = pick(open(null), 5);
        assertEquals(5, sP.getInt("themeCD3", 0));
        SettingsCD3 settings = open(restart);
        // getDrawable returns a new Drawable each call but shares the resource's ConstantState, so
        // identity of states shows the same image.
        assertSame(state(R.drawable.bg7), settings.getWindow().getDecorView().getBackground().getConstantState());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean shown = false;
        // Page order is not assumed: it is enough that some page's container shows theme 5's
        // image.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            FrameLayout layout = page.getView().findViewById(R.id.container);
            shown |= layout.getBackground().getConstantState() == state(Misc.getImageIds()[5]);
        }
        assertTrue(shown);
    }

    @Test
    public void premiumThemeGoesToThePurchaseWhichStaysUnpaid() {
        final List<String> asked = new ArrayList<>();
        // The stub records each SKU the purchase flow asks about and owns nothing, so the purchase
        // stays unpaid.
        IabHelper.testInventory = new Inventory() {
            @Override
            public Purchase getPurchase(String sku) {
                asked.add(sku); // the purchase flow asks the store; it holds nothing: unpaid
                return null;
            }
        };
        SettingsCD3 settings = open(pick(open(null), 20));
        // Position 20 asks the store once, for its own SKU.
        assertEquals(Collections.singletonList("bgrome1"), asked);
        assertFalse(sP.contains("themeCD3"));
        assertFalse(sP.getBoolean("bgrome1", false));
        settings.findViewById(R.id.background).performClick();
        GridView grid = settings.findViewById(R.id.grid);
        // The lock icon marks premium position 20 and is hidden on free position 5.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(20, null, grid).findViewById(R.id.gridlock).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(5, null, grid).findViewById(R.id.gridlock).getVisibility());
    }

    @Test
    public void ownImageIsCroppedStoredAndShownForCountdown3() {
        SettingsCD3 settings = open(null);
        settings.findViewById(R.id.background).performClick();
        GridView grid = settings.findViewById(R.id.grid);
        // Position 13 starts CropperActivity for a result instead of finishing the screen.
        grid.performItemClick(null, 13, 13);
        IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(CropperActivity.class.getName(), crop.intent.getComponent().getClassName());

        // Started with the same intent, the cropper at once asks for an image with
        // ACTION_GET_CONTENT.
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, crop.intent).setup().get();
        IntentForResult picker = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // A real PNG from the source tree stands in as the image the user picked.
        Uri picked = Uri.fromFile(new File("src/main/res/drawable/bg5.png").getAbsoluteFile());
        shadowOf(cropper).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri stored = shadowOf(cropper).getResultIntent().getData();
        // The cropped image is written into the app's private files folder.
        assertEquals(cropper.getFilesDir(), new File(stored.getPath()).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(stored.getPath()); // bg5.png is 36 x 64: its middle, cut to the screen's ratio
        DisplayMetrics screen = cropper.getResources().getDisplayMetrics();
        // Width stays 36 and height is 36 × heightPixels / widthPixels with integer division; for
        // example, a 320 × 470 screen gives 16920 / 320 = 52, so 36x52.
        assertEquals(36 + "x" + 36 * screen.heightPixels / screen.widthPixels, saved.getWidth() + "x" + saved.getHeight());

        // Handing the cropper's result back to settings records the stored path, the user-image
        // flag and theme 13.
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertEquals(stored.toString(), CropSavedPref.getStoredImagePath(settings, 3));
        assertTrue(sP.getBoolean("userImageSetCD3", false));
        assertEquals(13, sP.getInt("themeCD3", 0));
        assertTrue(settings.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);

        // Selecting page 2 makes PList show countdown 3's background.
        sP.edit().putInt("selectedCD", 2).commit();
        PList list = Robolectric.buildActivity(PList.class).setup().get();
        assertTrue(list.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
        // The content view's background is transparent, so the window's image shows through.
        assertEquals(PixelFormat.TRANSPARENT, list.findViewById(android.R.id.content).getBackground().getOpacity());
        // Applied again directly, with 2 and 13 among the values passed, the window still gets a
        // bitmap.
        BackgroundTheme.setBackgroundTheme(list, list.getContentResolver(), list.getWindow(), 2, 0, 0, 13, 0);
        assertTrue(list.getWindow().getDecorView().getBackground() instanceof BitmapDrawable); // countdown 3's image
    }

    @Test
    public void cancelledPickReturnsNothing() {
        // With no intent and a cancelled pick returning null data, the cropper finishes with
        // RESULT_CANCELED.
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class).setup().get();
        IntentForResult picker = shadowOf(cropper).getNextStartedActivityForResult();
        shadowOf(cropper).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
    }

    @Test
    public void boughtTheme14IsSavedUnderTheKeyTheGridReads() {
        // Theme 14 is not owned yet, and getPurchase returns a purchase for any SKU, so the
        // purchase flow succeeds.
        IabHelper.testInventory = new Inventory() {
            @Override
            public boolean hasPurchase(String sku) {
                return false; // not yet bought; the purchase flow below buys it
            }

            @Override
            public Purchase getPurchase(String sku) {
                return new Purchase(sku, 0);
            }
        };
        open(pick(open(null), 14));
        assertEquals(14, sP.getInt("themeCD3", 0));
        // The purchase flag is stored under the key at index 14 of the purchased list.
        assertTrue(sP.getBoolean(Misc.getBGPurchasedList()[14], false));
    }

    @Test
    public void themeTablesAndPurchaseFlags() {
        // All five tables must be 41 long, so one index names the same theme in each.
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.bgthemes);
        int n = names.length;
        assertEquals(41, n);
        assertEquals(n, RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.bgthemes2).length);
        assertEquals(n, Misc.getImageIds().length);
        assertEquals(n, Misc.getSkus().length);
        assertEquals(n, Misc.getBGPurchasedList().length);
        // Image references are set first; then every index resolved by setUserTheme must name a
        // drawable.
        Misc.setImgReferences();
        for (int i = 0; i < n; i++) {
            assertNotNull(ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), Misc.setUserTheme(i)));
        }
        assertEquals("bgbeach2", Misc.getSkus()[14]);
        assertEquals("bgskiing1", Misc.getSkus()[40]);

        // A flag already set true must survive setDefaultPurchaseStatus, while free theme 12
        // becomes true and premium 14 false.
        sP.edit().putBoolean(Misc.getBGPurchasedList()[30], true).commit();
        Misc.setDefaultPurchaseStatus(sP);
        assertTrue(sP.getBoolean(Misc.getBGPurchasedList()[12], false));
        assertFalse(sP.getBoolean(Misc.getBGPurchasedList()[14], true));
        assertTrue(sP.getBoolean(Misc.getBGPurchasedList()[30], false));
        // Granting access sets the premium flags too, for example 14 and 40.
        Misc.setBGAccess(RuntimeEnvironment.getApplication(), true);
        assertTrue(sP.getBoolean(Misc.getBGPurchasedList()[14], false));
        assertTrue(sP.getBoolean(Misc.getBGPurchasedList()[40], false));

        // Month numbers are 1-based, and a language code gives that language's month name.
        assertArrayEquals(new String[]{"January", "December", "März"}, new String[]{
                Misc.getMonthName(1), Misc.getMonthName(12), Misc.getMonthName(3, "de")});
    }

    /**
     * A null intent opens the screen fresh; a restart intent carries the picked position.
     */
    private SettingsCD3 open(Intent intent) {
        return Robolectric.buildActivity(SettingsCD3.class, intent).setup().get();
    }

    /** Opens the theme grid and picks a theme; returns the screen it starts. */
    private static Intent pick(SettingsCD3 settings, int position) {
        settings.findViewById(R.id.background).performClick();
        GridView grid = settings.findViewById(R.id.grid);
        // The position is also passed as the item id.
        grid.performItemClick(null, position, position);
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The default of 99 makes a missing "positionCD3" extra fail the check.
        assertEquals(position, next.getIntExtra("positionCD3", 99));
        return next;
    }

    /**
     * Returns the drawable's shared ConstantState for identity comparison.
     */
    private static Drawable.ConstantState state(int id) {
        return ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), id).getConstantState();
    }
}
