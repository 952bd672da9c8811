/*
 * Keeps the activity's locale in step with the application's locale whenever it resumes. This
 * applies only while no language has been saved in the app preferences. Once a language is saved,
 * the activity is left on whatever locale it currently has.
 */
package com.valrerex.musicvideomaker.base;

import android.text.TextUtils;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import app.util.AppPreferences;

public abstract class BaseActivity extends LocalizationActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(AppPreferences.getInstance().getLanguage())) {
            // No language picked in the app: follow the application locale
            if (!getCurrentLanguage().getLanguage().equals(MusicVideoMakerApplication.getLocale().getLanguage())) {
                setLanguage(MusicVideoMakerApplication.getLocale());
            }
        }
    }
}
