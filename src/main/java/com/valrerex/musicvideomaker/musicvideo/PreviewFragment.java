/*
 * Drives a square photo-video preview with a frame overlay and a sticker layer on top, a
 * play/pause and time bar, and a horizontal strip of photos that can be reordered by dragging. It
 * is the view half of a presenter pairing. Clicks, list touches and scrolls, sticker callbacks and
 * EventBus events are forwarded to PreviewPresenter, which calls back through the PreviewView
 * methods to toggle loading animations, swap icons, set times, replace photos and move the strip.
 * onViewCreated runs setupPreview, which builds the views and drag manager, starts the engine and
 * attaches the preview, and only then createPresenter. onDestroyView unregisters from the bus,
 * releases the drag manager and adapters, destroys the presenter, then detaches the preview and
 * stops the engine.
 */
package com.valrerex.musicvideomaker.musicvideo;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.createchance.imageeditor.IEManager;
import com.createchance.imageeditor.IEPreviewView;
import com.createchance.imageeditor.event.LoadImageByPositionFinishEvent;
import com.createchance.imageeditor.event.LoadImageByPositionStartEvent;
import com.createchance.imageeditor.event.LoadImageFinishEvent;
import com.createchance.imageeditor.event.LoadImageStartEvent;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.sunfire.photoeditor.collagemaker.R;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import adapter.PhotoAdapter;
import busutil.EventBusHelper;
import config.ProConfig;
import contract.PreviewView;
import musicevent.SelectMusicEvent;
import filterevent.FilterSelectedEvent;
import textevent.ApplyTextColorAction;
import textevent.ApplyTextGradientAction;
import textevent.ApplyTextOutlineColorAction;
import textevent.ApplyTextOutlineGradientAction;
import textevent.SelectTextLetterSpacingEvent;
import textevent.SelectTextLineSpacingEvent;
import textevent.SelectTextOutlineThicknessEvent;
import textevent.SelectTextShadowEvent;
import textevent.SelectTextTimeEvent;
import textevent.SelectTextTransparencyEvent;
import textevent.UnSelectTextStickerEvent;
import textevent.ConfirmTextEvent;
import textevent.InputTextEvent;
import textevent.SelectTextAlignmentEvent;
import textevent.SelectTextDegreeEvent;
import textevent.SelectTextFontEvent;
import backgroundevents.SelectBlurEvent;
import backgroundevents.SelectColorEvent;
import backgroundevents.SelectGradientEvent;
import backgroundevents.SelectTextureEvent;
import backgroundevents.SelectWhiteEvent;
import photoevent.AddPhotoFinishEvent;
import photoevent.PausePreviewEvent;
import photoevent.RemovePhotoFinishEvent;
import presenters.PreviewPresenter;
import dataevent.DataFinishEvent;
import dataevent.DataStartEvent;
import saveevent.SaveEvent;
import fitevent.SelectFitEvent;
import frameevent.SelectFrameEvent;
import musicevent.SelectMusicStartPositionEvent;
import stickerevent.SelectStickerEvent;
import stickerevent.SelectStickerTimeEvent;
import stickerevent.UnSelectStickerEvent;
import stickeritem.DeleteIconEvent;
import stickeritem.DrawableSticker;
import stickeritem.TextSticker;
import stickeritem.StickerIcon;
import transitionevent.SelectTransitionEvent;
import timeevent.TimeChangedEvent;
import app.util.CrashReporter;
import app.util.DisplayUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewFragment extends BaseFragment implements PreviewView {

    /**
     * Assigned in createPresenter, which runs after setupPreview has already attached the
     * listeners that call it.
     */
    private PreviewPresenter presenter;

    /**
     * Render surface that setupPreview attaches to the IEManager engine and onDestroyView detaches
     * from it.
     */
    private IEPreviewView previewView;
    /**
     * Shows the frame overlay bitmap that loadImage decodes.
     */
    private ImageView frameView;

    private StickerView stickerView;

    /**
     * Its drawable must be an AnimationDrawable, because showPreviewLoading and hidePreviewLoading
     * cast it without a check and would throw ClassCastException otherwise.
     */
    private ImageView processLoadingView;

    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView playPauseView;

    /**
     * Nulled in onDestroyView, so any use of it after that point would throw.
     */
    private RecyclerView photoListView;

    /**
     * Same AnimationDrawable requirement as processLoadingView, for showInitLoading and
     * hideInitLoading.
     */
    private ImageView initLoadingView;

    /**
     * Attached only to playPauseView; the presenter decides what to do from the view id alone.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Passes on the RecyclerView scroll state constant (idle, dragging or settling), not scroll
     * distances.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            presenter.onPhotoListScrollStateChanged(newState);
        }
    };

    /**
     * Only clicked (selected), unselected and edited forward to the presenter; every other
     * callback is left empty on purpose.
     */
    private StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerDeleted(Sticker sticker) {

        }

        @Override
        public void onStickerClicked(Sticker sticker) {
            presenter.onStickerSelected(sticker);
        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {

        }

        @Override
        public void onStickerUnselected() {
            presenter.onStickerUnselected();
        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {

        }

        @Override
        public void onStickerAdded(Sticker sticker) {

        }

        @Override
        public void onStickerEdited(Sticker sticker) {
            presenter.onStickerEdited(sticker);
        }

        @Override
        public void onStickerFlipped(Sticker sticker) {

        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {

        }
    };

    /**
     * The adapter actually set on photoListView, produced by carouselHelper around photoAdapter;
     * it is released through WrapperAdapterUtils rather than just dropped.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewDragDropManager carouselHelper;
    /**
     * Inner adapter that receives photo lists in updatePhotos; it sits behind wrappedAdapter and
     * is never set on the list directly.
     */
    private PhotoAdapter photoAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView. Handlers that call presenter depend on
        // createPresenter having run by the time events arrive.
        EventBusHelper.register(this);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops bus handlers from running against views and adapters that the
        // following steps release.
        EventBusHelper.unregister(this);
        if (carouselHelper != null) {
            carouselHelper.release();
            carouselHelper = null;
        }
        if (photoListView != null) {
            // Clearing the animator and adapter detaches the list from wrappedAdapter before
            // releaseAll tears the wrapper chain down.
            photoListView.setItemAnimator(null);
            photoListView.setAdapter(null);
            photoListView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        photoAdapter = null;
        layoutManager = null;
        // The presenter is destroyed while the engine is still running; the engine goes down only
        // after the preview surface is detached.
        presenter.destroy();
        IEManager.getInstance().detachPreview(previewView);
        IEManager.getInstance().stopEngine();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onPause() {
        // Abandons any drag still in progress in the photo strip before the fragment pauses;
        // carouselHelper is set for as long as the view exists.
        carouselHelper.cancelDrag();
        super.onPause();
        presenter.pause();
    }

    /**
     * The order matters: views, drag manager and engine must exist before presenter.init runs,
     * because init can call back into the PreviewView methods.
     */
    private void initViews() {
        setupPreview();
        createPresenter();
    }

    private void setupPreview() {
        FrameLayout previewLayout = requireView().findViewById(R.id.preview_layout);
        // The cast requires the preview layout's parent to be a LinearLayout; width and height
        // both become the screen width, which gives a square preview.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth();
        params.height = DisplayUtils.getScreenWidth();
        previewLayout.setLayoutParams(params);

        previewView = requireView().findViewById(R.id.preview_view);
        frameView = requireView().findViewById(R.id.frame_view);
        setupStickers();

        processLoadingView = requireView().findViewById(R.id.process_loading_view);
        startTimeView = requireView().findViewById(R.id.start_time_view);
        endTimeView = requireView().findViewById(R.id.end_time_view);
        playPauseView = requireView().findViewById(R.id.play_pause_view);
        playPauseView.setOnClickListener(clickListener);

        photoListView = requireView().findViewById(R.id.photo_list_view);
        // The touch listener returns false, so the presenter only observes touches while the list
        // still scrolls and drags normally.
        photoListView.setOnTouchListener(touchListener);
        photoListView.setOnScrollListener(scrollListener);
        // Start padding that lets the first photo sit in the horizontal center
        int rvPadding = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(62.0F)) / 2;
        photoListView.setPaddingRelative(rvPadding, 0, 0, 0);
        // Without this, items scrolled into the start padding would be clipped instead of drawn.
        photoListView.setClipToPadding(false);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        carouselHelper = new RecyclerViewDragDropManager();
        // With both automatic triggers off, the manager starts no drag on its own from a long
        // press or a move; the 250 ms timeout, 250 ms settle animation, 0.8 alpha and 1.06 scale
        // only shape a drag once it begins.
        carouselHelper.setInitiateOnLongPress(false);
        carouselHelper.setInitiateOnMove(false);
        carouselHelper.setLongPressTimeout(250);
        carouselHelper.setItemSettleBackIntoPlaceAnimationDuration(250);
        carouselHelper.setDraggingItemAlpha(0.8f);
        carouselHelper.setDraggingItemScale(1.06f);

        // The adapter receives the same start padding that is applied to the list.
        photoAdapter = new PhotoAdapter(getContext(), rvPadding);
        wrappedAdapter = carouselHelper.createWrappedAdapter(photoAdapter);
        photoListView.setLayoutManager(layoutManager);
        photoListView.setAdapter(wrappedAdapter);
        // Drag-and-drop item movement is animated by the library's DraggableItemAnimator rather
        // than the default animator.
        photoListView.setItemAnimator(new DraggableItemAnimator());

        // Attached last, once the layout manager and wrapped adapter are in place.
        carouselHelper.attachRecyclerView(photoListView);

        initLoadingView = requireView().findViewById(R.id.init_loading_view);

        // The engine is started before the preview is attached to it. onDestroyView undoes these steps in
        // reverse order.
        IEManager.getInstance().startEngine();
        IEManager.getInstance().attachPreview(previewView);
    }

    /**
     * Initialized as a field, so it is already set when setupPreview attaches it, even though it
     * is declared later in the file.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            presenter.onPhotoListTouch(event);
            return false;
        }
    };

    private void setupStickers() {
        stickerView = requireView().findViewById(R.id.sticker_view);
        stickerView.setOnStickerOperationListener(stickerListener);
        // The delete icon is bound to DeleteIconEvent and the zoom icon to ZoomIconEvent; the
        // integer passed to each constructor is kept exactly as given.
        StickerIcon deleteIcon = new StickerIcon(
                androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.sticker_delete), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(
                androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.sticker_zoom), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        // These two icons become the sticker view's whole icon list.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));
    }

    private void createPresenter() {
        presenter = new PreviewPresenter(this);
        // init may call the PreviewView methods, for example the loading or photo updates, so
        // every view field must already be set.
        presenter.init();
    }

    public static PreviewFragment newInstance() {
        return new PreviewFragment();
    }

    @Override
    public void showInitLoading() {
        initLoadingView.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) initLoadingView.getDrawable();
        // The animation is started after the view becomes visible and, in hideInitLoading, stopped
        // after it is hidden.
        animationDrawable.start();
    }

    @Override
    public void hideInitLoading() {
        initLoadingView.setVisibility(View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) initLoadingView.getDrawable();
        animationDrawable.stop();
    }

    @Override
    public void scrollToPosition(int position) {
        // Unlike scrollToPositionWithOffset, this call has no try/catch, so any exception from the
        // layout manager propagates to the caller.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        try {
            // Any failure here is logged and swallowed, so the strip simply stays where it was.
            layoutManager.scrollToPositionWithOffset(position, offset);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    public void showPauseIcon() {
        try {
            // If the fragment has lost its context, getContext() returns null and the
            // NullPointerException is caught and logged; the icon then keeps its current image.
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.music_video_pause, getContext().getTheme());
            playPauseView.setImageDrawable(drawable);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    public void showPlayIcon() {
        try {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.music_video_play, getContext().getTheme());
            playPauseView.setImageDrawable(drawable);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    public void setStartTimeText(String text) {
        startTimeView.setText(text);
    }

    @Override
    public void setEndTimeText(String text) {
        endTimeView.setText(text);
    }

    @Override
    public void showPreviewLoading() {
        processLoadingView.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) processLoadingView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void hidePreviewLoading() {
        processLoadingView.setVisibility(View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) processLoadingView.getDrawable();
        animationDrawable.stop();
    }

    @Override
    public void updatePhotos(List<Photo> photos) {
        // The photos go to the inner adapter, and the wrapper reflects the change through its own
        // wrapping.
        photoAdapter.setPhotos(photos);
    }

    @Override
    public StickerView getStickerView() {
        return stickerView;
    }

    @Override
    public boolean isActivityFinishing() {
        // Defaults to true, so when getActivity() returns null and the call throws, the fragment
        // reports the activity as finishing.
        boolean isFinishing = true;
        try {
            isFinishing = getActivity().isFinishing();
            return isFinishing;
        } catch (Exception e) {
            CrashReporter.logException(e);
            return isFinishing;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The result is the presenter's answer on whether it consumed the back press.
        return presenter.handleBackPressed();
    }

    @Override
    public void loadImage(String path) {
        // Glide decodes the path into a bitmap sized to a screen-width square, matching the
        // preview layout.
        Glide.with(getContext()).asBitmap().
                load(path).
                override(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth()).
                into(new BitmapImageViewTarget(frameView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The override replaces BitmapImageViewTarget's default handling, so the
                        // bitmap is set directly and no transition is applied.
                        frameView.setImageBitmap(resource);

                        try {
                            // copy(config, true) gives ProConfig a mutable bitmap separate from
                            // the one Glide delivered and frameView shows; a failure is logged and
                            // the frame still displays.
                            ProConfig.getInstance().setFrameBitmap(resource.copy(resource.getConfig(), true));
                        } catch (Exception e) {
                            CrashReporter.logException(e);
                        }
                    }
                });
    }

    @Override
    public float getCurrentScrollX() {
        try {
            // Computes how far the strip has scrolled in pixels, assuming every item has the
            // presenter's item width.
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            int itemWidth = presenter.getItemWidth();
            int paddingStart = photoListView.getPaddingStart();
            View firstView = layoutManager.findViewByPosition(firstItemPosition);
            int firstViewLeft = firstView.getLeft();
            // Example: first visible position 2, item width 186, padding start 447 and first view
            // left 300 give 2 * 186 + (447 - 300) = 519; at rest with position 0 and left equal to
            // the padding, the result is 0.
            return firstItemPosition * itemWidth + (paddingStart - firstViewLeft);
        } catch (Exception e) {
            // With no visible item, findFirstVisibleItemPosition returns RecyclerView.NO_POSITION,
            // findViewByPosition yields null and getLeft throws; this is logged and the method
            // returns 0.
            CrashReporter.logException(e);
        }
        return 0;
    }

    @Override
    public void addTextSticker(TextSticker textSticker) {
        // Text and drawable stickers both go onto the single sticker layer, and the library's
        // selection and icons then apply to them.
        stickerView.addSticker(textSticker);
    }

    @Override
    public void addDrawableSticker(DrawableSticker drawableSticker) {
        stickerView.addSticker(drawableSticker);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectStickerEvent(SelectStickerEvent event) {
        presenter.onSelectSticker(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextColorEvent(ApplyTextColorAction event) {
        presenter.onSelectTextColor(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextGradientEvent(ApplyTextGradientAction event) {
        presenter.onSelectTextGradient(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextDegreeEvent(SelectTextDegreeEvent event) {
        presenter.onSelectTextDegree(event);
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
    public void onSelectTextFontEvent(SelectTextFontEvent selectTextFontEvent) {
        presenter.onSelectTextFont(selectTextFontEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextShadowEvent(SelectTextShadowEvent event) {
        presenter.onSelectTextShadow(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextAlignmentEvent(SelectTextAlignmentEvent event) {
        presenter.onSelectTextAlignment(event);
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
    public void onSelectTextTransparencyEvent(SelectTextTransparencyEvent event) {
        presenter.onSelectTextTransparency(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChangedEvent(TimeChangedEvent event) {
        // Only the fact of the change is passed on; the event object itself is not used.
        presenter.onTimeChanged();
    }

    /**
     * This handler, onConfirmTextEvent and onUnSelectStickerEvent all call stickerView.unselectSticker()
     * directly, without going through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectTextStickerEvent(UnSelectTextStickerEvent event) {
        stickerView.unselectSticker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputTextEvent(InputTextEvent event) {
        // Text input goes to the presenter, while confirming text only drops the sticker
        // selection.
        presenter.onInputText(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent event) {
        stickerView.unselectSticker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectStickerTimeEvent(SelectStickerTimeEvent event) {
        // The presenter gets no event data here and works from its own state.
        presenter.onSelectStickerTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSelectStickerEvent(UnSelectStickerEvent event) {
        stickerView.unselectSticker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFrameEvent(SelectFrameEvent event) {
        // The frame event goes to the presenter, which can lead back to loadImage for the overlay.
        presenter.onSelectFrame(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectColorEvent(SelectColorEvent event) {
        // None of the background handlers (color, gradient, blur, texture, white) pass their event
        // to the presenter.
        presenter.onSelectColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGradientEvent(SelectGradientEvent event) {
        presenter.onSelectGradient();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectBlurEvent(SelectBlurEvent event) {
        presenter.onSelectBlur();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextureEvent(SelectTextureEvent event) {
        presenter.onSelectTexture();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectWhiteEvent(SelectWhiteEvent event) {
        presenter.onSelectWhite();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePhotoFinishEvent(RemovePhotoFinishEvent event) {
        // The presenter refreshes state after a photo has been removed; the photo list itself
        // arrives through updatePhotos.
        presenter.onRemovePhotoFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoFinishEvent(AddPhotoFinishEvent event) {
        presenter.onAddPhotoFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataStartEvent(DataStartEvent event) {
        // The data start and finish pair lets the presenter bracket work, for example with the
        // loading views.
        presenter.onDataStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataFinishEvent(DataFinishEvent event) {
        presenter.onDataFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTransitionEvent(SelectTransitionEvent event) {
        presenter.onSelectTransition(event);
    }

    /**
     * The LoadImage events come from the image editor engine package rather than the app's own
     * event packages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadImageStartEvent(LoadImageStartEvent event) {
        presenter.onLoadImageStart(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEvent(SaveEvent saveEvent) {
        // Saving is triggered by the bus event and handled entirely by the presenter.
        presenter.onSave();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadImageFinishEvent(LoadImageFinishEvent event) {
        presenter.onLoadImageFinish(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadImageByPositionStartEvent(LoadImageByPositionStartEvent event) {
        // The start event carries nothing the presenter uses, while the finish event is passed on
        // in full.
        presenter.onLoadImageByPositionStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadImageByPositionFinishEvent(LoadImageByPositionFinishEvent event) {
        presenter.onLoadImageByPositionFinish(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFilterEvent(FilterSelectedEvent event) {
        // The filter event is passed on whole, since the selection travels inside it.
        presenter.onSelectFilter(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFitEvent(SelectFitEvent event) {
        presenter.onSelectFit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMusicStartPositionEvent(SelectMusicStartPositionEvent event) {
        // The music handlers pass no event data, so the presenter reads the current selection
        // itself.
        presenter.onSelectMusicStartPosition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMusicEvent(SelectMusicEvent event) {
        presenter.onSelectMusic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextTimeEvent(SelectTextTimeEvent event) {
        presenter.onSelectTextTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPausePreviewEvent(PausePreviewEvent event) {
        // Pauses playback when another screen part asks for it, separate from the lifecycle pause
        // in onPause.
        presenter.onPausePreview();
    }

}
