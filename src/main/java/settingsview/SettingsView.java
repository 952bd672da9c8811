/*
 * The settings screen as SettingsPresenter sees it: activity, texts and ad.
 */
package settingsview;

import android.app.Activity;

public interface SettingsView {

    Activity getActivity();

    void setVersionText(String version);

    void loadAd();

    void setLanguageText(int resourceId);
}
