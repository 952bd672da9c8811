package com.valrerex.musicvideomaker.materiallibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.sunfire.photoeditor.collagemaker.R;

/**
 * Tab icon whose tint follows its state: the selected tab's icon takes the accent colour.
 */
public class TintImageView extends AppCompatImageView {

    public TintImageView(Context context) {
        this(context, null);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(context, R.color.tint_image_color));
    }
}
