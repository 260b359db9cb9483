/*
 * Applies the active countdown's background to a window. setBackgroundTheme maps activeCD 0, 1 or
 * 2 to the theme id of countdown 1, 2 or 3. It resolves that id to a drawable resource through
 * Misc.setUserTheme and installs it wrapped in CenterCropDrawable. If that id is 13, setupUserBG
 * then replaces the background with the image URI that CropSavedPref stores for that countdown. It
 * falls back to the gray28 color when no image is stored or the image cannot be opened.
 */
package fenvedex.tools.vacationcountdown;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Window;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;

public class BackgroundTheme {

    public static void setBackgroundTheme(Context context, ContentResolver contentResolver,
                                   Window window, int activeCD, int themeID, int themeCD2, int themeCD3, int bg) {
        Misc.setImgReferences();
        // CDNum turns the zero-based activeCD into the one-based countdown number used in
        // preference keys; for example, activeCD 1 gives CDNum 2 and the key "backgroundImageCD2".
        // For any other activeCD, bg keeps the value passed in and CDNum stays 0, so the gallery
        // check below cannot match.
        int CDNum = 0;
        if (activeCD == 0) {
            bg = Misc.setUserTheme(themeID);
            CDNum = 1;
        }
        else if (activeCD == 1) {
            bg = Misc.setUserTheme(themeCD2);
            CDNum = 2;
        }
        else if (activeCD == 2) {
            bg = Misc.setUserTheme(themeCD3);
            CDNum = 3;
        }


        Drawable backgrounddrawable = ContextCompat.getDrawable(context, bg);

        window
                .setBackgroundDrawable(new CenterCropDrawable(
                        backgrounddrawable));

        // special case for background image from gallery, when the active countdown uses it
        if (CDNum == 1 && themeID == 13 || CDNum == 2 && themeCD2 == 13
                || CDNum == 3 && themeCD3 == 13) {
            setupUserBG(context, contentResolver, window, CDNum);
        }

    }

    // handle background image selected by the user
    public static void setupUserBG(Context context, ContentResolver contentResolver, Window window,  int cdNum){
        // get stored uri -> empty if nothing stored
        String imagePath = CropSavedPref.getStoredImagePath(context, cdNum);

        // CropSavedPref returns "" when nothing is stored under the key, so an empty path means no
        // gallery image was chosen.
        if (imagePath.isEmpty())
            window.setBackgroundDrawableResource(R.color.gray28);
        else {

            Uri imageUri = Uri.parse(imagePath);
            InputStream imageStream;
            try {
                imageStream = contentResolver.openInputStream(imageUri);
                // The user image is set directly, not wrapped in CenterCropDrawable as the theme
                // drawable is.
                Drawable imageDrawable = Drawable.createFromStream(imageStream, imageUri.toString());
                imageStream.close();

                window.setBackgroundDrawable(imageDrawable);
            } catch (IOException e) {
                // openInputStream throws an IOException subclass (FileNotFoundException) when the
                // stored URI can no longer be opened, and the window then falls back to gray.
                window.setBackgroundDrawableResource(R.color.gray28);

            }

        }
    }

}
