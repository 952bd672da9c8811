package ze;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.Serializable;

/**
 * What a filter does to a picture: a colour matrix over its pixels.
 */
public class FilterSource implements Serializable {

    private final float[] matrix;

    public FilterSource(ColorMatrix matrix) {
        this.matrix = matrix.getArray().clone();
    }

    public ColorMatrix getColorMatrix() {
        return new ColorMatrix(matrix);
    }

    /** A new bitmap with the filter applied. */
    public Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(getColorMatrix()));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
