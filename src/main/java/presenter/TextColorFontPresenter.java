/*
 * Supplies the text fill page. refresh sends colour and gradient lists, built fresh from the
 * constant tables, along with the current text sticker's transparency, which is 0 when no sticker
 * is selected. Moving the slider updates its label and posts SelectTextTransparencyEvent with the
 * new value. getColors and getGradients have package access, and the outline page reuses them.
 */
package presenter;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

import config.ProConfig;
import contract.TextColorFontView;
import stickeritem.TextSticker;
import textevent.SelectTextTransparencyEvent;

/**
 * The text fill page: the colours and gradients to pick from and the selected text's
 * transparency.
 */
public class TextColorFontPresenter {

    /**
     * Fourteen packed colour ints; every getColors call wraps them in new Color objects in this
     * order.
     */
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFF8BC34A, 0xFFFFEB3B, 0xFFFF9800,
            0xFF795548};

    /**
     * Eight pairs, passed to Gradient as first and second colour in that order.
     */
    private static final int[][] GRADIENTS = {{0xFFFF5F6D, 0xFFFFC371}, {0xFF2193B0, 0xFF6DD5ED},
            {0xFFCC2B5E, 0xFF753A88}, {0xFF42275A, 0xFF734B6D}, {0xFF56AB2F, 0xFFA8E063},
            {0xFFF7971E, 0xFFFFD200}, {0xFF000000, 0xFF434343}, {0xFFEE0979, 0xFFFF6A00}};

    private final TextColorFontView view;

    public TextColorFontPresenter(TextColorFontView view) {
        this.view = view;
    }

    /**
     * The colours the text panels offer, for fill and outline alike.
     */
    static List<Color> getColors() {
        List<Color> colors = new ArrayList<>();
        for (int color : COLORS) {
            colors.add(new Color(color));
        }
        return colors;
    }

    static List<Gradient> getGradients() {
        List<Gradient> gradients = new ArrayList<>();
        for (int[] gradient : GRADIENTS) {
            gradients.add(new Gradient(gradient[0], gradient[1]));
        }
        return gradients;
    }

    public void start() {
        refresh();
    }

    public void refresh() {
        view.setColors(getColors());
        view.setGradients(getGradients());
        TextSticker sticker = ProConfig.getInstance().getCurrentTextSticker();
        // With no sticker selected, the slider shows 0.
        view.setTransparency(sticker == null ? 0 : sticker.getTransparency());
    }

    public void onTransparencyChanged(SeekParams seekParams) {
        view.setTransparencyText(seekParams.progress);
        // The presenter changes no sticker itself; whatever receives the event applies the value.
        new SelectTextTransparencyEvent(seekParams.progress).post();
    }
}
