/*
 * Tests the two rating prompts and how each one opens the store listing. The home screen shows
 * RatingDialog on its own when one successful save is recorded, and OK closes it, stores the yes
 * and starts a view intent. RatingToUnlockDialog is built directly with a listener. Its OK stores
 * its own flag and opens the listing, but it calls the unlock listener only after half a second of
 * main looper time. assertMarketOpened checks the market intent for both tests.
 */
package com.valrerex.musicvideomaker.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    // AppPreferences keeps its preferences across tests
    @After
    public void reset() {
        // Resets each preference the tests set or the dialogs write, since the singleton keeps
        // them between tests.
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setSaveSuccessCount(0);
        preferences.setRatingDialogYesClicked(false);
        preferences.setRatingDialogShowTime(0);
        preferences.setRatingToUnlockDialogYesClicked(false);
    }

    /**
     * Takes the next intent the activity started. It checks only the action and the URL ending, so
     * any store URL for this package passes.
     */
    private void assertMarketOpened(MainActivity activity) {
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().endsWith("details?id=" + activity.getPackageName()));
    }

    @Test
    public void homeAfterASaveAsksForARatingAndOkOpensTheMarket() {
        // A save count of 1, written before the home screen is created, makes the home screen show
        // the rating dialog as it sets up.
        AppPreferences.getInstance().setSaveSuccessCount(1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog);

        dialog.findViewById(R.id.ok_view).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppPreferences.getInstance().isRatingDialogYesClicked());
        assertMarketOpened(home);
    }

    @Test
    public void rateToUnlockOpensTheMarketThenUnlocks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag that the test can read.
        final boolean[] unlocked = {false};
        RatingToUnlockDialog dialog = new RatingToUnlockDialog(activity).setUnlockListener(new RatingToUnlockDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                unlocked[0] = true;
            }
        });
        dialog.show();
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(AppPreferences.getInstance().isRatingToUnlockDialogYesClicked());
        assertMarketOpened(activity);
        // The unlock is delayed, so it has not run straight after the click.
        assertFalse(unlocked[0]);
        // Advancing the paused main looper clock by 500 ms runs the delayed unlock callback.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(unlocked[0]);
    }
}
