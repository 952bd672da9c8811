/*
 * Robolectric tests of the studio screen, which lists saved results in four pager tabs, and of the
 * photo and video viewers it opens. Each test first writes files into a mode's result folder, then
 * calls open so they are present when the activity is set up and idled. After that, list switches
 * the pager and forces a layout so rows have view holders, and tile reaches a child view of one
 * bound row. Intents captured from the studio are rebuilt into OpenPhotoActivity or
 * OpenVideoActivity, and clicks, touches and shadow state check the outcome.
 */
package com.valrerex.musicvideomaker.mystudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.valrerex.musicvideomaker.mystudio.adapter.PhotoCollageResultListAdapter;
import com.valrerex.musicvideomaker.mystudio.bean.Date;
import com.valrerex.musicvideomaker.mystudio.bean.Photo;
import com.valrerex.musicvideomaker.pickphotos.view.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class MyStudioTest {

    /** A real saved image in a mode's result folder. */
    private static File save(int mode, String name, long modified) throws Exception {
        // The folder comes from StorageUtils.getResultDirectory for the mode. In these tests mode
        // 1 files appear on page 1, mode 2 on page 2 and mode 3 on page 3.
        File file = new File(StorageUtils.getResultDirectory(mode), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 x 30 bitmap written as PNG gives the file real image content, so the photo
            // viewer can decode it into a drawable.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modification time controls sort order and date grouping. Three days back lands a
        // file under a different date header than one saved now.
        file.setLastModified(modified);
        return file;
    }

    private static MyStudioActivity open() {
        // setup() runs create, start and resume; idling the main looper afterwards lets work
        // posted during startup finish before any view is inspected.
        MyStudioActivity activity = Robolectric.buildActivity(MyStudioActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView list(MyStudioActivity activity, int page, int listId) {
        ViewPager pager = activity.findViewById(R.id.result_view_pager);
        // Switching without smooth scroll and then idling makes the page's views exist, so
        // findViewById can reach the list of that page.
        pager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(listId);
        // Measuring and laying out at 1080 x 1920 exactly makes the RecyclerView bind rows.
        // Without it findViewHolderForAdapterPosition returns null and tile fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View tile(RecyclerView list, int position, int id) {
        // Needs a bound holder at the position, so list() must have laid the list out first;
        // otherwise this throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void studioShowsFourIconTabsAndSwitchingChangesTheTitle() {
        MyStudioActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.result_view_pager);
        TextView name = activity.findViewById(R.id.name_view);
        // The pager holds four pages, and the first one is titled "Music Video".
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Music Video", name.getText().toString());
        // findViewById returns the first icon_view in the hierarchy, so this checks one tab icon
        // is a TintImageView with a drawable set.
        View tab = activity.findViewById(R.id.icon_view);
        assertTrue(tab instanceof TintImageView);
        assertNotNull(((TintImageView) tab).getDrawable());

        pager.setCurrentItem(3);
        // The title follows the page without an idle, so it changes as part of setCurrentItem.
        assertEquals("Template", name.getText().toString());

        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabListsSavedFilesNewestFirstUnderDateHeaders() throws Exception {
        long now = System.currentTimeMillis();
        // The last factor is a long, so the product is computed in long: 3 * 24 * 3600 * 1000 =
        // 259,200,000 ms, three days.
        File older = save(1, "a.png", now - 3 * 24 * 3600 * 1000L);
        File newer = save(1, "b.png", now);
        MyStudioActivity activity = open();

        RecyclerView list = list(activity, 1, R.id.photo_collage_result_list_view);
        // Four items: each of the two days gives a Date header followed by its Photo, newest day
        // first.
        assertEquals(4, list.getAdapter().getItemCount());
        PhotoCollageResultListAdapter adapter = (PhotoCollageResultListAdapter) list.getAdapter();
        assertTrue(adapter.getItem(0) instanceof Date);
        assertEquals(newer.getPath(), ((Photo) adapter.getItem(1)).getPath());
        assertTrue(adapter.getItem(2) instanceof Date);
        assertEquals(older.getPath(), ((Photo) adapter.getItem(3)).getPath());
        assertEquals(View.VISIBLE, list.getVisibility());

        // The template tab has nothing saved: it shows its empty view.
        RecyclerView templates = list(activity, 3, R.id.photo_template_result_list_view);
        // The empty layout is looked up in the list's parent, a sibling of the list on the same
        // page; no mode 3 file exists here, so it shows.
        assertEquals(View.VISIBLE, ((View) templates.getParent()).findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void tappingAPhotoOpensItAndTheViewerPansIt() throws Exception {
        File photo = save(2, "c.png", System.currentTimeMillis());
        MyStudioActivity activity = open();
        RecyclerView list = list(activity, 2, R.id.photo_freestyle_result_list_view);
        // Position 1 is the photo row, because position 0 is its date header.
        tile(list, 1, R.id.root_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenPhotoActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer receives the file path in the "PATH" extra.
        assertEquals(photo.getPath(), intent.getStringExtra("PATH"));

        OpenPhotoActivity viewer = Robolectric.buildActivity(OpenPhotoActivity.class, intent).setup().get();
        PhotoView photoView = viewer.findViewById(R.id.photo_view);
        // The viewer loads its drawable off the main flow. The loop polls up to 100 times,
        // sleeping 20 ms and advancing the looper 20 ms each time, giving at most about 2 s.
        for (int i = 0; i < 100 && photoView.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(photoView.getDrawable());
        // A copy is taken so the comparison after the drag is not against the same live object.
        Matrix before = new Matrix(photoView.getImageMatrix());
        long t = SystemClock.uptimeMillis();
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down at (10, 10) and a move to (60, 40) is a 50 x 30 pixel drag with no up, which must
        // change the image matrix.
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertNotEquals(before, photoView.getImageMatrix());

        viewer.findViewById(R.id.back_view).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void openVideoPlaysAndTapTogglesPause() throws Exception {
        // An empty .avi is enough because ShadowVideoView records calls without decoding; mode 4
        // files appear on studio page 0.
        File video = new File(StorageUtils.getResultDirectory(4), "v.avi");
        video.createNewFile();
        MyStudioActivity studio = open();
        RecyclerView list = list(studio, 0, R.id.music_video_result_list_view);
        tile(list, 1, R.id.root_layout).performClick();
        Intent intent = shadowOf(studio).getNextStartedActivity();
        assertEquals(OpenVideoActivity.class.getName(), intent.getComponent().getClassName());

        OpenVideoActivity activity = Robolectric.buildActivity(OpenVideoActivity.class, intent).setup().get();
        VideoView videoView = activity.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(videoView);
        // The intent's path reached the VideoView, and START shows that playback was started on
        // open.
        assertEquals(video.getPath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        View play = activity.findViewById(R.id.play_view);
        // The play overlay stays hidden while the video plays.
        assertEquals(View.GONE, play.getVisibility());

        shadow.setDuration(1000);
        videoView.seekTo(500);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Position 500 of duration 1000 is half, so the bar shows 50 of 100. The update runs
        // within 200 ms of looper time.
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.play_progress_view)).getProgress());

        activity.findViewById(R.id.video_layout).performClick();
        // One tap on the video area pauses and shows the play overlay; a second tap hides it
        // again.
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertEquals(View.VISIBLE, play.getVisibility());
        activity.findViewById(R.id.video_layout).performClick();
        assertEquals(View.GONE, play.getVisibility());

        activity.findViewById(R.id.back_view).performClick();
        // The back button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreSharesAndDeletesAndTheListRefreshes() throws Exception {
        // A mode 3 file is listed on page 3, the template tab.
        File photo = save(3, "d.png", System.currentTimeMillis());
        // Robolectric keeps the public folders apart from the storage root that FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        MyStudioActivity activity = open();
        RecyclerView list = list(activity, 3, R.id.photo_template_result_list_view);

        // The more icon of the photo row opens a dialog with share and delete entries.
        tile(list, 1, R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_view).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing starts a chooser whose EXTRA_INTENT is an ACTION_SEND. The stream is a content
        // URI, not a file path.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        tile(list, 1, R.id.more_view).performClick();
        // Delete removes the file from disk, and the list reloads to its empty view since nothing
        // is left in mode 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_view).performClick();
        assertFalse(photo.exists());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.empty_layout).getVisibility());
    }
}
