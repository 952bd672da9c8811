/*
 * Decodes a picture in two passes. The first pass reads only the size; the second decodes using
 * the largest power-of-two sample size that keeps the shorter side at or above maxSize. The source
 * is chosen by the prefix of the path.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture given as a bundled asset (file:///android_asset/...), a content uri or a file
 * path, scaled down by halves while it stays at least maxSize across.
 */
public class BitmapUtils {

    private static final String ASSET = "file:///android_asset/";

    public static Bitmap decode(Context context, String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: only outWidth and outHeight are filled in, and no pixels are decoded.
        options.inJustDecodeBounds = true;
        decode(context, path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Uses the shorter side. For 4000x3000 with maxSize 1000: 3000/2=1500 is at least 1000, so
        // the size becomes 2; 3000/4=750 is below 1000, so the loop stops and the result is
        // 2000x1500.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        // A new stream is opened here because the bounds pass has already used up the first one.
        return decode(context, path, options);
    }

    private static Bitmap decode(Context context, String path, BitmapFactory.Options options) {
        // The asset prefix is removed because AssetManager expects a path relative to the assets
        // folder.
        try (InputStream in = path.startsWith(ASSET) ? context.getAssets().open(path.substring(ASSET.length()))
                : path.startsWith("content:") ? context.getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // An IOException is logged, and null is returned to the caller instead.
            CrashReporter.logException(e);
            return null;
        }
    }
}
