/*
 * Lets the background presenter drive the panel through calls only: the show methods fill the kind
 * list and the blur, colour, gradient and texture lists, the selection methods mark the chosen
 * item, and the layout getters expose each sub-panel's view.
 */
package contract;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.valrerex.musicvideomaker.photomodule.background.bean.Texture;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.List;

/**
 * View half of BackgroundPresenter: the background kinds and the blur, colour, gradient and
 * texture panels with their lists.
 */
public interface BackgroundView {

    Fragment asFragment();

    void showBackgrounds(List<Background> backgrounds);

    void showBlurBackground(Background background);

    void clearBackgroundSelection();

    void showBlurPhotos(List<Photo> photos);

    void showColors(List<Color> colors);

    void showGradients(List<Gradient> gradients);

    void showTextures(List<Texture> textures);

    void showColorSelection(Background background);

    void showGradientSelection(Background background);

    void showTextureSelection(Background background);

    View getBlurLayout();

    View getColorLayout();

    View getGradientLayout();

    View getTextureLayout();

    /**
     * Returns true when a back press was used by the panel itself, the answer EditorView's
     * backgroundHandlesBack passes on.
     */
    boolean canHandleBack();
}
