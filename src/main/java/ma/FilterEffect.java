/*
 * Builds the editors' filter list from Android ColorMatrix values and wraps each matrix in a
 * FilterSource held by a FilterEffect. createFilters makes the matrices, scale turns per-channel
 * gains and one shared offset into a matrix, and add numbers each Filter by its list position,
 * selects only the first and attaches the effect.
 */
package ma;

import android.graphics.ColorMatrix;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ze.FilterSource;

/**
 * One filter's effect, and the list of filters the editors offer.
 */
public class FilterEffect implements Serializable {

    private final FilterSource source;

    public FilterEffect(FilterSource source) {
        this.source = source;
    }

    public FilterSource getSource() {
        return source;
    }

    /** Original first; the last three are pro. */
    public static List<Filter> createFilters() {
        List<Filter> filters = new ArrayList<>();
        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        // postConcat applies the tint after greying, so a grey of 100 becomes red 107, green 74,
        // blue 43.
        sepia.postConcat(scale(1.07f, 0.74f, 0.43f, 0));
        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.6f);
        ColorMatrix noir = new ColorMatrix();
        noir.setSaturation(0);
        // Grey is stretched then darkened: 100 becomes 1.5 × 100 − 64 = 86, and 200 becomes 236.
        noir.postConcat(scale(1.5f, 1.5f, 1.5f, -64));
        add(filters, R.string.filter_original, new ColorMatrix(), false);
        add(filters, R.string.filter_mono, mono, false);
        add(filters, R.string.filter_sepia, sepia, false);
        add(filters, R.string.filter_warm, scale(1.15f, 1.0f, 0.85f, 0), false);
        add(filters, R.string.filter_cool, scale(0.85f, 1.0f, 1.15f, 0), false);
        add(filters, R.string.filter_vivid, vivid, false);
        add(filters, R.string.filter_fade, scale(0.7f, 0.7f, 0.7f, 48), true);
        add(filters, R.string.filter_noir, noir, true);
        // Each colour channel becomes 255 minus itself, so 200 turns into 55.
        add(filters, R.string.filter_invert, scale(-1, -1, -1, 255), true);
        return filters;
    }

    /**
     * Row-major 4×5 matrix: each colour channel is multiplied by its gain and the offset is added,
     * while alpha passes through unchanged.
     */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static void add(List<Filter> filters, int name, ColorMatrix matrix, boolean pro) {
        Filter filter = new Filter();
        // Ids follow insertion order, 0 for Original up to 8 for Invert.
        filter.setId(filters.size());
        filter.setName(name);
        filter.setPro(pro);
        filter.setSelected(filters.isEmpty());
        filter.setEffect(new FilterEffect(new FilterSource(matrix)));
        filters.add(filter);
    }
}
