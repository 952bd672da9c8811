/*
 * Robolectric tests for two dialogs on the home screen: the exit confirmation on back, and the
 * explanation shown once storage permission is denied for good, which leads to the app's settings
 * page. Each test builds MainActivity through setup and reads the dialog on screen from
 * ShadowDialog. The reset after each test clears the don't-ask-again flag so that the state left
 * by one test cannot change what a later one sees.
 */
package com.valrerex.musicvideomaker.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ShellDialogsTest {

    // AppPreferences keeps its preferences across tests
    @After
    public void reset() {
        // The storage test's denial can leave this flag set, and a later test would then get the
        // explanation dialog instead of a permission request.
        AppPreferences.getInstance().setDoNotAskStoragePermissionAgain(false);
    }

    @Test
    public void homeBackAsksAndOkExits() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitAppDialog);
        // Cancel must close the dialog without finishing the activity.
        dialog.findViewById(R.id.cancel_view).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // A second back press opens a new dialog, so it is fetched again rather than reusing the
        // one already closed.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void storageDeniedForGoodTileExplainsAndOpensAppSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No permission is granted yet, so this first click starts the permission request.
        home.findViewById(R.id.photo_collage_layout).performClick();
        // The user denies and ticks "don't ask again" (no rationale afterwards)
        home.onRequestPermissionsResult(10001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Drops any start queued by the denial so that the next check sees only what the second
        // click does.
        shadowOf(home).getNextStartedActivity();

        home.findViewById(R.id.photo_collage_layout).performClick();
        // With storage denied, the tile must start no screen and show the explanation dialog
        // instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertEquals(home.getString(R.string.storage_permission_message),
                ((TextView) dialog.findViewById(R.id.message_view)).getText().toString());
        dialog.findViewById(R.id.ok_view).performClick();
        // Runs work posted to the main looper so that the settings start is recorded before it is
        // checked.
        ShadowLooper.idleMainLooper();
        // The test expects the start on the application's shadow, not on the activity's.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(home.getApplication()).getNextStartedActivity().getAction());
    }
}
