/*
 * Drives the music video editor. init draws the background and asks IEManager to load the photos;
 * the loaded bitmaps come back through onLoadImageFinish, which sets ready, so init must come
 * first. Time is the one shared cursor: a TICK_TIME loop on the main thread moves it while
 * playing, touches on the photo list move it while scrubbing, and showTime pushes it to the
 * labels, sticker view, list scroll and engine preview. A change of photos, fit, background,
 * filter, frame or transition drops the cached Moments so the next picture is composed anew.
 * Saving builds its own Moments and hands IEManager a frame source that adds the stickers to each
 * frame.
 */
package presenters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.createchance.imageeditor.IEManager;
import com.createchance.imageeditor.event.LoadImageByPositionFinishEvent;
import com.createchance.imageeditor.event.LoadImageFinishEvent;
import com.createchance.imageeditor.event.LoadImageStartEvent;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.valrerex.musicvideomaker.save.MusicVideoSaveActivity;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.AppPreferences;
import app.util.BitmapUtils;
import app.util.DisplayUtils;
import app.util.StorageUtils;
import bf.BlurHelper;
import config.ProConfig;
import contract.PreviewView;
import event.TextRefreshEvent;
import filterevent.FilterSelectedEvent;
import frameevent.SelectFrameEvent;
import ma.FilterEffect;
import player.MusicPlayer;
import saveevent.SaveFailedEvent;
import saveevent.SaveFinishEvent;
import saveevent.SaveProgressEvent;
import stickerevent.SelectStickerEvent;
import stickerevent.StickerTouchedDownEvent;
import stickeritem.DrawableSticker;
import stickeritem.TextSticker;
import textevent.ApplyTextColorAction;
import textevent.ApplyTextGradientAction;
import textevent.ApplyTextOutlineColorAction;
import textevent.ApplyTextOutlineGradientAction;
import textevent.InputTextEvent;
import textevent.TextAction;
import textevent.SelectTextAlignmentEvent;
import textevent.SelectTextDegreeEvent;
import textevent.SelectTextFontEvent;
import textevent.SelectTextLetterSpacingEvent;
import textevent.SelectTextLineSpacingEvent;
import textevent.SelectTextOutlineThicknessEvent;
import textevent.SelectTextShadowEvent;
import textevent.SelectTextTransparencyEvent;
import transitionevent.SelectTransitionEvent;
import yd.SelectedPhotos;

/**
 * The music video: the picked photos, each shown the photo time, drawn into a square with the fit
 * mode and filter and passing to the next by the transition, played on the engine preview with
 * the photo list following the time, and saved as a video file.
 */
public class PreviewPresenter {

    /**
     * Length in ms of the passing at the end of each photo's time; with a photo time of 3000 ms it
     * starts at 2500.
     */
    private static final int TRANSITION_TIME = 500;
    /**
     * Interval of the play loop, 1000 / 40 = 25 updates a second.
     */
    private static final int TICK_TIME = 40;
    /**
     * Side in pixels of the square video and of every picture composed for it; also given as the
     * size for image loads.
     */
    private static final int VIDEO_SIZE = 720;
    /**
     * Frames per second of the saved video; a 9000 ms video gives 9000 * 10 / 1000 = 90 frames.
     */
    private static final int VIDEO_FPS = 10;

    private final PreviewView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Width of one photo list item; seeking and list scrolling map one item width to one photo
     * time.
     */
    private final int itemWidth = DisplayUtils.dpToPx(62);

    private List<Photo> photos = new ArrayList<>();
    /**
     * Loaded bitmaps by photo path; a path mapped to null has a load started in onAddPhotoFinish
     * that has not finished.
     */
    private Map<String, Bitmap> images = new HashMap<>();
    private FilterEffect filter;
    private Bitmap background;
    /**
     * Current position in ms, kept between 0 and the duration by the tick, seekToList and
     * readPhotos.
     */
    private int time;
    /**
     * Set when the first batch of images arrives; until then no picture is composed and play and
     * save return at once.
     */
    private boolean ready;
    private boolean playing;
    /**
     * True from a touch down on the photo list until its scroll comes to rest; while set, list
     * movement seeks.
     */
    private boolean scrubbing;
    /**
     * Uptime at which time 0 would have been, so the uptime elapsed since it is the position.
     */
    private long playStart;
    /**
     * Composed pictures for the current photos and settings; null means showTime builds a new one.
     */
    private Moments moments;
    /**
     * Last bitmap sent to the engine, compared by identity so an unchanged picture is not rendered
     * again.
     */
    private Bitmap shown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped so the last tick shows the end: 9012 ms elapsed of a 9000 ms video shows
            // 9000, labelled 00:09, and then pauses.
            time = (int) Math.min(SystemClock.uptimeMillis() - playStart, getDuration());
            showTime(true);
            if (time >= getDuration()) {
                pause();
            } else {
                handler.postDelayed(this, TICK_TIME);
            }
        }
    };

    public PreviewPresenter(PreviewView view) {
        this.view = view;
    }

    public void init() {
        view.showInitLoading();
        view.showPlayIcon();
        ProConfig.getInstance().setStickerView(view.getStickerView());
        // Must exist before any picture is composed, since drawFrame paints the background first.
        background = drawBackground();
        readPhotos();
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        IEManager.getInstance().loadImages(paths, VIDEO_SIZE);
    }

    /** Takes the photo list from the selection and redraws the list and labels. */
    private void readPhotos() {
        // A copy, so later changes to the selection only take effect at the next readPhotos.
        photos = new ArrayList<>(SelectedPhotos.getInstance().getPhotos());
        ProConfig.getInstance().setPhotos(photos);
        // Duration is the photo count times the photo time, e.g. 4 photos of 3 s give 12000 ms.
        ProConfig.getInstance().setVideoDuration(getDuration());
        view.updatePhotos(photos);
        // Keeps time inside the new length: with 12000 ms a time of 15000 becomes 11999; with no
        // photos it becomes 0.
        time = Math.min(time, Math.max(getDuration() - 1, 0));
        // The photo set may differ now, so the composed pictures are dropped before showTime
        // rebuilds them.
        moments = null;
        showTime(true);
    }

    public void pause() {
        // Music is paused only if playback was on, so a pause while stopped leaves the player
        // alone.
        if (playing) {
            MusicPlayer.getInstance().pause();
        }
        playing = false;
        handler.removeCallbacks(tick);
        view.showPlayIcon();
    }

    private void play() {
        // Nothing plays before the images load or with no photos.
        if (!ready || photos.isEmpty()) {
            return;
        }
        // Playing from the end starts over at 0.
        if (time >= getDuration()) {
            time = 0;
        }
        playing = true;
        // Backdates the start so the tick resumes at the current time: with time 4000, uptime
        // minus playStart is already 4000.
        playStart = SystemClock.uptimeMillis() - time;
        // The music sounds from its start position on, as far as it reaches.
        Music music = MusicPlayer.getInstance().getMusic();
        // Past the track's end the music stays silent: start 30000 of a 32000 ms track resumed at
        // 5000 asks for 35000, which is not played.
        if (music != null && music.getStartPosition() + time < music.getDuration()) {
            MusicPlayer.getInstance().play(music.getPath(), music.getStartPosition() + time);
        }
        view.showPauseIcon();
        // The first tick comes one interval later, not at once.
        handler.postDelayed(tick, TICK_TIME);
    }

    public void destroy() {
        pause();
        MusicPlayer.getInstance().release();
        ready = false;
    }

    public void onViewClick(int id) {
        if (id == R.id.play_pause_view) {
            if (playing) {
                pause();
            } else {
                play();
            }
        }
    }

    public void onPhotoListTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch down stops playback so the tick's list scrolling does not move the list
            // under the finger, and starts scrubbing.
            pause();
            scrubbing = true;
        } else if (scrubbing && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            seekToList();
        }
    }

    public void onPhotoListScrollStateChanged(int state) {
        // A fling can go on after the finger lifts, so the last seek waits for the idle state.
        if (scrubbing && state == RecyclerView.SCROLL_STATE_IDLE) {
            scrubbing = false;
            seekToList();
        }
    }

    /** The time that the photo list's scroll stands for: one item width is one photo's time. */
    private void seekToList() {
        // Scroll pixels to ms: with 186 px items, a 3000 ms photo time and a scroll of 93 px, 93 *
        // 3000 / 186 = 1500 ms.
        int listTime = (int) (view.getCurrentScrollX() * getPhotoTime() / itemWidth);
        // Clamped to 0..duration-1 so the index stays on a photo; showTime(false) leaves the list
        // where the finger put it.
        time = Math.max(0, Math.min(listTime, getDuration() - 1));
        showTime(false);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * ProConfig holds the photo time in seconds; this gives ms.
     */
    private static int getPhotoTime() {
        return ProConfig.getInstance().getPhotoTime() * 1000;
    }

    private int getDuration() {
        return photos.size() * getPhotoTime();
    }

    /** Labels, the picture of the time on the preview and, when asked, the list at the time. */
    private void showTime(boolean scrollList) {
        view.getStickerView().setTime(time);
        view.setStartTimeText(formatTime(time));
        view.setEndTimeText(formatTime(getDuration()));
        // The duration itself maps one past the last photo, so the index is clamped; with no
        // photos it is -1 and the list and picture are left alone.
        int index = Math.min(time / getPhotoTime(), photos.size() - 1);
        if (scrollList && index >= 0) {
            // A negative offset shifts the item left by the part of its time already passed: 1500
            // of 3000 ms with 186 px items gives -93.
            view.scrollToPositionWithOffset(index, -(time % getPhotoTime()) * itemWidth / getPhotoTime());
        }
        ProConfig.getInstance().setPhotoIndex(index);
        if (!ready || index < 0) {
            return;
        }
        // Built here after a change dropped it; the images are read from the map now, so a photo
        // still loading is null and shows as background only.
        if (moments == null) {
            moments = new Moments(getImages(), background, ProConfig.getInstance().isFit(), filter,
                    ProConfig.getInstance().getFrameBitmap());
        }
        // Within one photo and outside its passing, at returns the same cached bitmap, so the
        // render below is skipped.
        Bitmap picture = moments.at(time);
        if (picture != shown) {
            shown = picture;
            IEManager.getInstance().render(picture);
        }
    }

    private List<Bitmap> getImages() {
        List<Bitmap> pictures = new ArrayList<>();
        for (Photo photo : photos) {
            // Follows the order of photos; a path not loaded yet gives null.
            pictures.add(images.get(photo.getPath()));
        }
        return pictures;
    }

    private void redraw() {
        moments = null;
        showTime(false);
    }

    private static String formatTime(int ms) {
        // Truncates to whole seconds, so 61999 ms shows 01:01.
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The pictures of the video for one set of photos and settings: each photo drawn once, and
     * over the last TRANSITION_TIME of its time passing to the next by the transition. Preview
     * and save both draw through it.
     */
    private static class Moments {

        private final List<Bitmap> images;
        private final Bitmap background;
        private final boolean fit;
        private final FilterEffect filter;
        private final Bitmap frame;
        /**
         * Photo time and transition are read once here, so a change to either needs a new Moments.
         */
        private final int photoTime = getPhotoTime();
        private final int transition = ProConfig.getInstance().getTransition();
        /**
         * Composed photo pictures by index, each drawn on first use and then kept; mixes of two
         * photos are not kept.
         */
        private final Map<Integer, Bitmap> pictures = new HashMap<>();

        Moments(List<Bitmap> images, Bitmap background, boolean fit, FilterEffect filter, Bitmap frame) {
            this.images = images;
            this.background = background;
            this.fit = fit;
            this.filter = filter;
            this.frame = frame;
        }

        private Bitmap picture(int index) {
            if (!pictures.containsKey(index)) {
                pictures.put(index, drawFrame(background, images.get(index), fit, filter, frame));
            }
            return pictures.get(index);
        }

        /** The picture at time ms: the same bitmap while it does not change. */
        Bitmap at(int time) {
            // Clamped so the duration itself maps to the last photo.
            int index = Math.min(time / photoTime, images.size() - 1);
            // ms since this photo's passing began; with 3000 ms photos, time 5800 gives index 1
            // and 5800 - 3000 - 2500 = 300.
            int passed = time - index * photoTime - (photoTime - TRANSITION_TIME);
            // No mix without a transition, before the window opens, or on the last photo, which
            // has no next one.
            if (transition == SelectTransitionEvent.NONE || passed <= 0 || index + 1 >= images.size()) {
                return picture(index);
            }
            // Runs from 0 to 1 over the window; 300 gives 0.6.
            float progress = passed * 1f / TRANSITION_TIME;
            // A new bitmap on every call inside the window, so each one differs by identity and is
            // rendered.
            Bitmap mixed = Bitmap.createBitmap(VIDEO_SIZE, VIDEO_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mixed);
            if (transition == SelectTransitionEvent.FADE) {
                canvas.drawBitmap(picture(index), 0, 0, null);
                Paint paint = new Paint();
                // The next picture fades in over this one: progress 0.6 gives alpha 153.
                paint.setAlpha(Math.round(255 * progress));
                canvas.drawBitmap(picture(index + 1), 0, 0, paint);
            } else {
                // slide: the next picture pushes this one out to the left
                canvas.drawBitmap(picture(index), -VIDEO_SIZE * progress, 0, null);
                // At progress 0.6 this picture sits at -432 and the next at 288, so together they
                // cover the 720 width.
                canvas.drawBitmap(picture(index + 1), VIDEO_SIZE * (1 - progress), 0, null);
            }
            return mixed;
        }
    }

    /**
     * One picture of the video: the photo on the background, cut to the square when fit or whole
     * inside it when not, coloured by the filter, with the frame on top.
     */
    private static Bitmap drawFrame(Bitmap background, Bitmap image, boolean fit, FilterEffect filter, Bitmap frame) {
        Bitmap picture = Bitmap.createBitmap(VIDEO_SIZE, VIDEO_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawBitmap(background, 0, 0, null);
        if (image != null) {
            float scaleX = (float) VIDEO_SIZE / image.getWidth();
            float scaleY = (float) VIDEO_SIZE / image.getHeight();
            // Fit takes the larger scale so the square is covered and the excess cut off,
            // otherwise the smaller so the whole photo shows: a 1440x960 photo scales by 0.75 to
            // 1080x720 or by 0.5 to 720x480.
            float scale = fit ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Centres the scaled photo; 720x480 moves down by (720 - 480) / 2 = 120.
            matrix.postTranslate((VIDEO_SIZE - image.getWidth() * scale) / 2, (VIDEO_SIZE - image.getHeight() * scale) / 2);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            if (filter != null) {
                // The filter's color matrix tints only the photo, not the background or the frame.
                paint.setColorFilter(new ColorMatrixColorFilter(filter.getSource().getColorMatrix()));
            }
            canvas.drawBitmap(image, matrix, paint);
        }
        if (frame != null) {
            // The frame is stretched over the whole square whatever its own size.
            canvas.drawBitmap(frame, null, new Rect(0, 0, VIDEO_SIZE, VIDEO_SIZE), null);
        }
        return picture;
    }

    public void onLoadImageStart(LoadImageStartEvent event) {
        ProConfig.getInstance().setProcessing(true);
    }

    public void onLoadImageFinish(LoadImageFinishEvent event) {
        ProConfig.getInstance().setProcessing(false);
        // A finishing activity gets no new images or redraw; the processing flag above is still
        // cleared.
        if (view.isActivityFinishing()) {
            return;
        }
        // Paths and images are paired by index.
        for (int i = 0; i < event.getPaths().size(); i++) {
            images.put(event.getPaths().get(i), event.getImages().get(i));
        }
        ready = true;
        view.hideInitLoading();
        // Drops any Moments built with null images before the load ended.
        redraw();
    }

    public void onLoadImageByPositionStart() {
        ProConfig.getInstance().setProcessing(true);
        view.showPreviewLoading();
    }

    public void onLoadImageByPositionFinish(LoadImageByPositionFinishEvent event) {
        ProConfig.getInstance().setProcessing(false);
        if (view.isActivityFinishing()) {
            return;
        }
        // Replaces the null placeholder from onAddPhotoFinish, then redraws with the photo.
        images.put(event.getPath(), event.getImage());
        view.hidePreviewLoading();
        redraw();
    }

    /** Photos came into the selection: the new ones are decoded at their positions. */
    public void onAddPhotoFinish() {
        pause();
        readPhotos();
        for (int i = 0; i < photos.size(); i++) {
            String path = photos.get(i).getPath();
            // Only paths not yet in the map get a load; a path with a null still pending is not
            // asked for again.
            if (!images.containsKey(path)) {
                images.put(path, null);
                IEManager.getInstance().loadImage(i, path, VIDEO_SIZE);
            }
        }
    }

    public void onRemovePhotoFinish() {
        pause();
        readPhotos();
    }

    /**
     * Fit is read from ProConfig when Moments is rebuilt, so a redraw is all it needs.
     */
    public void onSelectFit() {
        redraw();
    }

    public void onSelectFilter(FilterSelectedEvent event) {
        // Kept in this presenter; the next Moments and any later save both take it from here.
        filter = event.getFilter().getEffect();
        redraw();
    }

    public void onPausePreview() {
        pause();
    }

    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Opens the save screen and writes the video, with the chosen music, under the movies folder
     * that My Studio lists; the save screen hears the progress, the file or the failure through
     * the save events.
     */
    public void onSave() {
        // Refuses while an image load or another save holds the processing flag.
        if (!ready || photos.isEmpty() || ProConfig.getInstance().isProcessing()) {
            return;
        }
        pause();
        // Stays set until the listener reports finish or failure, which blocks a second save
        // meanwhile.
        ProConfig.getInstance().setProcessing(true);
        // Its own Moments, so a redraw of the preview during the save does not drop the pictures
        // it draws from.
        final Moments video = new Moments(getImages(), background, ProConfig.getInstance().isFit(), filter,
                ProConfig.getInstance().getFrameBitmap());
        Music music = MusicPlayer.getInstance().getMusic();
        final StickerView stickerView = view.getStickerView();
        // Sticker positions are in view pixels: a 1080 px wide view gives 720 / 1080 = 0.667; the
        // max with 1 avoids dividing by zero before layout.
        final float stickerScale = (float) VIDEO_SIZE / Math.max(stickerView.getWidth(), 1);
        String name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US).format(new Date());
        // The name is the save time down to the ms.
        String path = StorageUtils.getResultDirectory(4) + '/' + name + ".avi";
        MusicVideoSaveActivity.launch(view.getContext());
        // Frame count from the duration: 12000 ms at 10 fps gives 120 frames.
        IEManager.getInstance().saveVideo(path, VIDEO_SIZE, VIDEO_FPS, getDuration() * VIDEO_FPS / 1000,
                new IEManager.FrameSource() {
                    private Bitmap picture;
                    private String shown;
                    private Bitmap withStickers;

                    /** The picture of the frame's time, with the stickers shown at that time on top. */
                    @Override
                    public Bitmap getFrame(int frameIndex) {
                        // Frame 37 falls at 37 * 1000 / 10 = 3700 ms.
                        int frameTime = frameIndex * 1000 / VIDEO_FPS;
                        // One character per sticker tells whether it shows at this time; with the
                        // picture's identity it decides whether the last frame can be reused.
                        StringBuilder showing = new StringBuilder();
                        for (Sticker sticker : stickerView.getStickers()) {
                            showing.append(sticker.isShowing(frameTime) ? '1' : '0');
                        }
                        Bitmap moment = video.at(frameTime);
                        // A new picture, or a sticker appearing or leaving, redraws; otherwise the
                        // same bitmap goes out for repeated frames.
                        if (moment != picture || !showing.toString().equals(shown)) {
                            picture = moment;
                            shown = showing.toString();
                            // Stickers go on a mutable copy so the cached picture in Moments stays
                            // without them.
                            withStickers = picture.copy(Bitmap.Config.ARGB_8888, true);
                            Canvas canvas = new Canvas(withStickers);
                            canvas.scale(stickerScale, stickerScale);
                            stickerView.drawStickers(canvas, frameTime);
                        }
                        return withStickers;
                    }
                }, music == null ? null : music.getPath(), music == null ? 0 : music.getStartPosition(),
                new IEManager.SaveListener() {
                    @Override
                    public void onSaveProgress(int progress) {
                        new SaveProgressEvent(progress).post();
                    }

                    @Override
                    public void onSaveFinish(String path) {
                        ProConfig.getInstance().setProcessing(false);
                        StorageUtils.scanMediaFile(new File(path));
                        AppPreferences.getInstance().setSaveSuccessCount(AppPreferences.getInstance().getSaveSuccessCount() + 1);
                        new SaveFinishEvent(path).post();
                    }

                    @Override
                    public void onSaveFailed() {
                        ProConfig.getInstance().setProcessing(false);
                        new SaveFailedEvent().post();
                    }
                });
    }

    public void onSelectColor() {
        onBackgroundChanged();
    }

    public void onSelectGradient() {
        onBackgroundChanged();
    }

    public void onSelectBlur() {
        onBackgroundChanged();
    }

    public void onSelectTexture() {
        onBackgroundChanged();
    }

    public void onSelectWhite() {
        onBackgroundChanged();
    }

    private void onBackgroundChanged() {
        background = drawBackground();
        redraw();
    }

    /**
     * The picture under the photos: the background of ProConfig, pictures cut to the square.
     */
    private Bitmap drawBackground() {
        Bitmap picture = Bitmap.createBitmap(VIDEO_SIZE, VIDEO_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // White lies under every type and is the whole background when none is chosen or the type
        // has no branch.
        canvas.drawColor(Color.WHITE);
        Background chosen = ProConfig.getInstance().getBackground();
        // No choice counts as white.
        int type = chosen == null ? Background.WHITE : chosen.getType();
        Bitmap image = null;
        if (type == Background.COLOR) {
            canvas.drawColor(chosen.getColor().getColor());
        } else if (type == Background.GRADIENT) {
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{chosen.getGradient().getStartColor(), chosen.getGradient().getEndColor()});
            gradient.setBounds(0, 0, VIDEO_SIZE, VIDEO_SIZE);
            gradient.draw(canvas);
        } else if (type == Background.TEXTURE) {
            image = BitmapUtils.decode(view.getContext(), chosen.getTexture().getPath(), VIDEO_SIZE);
        } else if (type == Background.BLUR) {
            // Decoded at 360 px; the scaling below brings the blurred result up to cover 720.
            Bitmap photo = BitmapUtils.decode(view.getContext(), chosen.getBlurPath(), VIDEO_SIZE / 2);
            if (photo != null) {
                image = BlurHelper.with(view.getContext()).radius(25).sampling(chosen.getBlurLevel()).from(photo).get();
            }
        }
        if (image != null) {
            // Always covers the square: a 360x240 result scales by max(2, 3) = 3 to 1080x720 and
            // is centred.
            float scale = Math.max((float) VIDEO_SIZE / image.getWidth(), (float) VIDEO_SIZE / image.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((VIDEO_SIZE - image.getWidth() * scale) / 2, (VIDEO_SIZE - image.getHeight() * scale) / 2);
            canvas.drawBitmap(image, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return picture;
    }

    /**
     * The frame lies over the preview and goes into the video; none takes it away.
     */
    public void onSelectFrame(SelectFrameEvent event) {
        // With no path the frame bitmap is cleared here; a path goes to the view's loadImage.
        if (event.getFrame().getPath() == null) {
            ProConfig.getInstance().setFrameBitmap(null);
        }
        view.loadImage(event.getFrame().getPath());
        redraw();
    }

    public void onSelectMusic() {
        // Stops the old music; play reads the chosen music and start position from the player at
        // the next start.
        pause();
    }

    public void onSelectMusicStartPosition() {
        pause();
    }

    public void onSelectTransition(SelectTransitionEvent event) {
        // Stored in ProConfig first, since Moments reads the transition when it is built.
        ProConfig.getInstance().setTransition(event.getTransition());
        redraw();
    }

    /**
     * The photo time changed: length, labels, list place and picture follow it.
     */
    public void onTimeChanged() {
        pause();
        readPhotos();
    }

    public void onDataStart() {
    }

    public void onDataFinish() {
    }

    public void onSelectTextTime() {
        // Re-sends the current time so stickers whose range changed show or hide at once.
        view.getStickerView().setTime(time);
    }

    public void onSelectStickerTime() {
        view.getStickerView().setTime(time);
    }

    public void onSelectSticker(SelectStickerEvent event) {
        view.addDrawableSticker(new DrawableSticker(event.getDrawable()));
    }

    /**
     * The sticker panel shows the sticker times, with this one's row in view.
     */
    public void onStickerSelected(Sticker sticker) {
        new StickerTouchedDownEvent().post();
        // A touched text opens the text panel on it.
        if (sticker instanceof TextSticker) {
            new TextRefreshEvent().post();
        }
    }

    public void onStickerUnselected() {
    }

    /**
     * The edit icon of a text opens the text input on it.
     */
    public void onStickerEdited(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            new TextInputDialog((Activity) view.getContext(), ((TextSticker) sticker).getText()).show();
        }
    }

    /**
     * The entered text replaces the selected text's, or becomes a new text on the preview.
     */
    public void onInputText(InputTextEvent event) {
        TextSticker sticker = ProConfig.getInstance().getCurrentTextSticker();
        if (sticker == null) {
            sticker = new TextSticker();
            sticker.setText(event.getText());
            view.addTextSticker(sticker);
        } else {
            sticker.setText(event.getText());
            view.getStickerView().invalidate();
        }
    }

    /**
     * Each text setting event is an action on the selected text sticker; with none selected the
     * event is dropped.
     */
    private void applyText(TextAction action) {
        TextSticker sticker = ProConfig.getInstance().getCurrentTextSticker();
        if (sticker != null) {
            action.apply(sticker);
            // A repaint is enough: stickers are drawn by the sticker view, not composed into the
            // Moments pictures, so no redraw is needed.
            view.getStickerView().invalidate();
        }
    }

    public void onSelectTextColor(ApplyTextColorAction event) {
        applyText(event);
    }

    public void onSelectTextGradient(ApplyTextGradientAction event) {
        applyText(event);
    }

    public void onSelectTextDegree(SelectTextDegreeEvent event) {
        applyText(event);
    }

    public void onSelectTextOutlineColor(ApplyTextOutlineColorAction event) {
        applyText(event);
    }

    public void onSelectTextOutlineGradient(ApplyTextOutlineGradientAction event) {
        applyText(event);
    }

    public void onSelectTextOutlineThickness(SelectTextOutlineThicknessEvent event) {
        applyText(event);
    }

    public void onSelectTextFont(SelectTextFontEvent event) {
        applyText(event);
    }

    public void onSelectTextShadow(SelectTextShadowEvent event) {
        applyText(event);
    }

    public void onSelectTextAlignment(SelectTextAlignmentEvent event) {
        applyText(event);
    }

    public void onSelectTextLetterSpacing(SelectTextLetterSpacingEvent event) {
        applyText(event);
    }

    public void onSelectTextLineSpacing(SelectTextLineSpacingEvent event) {
        applyText(event);
    }

    public void onSelectTextTransparency(SelectTextTransparencyEvent event) {
        applyText(event);
    }
}
