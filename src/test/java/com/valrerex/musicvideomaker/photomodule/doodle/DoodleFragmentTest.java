/*
 * Opens the collage and its doodle panel, picks brush size 5 and colour 6 from the colour dialog,
 * and draws a horizontal stroke at y 50 on doodle_view. It reads show_layout pixels to check undo,
 * redo and an eraser stroke across x 60. After confirm the panel is hidden, new strokes are not
 * drawn and the earlier drawing stays.
 */
package com.valrerex.musicvideomaker.photomodule.doodle;

import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.click;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.openCollage;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.pixel;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.swipe;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleFragmentTest {

    @Test
    public void strokesDrawEraseUndoRedoAndStayOnTheCanvas() throws Exception {
        CollageActivity activity = openCollage();
        View panel = activity.findViewById(R.id.doodle_layout);
        View doodle = activity.findViewById(R.id.doodle_view);
        View show = activity.findViewById(R.id.show_layout);
        click(activity.getWindow().getDecorView(), R.id.doodle_tool_view);
        assertEquals(View.VISIBLE, panel.getVisibility());

        click(panel, R.id.size_5_layout);
        click(panel, R.id.color_view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup colors = dialog.findViewById(R.id.color_list_layout);
        // Child 6 of the dialog's colour list is the colour expected below, #FF4CAF50.
        colors.getChildAt(6).performClick();
        ShadowLooper.idleMainLooper();
        int green = Color.parseColor("#FF4CAF50");
        // The stroke from x 20 to 120 at y 50 crosses the checked point (60, 50).
        swipe(doodle, 20, 50, 60, 50, 120, 50);
        assertEquals(green, pixel(show, 60, 50));

        click(panel, R.id.undo_view);
        // OR with 0xFF000000 forces full alpha, so only the RGB of the grey photo showing through
        // is compared.
        assertEquals(Color.rgb(100, 100, 100), pixel(show, 60, 50) | 0xFF000000);
        click(panel, R.id.redo_view);
        assertEquals(green, pixel(show, 60, 50));

        click(panel, R.id.eraser_view);
        // A vertical eraser stroke at x 60, from y 20 to 80, crosses the green line only near (60,
        // 50), so (100, 50) stays green.
        swipe(doodle, 60, 20, 60, 80);
        assertEquals(Color.rgb(100, 100, 100), pixel(show, 60, 50) | 0xFF000000);
        assertEquals(green, pixel(show, 100, 50));

        // confirm: the panel closes, the canvas takes no more strokes and keeps the drawing
        click(panel, R.id.brush_view);
        click(panel, R.id.confirm_view);
        assertEquals(View.GONE, panel.getVisibility());
        // Drawn after confirm at y 100; the point (60, 100) must still show the grey photo.
        swipe(doodle, 20, 100, 120, 100);
        assertEquals(Color.rgb(100, 100, 100), pixel(show, 60, 100) | 0xFF000000);
        assertEquals(green, pixel(show, 100, 50));
    }
}
