/*
 * A dialog that builds one square view per entry of the palette_colors array into
 * color_list_layout. Tapping a square stores its colour as the doodle stroke colour in ProConfig,
 * posts a SelectDoodleColorEvent and closes the dialog.
 */
package com.valrerex.musicvideomaker.photomodule.doodle.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sunfire.photoeditor.collagemaker.R;

import app.util.DisplayUtils;
import config.ProConfig;
import doodleevent.SelectDoodleColorEvent;

/**
 * A row of colours; the one tapped becomes the doodle colour.
 */
public class DoodleColorDialog extends Dialog {

    public DoodleColorDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.doodle_color_dialog);
        LinearLayout colorLayout = findViewById(R.id.color_list_layout);
        int size = DisplayUtils.dpToPx(32);
        TypedArray colors = context.getResources().obtainTypedArray(R.array.palette_colors);
        for (int i = 0; i < colors.length(); i++) {
            // An entry that is not a colour yields 0, which is fully transparent.
            final int color = colors.getColor(i, 0);
            View colorView = new View(context);
            colorView.setBackgroundColor(color);
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour is saved before the event is posted, so listeners that read
                    // ProConfig see the new colour.
                    ProConfig.getInstance().setDoodleStrokeColor(color);
                    new SelectDoodleColorEvent().post();
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Each side gets a margin of one eighth of the square, about 4dp, with integer
            // division.
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            colorLayout.addView(colorView, params);
        }
        // Released once all colours are read, since the array is not used after the loop.
        colors.recycle();
        // Widens the window to the screen so the row has room, while the height wraps the row.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
