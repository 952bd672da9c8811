package languagechange;

import com.valrerex.musicvideomaker.language.bean.Language;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted when the user picks a language, so open screens switch to it.
 */
public class LanguageChangeEvent {

    private final Language language;
    private final int layoutDirection;

    public LanguageChangeEvent(Language language, int layoutDirection) {
        this.language = language;
        this.layoutDirection = layoutDirection;
    }

    public Language getLanguage() {
        return language;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
