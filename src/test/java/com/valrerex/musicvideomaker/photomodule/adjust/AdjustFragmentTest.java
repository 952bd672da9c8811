/*
 * Opens the collage on the grey photo and the adjust panel, picks an adjustment from its list,
 * drives the panel's SeekBar and reads the red channel at the centre of the first cell. A selected
 * cell hides the panel and leaves the bar's value unchanged. After back and reopening, brightness
 * applies on top of the contrast already set.
 */
package com.valrerex.musicvideomaker.photomodule.adjust;

import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.click;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.openCollage;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.pixel;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.swipe;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustFragmentTest {

    /**
     * Calls the bar's registered listener in the order a real drag does: start tracking, a change
     * with fromUser true, stop tracking. setProgress is called too, so the bar's own progress
     * matches what the listener receives.
     */
    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void barChangesTheValueAndThePhotosUnlessACellIsSelected() throws Exception {
        CollageActivity activity = openCollage();
        click(activity.getWindow().getDecorView(), R.id.adjust_tool_view);
        View panel = activity.findViewById(R.id.adjust_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar bar = panel.findViewById(R.id.adjust_seek_bar);
        TextView value = panel.findViewById(R.id.adjust_value_view);
        View cell = ((FrameLayout) activity.findViewById(R.id.layout_layout)).getChildAt(0);

        // contrast up: the grey 100 goes to 1.5 x 100 - 64
        RecyclerView list = panel.findViewById(R.id.adjust_list_view);
        // List position 1 is used as contrast here and position 0 as brightness below, as the
        // test's comments say.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        drag(bar, 50);
        assertEquals("50", value.getText().toString());
        // 1.5 x 100 - 64 = 86, read from the cell's centre pixel, within 2.
        assertEquals(86, Color.red(pixel(cell, cell.getWidth() / 2, cell.getHeight() / 2)), 2);

        // a selected cell turns adjusting off until it is unselected
        swipe(cell, 30, 30);
        assertEquals(View.GONE, panel.getVisibility());
        // While the cell is selected, this -50 must leave the shown value at the earlier "50".
        drag(bar, -50);
        assertEquals("50", value.getText().toString());
        // Back is pressed before the tool is reopened, so the cell is no longer selected when the
        // next adjustment is made.
        activity.onBackPressed();
        click(activity.getWindow().getDecorView(), R.id.adjust_tool_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Worked value: brightness +20 takes 100 to 120, then contrast gives 1.5 x 120 - 64 = 116,
        // the red value asserted below.
        drag(bar, 20);
        assertEquals("20", value.getText().toString());
        // brightness +20, then contrast +50
        assertEquals(116, Color.red(pixel(cell, cell.getWidth() / 2, cell.getHeight() / 2)), 2);
    }
}
