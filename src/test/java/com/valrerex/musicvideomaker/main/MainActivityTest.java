/*
 * Robolectric tests for the home screen: the launcher forwarding to it, the screen each tile
 * opens, the AppState mode that picker tiles set, the permission request made when storage is not
 * granted, the pro button and the sticker row. startHome builds the activity and idles the main
 * looper so its posted work has run. click taps a view and returns the next queued started intent,
 * or null when none is queued. AppState and AppPreferences are singletons and are not reset in
 * this class, so a test sets the values it depends on.
 */
package com.valrerex.musicvideomaker.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.launcher.LauncherActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreActivity;
import com.valrerex.musicvideomaker.mystudio.MyStudioActivity;
import com.valrerex.musicvideomaker.phototemplate.TemplateListActivity;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.pro.ProActivity;
import com.valrerex.musicvideomaker.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppPreferences;
import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup drives create, start and resume; idling afterwards lets posted work finish before any
     * view is read.
     */
    private MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Each call removes one intent from the queue, so every check of an intent must follow its own
     * click.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeAndFinishes() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher starts home as soon as setup finishes, with no user action.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, launcher.isFinishing());
    }

    @Test
    public void tilesOpenTheirScreens() {
        // Granted before the activity is built so that the picker tiles open screens instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startHome();
        assertEquals(SettingsActivity.class.getName(), click(activity, R.id.settings_view).getComponent().getClassName());
        assertEquals(TemplateListActivity.class.getName(), click(activity, R.id.photo_template_layout).getComponent().getClassName());
        assertEquals(StoreActivity.class.getName(), click(activity, R.id.material_library_layout).getComponent().getClassName());
        assertEquals(MyStudioActivity.class.getName(), click(activity, R.id.my_studio_layout).getComponent().getClassName());
        assertEquals(ProActivity.class.getName(), click(activity, R.id.pro_view).getComponent().getClassName());
        // The music video tile opens the picker and sets mode 4; only the mode is checked for the
        // collage and freestyle tiles, which set 1 and 2.
        assertEquals(PickPhotosActivity.class.getName(), click(activity, R.id.music_video_layout).getComponent().getClassName());
        assertEquals(4, AppState.getInstance().getMode());
        click(activity, R.id.photo_collage_layout);
        assertEquals(1, AppState.getInstance().getMode());
        click(activity, R.id.photo_freestyle_layout);
        assertEquals(2, AppState.getInstance().getMode());
    }

    @Test
    public void pickerTileWithoutStoragePermissionOnlyAsks() {
        MainActivity activity = startHome();
        // Mode is set to 0 first, so an unchanged value shows that the click without permission
        // set no mode.
        AppState.getInstance().setMode(0);
        click(activity, R.id.photo_collage_layout);
        // The first permission in the latest request must be storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, AppState.getInstance().getMode());
    }

    @Test
    public void proHidesProButton() {
        assertEquals(View.VISIBLE, startHome().findViewById(R.id.pro_view).getVisibility());
        // A second activity is built after the flag is set, and it hides the button with
        // INVISIBLE, not GONE.
        AppPreferences.getInstance().setInapp(true);
        assertEquals(View.INVISIBLE, startHome().findViewById(R.id.pro_view).getVisibility());
    }

    @Test
    public void stickerRowListsTheCatalogue() {
        MainActivity activity = startHome();
        RecyclerView list = activity.findViewById(R.id.material_list_view);
        // Three entries are expected in the sticker row, and its section must be visible.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.material_layout).getVisibility());
    }
}
