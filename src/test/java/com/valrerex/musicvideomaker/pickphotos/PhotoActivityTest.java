/*
 * Robolectric test of the single-photo preview: a preview tap on a picker grid cell gives the
 * intent that starts PhotoActivity. Once the picture loads and its fitted matrix is set, synthetic
 * touches check that one finger pans, that a two-finger spread zooms, and that a second finger
 * landing very close to the first does not zoom. The info button's dialog shows the file path, the
 * size and the resolution, and a tap on it closes it.
 */
package com.valrerex.musicvideomaker.pickphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.view.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import de.FileFormatter;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /**
     * Builds one event with a pointer for each x, y pair, with ids 0, 1 and so on; for example 50,
     * 100, 250, 100 gives two pointers at (50, 100) and (250, 100).
     */
    private static void touch(PhotoView view, int action, float... xy) {
        int count = xy.length / 2;
        int[] ids = new int[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly, skipping dispatch, with unit precision and no meta state,
        // device, edge flags, source or flags.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, count, ids, coords, 0, 1f, 1f, 0, 0, 0, 0));
    }

    @Test
    public void gridPreviewPansZoomsAndShowsInfo() throws Exception {
        // Grid position 3 is a.jpg, the oldest photo, because position 0 is the camera tile and
        // photos follow newest first.
        File photo = PickPhotosActivityTest.putPhotos()[0];
        ActivityController<PickPhotosActivity> picker = Robolectric.buildActivity(PickPhotosActivity.class).setup();
        GridView grid = picker.get().findViewById(R.id.photo_list_view);
        PickPhotosActivityTest.waitFor(() -> grid.getAdapter().getCount() == 4);
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.preview_view).performClick();
        Intent intent = shadowOf(picker.get()).getNextStartedActivity();
        // The picker is closed before the preview opens.
        picker.pause().stop().destroy();

        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        final PhotoView photoView = activity.findViewById(R.id.photo_view);
        PickPhotosActivityTest.waitFor(() -> photoView.getDrawable() != null);
        // A layout pass fits the picture; the wait ends once the matrix is no longer identity.
        photoView.requestLayout();
        PickPhotosActivityTest.waitFor(() -> !photoView.getImageMatrix().isIdentity());
        float[] fitted = new float[9];
        photoView.getImageMatrix().getValues(fitted);

        touch(photoView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photoView, MotionEvent.ACTION_MOVE, 60, 40);
        touch(photoView, MotionEvent.ACTION_UP, 60, 40);
        float[] values = new float[9];
        photoView.getImageMatrix().getValues(values);
        // One finger moving by (50, 30) shifts the translation by exactly that much.
        assertEquals(fitted[Matrix.MTRANS_X] + 50, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(fitted[Matrix.MTRANS_Y] + 30, values[Matrix.MTRANS_Y], 0.01f);

        touch(photoView, MotionEvent.ACTION_DOWN, 100, 100);
        // The pointer index 1 goes in the action bits, so this is the second finger landing.
        touch(photoView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(photoView, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        photoView.getImageMatrix().getValues(values);
        // The finger gap grows from 100 to 200, so the scale doubles.
        assertEquals(fitted[Matrix.MSCALE_X] * 2, values[Matrix.MSCALE_X], 0.01f);
        // A second finger landing next to the first pans instead of zooming
        touch(photoView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photoView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 105, 100);
        touch(photoView, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        photoView.getImageMatrix().getValues(values);
        // The scale is still twice the fitted one; this gesture added no zoom.
        assertEquals(fitted[Matrix.MSCALE_X] * 2, values[Matrix.MSCALE_X], 0.01f);

        activity.findViewById(R.id.info_view).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(photo.getAbsolutePath(), ((TextView) info.findViewById(R.id.path_view)).getText().toString());
        assertEquals(FileFormatter.formatSize(photo.length()), ((TextView) info.findViewById(R.id.size_view)).getText().toString());
        // The resolution of the picture is shown as width x height.
        assertEquals("8 x 6", ((TextView) info.findViewById(R.id.resolution_view)).getText().toString());
        // A tap anywhere on the dialog's root closes it.
        info.findViewById(R.id.root_layout).performClick();
        assertFalse(info.isShowing());
    }
}
