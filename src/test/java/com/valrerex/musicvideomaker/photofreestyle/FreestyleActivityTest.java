/*
 * Drives FreestyleActivity through CollageActivityTest's helpers, opened on two picked photos with
 * the layout tool hidden. It drags one photo cell and checks that the move follows the cell's own
 * rotation, then taps the cell to open its single-photo tool list and checks that tool 2 adds 90
 * degrees to the rotation.
 */
package com.valrerex.musicvideomaker.photofreestyle;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photocollage.CollageActivityTest;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleActivityTest {

    @Test
    public void photosArePlacedFreelyAndMoveAndTurn() throws Exception {
        CollageActivityTest.pickPhotos(2);
        FreestyleActivity activity = CollageActivityTest.open(FreestyleActivity.class, 2);
        LayoutView photo = CollageActivityTest.cell(activity, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_tool_view).getVisibility());
        // each keeps its photo's 4:3 shape
        assertEquals(photo.getWidth() * 3 / 4f, photo.getHeight(), 2);
        // Read before the drag because both the expected translation and the final turn are
        // measured from this starting angle.
        float rotation = photo.getRotation();
        long now = SystemClock.uptimeMillis();
        // Touch coordinates are in the view's own turned frame, so DOWN at (10, 10) and MOVE to
        // (60, 10) is 50 px along the photo's x axis. Repeating (60, 10) below counts as another
        // 50 once the photo has moved, which gives 100 in all. With rotation 0 the expected
        // translationX is 100 x cos 0 = 100.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 60, 10, 0));
        // the finger stays on the same point of the moving photo
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 60, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 60, 10, 0));
        // it went 100 px along its own (turned) x axis
        assertEquals(100 * Math.cos(Math.toRadians(rotation)), photo.getTranslationX(), 2);
        CollageActivityTest.tap(photo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.single_layout).getVisibility());
        RecyclerView tools = activity.findViewById(R.id.single_list_view);
        // The single-photo panel lists eight tools; position 2 is the one tapped next.
        assertEquals(8, tools.getAdapter().getItemCount());
        CollageActivityTest.tool(activity, 2);
        // A small tolerance because the rotation is a float built from sums.
        assertEquals(rotation + 90, photo.getRotation(), 0.01);
    }
}
