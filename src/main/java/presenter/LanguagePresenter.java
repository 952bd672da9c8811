/*
 * Builds the language list for a LanguageView from two parallel resource arrays, putting the
 * current language first and marking it selected. getLanguages is static, so it works with any
 * Context. Back finishes the activity.
 */
package presenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.language.bean.Language;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppPreferences;
import contract.LanguageView;

/**
 * Lists the languages the app offers, the current one marked and first.
 */
public class LanguagePresenter {

    private final LanguageView view;

    public LanguagePresenter(LanguageView view) {
        this.view = view;
    }

    public void loadLanguages() {
        view.showLanguages(getLanguages(view.getActivity()));
    }

    public void handleClick(int id) {
        if (id == R.id.back_view) {
            view.getActivity().finish();
        }
    }

    /**
     * The current language is the one picked in the app, else the device's (which BaseActivity
     * follows), else the first offered.
     */
    public static List<Language> getLanguages(Context context) {
        // Codes and names are paired by index, so both arrays must list languages in the same
        // order; an undefined name entry yields resource id 0.
        String[] codes = context.getResources().getStringArray(R.array.language_codes);
        TypedArray names = context.getResources().obtainTypedArray(R.array.language_names);
        List<Language> languages = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            languages.add(new Language(codes[i], names.getResourceId(i, 0)));
        }
        // The TypedArray is recycled once the ids have been copied into the Language objects.
        names.recycle();

        String current = AppPreferences.getInstance().getLanguage();
        if (TextUtils.isEmpty(current)) {
            Locale locale = MusicVideoMakerApplication.getLocale();
            // For example, language "pt" and country "BR" give "pt_BR". find compares ignoring
            // case.
            current = locale.getLanguage() + "_" + locale.getCountry();
        }
        Language selected = find(languages, current);
        if (selected == null) {
            // A device locale such as "de_AT" falls back to its language
            selected = find(languages, current.split("_")[0]);
        }
        if (selected == null) {
            // languages.get(0) throws on an empty language_codes array, so the array must not be
            // empty.
            selected = languages.get(0);
        }
        selected.setSelected(true);
        // Removing the entry and adding it at index 0 moves it to the front and keeps the others
        // in resource order.
        languages.remove(selected);
        languages.add(0, selected);
        return languages;
    }

    /**
     * Returns the first language whose code equals the given one ignoring case, or null.
     */
    private static Language find(List<Language> languages, String code) {
        for (Language language : languages) {
            if (language.getCode().equalsIgnoreCase(code)) {
                return language;
            }
        }
        return null;
    }
}
