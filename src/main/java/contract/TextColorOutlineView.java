/*
 * Lets a presenter fill the text outline page: the colour and gradient choices, and the thickness
 * as bar position and as label.
 */
package contract;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;

import java.util.List;

/**
 * The text outline page: colours, gradients and thickness.
 */
public interface TextColorOutlineView {

    void setColors(List<Color> list);

    void setGradients(List<Gradient> list);

    void setThickness(int thickness);

    void setThicknessText(int thickness);
}
