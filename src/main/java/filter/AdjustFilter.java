/*
 * Holds one colour adjust as a type and a value, and turns it into an Android ColorMatrix. apply
 * chains the matrices of a list of adjusts and runs the result over every pixel of a bitmap.
 */
package filter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.valrerex.musicvideomaker.photomodule.adjust.bean.Adjust;

import java.io.Serializable;
import java.util.List;

/**
 * One adjust of a photo's colours, from MIN to MAX; 0 leaves the photo as it is.
 */
public class AdjustFilter implements Serializable {

    public static final int BRIGHTNESS = 1;
    public static final int CONTRAST = 2;
    public static final int SATURATION = 3;
    public static final int WARMTH = 4;
    /**
     * The value is read as the fraction value/100, so this range maps to -1..1; setValue itself
     * does not clamp.
     */
    public static final int MIN = -100;
    public static final int MAX = 100;

    private final int type;
    private int value;

    public AdjustFilter(int type) {
        this.type = type;
    }

    public AdjustFilter copy() {
        AdjustFilter filter = new AdjustFilter(type);
        filter.value = value;
        return filter;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * The colour matrix of this adjust at its value.
     */
    public ColorMatrix getColorMatrix() {
        float f = value / 100f;
        ColorMatrix matrix = new ColorMatrix();
        if (type == BRIGHTNESS) {
            // Adds the value directly to each channel, e.g. value 50 adds 50 to R, G and B.
            float t = 100 * f;
            matrix.set(new float[]{1, 0, 0, 0, t, 0, 1, 0, 0, t, 0, 0, 1, 0, t, 0, 0, 0, 1, 0});
        } else if (type == CONTRAST) {
            // Scales around mid-grey 128: at value 50, c is 1.5 and t is -64, so 128 stays 128 and
            // 200 becomes 236.
            float c = 1 + f;
            float t = 128 * (1 - c);
            matrix.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
        } else if (type == SATURATION) {
            matrix.setSaturation(1 + f);
        } else if (type == WARMTH) {
            // Warms by raising red and lowering blue by up to 20%, e.g. value 100 scales red by
            // 1.2 and blue by 0.8.
            matrix.setScale(1 + 0.2f * f, 1, 1 - 0.2f * f, 1);
        }
        return matrix;
    }

    /**
     * The source with the adjusts applied one after the other, pixel by pixel.
     */
    public static Bitmap apply(Bitmap source, List<Adjust> adjusts) {
        ColorMatrix matrix = new ColorMatrix();
        for (Adjust adjust : adjusts) {
            // postConcat applies each later matrix after the earlier ones, so the adjusts take
            // effect in list order.
            matrix.postConcat(adjust.getAdjustFilter().getColorMatrix());
        }
        float[] m = matrix.getArray();
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Alpha is kept as it was; only the first three matrix rows are used, and each result
            // is clamped to 0..255.
            int a = c >>> 24, r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            pixels[i] = a << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
