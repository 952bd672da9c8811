// Stand-in for the image editor engine's preview surface (the engine is a GL renderer, not served):
// a plain ImageView that shows the last frame the engine was given.
package com.createchance.imageeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IEPreviewView extends ImageView {

    public IEPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }
}
