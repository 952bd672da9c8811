/*
 * Drives the settings screen through SettingsView. start fills the version and language texts, and
 * loads the ad only when ads are enabled. onClick maps a tapped view id to its action, and every
 * action runs against the view's activity.
 */
package settingspresenter;

import android.app.Activity;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.language.LanguageActivity;
import com.sunfire.photoeditor.collagemaker.R;

import app.util.PackageUtils;
import app.util.ShareUtils;
import market.MarketHelper;
import presenter.LanguagePresenter;
import settingsview.SettingsView;

/**
 * Settings logic: version, current language, ad and the rows.
 */
public class SettingsPresenter {

    private final SettingsView view;

    public SettingsPresenter(SettingsView view) {
        this.view = view;
    }

    public void start() {
        view.setVersionText(PackageUtils.getVersionName());
        // The current language is the first of the list
        view.setLanguageText(LanguagePresenter.getLanguages(view.getActivity()).get(0).getName());
        if (AdConfig.isAdEnabled()) {
            view.loadAd();
        }
    }

    /**
     * Ids that match no branch are ignored. Back finishes the activity; each other row opens a
     * screen or sends an intent from that activity.
     */
    public void onClick(int id) {
        Activity activity = view.getActivity();
        if (id == R.id.back_view) {
            activity.finish();
        } else if (id == R.id.language_layout) {
            LanguageActivity.start(activity);
        } else if (id == R.id.more_apps_layout) {
            MarketHelper.openMoreApps(activity);
        } else if (id == R.id.feedback_layout) {
            ShareUtils.sendEmail(activity);
        } else if (id == R.id.share_layout) {
            ShareUtils.shareApp(activity);
        }
    }
}
