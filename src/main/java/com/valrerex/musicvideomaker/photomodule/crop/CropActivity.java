/*
 * Hosts an image-cropping screen that acts as the passive view for CropPresenter. The activity
 * binds its widgets and forwards every user action to the presenter. The presenter calls back
 * through the CropView methods here to load the image, list ratios, set or clear a fixed aspect
 * ratio, show a busy overlay and save the crop. The input and output URIs travel in the launching
 * intent, and the whole intent is handed to presenter.init. Saving is asynchronous:
 * saveCroppedImage starts it, and the CropImageView reports completion through
 * cropCompleteListener back to the presenter.
 */
package com.valrerex.musicvideomaker.photomodule.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.photomodule.crop.adapter.CropRatioListAdapter;
import com.valrerex.musicvideomaker.photomodule.crop.bean.CropRatio;
import com.sunfire.photoeditor.collagemaker.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.List;

import croppresenter.CropPresenter;
import cropview.CropView;

/**
 * A Photo cropper.
 */
public class CropActivity extends BaseActivity implements CropView {
    private CropPresenter presenter;

    // Views
    private LinearLayout processingLayout;
    private ImageView processingView;
    private CropImageView cropImageView;
    private RecyclerView ratioListView;
    private CropRatioListAdapter ratioAdapter;

    /**
     * One listener serves both the confirm and close buttons; the presenter tells them apart only
     * by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    private CropRatioListAdapter.OnRatioSelectedListener ratioSelectListener = new CropRatioListAdapter.OnRatioSelectedListener() {

        @Override
        public void onRatioSelected(CropRatio ratio) {
            presenter.onRatioSelected(ratio);
        }
    };

    /**
     * Receives the outcome of saveCroppedImageAsync and passes the CropResult on to the presenter
     * unchanged.
     */
    private CropImageView.OnCropImageCompleteListener cropCompleteListener = new CropImageView.OnCropImageCompleteListener() {

        @Override
        public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
            presenter.onCropImageComplete(result);
        }
    };

    /**
     * Views are bound before the presenter exists, so if the presenter calls a CropView method
     * such as loadImage or showRatios during init, its fields are already set.
     */
    private void initialize() {
        setupViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new CropPresenter(this);
        presenter.init(getIntent());
    }

    private void setupViews() {
        setContentView(R.layout.activity_crop);

        View confirmButton = findViewById(R.id.confirm_view);
        confirmButton.setOnClickListener(clickListener);

        View closeButton = findViewById(R.id.close_view);
        closeButton.setOnClickListener(clickListener);

        cropImageView = findViewById(R.id.crop_image_view);
        // The library's own progress bar is hidden; the busy state is shown through
        // processingLayout instead.
        cropImageView.setShowProgressBar(false);
        cropImageView.setOnCropImageCompleteListener(cropCompleteListener);

        ratioListView = findViewById(R.id.crop_ratio_list_view);

        LinearLayoutManager ratioListViewLayoutManager = new LinearLayoutManager(this);
        ratioListViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ratioListView.setLayoutManager(ratioListViewLayoutManager);

        ratioAdapter = new CropRatioListAdapter(this);
        ratioAdapter.setOnRatioSelectedListener(ratioSelectListener);
        ratioListView.setAdapter(ratioAdapter);

        processingLayout = findViewById(R.id.processing_layout);
        processingView = findViewById(R.id.processing_view);
    }

    /**
     * The extra keys here must match what the reader of the intent looks up, since initPresenter
     * hands getIntent() to the presenter as is.
     */
    public static void start(Context context, Uri inputUri, Uri outputUri) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("EXTRA_INPUT_URI", inputUri);
        intent.putExtra("EXTRA_OUTPUT_URI", outputUri);
        context.startActivity(intent);
    }

    @Override
    public void showProcessing() {
        processingLayout.setVisibility(View.VISIBLE);
        // The drawable set on processing_view in the layout must be an AnimationDrawable, or this
        // cast throws ClassCastException.
        AnimationDrawable processingViewAnim = (AnimationDrawable) processingView.getDrawable();
        processingViewAnim.start();
    }

    @Override
    public void disableFixedRatio() {
        cropImageView.setFixedAspectRatio(false);
    }

    @Override
    public void saveCroppedImage(Uri uri) {
        // Returns at once; the result arrives later on cropCompleteListener rather than here.
        cropImageView.saveCroppedImageAsync(uri);
    }

    @Override
    public void setFixedRatio(int ratioX, int ratioY) {
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(ratioX, ratioY);
    }

    @Override
    public void showRatios(List<CropRatio> ratios) {
        ratioAdapter.setRatios(ratios);
    }

    /**
     * Lets the presenter reach a Context through the CropView interface without depending on the
     * activity type.
     */
    @Override public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    public void loadImage(Uri uri) {
        cropImageView.setImageUriAsync(uri);
    }
}
