/*
 * Lets a presenter hand the font list to its page.
 */
package contract;

import com.valrerex.musicvideomaker.photomodule.text.bean.Font;

import java.util.List;

/**
 * The font list.
 */
public interface TextFontView {

    void setFonts(List<Font> list);
}
