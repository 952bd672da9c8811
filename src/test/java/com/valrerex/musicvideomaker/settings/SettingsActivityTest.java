/*
 * Tests the settings screen and the language picker it opens. The click helper taps a view and
 * returns the intent the activity recorded. The open helper builds the target activity from that
 * intent and drains the main looper. The first test reads the version and language labels and
 * checks the intent behind each row. The second picks the second language and follows its effects:
 * it is stored, moved to the top of the list, applied as right-to-left to a screen already open,
 * and used by screens opened later, including text read through the application. The language
 * preference is overwritten after each test because the singleton keeps it.
 */
package com.valrerex.musicvideomaker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.language.LanguageActivity;
import com.valrerex.musicvideomaker.language.adapter.LanguageListAdapter;
import com.valrerex.musicvideomaker.main.MainActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    // AppPreferences keeps its preferences across tests
    @After
    public void noLanguagePicked() {
        // Overwrites the Arabic choice stored by the second test, so later tests do not start in
        // it.
        AppPreferences.getInstance().setLanguage("");
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The generic type gives the caller the activity class it asked for. Idling afterwards runs
     * work the activity posted while starting, such as filling a list.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) {
        T activity = Robolectric.buildActivity(type, click(from, id)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void settingsFromHomeShowsVersionLanguageAndRows() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = open(home, R.id.settings_view, SettingsActivity.class);
        // The view shows a fixed text, and this literal must change whenever that text does.
        assertEquals("1.2.6", ((TextView) settings.findViewById(R.id.version_view)).getText().toString());
        // With no language stored yet, the label reads English.
        assertEquals("English", ((TextView) settings.findViewById(R.id.language_view)).getText().toString());

        assertEquals(LanguageActivity.class.getName(), click(settings, R.id.language_layout).getComponent().getClassName());
        Intent moreApps = click(settings, R.id.more_apps_layout);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        // The more-apps row opens a developer page URL.
        assertTrue(moreApps.getDataString().contains("developer?id="));
        Intent feedback = click(settings, R.id.feedback_layout);
        // Feedback and share are wrapped in chooser intents, so the real action is on the intent
        // inside EXTRA_INTENT.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent share = click(settings, R.id.share_layout);
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        settings.findViewById(R.id.back_view).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pickedLanguageIsSavedMovedToTopAndTranslatesTheScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LanguageActivity picker = open(settings, R.id.language_layout, LanguageActivity.class);
        RecyclerView list = picker.findViewById(R.id.language_list_view);
        LanguageListAdapter adapter = (LanguageListAdapter) list.getAdapter();
        // The current language is listed first and marked selected.
        assertEquals("en", adapter.getItem(0).getCode());
        assertTrue(adapter.getItem(0).isSelected());

        // The second entry, at position 1, is the one the assertions then expect as Arabic.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the posted reordering and recreate work run before anything is read.
        ShadowLooper.idleMainLooper();
        assertEquals("ar", AppPreferences.getInstance().getLanguage());
        // The picked language is moved to the top of the list.
        assertEquals("ar", adapter.getItem(0).getCode());
        assertEquals("ar", picker.getCurrentLanguage().getLanguage());
        // The settings screen underneath the picker has also switched to right-to-left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, settings.getWindow().getDecorView().getLayoutDirection());
        // the home opened next speaks it
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A home screen created after the change shows its settings label in Arabic.
        assertEquals("الإعدادات", ((TextView) home.findViewById(R.id.settings_view)).getText().toString());
        // as do the titles read through the application, such as the store's
        StoreActivity store = open(home, R.id.material_library_layout, StoreActivity.class);
        // The store title is read through the application's resources, and those also carry the
        // picked language.
        assertEquals("الخلفيات", ((TextView) store.findViewById(R.id.name_view)).getText().toString());

        picker.findViewById(R.id.back_view).performClick();
        // Back on the picker closes it.
        assertTrue(picker.isFinishing());
    }
}
