/*
 * Settings screen that shows version and language text, hosts a native ad and forwards row clicks
 * to a SettingsPresenter, which talks back to it through the SettingsView methods. onCreate binds
 * the layout, then creates and starts the presenter, then registers on the event bus, and
 * onDestroy unregisters. A language change event, delivered on the main thread, has its code split
 * into language and country parts when it holds an underscore, is passed to setLanguage, and sets
 * the window's layout direction.
 */
package com.valrerex.musicvideomaker.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.view.NativeAd1View;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.language.bean.Language;
import com.sunfire.photoeditor.collagemaker.R;

import busutil.EventBusHelper;

import settingsview.SettingsView;

import settingspresenter.SettingsPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import languagechange.LanguageChangeEvent;

public class SettingsActivity extends BaseActivity implements SettingsView {

    /**
     * Null until initPresenter runs in onCreate; the click listener dereferences it.
     */
    private SettingsPresenter settingsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initPresenter; without it the bus would keep delivering
        // language events to a destroyed activity.
        EventBusHelper.unregister(this);
    }

    /**
     * Views are bound before the presenter is created and started, so any SettingsView call the
     * presenter makes during start finds languageView, versionView and adView already set.
     */
    private void initAll() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        settingsPresenter = new SettingsPresenter(this);
        settingsPresenter.start();
        EventBusHelper.register(this);
    }

    private TextView languageView, versionView;
    private NativeAd1View adView;

    private void bindViews() {
        setContentView(R.layout.activity_settings);
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.language_layout).setOnClickListener(clickListener);
        findViewById(R.id.more_apps_layout).setOnClickListener(clickListener);
        findViewById(R.id.feedback_layout).setOnClickListener(clickListener);
        findViewById(R.id.share_layout).setOnClickListener(clickListener);
        languageView = findViewById(R.id.language_view);
        versionView = findViewById(R.id.version_view);
        adView = findViewById(R.id.ad_view);
        adView.setCallback(adCallback);
    }

    /**
     * Field initializers run when the activity is constructed, so this callback and clickListener
     * exist before bindViews hands them out even though they are declared below it. The ad view is
     * made visible only once it reports populated content; nothing here hides it again.
     */
    private NativeAd1View.PopulatedCallback adCallback = new NativeAd1View.PopulatedCallback() {
        @Override
        public void onPopulated() {
            adView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * One listener serves all five rows, back included; the presenter tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            settingsPresenter.onClick(view.getId());
        }
    };

    /**
     * Starts the screen with a plain intent and no extras; nothing here reads extras.
     */
    public static void startSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        // Lets the presenter reach Activity APIs through the view interface.
        return this;
    }

    @Override
    public void setVersionText(String version) {
        versionView.setText(version);
    }

    @Override
    public void loadAd() {
        // Takes the settings loader from the shared ActivityAdManager, then loads; adCallback
        // reveals the view when it is populated.
        adView.setNativeAdLoader(ActivityAdManager.getInstance().getSettingsAds());
        adView.load();
    }

    @Override
    public void setLanguageText(int resourceId) {
        languageView.setText(resourceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageEvent(LanguageChangeEvent event) {
        // A null event does nothing. A null language skips setLanguage but still applies the
        // event's layout direction.
        if (event != null) {
            Language language = event.getLanguage();
            if (language != null) {
                String localeCode = language.getCode();
                // Codes with an underscore carry a language and a country part
                if (localeCode.contains("_")) {
                    // "zh_TW" becomes setLanguage("zh", "TW"). A code without an underscore is
                    // passed whole.
                    String[] split = localeCode.split("_");
                    // Only the first two parts are used, so "a_b_c" gives setLanguage("a", "b").
                    setLanguage(split[0], split[1]);
                } else {
                    setLanguage(language.getCode());
                }
            }
            getWindow().getDecorView().setLayoutDirection(event.getLayoutDirection());
        }
    }

}
