/*
 * Opens the collage on the grey photo and the frame panel. List position 0 is the store, 1 is no
 * frame and 2 the first bundled frame. It picks frame 2 and checks its border colour at the left
 * edge, removes it, then taps the store and checks that StoreFrameActivity is started. It copies a
 * frame PNG to where PathUtils places frame 2, records it and posts StartUseStoreFrameEvent,
 * expecting six items with the last marked selected and drawn over the photo. The selected index
 * is reset to 0 after each test.
 */
package com.valrerex.musicvideomaker.photomodule.frame;

import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.click;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.openCollage;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.pixel;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreFrameActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import config.ProConfig;
import events.StartUseStoreFrameEvent;
import record.StickerRecordManager;
import storage.PathUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameFragmentTest {

    /**
     * Scrolls and idles first so a holder exists for the position;
     * findViewHolderForAdapterPosition returns null for rows not laid out.
     */
    private static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void reset() {
        // Sets the frame selection back to 0 so the next test does not start with this test's
        // frame.
        ProConfig.getInstance().setSelectedIndex(0);
    }

    @Test
    public void pickedFrameLiesOverTheCanvasAndAStoreFrameComesBackPicked() throws Exception {
        CollageActivity activity = openCollage();
        click(activity.getWindow().getDecorView(), R.id.frame_tool_view);
        View panel = activity.findViewById(R.id.frame_layout);
        RecyclerView list = panel.findViewById(R.id.frame_list_view);
        ImageView frameView = activity.findViewById(R.id.frame_view);
        View show = activity.findViewById(R.id.show_layout);

        // the first bundled frame, red, after the store cell and no frame
        tapItem(list, 2);
        // The frame does not reach frame_view at once, so the test polls while idling the looper.
        waitFor(() -> frameView.getDrawable() != null);
        // x 2 at mid height lies on the frame's border: rgb(229, 57, 53).
        assertEquals(Color.rgb(229, 57, 53), pixel(show, 2, show.getHeight() / 2));
        tapItem(list, 1);
        waitFor(() -> frameView.getDrawable() == null);
        // With no frame the centre is the bare grey photo, red 100 within 2.
        assertEquals(100, Color.red(pixel(show, show.getWidth() / 2, show.getHeight() / 2)), 2);

        tapItem(list, 0);
        assertEquals(StoreFrameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the store downloads frame 2 (blue grey) of the material server and uses it
        File file = new File(PathUtils.getFrameFile(2, "frame.png"));
        file.getParentFile().mkdirs();
        // The source path is relative to the working directory. Files.copy without
        // REPLACE_EXISTING throws if the target is already there.
        Files.copy(new File("stubs/materialserver/files/images/v8/store/frames/2/frame.png").toPath(), file.toPath());
        // Recorded before the event is posted, with only id 2 set on the parsed StoreFrame.
        StickerRecordManager.getInstance().record(new Gson().fromJson("{\"id\": 2}", StoreFrame.class));
        new StartUseStoreFrameEvent().post();
        ShadowLooper.idleMainLooper();
        // Position 5, the last of six, is the row taken by the store frame.
        assertEquals(6, list.getAdapter().getItemCount());
        list.scrollToPosition(5);
        ShadowLooper.idleMainLooper();
        // selected_view visible on that row marks it as the picked frame.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.selected_view).getVisibility());
        waitFor(() -> frameView.getDrawable() != null);
        // The store frame's border at the left edge is rgb(96, 125, 139).
        assertEquals(Color.rgb(96, 125, 139), pixel(show, 2, show.getHeight() / 2));
        // the photo shows inside it
        assertEquals(100, Color.red(pixel(show, show.getWidth() / 2, show.getHeight() / 2)), 2);
    }
}
