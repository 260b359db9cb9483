/*
 * Saves and reads a background image URI string for each countdown in the default
 * SharedPreferences. The key is "backgroundImageCD" plus the countdown number, so cdNum 3 uses
 * "backgroundImageCD3". Readers return "" when nothing is stored.
 */
package fenvedex.tools.vacationcountdown;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

public class CropSavedPref {
    private static final String PREF_BACKGROUND_IMAGE_PATH = "backgroundImageCD";

    public static String getStoredImagePath(int cdNum) {
        return PreferenceManager
                .getDefaultSharedPreferences(null)
                .getString(PREF_BACKGROUND_IMAGE_PATH + cdNum, "");
    }

    public static String getStoredImagePath(Context context, int cdNum) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(PREF_BACKGROUND_IMAGE_PATH+cdNum, "");
    }


    /**
     * Stores the URI's string form so that readers can rebuild it with Uri.parse, as
     * BackgroundTheme.setupUserBG does; apply writes asynchronously.
     */
    public static void setStoredImagePath(Context context, int cdNum, Uri uri) {

        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_BACKGROUND_IMAGE_PATH+cdNum, uri.toString())
                .apply();
    }

    /**
     * Writes newPath exactly as given, for callers that already hold a string.
     */
    public static void setStoredImagePath(Context context, int cdNum, String newPath) {

        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_BACKGROUND_IMAGE_PATH+cdNum, newPath)
                .apply();
    }
}
