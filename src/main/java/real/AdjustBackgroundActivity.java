/*
 * Works without any screen of its own: onCreate decodes at once, sets the result and finishes in
 * the same call. decode reads only the picture's dimensions first, picks a power-of-two sample
 * size from them, then opens the stream a second time for the real decode, since the first read
 * has used the first stream up.
 */
package real;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import common.AppState;
import vila.android.premium.photo.R;

/**
 * Reads the picture picked in the gallery (extra "url") into AppState.originalBitmap, scaled down
 * so that its longer side is at most MAX_SIDE, and finishes with RESULT_OK; a picture that cannot
 * be read gives a toast and RESULT_CANCELED.
 */
public class AdjustBackgroundActivity extends Activity {
    static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = null;
        try {
            // Any exception from parsing, opening or decoding, including a missing "url" extra,
            // leaves bitmap null and takes the same failure path as an unreadable picture.
            bitmap = decode(Uri.parse(getIntent().getStringExtra("url")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, getResources().getString(R.string.image_load_error), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            AppState.originalBitmap = bitmap;
            setResult(RESULT_OK);
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // A stream the decoder cannot recognise leaves the bounds unset, so decoding stops here
        // without opening the stream again.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // This decode can still return null, which onCreate reports as a load error.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
