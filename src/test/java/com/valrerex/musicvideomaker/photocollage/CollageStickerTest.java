/*
 * A Robolectric test that takes a sticker from the sticker panel of the collage editor through
 * adding, dragging, scaling with its corner icon, flipping, saving and deleting. touch sends a
 * down, move and up with the same timestamp and then draws the StickerView, so icon positions
 * follow the sticker before the next touch. corner reads one x, y pair from the sticker's corner
 * array. The saved file is found through the sticky SaveFinishEvent.
 */
package com.valrerex.musicvideomaker.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sunfire.photoeditor.collagemaker.R;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import config.ProConfig;
import saveevent.SaveFinishEvent;
import stickerpager.StickerPagerAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageStickerTest {

    private static void touch(View view, float[] from, float[] to) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, to[0], to[1], 0));
        // Draws the layer, which places the icons at the selected sticker's corners.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static float[] corner(Sticker sticker, int index) {
        float[] corners = sticker.getCorners();
        // Corners are stored as x, y pairs, so corner n uses elements 2n and 2n + 1. The test uses
        // index 0 for left top, 1 for right top and 3 for right bottom.
        return new float[]{corners[index * 2], corners[index * 2 + 1]};
    }

    @Test
    public void stickerFromThePanelIsMovedZoomedFlippedDeletedAndSaved() throws Exception {
        CollageActivityTest.pickPhotos(1);
        // Tab index 1 selects the second sticker page, whose fragment's list is read below.
        ProConfig.getInstance().setStickerTabIndex(1);
        CollageActivity activity = CollageActivityTest.open(CollageActivity.class, 1);
        activity.findViewById(R.id.sticker_tool_view).performClick();
        // Advancing 600 ms of looper time lets delayed work from opening the panel run before the
        // panel is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sticker_layout).getVisibility());
        ViewPager pager = activity.findViewById(R.id.sticker_view_pager);
        RecyclerView list = ((StickerPagerAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.sticker_list_view);
        // The page's list is laid out by hand so the holder at position 1 is bound and clickable.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        StickerView stickerView = activity.findViewById(R.id.show_layout).findViewById(R.id.sticker_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Sticker sticker = stickerView.getStickers().get(0);
        assertSame(sticker, stickerView.getCurrentSticker());
        float[] center = sticker.getCenter();
        // A new sticker is selected and centred horizontally, within 1 pixel.
        assertEquals(stickerView.getWidth() / 2f, center[0], 1);

        // Drag it; the zoom icon at its right bottom doubles it; the flip icon swaps its sides.
        touch(stickerView, center, new float[]{center[0] + 50, center[1]});
        assertEquals(center[0] + 50, sticker.getCenter()[0], 1);
        float[] rightBottom = corner(sticker, 3);
        center = sticker.getCenter();
        // The drag target is twice the corner's offset from the centre. With the corner 60 px
        // right of centre, it moves to 120 px and the sticker doubles, within 2 px.
        touch(stickerView, rightBottom, new float[]{2 * rightBottom[0] - center[0], 2 * rightBottom[1] - center[1]});
        assertEquals(2 * (rightBottom[0] - center[0]), corner(sticker, 3)[0] - center[0], 2);
        float[] rightTop = corner(sticker, 1);
        touch(stickerView, rightTop, rightTop);
        // Tapping the right top flip icon mirrors the sticker, so its left top corner takes the
        // old right top x.
        assertEquals(rightTop[0], corner(sticker, 0)[0], 1);

        // The saved photo shows the blue square over the red and blue photo.
        activity.findViewById(R.id.save_view).performClick();
        SaveFinishEvent saved = null;
        // Polling for up to 100 rounds of 50 ms gives the save up to about 5 s to post its sticky
        // event.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            saved = EventBus.getDefault().getStickyEvent(SaveFinishEvent.class);
        }
        assertNotNull(saved);
        Bitmap photo = BitmapFactory.decodeStream(new FileInputStream(saved.getPath()));
        // The pixel is read at the sticker's centre in the saved image.
        int pixel = photo.getPixel((int) sticker.getCenter()[0], (int) sticker.getCenter()[1]);
        assertTrue(Color.green(pixel) > 100);

        // Saving unselected it: a tap selects it, then the delete icon at its left top removes it.
        touch(stickerView, sticker.getCenter(), sticker.getCenter());
        touch(stickerView, corner(sticker, 0), corner(sticker, 0));
        assertTrue(stickerView.getStickers().isEmpty());
    }
}
