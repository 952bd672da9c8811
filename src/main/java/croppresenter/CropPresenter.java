/*
 * Drives the crop screen through CropView. init reads the input and output uris from the intent,
 * offers the free and fixed ratios with free preselected, and loads the photo. Picking a ratio
 * locks or frees the crop frame. Confirm has the view write the crop to the output uri.
 * onCropImageComplete then posts CropFinishEvent or reports the error, and closes the screen
 * either way.
 */
package croppresenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sunfire.photoeditor.collagemaker.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.valrerex.musicvideomaker.photomodule.crop.bean.CropRatio;

import java.util.ArrayList;
import java.util.List;

import app.util.CrashReporter;
import cropview.CropView;
import t9.CropFinishEvent;

/**
 * Crops the photo at the input uri into the output uri, free or at the chosen ratio, and tells
 * the canvas when the cropped photo is there.
 */
public class CropPresenter {

    /**
     * Each pair is width:height; {0, 0} stands for a free crop, which is shown with the crop_free
     * label instead of a ratio text.
     */
    private static final int[][] RATIOS = {{0, 0}, {1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};

    private final CropView view;
    private Uri outputUri;

    public CropPresenter(CropView view) {
        this.view = view;
    }

    public void init(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("EXTRA_INPUT_URI");
        outputUri = intent.getParcelableExtra("EXTRA_OUTPUT_URI");
        List<CropRatio> ratios = new ArrayList<>();
        for (int i = 0; i < RATIOS.length; i++) {
            int x = RATIOS[i][0], y = RATIOS[i][1];
            // The list index becomes the ratio id, so ids run 0 to 5 in this table's order; e.g.
            // {9, 16} gets id 4 and the name "9:16".
            CropRatio ratio = new CropRatio(i, x == 0 ? view.getContext().getString(R.string.crop_free) : x + ":" + y, x, y);
            ratio.setSelected(i == 0);
            ratios.add(ratio);
        }
        view.showRatios(ratios);
        view.loadImage(inputUri);
    }

    public void onViewClicked(int id) {
        if (id == R.id.close_view) {
            ((Activity) view.getContext()).finish();
        } else if (id == R.id.confirm_view) {
            view.showProcessing();
            view.saveCroppedImage(outputUri);
        }
    }

    public void onRatioSelected(CropRatio ratio) {
        if (ratio.getX() == 0) {
            view.disableFixedRatio();
        } else {
            view.setFixedRatio(ratio.getX(), ratio.getY());
        }
    }

    public void onCropImageComplete(CropImageView.CropResult result) {
        if (result.isSuccessful()) {
            new CropFinishEvent().post();
        } else {
            CrashReporter.logException(result.getError());
            Toast.makeText(view.getContext(), R.string.crop_failed, Toast.LENGTH_SHORT).show();
        }
        ((Activity) view.getContext()).finish();
    }
}
