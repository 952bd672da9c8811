/*
 * Robolectric tests of the photo picker. putPhotos writes three real JPEGs into external storage
 * with increasing modification times and registers MediaStoreProvider over that root, so the
 * picker's media queries find them. The grid shows a camera tile at position 0 and then the
 * photos, newest first. The picks live in the SelectedPhotos singleton, where one photo can be
 * picked more than once. The tests cover album counts, picking, removing and reordering, the
 * camera, recreation, editor defaults after a new pick, and the home event. startPicker must run
 * in every test, because tearDown destroys the controller it sets.
 */
package com.valrerex.musicvideomaker.pickphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.main.MainActivity;
import com.valrerex.musicvideomaker.musicvideo.MusicVideoActivity;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;
import com.valrerex.musicvideomaker.photocollage.CollageActivityTest;
import com.valrerex.musicvideomaker.pickphotos.adapter.SelectedPhotoListAdapter;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.Callable;

import appevent.HomeEvent;
import mediastore.MediaStoreProvider;
import state.AppState;
import yd.SelectedPhotos;

@RunWith(RobolectricTestRunner.class)
public class PickPhotosActivityTest {

    /**
     * Set by startPicker; every test here calls it, so tearDown always has a controller to
     * destroy.
     */
    private ActivityController<PickPhotosActivity> controller;
    private File newest;

    /**
     * Puts real image files in the device's storage (two in Camera, the newest in Holiday) and
     * registers the media library stand-in over it.
     */
    public static File[] putPhotos() throws Exception {
        // Read and write storage permissions let the picker and provider reach the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // As on a device, the public folders (Pictures, DCIM) sit in the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        File root = Environment.getExternalStorageDirectory();
        // FileProvider keeps the storage roots of an earlier test in a static cache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Two Camera photos and one Holiday photo, giving three albums including All photos.
        String[] paths = {"DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Pictures/Holiday/c.jpg"};
        File[] files = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            files[i] = new File(root, paths[i]);
            files[i].getParentFile().mkdirs();
            try (InputStream in = PickPhotosActivityTest.class.getResourceAsStream("/pickphotos/photo" + (i + 1) + ".jpg")) {
                Files.copy(in, files[i].toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Each file is one minute newer than the one before, so c.jpg is the newest and a.jpg
            // the oldest.
            files[i].setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        // Registered under the MediaStore authority, so queries the picker sends there are
        // answered from the files under root.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider(root));
        return files;
    }

    /**
     * Polls up to 300 times at 10 ms, about 3 s, running the main looper each round, then asserts
     * once more, so a condition that never holds fails the test.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    @Before
    public void setUp() throws Exception {
        newest = putPhotos()[2];
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private PickPhotosActivity startPicker(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(PickPhotosActivity.class, intent).setup();
        final GridView grid = controller.get().findViewById(R.id.photo_list_view);
        // 4 = the camera tile + 3 photos.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        return controller.get();
    }

    private static Photo gridPhoto(Activity activity, int position) {
        return (Photo) ((GridView) activity.findViewById(R.id.photo_list_view)).getAdapter().getItem(position);
    }

    private static void clickGrid(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.photo_list_view);
        // Clicks with a fresh cell from getView, with the position used as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void albumsLoadWithCountsAndChosenAlbumFillsGrid() throws Exception {
        PickPhotosActivity activity = startPicker(null);
        ListView albums = activity.findViewById(R.id.album_list_view);
        assertEquals(3, albums.getAdapter().getCount());
        Album all = (Album) albums.getAdapter().getItem(0);
        Album holiday = (Album) albums.getAdapter().getItem(1);
        Album camera = (Album) albums.getAdapter().getItem(2);
        // Holiday comes before Camera here, and the camera tile is not counted.
        assertEquals("All photos 3, Holiday 1, Camera 2", all.getName() + " " + all.getCount() + ", "
                + holiday.getName() + " " + holiday.getCount() + ", " + camera.getName() + " " + camera.getCount());
        assertEquals(newest.getAbsolutePath(), gridPhoto(activity, 1).getPath());

        // Album 2 is Camera: its grid holds the tile + 2 photos, with b.jpg, the newer one, at
        // position 1.
        albums.performItemClick(null, 2, 2);
        GridView grid = activity.findViewById(R.id.photo_list_view);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(gridPhoto(activity, 1).getPath().endsWith("DCIM/Camera/b.jpg"));
    }

    @Test
    public void homeTilePicksRemovesReordersAndOpensEditor() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The music-video tile's intent starts the picker, so Next later leads to
        // MusicVideoActivity.
        home.get().findViewById(R.id.music_video_layout).performClick();
        PickPhotosActivity activity = startPicker(shadowOf(home.get()).getNextStartedActivity());
        home.pause().stop().destroy();
        TextView next = activity.findViewById(R.id.next_view);
        int dim = next.getCurrentTextColor();
        next.performClick();
        // With nothing picked, Next starts nothing and its text is dim.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        clickGrid(activity, 1);
        clickGrid(activity, 2);
        // Position 2 picked twice: three picks in total, and that photo's count is 2.
        clickGrid(activity, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("Next (3)", next.getText().toString());
        assertTrue(dim != next.getCurrentTextColor());
        assertEquals(2, gridPhoto(activity, 2).getSelectCount());
        RecyclerView strip = activity.findViewById(R.id.selected_photo_list_view);
        assertEquals(3, strip.getAdapter().getItemCount());

        // Moving item 0 to 2 gives [p2, p2, p1], where p1 and p2 are the photos at grid positions
        // 1 and 2, so p1 ends up at index 2.
        WrapperAdapterUtils.findWrappedAdapter(strip.getAdapter(), SelectedPhotoListAdapter.class).onMoveItem(0, 2);
        assertEquals(gridPhoto(activity, 1), SelectedPhotos.getInstance().get(2));
        // Deleting index 0 removes one of p2's two picks, leaving 2 picks with p2's count at 1.
        strip.getChildAt(0).findViewById(R.id.delete_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Next (2)", next.getText().toString());
        assertEquals(1, gridPhoto(activity, 2).getSelectCount());

        next.performClick();
        assertEquals(MusicVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoJoinsLibraryAndIsSelected() throws Exception {
        PickPhotosActivity activity = startPicker(null);
        clickGrid(activity, 0);
        // Tapping the camera tile starts the camera for a result.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera app writes its picture to the Uri it was handed, then reports success.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(newest.toPath(), out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The shot is picked on its own and lands at grid position 1 as the newest photo.
        waitFor(() -> SelectedPhotos.getInstance().size() == 1);
        String path = SelectedPhotos.getInstance().get(0).getPath();
        assertTrue(path.contains("TakePhoto"));
        waitFor(() -> path.equals(gridPhoto(activity, 1).getPath()));
        assertEquals(1, gridPhoto(activity, 1).getSelectCount());
    }

    @Test
    public void selectionSurvivesRecreation() throws Exception {
        PickPhotosActivity activity = startPicker(null);
        clickGrid(activity, 1);
        clickGrid(activity, 3);
        // Recreation must restore both picks, in order, with the newest first, since it was picked
        // first.
        controller.recreate();
        PickPhotosActivity recreated = controller.get();
        RecyclerView strip = recreated.findViewById(R.id.selected_photo_list_view);
        waitFor(() -> strip.getAdapter().getItemCount() == 2 && gridPhoto(recreated, 3).getSelectCount() == 1);
        assertEquals(newest.getAbsolutePath(), SelectedPhotos.getInstance().get(0).getPath());
        assertEquals("Next (2)", ((TextView) recreated.findViewById(R.id.next_view)).getText().toString());
    }

    @Test
    public void editAfterANewPickStartsFromTheDefaults() throws Exception {
        // In mode 1 Next opens CollageActivity.
        AppState.getInstance().setMode(1);
        // Two rounds: the second checks that the first round's ratio and border changes are not
        // carried over.
        for (int edit = 0; edit < 2; edit++) {
            PickPhotosActivity picker = startPicker(null);
            clickGrid(picker, 1);
            picker.findViewById(R.id.next_view).performClick();
            CollageActivity collage = Robolectric.buildActivity(CollageActivity.class,
                    shadowOf(picker).getNextStartedActivity()).setup().visible().get();
            ShadowLooper.idleMainLooper();
            View show = collage.findViewById(R.id.show_layout);
            assertEquals(show.getWidth(), show.getHeight());
            // The collage starts square with border progress 4.
            assertEquals(4, ((SeekBar) collage.findViewById(R.id.border_seek_bar)).getProgress());
            // 2:3 and a wider border, then leave
            collage.findViewById(R.id.ratio_view).performClick();
            ShadowLooper.idleMainLooper();
            ((RecyclerView) collage.findViewById(R.id.ratio_list_view)).findViewHolderForAdapterPosition(3).itemView.performClick();
            CollageActivityTest.shadowSeek(collage.findViewById(R.id.border_seek_bar), 27);
            ShadowLooper.idleMainLooper();
            assertTrue(show.getWidth() < show.getHeight());
            collage.finish();
            // Only the first picker is closed here; tearDown closes the second one.
            if (edit == 0) {
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void homeEventClosesPicker() throws Exception {
        PickPhotosActivity activity = startPicker(null);
        new HomeEvent().post();
        // The home event finishes the picker.
        assertTrue(activity.isFinishing());
    }
}
