package contract;

import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;

import java.util.List;

/**
 * The text fill page: colours, gradients and transparency (0 to 100).
 */
public interface TextColorFontView {

    void setColors(List<Color> list);

    void setGradients(List<Gradient> list);

    void setTransparency(int transparency);

    void setTransparencyText(int transparency);
}
