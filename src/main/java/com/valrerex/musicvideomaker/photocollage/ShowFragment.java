/*
 * Shows the collage preview as a stack of views: a background image, a container of collage layout
 * views, a frame image, a sticker layer, a doodle canvas and a loading indicator, all inside one
 * sized show layout. It is the passive view for ShowPresenter, which is built with this fragment
 * and drives it through the ShowView methods to resize views, add or remove layout views, change
 * the background, load a frame and toggle loading. Editing commands arrive as EventBus events
 * delivered on the main thread. Most handlers forward to the presenter, but sticker unselection
 * and doodle undo and redo act on the views directly. Lifecycle order matters: bus registration
 * happens in onCreateView, view lookup and presenter start in onActivityCreated, and unregistering
 * and presenter teardown in onDestroyView.
 */
package com.valrerex.musicvideomaker.photocollage;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;
import com.sunfire.photoeditor.collagemaker.R;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.yinghe.whiteboardlib.view.SketchView;

import bf.BlurHelper;

import doodleevent.SelectDoodleColorEvent;
import ca.HideDoodleEvent;
import ca.SelectDoodlePenEvent;
import ca.SelectDoodleRedoEvent;
import ca.SelectDoodleSizeEvent;
import ca.SelectDoodleUndoEvent;
import ca.ShowDoodleEvent;

import d9.AdjustFinishEvent;
import d9.AdjustStartEvent;

import textevent.ApplyTextColorAction;
import textevent.ApplyTextGradientAction;
import textevent.ApplyTextOutlineColorAction;
import textevent.ApplyTextOutlineGradientAction;
import textevent.ConfirmTextEvent;
import textevent.InputTextEvent;
import textevent.SelectTextAlignmentEvent;
import textevent.SelectTextDegreeEvent;
import textevent.SelectTextFontEvent;
import textevent.SelectTextLetterSpacingEvent;
import textevent.SelectTextLineSpacingEvent;
import textevent.SelectTextOutlineThicknessEvent;
import textevent.SelectTextShadowEvent;
import textevent.SelectTextTransparencyEvent;
import ed.TextEditDismissEvent;
import textevent.UnSelectTextStickerEvent;

import gc.ChangeRatioEvent;

import ia.HideSingleLayoutEvent;

import backgroundevents.SelectBlurEvent;
import backgroundevents.SelectColorEvent;
import backgroundevents.SelectGradientEvent;
import backgroundevents.SelectTextureEvent;
import backgroundevents.SelectWhiteEvent;

import saveevent.SaveEvent;

import la.FilterFinishEvent;
import la.FilterStartEvent;

import lc.ReplacePhotoFinishEvent;

import busutil.EventBusHelper;

import n9.BorderChangedEvent;
import n9.CornerChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pc.RotateMoveBottomEvent;
import pc.RotateMoveLeftEvent;
import pc.RotateMoveRightEvent;
import pc.RotateMoveTopEvent;
import pc.RotateResetEvent;
import pc.RotateRotateEvent;
import pc.RotateZoomInEvent;
import pc.RotateZoomOutEvent;

import sc.CropEvent;
import sc.HorizontalEvent;
import sc.SwapEvent;
import sc.VerticalEvent;

import app.util.DisplayUtils;

import t9.CropFinishEvent;

import stickeritem.DeleteIconEvent;
import stickeritem.DrawableSticker;
import stickeritem.EditIconEvent;
import stickeritem.FlipIconEvent;
import stickeritem.StickerIcon;
import stickeritem.TextSticker;

import v7.ShowView;

import frameevent.SelectFrameEvent;

import ve.SketchData;

import w7.ShowPresenter;

import config.ProConfig;

import stickerevent.SelectStickerEvent;
import stickerevent.UnSelectStickerEvent;

import za.ChangeLayoutEvent;

import dataevent.DataFinishEvent;
import dataevent.DataStartEvent;

import java.util.Arrays;

/**
 * The ShowView methods read view fields that stay null until initViews has run in
 * onActivityCreated, so the presenter must not call them earlier.
 */
public class ShowFragment extends BaseFragment implements ShowView {

	/**
	 * Root of the preview, sized by setShowLayoutSize; its layout params are cast to
	 * FrameLayout.LayoutParams, so its parent in fragment_show must be a FrameLayout.
	 */
	private FrameLayout showLayout;
	/**
	 * Shows either an image bitmap or a background drawable or colour; the image draws over the
	 * background, which is why the background setters clear the bitmap first.
	 */
	private ImageView backgroundView;
	/**
	 * Parent of the LayoutView children that the presenter adds and removes.
	 */
	private FrameLayout layoutContainer;
	private ImageView frameView;
	private StickerView stickerView;
	/**
	 * Drawing canvas whose touch input starts disabled; only setTouchEnabled turns it on.
	 */
	private SketchView doodleView;
	/**
	 * Its drawable must be an AnimationDrawable, because showLoading and hideLoading cast it.
	 */
	private ImageView loadingView;

	/**
	 * Null until initPresenter runs, so every handler that calls it depends on onActivityCreated
	 * having run.
	 */
	private ShowPresenter presenter;

	/**
	 * Views are looked up before the presenter is built and started, so any ShowView call made
	 * from the presenter's constructor or start finds the fields already set.
	 */
	private void initViews() {
		initLayoutViews();
		initPresenter();
	}

	private void initPresenter() {
		presenter = new ShowPresenter(this);
		presenter.start();
	}

	/**
	 * Starts with empty SketchData in stroke edit mode and copies stroke type, colour and size
	 * from ProConfig, so the canvas opens with the pen settings ProConfig currently holds.
	 */
	private void initDoodleView() {
		doodleView = requireView().findViewById(R.id.doodle_view);
		doodleView.setTouchEnable(false);
		doodleView.setSketchData(new SketchData());
		doodleView.setEditMode(SketchView.EDIT_STROKE);
		doodleView.setStrokeType(ProConfig.getInstance().getDoodleStrokeType());
		doodleView.setStrokeColor(ProConfig.getInstance().getDoodleStrokeColor());
		doodleView.setSize(ProConfig.getInstance().getDoodleSize());
	}

	/**
	 * Only added, deleted, edited and unselected act. The other callbacks are deliberately empty, so those sticker
	 * operations never reach the presenter.
	 */
	private StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {
		@Override
		public void onStickerAdded(Sticker sticker) {
			// Only the fact of an addition is reported; the added sticker is not passed on, unlike
			// deletion and editing.
			presenter.onStickerAdded();
		}

		@Override
		public void onStickerDeleted(Sticker sticker) {
			presenter.onStickerDeleted(sticker);
		}

		@Override
		public void onStickerClicked(Sticker sticker) {

		}

		@Override
		public void onStickerDragFinished(Sticker sticker) {

		}

		@Override
		public void onStickerEdited(Sticker sticker) {
			presenter.onStickerEdited(sticker);
		}

		@Override
		public void onStickerZoomFinished(Sticker sticker) {

		}

		@Override
		public void onStickerUnselected() {
			// Posting on the bus lets any registered subscriber close text editing; this fragment
			// itself has no handler for TextEditDismissEvent.
			new TextEditDismissEvent().post();
		}

		@Override
		public void onStickerFlipped(Sticker sticker) {

		}

		@Override
		public void onStickerDoubleTapped(Sticker sticker) {

		}
	};

	/**
	 * Gives the sticker layer its listener and four corner icons, each paired with the icon event
	 * that runs its action when tapped. The icons go into the list in the order delete, zoom,
	 * flip, edit; flip and edit both get 1 as the second constructor argument. getContext is used
	 * for the drawables, so this must run while the fragment is attached.
	 */
	private void initStickerView() {
		stickerView = requireView().findViewById(R.id.sticker_view);
		stickerView.setOnStickerOperationListener(stickerListener);
		StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_delete), 0);
		deleteIcon.setIconEvent(new DeleteIconEvent());
		StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_zoom), 3);
		zoomIcon.setIconEvent(new ZoomIconEvent());
		StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_flip), 1);
		flipIcon.setIconEvent(new FlipIconEvent());
		StickerIcon editIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_edit), 1);
		editIcon.setIconEvent(new EditIconEvent());
		stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon));
	}

	/**
	 * requireView throws IllegalStateException if onCreateView produced no view, so this must run
	 * after the layout is inflated.
	 */
	private void initLayoutViews() {
		showLayout = requireView().findViewById(R.id.show_layout);
		backgroundView = requireView().findViewById(R.id.background_view);
		layoutContainer = requireView().findViewById(R.id.layout_layout);
		frameView = requireView().findViewById(R.id.frame_view);
		initStickerView();
		initDoodleView();
		loadingView = requireView().findViewById(R.id.loading_view);
	}

	/**
	 * Takes no arguments; the fragment needs no Bundle because all its state comes from the
	 * presenter and events.
	 */
	public static ShowFragment newInstance() {
		return new ShowFragment();
	}

	@Override
	public void addLayoutView(LayoutView layout) {
		// Each added view goes on top of the container's earlier children, so drawing order
		// follows the order of calls.
		layoutContainer.addView(layout);
	}

	@Override
	public void setShowLayoutSize(int width, int height) {
		// Width and height go straight into the params, so they are pixel sizes or the
		// LayoutParams constants; setLayoutParams then requests a new layout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) showLayout.getLayoutParams();
		params.width = width;
		params.height = height;
		showLayout.setLayoutParams(params);
	}

	@Override
	public void setTouchEnabled(boolean touchEnabled) {
		// Switches drawing input only on the doodle canvas; stickers and layout views are not
		// affected.
		doodleView.setTouchEnable(touchEnabled);
	}

	@Override
	public void setDoodleViewPosition(int x, int y) {
		// setX and setY place the canvas relative to its parent's left and top edges, ignoring its
		// layout margins.
		doodleView.setX(x);
		doodleView.setY(y);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registration happens here, but presenter is only assigned when onActivityCreated runs initViews.
		// Handlers that call presenter therefore need onActivityCreated to have run first, because presenter is
		// null until then.
		EventBusHelper.register(this);
		return inflater.inflate(R.layout.fragment_show, container, false);
	}

	@Override
	public void setBlurredBackground(Bitmap background, int level) {
		// The blur radius is always 25; only the sampling factor changes with level, and the
		// result replaces the background view's image.
		BlurHelper.with(getContext())
				.radius(25)
				.sampling(level)
				.from(background)
				.into(backgroundView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering after the view is destroyed stops further bus events from reaching
		// handlers whose views are gone, and the presenter is released last.
		EventBusHelper.unregister(this);
		presenter.destroy();
	}

	@Override
	public ImageView getFrameView() {
		return frameView;
	}

	@Override
	public FrameLayout getShowLayout() {
		return showLayout;
	}

	@Override
	public StickerView getStickerView() {
		return stickerView;
	}

	@Override
	public void addTextSticker(TextSticker sticker) {
		stickerView.addSticker(sticker);
	}

	@Override
	public void addDrawableSticker(DrawableSticker sticker) {
		stickerView.addSticker(sticker);
	}

	@Override
	public boolean isPresenterReady() {
		return presenter.isReady();
	}

	@Override
	public void showLoading() {
		// The view is made visible before the animation starts, and the cast fails with
		// ClassCastException if loading_view holds another kind of drawable.
		loadingView.setVisibility(View.VISIBLE);
		AnimationDrawable loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		loadingAnimation.start();
	}

	@Override
	public void loadFrameImage(String path) {
		// Both override dimensions are the screen width, so Glide loads a square image; on a
		// 1080-pixel-wide screen it requests 1080 by 1080.
		Glide.with(getContext())
				.load(path)
				.override(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth())
				.into(frameView);
	}

	@Override
	public void hideLoading() {
		// INVISIBLE rather than GONE keeps the indicator's space in the layout, and stopping the
		// animation stops it from advancing while hidden.
		loadingView.setVisibility(View.INVISIBLE);
		AnimationDrawable loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		loadingAnimation.stop();
	}

	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		// Clearing the bitmap first is needed because an image left in the view would draw over
		// the new background drawable.
		backgroundView.setImageBitmap(null);
		backgroundView.setBackground(drawable);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAdjustFinishEvent(AdjustFinishEvent event) {
		// Adjust, border, layout, ratio, corner, crop, data and filter events carry nothing to the
		// presenter; each handler only tells it which step happened.
		presenter.onAdjustFinish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAdjustStartEvent(AdjustStartEvent event) {
		presenter.onAdjustStart();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBorderChangedEvent(BorderChangedEvent event) {
		presenter.onBorderChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeLayoutEvent(ChangeLayoutEvent event) {
		presenter.onChangeLayout();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeRatioEvent(ChangeRatioEvent event) {
		presenter.onChangeRatio();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onConfirmTextEvent(ConfirmTextEvent event) {
		// Confirming text ends the edit by unselecting whatever sticker is selected, which in turn
		// fires onStickerUnselected and posts TextEditDismissEvent.
		stickerView.unselectSticker();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCornerChangedEvent(CornerChangedEvent event) {
		presenter.onCornerChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCropFinishEvent(CropFinishEvent event) {
		presenter.onCropFinish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCropEvent(CropEvent event) {
		presenter.onCrop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataFinishEvent(DataFinishEvent event) {
		presenter.onDataFinish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataStartEvent(DataStartEvent event) {
		presenter.onDataStart();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFilterFinishEvent(FilterFinishEvent event) {
		presenter.onFilterFinish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFilterStartEvent(FilterStartEvent event) {
		presenter.onFilterStart();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHideDoodleEvent(HideDoodleEvent event) {
		presenter.onHideDoodle();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHideSingleLayoutEvent(HideSingleLayoutEvent event) {
		presenter.onHideSingleLayout();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHorizontalEvent(HorizontalEvent event) {
		presenter.onHorizontal();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInputTextEvent(InputTextEvent event) {
		// Unlike most handlers, this one passes the event, because the entered text travels inside
		// it.
		presenter.onInputText(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReplacePhotoFinishEvent(ReplacePhotoFinishEvent event) {
		presenter.onReplacePhotoFinish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRotateMoveBottomEvent(RotateMoveBottomEvent event) {
		presenter.onRotateMoveBottom();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRotateMoveLeftEvent(RotateMoveLeftEvent event) {
		presenter.onRotateMoveLeft();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRotateMoveRightEvent(RotateMoveRightEvent event) {
		presenter.onRotateMoveRight();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRotateMoveTopEvent(RotateMoveTopEvent event) {
		presenter.onRotateMoveTop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRotateResetEvent(RotateResetEvent event) {
		presenter.onRotateReset();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRotateRotateEvent(RotateRotateEvent event) {
		// Only the free rotation passes its event; the move, reset and zoom steps are fixed
		// actions with no payload.
		presenter.onRotateRotate(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRotateZoomInEvent(RotateZoomInEvent event) {
		presenter.onRotateZoomIn();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRotateZoomOutEvent(RotateZoomOutEvent event) {
		presenter.onRotateZoomOut();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSaveEvent(SaveEvent event) {
		presenter.onSave();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectBlurEvent(SelectBlurEvent event) {
		// The blur, colour, gradient, texture and white events all reach the same presenter call,
		// and each event object is dropped, so only the fact of a change reaches the presenter.
		presenter.onBackgroundChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectColorEvent(SelectColorEvent event) {
		presenter.onBackgroundChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectDoodleColorEvent(SelectDoodleColorEvent event) {
		presenter.onSelectDoodleColor();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectDoodlePenEvent(SelectDoodlePenEvent event) {
		presenter.onSelectDoodlePen();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectDoodleRedoEvent(SelectDoodleRedoEvent event) {
		// Redo and undo go straight to the canvas and bypass the presenter, so its history lives
		// inside SketchView.
		doodleView.redo();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectDoodleSizeEvent(SelectDoodleSizeEvent event) {
		presenter.onSelectDoodleSize();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectDoodleUndoEvent(SelectDoodleUndoEvent event) {
		doodleView.undo();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectFrameEvent(SelectFrameEvent event) {
		// The selected frame travels in the event, which the presenter can then turn into a
		// loadFrameImage call.
		presenter.onSelectFrame(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectGradientEvent(SelectGradientEvent event) {
		presenter.onBackgroundChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectStickerEvent(SelectStickerEvent event) {
		// Sticker and text-styling selections pass their events whole, since each carries the
		// chosen value.
		presenter.onSelectSticker(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextAlignmentEvent(SelectTextAlignmentEvent event) {
		presenter.onSelectTextAlignment(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextColorEvent(ApplyTextColorAction event) {
		presenter.onSelectTextColor(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextDegreeEvent(SelectTextDegreeEvent event) {
		presenter.onSelectTextDegree(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextFontEvent(SelectTextFontEvent event) {
		presenter.onSelectTextFont(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextGradientEvent(ApplyTextGradientAction event) {
		presenter.onSelectTextGradient(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextLetterSpacingEvent(SelectTextLetterSpacingEvent event) {
		presenter.onSelectTextLetterSpacing(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextLineSpacingEvent(SelectTextLineSpacingEvent event) {
		presenter.onSelectTextLineSpacing(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextOutlineColorEvent(ApplyTextOutlineColorAction event) {
		presenter.onSelectTextOutlineColor(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextOutlineGradientEvent(ApplyTextOutlineGradientAction event) {
		presenter.onSelectTextOutlineGradient(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextOutlineThicknessEvent(SelectTextOutlineThicknessEvent event) {
		presenter.onSelectTextOutlineThickness(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextShadowEvent(SelectTextShadowEvent event) {
		presenter.onSelectTextShadow(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextTransparencyEvent(SelectTextTransparencyEvent event) {
		presenter.onSelectTextTransparency(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectTextureEvent(SelectTextureEvent event) {
		presenter.onBackgroundChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectWhiteEvent(SelectWhiteEvent event) {
		presenter.onBackgroundChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowDoodleEvent(ShowDoodleEvent event) {
		presenter.onShowDoodle();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSwapEvent(SwapEvent event) {
		presenter.onSwap(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUnSelectStickerEvent(UnSelectStickerEvent event) {
		// Three events, confirm text, unselect sticker and unselect text sticker, end in the same
		// unselectSticker call.
		stickerView.unselectSticker();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUnSelectTextStickerEvent(UnSelectTextStickerEvent event) {
		stickerView.unselectSticker();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVerticalEvent(VerticalEvent event) {
		presenter.onVertical();
	}

	@Override
	public void setDoodleSize(int size) {
		// Changes only the canvas's current size and does not write back to ProConfig.
		doodleView.setSize(size);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Like setBackgroundDrawable, the image is cleared so the colour behind it shows.
		backgroundView.setImageBitmap(null);
		backgroundView.setBackgroundColor(color);
	}

	@Override
	public void setDoodleStrokeType(int stroke) {
		doodleView.setStrokeType(stroke);
	}

	@Override
	public void removeLayoutView(LayoutView layout) {
		// Removing a view that is not a child of the container leaves the container unchanged.
		layoutContainer.removeView(layout);
	}

	@Override
	public void setDoodleStrokeColor(int strokeColor) {
		doodleView.setStrokeColor(strokeColor);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are already inflated here, so initViews can look them up with requireView.
		initViews();
	}

	@Override
	public void setBackgroundBitmap(Bitmap bitmap) {
		// The background colour or drawable is left in place, and the bitmap is drawn on top of
		// it.
		backgroundView.setImageBitmap(bitmap);
	}

	@Override
	public void setDoodleViewSize(int width, int height) {
		// Same cast as setShowLayoutSize, so the doodle canvas must also sit directly inside a
		// FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) doodleView.getLayoutParams();
		params.width = width;
		params.height = height;
		doodleView.setLayoutParams(params);
	}
}
