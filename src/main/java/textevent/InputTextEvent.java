package textevent;

import org.greenrobot.eventbus.EventBus;

/**
 * Text entered in the text input dialog: it goes to the selected text, or makes a new one.
 */
public class InputTextEvent {

    private final String text;

    public InputTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
