/*
 * Builds the launcher screen once and renders its decor view into an ARGB_8888 bitmap of the
 * view's laid-out size, which is saved as a PNG. It then walks the view tree depth first and
 * prints each shown TextView, with its hint when the text is empty.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the launcher activity (Pre) in Robolectric, writes a PNG of its window to
 * target/start.png and prints the texts on the screen. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Pre.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The decor view has its laid-out size only because setup() ran the activity through
        // resume; NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getLocalClassName() + " (picture: target/start.png):");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown() is false if this view or any ancestor is not visible, so hidden text is
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "(hint: " + text.getHint() + ")" : ""));
        }
        // Children are visited in index order, so the texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
