/*
 * Callback that receives the languages to show and exposes its Activity.
 */
package contract;

import android.app.Activity;

import com.valrerex.musicvideomaker.language.bean.Language;

import java.util.List;

public interface LanguageView {

    void showLanguages(List<Language> languages);

    Activity getActivity();
}
