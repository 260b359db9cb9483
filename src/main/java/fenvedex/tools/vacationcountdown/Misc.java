package fenvedex.tools.vacationcountdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * The background themes, indexed by theme: 0-12 are free, 13 is the user's own image and 14-40
 * are premium, each bought under its SKU. The purchased flag of theme i is stored under
 * "bg" + (i + 2) + "purchased", the keys XXSettings3 uses. Also the month names.
 */
public class Misc {

    private static final int START_PREMIUM = 14;

    private static final int[] imageIds = {R.drawable.bg2_thumb, R.drawable.bg3_thumb,
            R.drawable.bg4_thumb, R.drawable.bg5_thumb, R.drawable.bg6_thumb,
            R.drawable.b7_thumb, R.drawable.b8_thumb, R.drawable.b9_thumb,
            R.drawable.b10_thumb, R.drawable.b11_thumb, R.drawable.b12_thumb,
            R.drawable.b13_thumb, R.drawable.b14_thumb, R.drawable.black,
            R.drawable.bg16_thumb, R.drawable.bg17_thumb, R.drawable.bg18_thumb,
            R.drawable.bg19_thumb, R.drawable.bg20_thumb, R.drawable.bg21_thumb,
            R.drawable.bg22_thumb, R.drawable.bg23_thumb, R.drawable.bg24_thumb,
            R.drawable.bg25_thumb, R.drawable.bg26_thumb, R.drawable.bg27_thumb,
            R.drawable.bg28_thumb, R.drawable.bg29_thumb, R.drawable.bg30_thumb,
            R.drawable.bg31_thumb, R.drawable.bg32_thumb, R.drawable.bg33_thumb,
            R.drawable.bg34_thumb, R.drawable.bg35_thumb, R.drawable.bg36_thumb,
            R.drawable.bg37_thumb, R.drawable.bg38_thumb, R.drawable.bg39_thumb,
            R.drawable.bg40_thumb, R.drawable.bg41_thumb, R.drawable.bg42_thumb};

    private static final String[] skus = {"", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "bgbeach2", "bgmountainvalley", "bgvineyard", "bgtsunset", "bgparis1", "bgjapan1",
            "bgrome1", "bgyosemite1", "bgfwaterfall1", "bgthailand1", "bgcruiseship",
            "bgthemepark", "bgaustralia1", "bggreece1", "bgindia1", "bglondon", "bgsf", "bgchina",
            "bghoneymoonsunset", "bgmexico", "bgla", "bgnewzealand", "bgseoul", "bglake",
            "bgdunes", "bghawaii1", "bgskiing1"};

    private static final String[] purchasedList = new String[skus.length];

    static {
        for (int i = 0; i < skus.length; i++) {
            purchasedList[i] = "bg" + (i + 2) + "purchased";
        }
    }

    private static int[] bgIds;

    /**
     * Fills the background table that setUserTheme reads: theme i shows bg(i + 2); the user's own
     * image (13) has none: transparent, so the image that its screens put on the window shows.
     */
    public static void setImgReferences() {
        bgIds = new int[]{
                R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
                R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11,
                R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, android.R.color.transparent,
                R.drawable.bg16, R.drawable.bg17, R.drawable.bg18, R.drawable.bg19,
                R.drawable.bg20, R.drawable.bg21, R.drawable.bg22, R.drawable.bg23,
                R.drawable.bg24, R.drawable.bg25, R.drawable.bg26, R.drawable.bg27,
                R.drawable.bg28, R.drawable.bg29, R.drawable.bg30, R.drawable.bg31,
                R.drawable.bg32, R.drawable.bg33, R.drawable.bg34, R.drawable.bg35,
                R.drawable.bg36, R.drawable.bg37, R.drawable.bg38, R.drawable.bg39,
                R.drawable.bg40, R.drawable.bg41, R.drawable.bg42};
    }

    public static int setUserTheme(int theme) {
        return bgIds[theme];
    }

    /** The theme pictures (thumbnails), indexed by theme. */
    public static int[] getImageIds() {
        return imageIds;
    }

    /** The English name of a month from 1 (January) to 12. */
    public static String getMonthName(int month) {
        return getMonthName(month, "en");
    }

    public static String getMonthName(int month, String lang) {
        return new DateFormatSymbols(new Locale(lang)).getMonths()[month - 1];
    }

    /** The SKU of each theme, "" for the free ones. */
    public static String[] getSkus() {
        return skus;
    }

    /** The preference key of each theme's purchased flag. */
    public static String[] getBGPurchasedList() {
        return purchasedList;
    }

    public static String getPremiumSKU() {
        return "premium1";
    }

    /** Grants (or revokes) every premium theme, as the premium purchase does. */
    public static void setBGAccess(Context context, boolean access) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (int i = START_PREMIUM; i < purchasedList.length; i++) {
            editor.putBoolean(purchasedList[i], access);
        }
        editor.commit();
    }

    /** Writes the flags not yet stored: free themes are owned, premium ones locked until bought. */
    public static void setDefaultPurchaseStatus(SharedPreferences sP) {
        SharedPreferences.Editor editor = sP.edit();
        for (int i = 0; i < purchasedList.length; i++) {
            if (!sP.contains(purchasedList[i])) {
                editor.putBoolean(purchasedList[i], i < START_PREMIUM);
            }
        }
        editor.commit();
    }
}
