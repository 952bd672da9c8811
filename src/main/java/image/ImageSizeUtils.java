/*
 * Reads an image file's width and height without decoding pixels, then swaps them when the EXIF
 * rotation is 90 or 270 degrees.
 */
package image;

import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.CrashReporter;

/**
 * The size of an image file as it shows, turned as its EXIF orientation says.
 */
public class ImageSizeUtils {

    /**
     * Each call reads the file again, so asking for both sizes does the work twice.
     */
    public static int getImageWidth(String path) {
        return getSize(path)[0];
    }

    public static int getImageHeight(String path) {
        return getSize(path)[1];
    }

    private static int[] getSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded; the file is opened twice, once for BitmapFactory and once
        // for ExifInterface.
        options.inJustDecodeBounds = true;
        int degrees = 0;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        try (InputStream in = new FileInputStream(path)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        // For example, a 4000x3000 file with rotation 90 is reported as 3000 wide and 4000 high.
        return degrees % 180 == 0 ? new int[]{options.outWidth, options.outHeight} : new int[]{options.outHeight, options.outWidth};
    }
}
