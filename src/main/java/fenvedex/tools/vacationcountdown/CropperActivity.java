package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick an image, crops its centre to the screen's proportions, stores it as a file in
 * the app's files and returns that file's Uri as the result data. A cancelled pick, or a file that
 * is no image, returns RESULT_CANCELED.
 */
public class CropperActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                uri = crop(data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (uri == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().setData(uri));
        }
        finish();
    }

    /**
     * Decodes the image shrunk by powers of two while it still covers the screen, cuts the middle
     * part of the screen's width/height ratio out of it and writes it as a new JPEG file.
     */
    private Uri crop(Uri source) throws IOException {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= dm.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= dm.heightPixels) {
            options.inSampleSize *= 2;
        }
        Bitmap image = decode(source, options);
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        if ((long) w * dm.heightPixels > (long) h * dm.widthPixels) {
            w = Math.max(1, h * dm.widthPixels / dm.heightPixels);
        } else {
            h = Math.max(1, w * dm.heightPixels / dm.widthPixels);
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
        File file = File.createTempFile("background", ".jpg", getFilesDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
