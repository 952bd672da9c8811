/*
 * Runs an end-to-end save of a collage and then walks the result screen. Two photos are picked
 * with the collage test's helper, and the editor's save button starts SaveActivity. The save then
 * finishes in the background, which the test sees as a sticky SaveFinishEvent. The written file is
 * checked for folder, width and colour. SaveActivity, built from the recorded intent, then shows
 * the thumbnail, a toast with the path, the big photo, the share chooser and the return home.
 * Native graphics mode gives real bitmap pixels, so the decoded image can be measured and sampled.
 */
package com.valrerex.musicvideomaker.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;
import com.valrerex.musicvideomaker.photocollage.CollageActivityTest;
import com.valrerex.musicvideomaker.photomodule.crop.CropActivityTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.StorageUtils;
import saveevent.SaveFinishEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {

    @Test
    public void savedCollageShowsAndShares() throws Exception {
        // As on a device, the public folders sit in the external storage root that sharing reads.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps its path settings per authority in a static map. Clearing it drops
        // any entry built against an earlier storage root, so shared files resolve under the root
        // set above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        CollageActivityTest.pickPhotos(2);
        CollageActivity editor = CollageActivityTest.open(CollageActivity.class, 1);
        View canvas = editor.findViewById(R.id.show_layout);
        editor.findViewById(R.id.save_view).performClick();
        // The save click only records the SaveActivity intent, so the activity is built from it
        // further down.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), intent.getComponent().getClassName());
        // Saving runs off the main thread, and waitFor polls until the sticky finish event is
        // posted.
        CropActivityTest.waitFor(() -> EventBus.getDefault().getStickyEvent(SaveFinishEvent.class) != null);
        String path = EventBus.getDefault().getStickyEvent(SaveFinishEvent.class).getPath();
        // a JPEG of the canvas, in the collage results folder
        assertEquals(new File(StorageUtils.getResultDirectory(1)), new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved width equals the on-screen canvas width, so the canvas is written at its view
        // size.
        assertEquals(canvas.getWidth(), saved.getWidth());
        // Samples the image at one eighth of its width and half its height, and expects a strong
        // red channel there.
        assertTrue(Color.red(saved.getPixel(saved.getWidth() / 8, saved.getHeight() / 2)) > 200);

        // visible() attaches the window so views are laid out. Idling two seconds runs the delayed
        // work that shows the thumbnail and the toast.
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, save.findViewById(R.id.small_photo_layout).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(path));
        save.findViewById(R.id.small_photo_layout).performClick();
        assertEquals(View.VISIBLE, save.findViewById(R.id.big_photo_layout).getVisibility());
        // back first closes the big photo
        save.onBackPressed();
        // With the big photo open, back only hides it and leaves the activity running.
        assertFalse(save.isFinishing());

        save.findViewById(R.id.other_layout).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        // The other-apps share goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        save.findViewById(R.id.home_view).performClick();
        assertTrue(save.isFinishing());
        // Home finishes both the result screen and the editor that started it.
        assertTrue(editor.isFinishing());
    }
}
