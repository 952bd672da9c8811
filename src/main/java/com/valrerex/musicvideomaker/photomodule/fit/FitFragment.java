/*
 * Shows two choices, fit and original, plus a confirm control, and forwards each click's view id
 * to a FitPresenter. Through the FitView callbacks showFitSelected and showOriginalSelected, the
 * presenter recolors both icons and labels so that one option takes the darker color and the other
 * the muted one. Views are looked up in onViewCreated before the presenter is created and started,
 * so the fields exist before it can call back.
 */
package com.valrerex.musicvideomaker.photomodule.fit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.sunfire.photoeditor.collagemaker.R;

import ra.FitView;

import ta.FitPresenter;

public class FitFragment extends BaseFragment implements FitView {
    private FitPresenter presenter;
    private ImageView fitIconView, originalIconView;
    private TextView fitNameView, originalNameView;
    /**
     * One listener serves the confirm, fit and original views; the presenter tells them apart by
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.select(v.getId());
        }
    };

    /**
     * The order matters: fields are bound first so that anything the presenter does in start
     * against this view finds them set.
     */
    private void initViews() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new FitPresenter(this);
        presenter.start();
    }

    private void bindViews() {
        requireView().findViewById(R.id.confirm_view).setOnClickListener(clickListener);
        requireView().findViewById(R.id.fit_layout).setOnClickListener(clickListener);
        requireView().findViewById(R.id.original_layout).setOnClickListener(clickListener);

        fitIconView = requireView().findViewById(R.id.fit_icon_view);
        fitNameView = requireView().findViewById(R.id.fit_name_view);
        originalIconView = requireView().findViewById(R.id.original_icon_view);
        originalNameView = requireView().findViewById(R.id.original_name_view);
    }

    public static FitFragment newInstance() {
        return new FitFragment();
    }

    @Override
    public void showFitSelected() {
        // A new vector drawable is created on each call and tinted dark for the fit icon, while
        // the original icon gets the muted color. getContext() is dereferenced, so the fragment
        // must be attached.
        VectorDrawableCompat fitIconDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.music_video_fit, getContext().getTheme());
        fitIconDrawable.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        fitIconView.setImageDrawable(fitIconDrawable);
        fitNameView.setTextColor(getContext().getResources().getColor(R.color.black_dd_color));

        VectorDrawableCompat originalIconDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.music_video_original, getContext().getTheme());
        originalIconDrawable.setTint(getContext().getResources().getColor(R.color.black_44_color));
        originalIconView.setImageDrawable(originalIconDrawable);
        originalNameView.setTextColor(getContext().getResources().getColor(R.color.black_44_color));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void showOriginalSelected() {
        // Same steps as showFitSelected with the two colors swapped, highlighting original
        // instead.
        VectorDrawableCompat fitIconDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.music_video_fit, getContext().getTheme());
        fitIconDrawable.setTint(getContext().getResources().getColor(R.color.black_44_color));
        fitIconView.setImageDrawable(fitIconDrawable);
        fitNameView.setTextColor(getContext().getResources().getColor(R.color.black_44_color));

        VectorDrawableCompat originalIconDrawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.music_video_original, getContext().getTheme());
        originalIconDrawable.setTint(getContext().getResources().getColor(R.color.black_dd_color));
        originalIconView.setImageDrawable(originalIconDrawable);
        originalNameView.setTextColor(getContext().getResources().getColor(R.color.black_dd_color));
    }

    /**
     * Lets the view interface hand back this fragment.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }
}
