/*
 * refresh wraps each family name in a Font, in table order, and hands the list to the view; start
 * only calls refresh.
 */
package presenter;

import com.valrerex.musicvideomaker.photomodule.text.bean.Font;

import java.util.ArrayList;
import java.util.List;

import contract.TextFontView;

/**
 * The fonts offered for texts: the font families the system has.
 */
public class TextFontPresenter {

    /**
     * Eleven family names passed to Font as they stand; nothing here checks that a device has each
     * one.
     */
    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace", "cursive", "casual",
            "sans-serif-light", "sans-serif-medium", "sans-serif-black", "sans-serif-condensed",
            "sans-serif-smallcaps", "serif-monospace"};

    private final TextFontView view;

    public TextFontPresenter(TextFontView view) {
        this.view = view;
    }

    public void start() {
        refresh();
    }

    public void refresh() {
        List<Font> fonts = new ArrayList<>();
        for (String family : FAMILIES) {
            fonts.add(new Font(family));
        }
        view.setFonts(fonts);
    }
}
