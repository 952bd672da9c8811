/*
 * Opens the collage editor with CollageActivityTest's helpers, selects the first cell, takes its
 * tool 1 and builds CropActivity from the intent the editor started. It picks the ratio at
 * position 1, confirms, waits for the activity to finish and checks that the cell now uses a
 * "crop_" file sized 300 x 300.
 */
package com.valrerex.musicvideomaker.photomodule.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;
import com.valrerex.musicvideomaker.photocollage.CollageActivityTest;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /**
     * Runs the main looper until the workers' results are in.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Unlike PanelTestSupport.waitFor, this asserts nothing: after 500 tries, about 5 s, it
        // just returns and the caller checks the condition.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void cropAtOneToOneGoesBackIntoTheCell() throws Exception {
        CollageActivityTest.pickPhotos(2);
        CollageActivity editor = CollageActivityTest.open(CollageActivity.class, 1);
        LayoutView cell = CollageActivityTest.cell(editor, 0);
        CollageActivityTest.tap(cell);
        CollageActivityTest.tool(editor, 1);
        // Robolectric records started activities without launching them, so the editor's intent is
        // replayed into a CropActivity built here.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        final CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
        RecyclerView ratios = crop.findViewById(R.id.crop_ratio_list_view);
        ShadowLooper.idleMainLooper();
        // The sleep between two idles gives background work time to post its results before the
        // ratio list is used.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Position 1 is the one-to-one ratio named in the test.
        ratios.findViewHolderForAdapterPosition(1).itemView.performClick();
        crop.findViewById(R.id.confirm_view).performClick();
        waitFor(crop::isFinishing);
        assertTrue(crop.isFinishing());
        // Worked value: the largest square in 400 x 300 is min(400, 300) = 300 on each side.
        assertTrue(cell.getPath().contains("crop_"));
        // the largest square of the 400 x 300 photo
        assertEquals(300, cell.getPhotoWidth());
        assertEquals(300, cell.getPhotoHeight());
    }
}
