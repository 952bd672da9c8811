/*
 * Builds a blur through chained setters: from sets the source and must come before get or into.
 * get scales the source down, then averages each row and afterwards each column, which gives a box
 * blur.
 */
package bf;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs a bitmap into an ImageView: scaled down by the sampling, then box-blurred with the radius
 * across and down.
 */
public class BlurHelper {

    private int radius = 10;
    private int sampling = 1;
    private Bitmap source;

    public static BlurHelper with(Context context) {
        return new BlurHelper();
    }

    public BlurHelper radius(int radius) {
        this.radius = radius;
        return this;
    }

    public BlurHelper sampling(int sampling) {
        // Clamped to at least 1, so dividing the width and height by it is always possible.
        this.sampling = Math.max(1, sampling);
        return this;
    }

    public BlurHelper from(Bitmap source) {
        this.source = source;
        return this;
    }

    public void into(ImageView view) {
        view.setImageBitmap(get());
    }

    /**
     * The blurred bitmap.
     */
    public Bitmap get() {
        // Each side is kept at 1 or more so createScaledBitmap gets a valid size even when
        // sampling is larger than the side.
        int width = Math.max(1, source.getWidth() / sampling);
        int height = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            // The horizontal pass runs first, then the vertical pass over its results; together
            // the two make a square box average.
            blurLine(pixels, y * width, 1, width);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height);
        }
        // The result keeps the reduced size; an ImageView given it through into scales it to fit.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Replaces each pixel of one row or column by the mean of the pixels within the radius.
     */
    private void blurLine(int[] pixels, int start, int step, int count) {
        // The line is copied first so each mean uses the original values rather than ones already
        // blurred earlier in the same pass.
        int[] line = new int[count];
        for (int i = 0; i < count; i++) {
            line[i] = pixels[start + i * step];
        }
        for (int i = 0; i < count; i++) {
            // The window is cut off at the ends, so an edge pixel averages fewer values; with
            // count 5 and radius 10 every pixel becomes the mean of all 5.
            int from = Math.max(0, i - radius);
            int to = Math.min(count - 1, i + radius);
            int a = 0, r = 0, g = 0, b = 0;
            for (int j = from; j <= to; j++) {
                int c = line[j];
                // The unsigned shift keeps alpha from being sign-extended when its top bit is set.
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            int n = to - from + 1;
            pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
        }
    }
}
