package cropview;

import android.content.Context;
import android.net.Uri;

import com.valrerex.musicvideomaker.photomodule.crop.bean.CropRatio;

import java.util.List;

/**
 * View half of CropPresenter: the cropper screen.
 */
public interface CropView {

    void showProcessing();

    void disableFixedRatio();

    void setFixedRatio(int ratioX, int ratioY);

    /**
     * Writes the cropped image to uri; the crop view reports when done.
     */
    void saveCroppedImage(Uri uri);

    void showRatios(List<CropRatio> ratios);

    Context getContext();

    void loadImage(Uri uri);
}
