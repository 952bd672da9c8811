// Stand-in for the LocalizationActivity library (not served here): an AppCompatActivity that
// keeps a chosen locale, applies it to its own and the application's configuration and recreates
// itself when it changes.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public abstract class LocalizationActivity extends AppCompatActivity {
    private static final String PREFERENCES = "localization_activity";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    private Locale appliedLocale;

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = readLocale(newBase);
        Locale.setDefault(locale);
        // Texts read through the application take the language too
        apply(newBase.getApplicationContext().getResources(), locale);
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appliedLocale = getCurrentLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen may have changed the language while this one was in the background.
        if (appliedLocale != null && !appliedLocale.equals(getCurrentLanguage())) {
            recreate();
        }
    }

    public Locale getCurrentLanguage() {
        return readLocale(this);
    }

    public void setLanguage(String language) {
        setLanguage(new Locale(language));
    }

    public void setLanguage(String language, String country) {
        setLanguage(new Locale(language, country));
    }

    public void setLanguage(Locale locale) {
        if (locale.equals(getCurrentLanguage())) {
            return;
        }
        getPreferences(this).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .commit();
        // The current resources take the locale at once, so a caller reads its layout direction.
        apply(getResources(), locale);
        apply(getApplicationContext().getResources(), locale);
        recreate();
    }

    private static Locale readLocale(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String language = preferences.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return Locale.getDefault();
        }
        return new Locale(language, preferences.getString(KEY_COUNTRY, ""));
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
