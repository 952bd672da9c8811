/*
 * Lets Glide run a FilterSource over a loaded bitmap, returning whatever the source's apply gives.
 * The key string stands in for the filter in Glide's caches: equality, hash and disk key all come
 * from it alone, so two instances with the same key share cached results.
 */
package r9;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import ze.FilterSource;

/**
 * Glide transformation that applies a filter to a thumbnail; the filter's key names it in the
 * caches.
 */
public class FilterTransformation extends BitmapTransformation {

    private final FilterSource source;
    private final String key;

    public FilterTransformation(Context context, FilterSource source, String key) {
        this.source = source;
        this.key = key;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return source.apply(toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Instances with the same key write the same bytes, so each distinct filter needs its own
        // key.
        messageDigest.update(("filter" + key).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterTransformation && ((FilterTransformation) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
