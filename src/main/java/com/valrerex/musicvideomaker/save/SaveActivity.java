/*
 * Hosts the photo save screen. onCreate lays out the views, starts a decelerating ring progress
 * animation and picks the share fragment. It then builds SavePresenter and registers for the
 * sticky SaveFinishEvent, whose path goes to presenter.onSaveFinish. Clicks, back presses and the
 * end of the ring animation are also passed to the presenter. The SaveView methods load the photo
 * into a thumbnail and a large view, size a mask over the thumbnail, report the result with a
 * toast, and open or close the large view with a reveal centred on the thumbnail.
 */
package com.valrerex.musicvideomaker.save;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.save.view.DonutProgress;
import com.valrerex.musicvideomaker.share.ShareAndAdFragment;
import com.valrerex.musicvideomaker.share.ShareFragment;
import com.sunfire.photoeditor.collagemaker.R;

import contract.SaveView;

import busutil.EventBusHelper;

import presenter.SavePresenter;

import saveevent.SaveFinishEvent;

import image.ImageSizeUtils;

import anim.RevealAnimUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DisplayUtils;

public class SaveActivity extends BaseActivity implements SaveView {

    private DonutProgress saveProgress;

    private RelativeLayout smallPhotoLayout;
    private ImageView smallPhotoView;
    /**
     * This overlay is sized in showPhoto to the scaled photo plus one pixel.
     */
    private View smallPhotoMask;

    private LinearLayout bigPhotoLayout;
    private ImageView bigPhotoView;

    private SavePresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * The animation starts in initViews before the presenter exists, so this call relies on the
     * animation ending on a later frame.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            presenter.onProgressAnimationEnd();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initComponents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    private void initComponents() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_save);

        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.home_view).setOnClickListener(clickListener);

        findViewById(R.id.small_photo_layout).setOnClickListener(clickListener);
        findViewById(R.id.big_photo_layout).setOnClickListener(clickListener);

        RelativeLayout photoLayout = findViewById(R.id.photo_layout);
        // The cast needs a LinearLayout parent. The photo area's height is set to the screen
        // width, for example 1080px on a 1080px-wide screen.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
        params.height = DisplayUtils.getScreenWidth();
        photoLayout.setLayoutParams(params);

        saveProgress = findViewById(R.id.progress_view);

        smallPhotoLayout = findViewById(R.id.small_photo_layout);
        smallPhotoView = findViewById(R.id.small_photo_view);
        smallPhotoMask = findViewById(R.id.small_photo_mask_view);

        bigPhotoLayout = findViewById(R.id.big_photo_layout);
        bigPhotoView = findViewById(R.id.big_photo_view);

        if (AdConfig.isAdEnabled()) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.share_layout, ShareAndAdFragment.newInstance()).
                    commit();
        } else {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.share_layout, ShareFragment.newInstance()).
                    commit();
        }

        // Started during layout, so the ring is already moving while the presenter starts.
        startProgressAnimation();
    }

    private void initPresenter() {
        // The presenter must be assigned before the registration below. The sticky event can reach
        // onSaveFinishEvent during that registration, and the handler calls presenter.
        presenter = new SavePresenter(this);
        presenter.start();

        // The editor keeps its finish event, which arrives here at once if the save is done.
        EventBusHelper.register(this);
    }

    @Override
    public void showPhoto(String path) {
        // Each view loads the same path through its own Glide request.
        Glide.with(this).load(path).into(smallPhotoView);
        Glide.with(this).load(path).into(bigPhotoView);

        // 计算遮罩尺寸
        int width = ImageSizeUtils.getImageWidth(path);
        int height = ImageSizeUtils.getImageHeight(path);
        // 最长边缩放到160dp以内
        int dp = DisplayUtils.dpToPx(160.0F);
        // Worked example, with 160dp at 480px: a 4000x3000 photo gives a scale of 0.12 and a
        // 481x361 mask. A 200x100 photo stays at scale 1 and gets a 201x101 mask.
        float scale = 1.0F;
        if (dp < Math.max(width, height)) {
            scale = dp * 1.0F / Math.max(width, height);
        }
        // Adding 1 before rounding makes the mask one pixel larger than the scaled photo in each
        // direction.
        width = Math.round(width * scale + 1.0F);
        height = Math.round(height * scale + 1.0F);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallPhotoMask.getLayoutParams();
        params.width = width;
        params.height = height;
        smallPhotoMask.setLayoutParams(params);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getBigPhotoVisibility() {
        // Returns the layout's View visibility constant.
        return bigPhotoLayout.getVisibility();
    }

    @Override
    public void showBigPhoto() {
        // The reveal centre is the middle of the thumbnail in window coordinates. At (40, 600)
        // with size 200x150, the centre is (140, 675).
        int[] location = new int[2];
        smallPhotoLayout.getLocationInWindow(location);
        int x = location[0] + smallPhotoLayout.getWidth() / 2;
        int y = location[1] + smallPhotoLayout.getHeight() / 2;
        RevealAnimUtils.show(bigPhotoLayout, x, y, 400);
    }

    @Override
    public void hideBigPhoto() {
        // Uses the same centre and the same 400 ms duration as showBigPhoto.
        int[] location = new int[2];
        smallPhotoLayout.getLocationInWindow(location);
        int x = location[0] + smallPhotoLayout.getWidth() / 2;
        int y = location[1] + smallPhotoLayout.getHeight() / 2;
        RevealAnimUtils.hide(bigPhotoLayout, x, y, 400);
    }

    @Override
    public void showSaveResult(String path) {
        // INVISIBLE keeps the ring's space in the layout. The toast fills the save_to format with
        // the path.
        saveProgress.setVisibility(View.INVISIBLE);
        smallPhotoLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, String.format(getString(R.string.save_to), path), Toast.LENGTH_LONG).show();
    }

    /**
     * sticky = true lets an event posted before this activity registered still be delivered when
     * it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaveFinishEvent(SaveFinishEvent event) {
        presenter.onSaveFinish(event.getPath());
    }

    private void startProgressAnimation() {
        // The cast needs save_progress_animator to be a set. Its target is the ring, and its end
        // reaches the presenter through animatorListener.
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.save_progress_animator);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setTarget(saveProgress);
        animator.addListener(animatorListener);
        animator.start();
    }

    /**
     * No extras are put in the intent, and the screen reads none.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SaveActivity.class);
        context.startActivity(intent);
    }

}
