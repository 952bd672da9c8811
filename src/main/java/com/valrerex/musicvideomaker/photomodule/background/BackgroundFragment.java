/*
 * Hosts the background picker: a horizontal list of background kinds, plus blur, colour, gradient
 * and texture panels that each have their own horizontal list and confirm button. The fragment is
 * the view side of a BackgroundPresenter. It forwards clicks, seek-bar progress, background picks,
 * activity results and bus events to the presenter, and receives lists and selections back through
 * the show methods. Setup runs in a fixed order: onCreateView registers on the event bus and
 * inflates the layout, then onActivityCreated binds views and only afterwards creates and starts
 * the presenter. Select events keep the sub-lists consistent by clearing the selections of the
 * other kinds.
 */
package com.valrerex.musicvideomaker.photomodule.background;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import busutil.EventBusHelper;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.background.adapter.BackgroundListAdapter;
import com.valrerex.musicvideomaker.photomodule.background.adapter.BlurPhotoListAdapter;
import com.valrerex.musicvideomaker.photomodule.background.adapter.ColorListAdapter;
import com.valrerex.musicvideomaker.photomodule.background.adapter.GradientListAdapter;
import com.valrerex.musicvideomaker.photomodule.background.adapter.TextureListAdapter;
import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.valrerex.musicvideomaker.photomodule.background.bean.Texture;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.photoeditor.collagemaker.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import events.DownloadStoreBackgroundSuccessEvent;
import events.StartUseStoreBackgroundEvent;

import contract.BackgroundView;

import backgroundevents.HideBlurEvent;
import backgroundevents.HideColorEvent;
import backgroundevents.HideGradientEvent;
import backgroundevents.HideTextureEvent;
import backgroundevents.SelectBlurEvent;
import backgroundevents.SelectColorEvent;
import backgroundevents.SelectGradientEvent;
import backgroundevents.SelectTextureEvent;
import backgroundevents.SelectWhiteEvent;
import backgroundevents.ShowBlurEvent;
import backgroundevents.ShowColorEvent;
import backgroundevents.ShowGradientEvent;
import backgroundevents.ShowTextureEvent;

import presenter.BackgroundPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.ProConfig;

public class BackgroundFragment extends BaseFragment implements BackgroundView {
    private BackgroundListAdapter backgroundListAdapter;
    private RecyclerView backgroundListView;
    private LinearLayout blurLayout;
    private RecyclerView blurPhotoListView;
    private BlurPhotoListAdapter blurPhotoListAdapter;
    private LinearLayout colorLayout;
    private ColorListAdapter colorListAdapter;
    private RecyclerView colorListView;
    private LinearLayout gradientLayout;
    private GradientListAdapter gradientListAdapter;
    private RecyclerView gradientListView;
    /**
     * Created in initPresenter during onActivityCreated and told to release in onDestroyView; the
     * listeners and subscribers below all forward to it.
     */
    private BackgroundPresenter presenter;
    private LinearLayout textureLayout;
    private TextureListAdapter textureListAdapter;
    private RecyclerView textureListView;
    private TextView textureTitleView;
    /**
     * One instance serves the main confirm button, the blur, colour, gradient and texture confirm
     * buttons and the select_layout area; the presenter tells them apart by view id.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BackgroundFragment.this.presenter.onViewClick(view.getId());
        }
    };
    /**
     * Only onSeeking forwards anything, so the presenter receives each intermediate progress value
     * while the blur seek bar is dragged, not just the final value.
     */
    private OnSeekChangeListener seekChangeListener = new OnSeekChangeListener() {
        @Override
        public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
        }

        @Override
        public void onSeeking(SeekParams seekParams) {
            BackgroundFragment.this.presenter.onProgressChanged(seekParams.progress);
        }
    };
    /**
     * Routes the background list's add tap and its item taps to the presenter.
     */
    private BackgroundListAdapter.BackgroundItemListener backgroundItemListener = new BackgroundListAdapter.BackgroundItemListener() {
        @Override
        public void onAddClick() {
            BackgroundFragment.this.presenter.onAddBackground();
        }

        @Override
        public void onBackgroundClick(Background background) {
            BackgroundFragment.this.presenter.onBackgroundSelected(background);
        }
    };

    /**
     * bindViews must run first. The show methods dereference the adapters and list views it
     * assigns, and the presenter is given this view only in initPresenter, so the fields are set
     * before it can call back.
     */
    private void initViews() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        this.presenter = new BackgroundPresenter(this);
        this.presenter.start();
    }

    private void bindViews() {
        requireView().findViewById(R.id.background_confirm_view).setOnClickListener(this.confirmClickListener);
        this.backgroundListView = requireView().findViewById(R.id.background_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.backgroundListView.setLayoutManager(linearLayoutManager);
        this.backgroundListAdapter = new BackgroundListAdapter(getContext());
        this.backgroundListAdapter.setItemListener(this.backgroundItemListener);
        this.backgroundListView.setAdapter(this.backgroundListAdapter);
        this.blurLayout = requireView().findViewById(R.id.blur_layout);
        requireView().findViewById(R.id.blur_confirm_view).setOnClickListener(this.confirmClickListener);
        requireView().findViewById(R.id.select_layout).setOnClickListener(this.confirmClickListener);
        ((IndicatorSeekBar) requireView().findViewById(R.id.blur_indicator_seek_bar)).setOnSeekChangeListener(this.seekChangeListener);
        this.blurPhotoListView = requireView().findViewById(R.id.blur_photo_list_view);
        // A fresh manager is created for each list because a LinearLayoutManager can be attached
        // to only one RecyclerView at a time.
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.blurPhotoListView.setLayoutManager(linearLayoutManager);
        this.blurPhotoListAdapter = new BlurPhotoListAdapter(getContext());
        this.blurPhotoListView.setAdapter(this.blurPhotoListAdapter);
        this.colorLayout = requireView().findViewById(R.id.color_layout);
        requireView().findViewById(R.id.color_confirm_view).setOnClickListener(this.confirmClickListener);
        this.colorListView = requireView().findViewById(R.id.color_list_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.colorListView.setLayoutManager(linearLayoutManager);
        this.colorListAdapter = new ColorListAdapter(getContext());
        this.colorListView.setAdapter(this.colorListAdapter);
        this.gradientLayout = requireView().findViewById(R.id.gradient_layout);
        requireView().findViewById(R.id.gradient_confirm_view).setOnClickListener(this.confirmClickListener);
        this.gradientListView = requireView().findViewById(R.id.gradient_list_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.gradientListView.setLayoutManager(linearLayoutManager);
        this.gradientListAdapter = new GradientListAdapter(getContext());
        this.gradientListView.setAdapter(this.gradientListAdapter);
        this.textureLayout = requireView().findViewById(R.id.texture_layout);
        requireView().findViewById(R.id.texture_confirm_view).setOnClickListener(this.confirmClickListener);
        this.textureTitleView = requireView().findViewById(R.id.texture_title_view);
        this.textureListView = requireView().findViewById(R.id.texture_list_view);
        LinearLayoutManager textureLayoutManager = new LinearLayoutManager(getContext());
        textureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.textureListView.setLayoutManager(textureLayoutManager);
        this.textureListAdapter = new TextureListAdapter(getContext());
        this.textureListView.setAdapter(this.textureListAdapter);
    }

    public static BackgroundFragment newInstance() {
        return new BackgroundFragment();
    }

    /**
     * A blur pick is reflected only in the main background list here; the colour, gradient and
     * texture lists are cleared separately by onSelectBlurEvent.
     */
    @Override
    public void showBlurBackground(Background background) {
        this.backgroundListAdapter.selectBackground(background);
    }

    @Override
    public void showBackgrounds(List<Background> list) {
        // The list is set before scrolling, so the stored position refers to the new items; the
        // other show methods follow the same order.
        this.backgroundListAdapter.setBackgrounds(list);
        // Scroll positions come from the ProConfig singleton, so each list reopens at its stored
        // position.
        this.backgroundListView.scrollToPosition(ProConfig.getInstance().getBackgroundScrollPosition());
    }

    @Override
    public void clearBackgroundSelection() {
        this.backgroundListAdapter.clearSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on the bus here. onDestroyView is the matching unregister, so each registration made here
        // is paired with one removal there.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_background, container, false);
    }

    @Override
    public void showGradientSelection(Background background) {
        this.gradientListAdapter.selectBackground(background);
    }

    @Override
    public void showColorSelection(Background background) {
        this.colorListAdapter.selectBackground(background);
    }

    /**
     * Unregistering before presenter.onDestroy stops bus events from reaching a presenter that has
     * already been torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        this.presenter.onDestroy();
    }

    @Override
    public void showTextureSelection(Background background) {
        // The texture panel title is taken from the selected Background before its list entry is
        // marked.
        this.textureTitleView.setText(background.getTitle());
        this.textureListAdapter.selectBackground(background);
    }

    @Override
    public void showTextures(List<Texture> list) {
        this.textureListAdapter.setTextures(list);
        this.textureListView.scrollToPosition(ProConfig.getInstance().getTextureScrollPosition());
    }

    /**
     * The four panel getters give the presenter the containers bound in bindViews.
     */
    @Override
    public View getColorLayout() {
        return this.colorLayout;
    }

    @Override
    public View getTextureLayout() {
        return this.textureLayout;
    }

    @Override
    public void showColors(List<Color> list) {
        this.colorListAdapter.setColors(list);
        this.colorListView.scrollToPosition(ProConfig.getInstance().getColorScrollPosition());
    }

    @Override
    public View getGradientLayout() {
        return this.gradientLayout;
    }

    @Override
    public boolean canHandleBack() {
        return this.presenter.canHandleBack();
    }

    /**
     * Every subscriber uses ThreadMode.MAIN, so EventBus delivers it on the main thread, and it
     * may touch adapters and views directly whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStoreBackgroundSuccessEvent(DownloadStoreBackgroundSuccessEvent downloadStoreBackgroundSuccessEvent) {
        this.presenter.onDownloadSuccess();
    }

    /**
     * The hide handlers only notify the presenter; the show handlers below pass the whole event
     * along.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideBlurEvent(HideBlurEvent hideBlurEvent) {
        this.presenter.onHideBlur();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideColorEvent(HideColorEvent hideColorEvent) {
        this.presenter.onHideColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideGradientEvent(HideGradientEvent hideGradientEvent) {
        this.presenter.onHideGradient();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideTextureEvent(HideTextureEvent hideTextureEvent) {
        this.presenter.onHideTexture();
    }

    /**
     * A blur pick clears the colour, gradient and texture selections but does not touch the main
     * background list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectBlurEvent(SelectBlurEvent selectBlurEvent) {
        this.colorListAdapter.clearSelection();
        this.gradientListAdapter.clearSelection();
        this.textureListAdapter.clearSelection();
    }

    /**
     * A colour pick marks the colour in its own list, clears the gradient and texture lists, and
     * marks the event's background in the main list. The colour list is not cleared because it now
     * holds the new pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectColorEvent(SelectColorEvent selectColorEvent) {
        this.colorListAdapter.selectColor(selectColorEvent.getColor());
        this.gradientListAdapter.clearSelection();
        this.textureListAdapter.clearSelection();
        this.backgroundListAdapter.selectBackground(selectColorEvent.getBackground());
    }

    /**
     * Gradient and texture picks follow the colour pattern, except that their own list is left as
     * it is rather than re-marked here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGradientEvent(SelectGradientEvent selectGradientEvent) {
        this.colorListAdapter.clearSelection();
        this.textureListAdapter.clearSelection();
        this.backgroundListAdapter.selectBackground(selectGradientEvent.getBackground());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextureEvent(SelectTextureEvent selectTextureEvent) {
        this.colorListAdapter.clearSelection();
        this.gradientListAdapter.clearSelection();
        this.backgroundListAdapter.selectBackground(selectTextureEvent.getBackground());
    }

    /**
     * White clears all three sub-lists, as blur does, and leaves the main list unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectWhiteEvent(SelectWhiteEvent selectWhiteEvent) {
        this.colorListAdapter.clearSelection();
        this.gradientListAdapter.clearSelection();
        this.textureListAdapter.clearSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBlurEvent(ShowBlurEvent showBlurEvent) {
        this.presenter.onShowBlur(showBlurEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowColorEvent(ShowColorEvent showColorEvent) {
        this.presenter.onShowColor(showColorEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGradientEvent(ShowGradientEvent showGradientEvent) {
        this.presenter.onShowGradient(showGradientEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTextureEvent(ShowTextureEvent showTextureEvent) {
        this.presenter.onShowTexture(showTextureEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreBackgroundEvent(StartUseStoreBackgroundEvent startUseStoreBackgroundEvent) {
        this.presenter.onStartUseStoreBackground();
    }

    @Override
    public void showGradients(List<Gradient> list) {
        this.gradientListAdapter.setGradients(list);
        this.gradientListView.scrollToPosition(ProConfig.getInstance().getGradientScrollPosition());
    }

    /**
     * Blur photos are set without restoring any scroll position, unlike the other lists.
     */
    @Override
    public void showBlurPhotos(List<Photo> list) {
        this.blurPhotoListAdapter.setPhotos(list);
    }

    @Override
    public View getBlurLayout() {
        return this.blurLayout;
    }

    /**
     * The view is looked up and the presenter created only after super.onActivityCreated returns, not in
     * onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now onCreateView has returned the inflated layout, so the requireView calls in
        // bindViews find it.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are passed through unchanged, and the presenter decides which
        // request they answer.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Fragment asFragment() {
        return this;
    }
}
