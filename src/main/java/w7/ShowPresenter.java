/*
 * start sets the background, hands the sticker view to ProConfig, creates one LayoutView per
 * selected photo or template window, places them and marks the presenter ready; the tool handlers
 * then act on selectedView, the selected cell. placeLayoutViews recomputes every cell's bounds
 * from ProConfig's ratio, layout, border and corner, and the handlers for those settings rerun it.
 * Taps pass through onCellClicked, which either finishes a pending swap or moves the selection and
 * posts the mode's clicked event. Text events all funnel into applyText, and onSave draws the show
 * layout and writes it as a JPEG on a worker thread.
 */
package w7;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.crop.CropActivity;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.valrerex.musicvideomaker.save.SaveActivity;
import com.xiaopo.flying.sticker.Sticker;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.BitmapUtils;
import app.util.CrashReporter;
import app.util.DisplayUtils;
import app.util.StorageUtils;
import config.ProConfig;
import freestyleevent.FreestyleItemClickedEvent;
import frameevent.SelectFrameEvent;
import layoutevent.LayoutItemClickedEvent;
import pc.RotateRotateEvent;
import saveevent.SaveFailedEvent;
import saveevent.SaveFinishEvent;
import sc.SwapEvent;
import state.AppState;
import stickerevent.SelectStickerEvent;
import stickeritem.DrawableSticker;
import stickeritem.TextSticker;
import templateevent.TemplateItemClickedEvent;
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
import v7.ShowView;
import yd.SelectedPhotos;
import z7.FreestyleItemUnselectedEvent;
import za.LayoutItemUnselectedEvent;
import sd.TemplateItemUnselectedEvent;

/**
 * The photo editor's canvas: one cell (LayoutView) per photo, in a grid for a collage (mode 1),
 * placed freely for freestyle (2), or in the windows of the current template (3). The canvas
 * takes ProConfig's ratio, border and corner; the tools act on the selected cell.
 */
public class ShowPresenter {

    private final ShowView view;
    private final int mode;
    /**
     * Cells in creation order; index i pairs with photo i in start and with cells.get(i) in
     * placeLayoutViews.
     */
    private final List<LayoutView> layoutViews = new ArrayList<>();
    /**
     * The cell the tools act on, or null when none is selected; every tool handler checks for null
     * first.
     */
    private LayoutView selectedView;
    /**
     * Set by onSwap; the next tap on another cell trades paths instead of selecting. Any other tap
     * and onHideSingleLayout clear it.
     */
    private boolean swapping;
    /**
     * True from the end of start until destroy.
     */
    private boolean ready;
    /**
     * Decoded template in mode 3, or null when none was decoded; when set, its pixel size also
     * gives the canvas ratio.
     */
    private Bitmap templateImage;
    /**
     * Mode 3 windows as fractions 0..1 of the canvas; loadTemplate always leaves at least one
     * entry.
     */
    private List<RectF> templateSlots;
    /**
     * Output file of the last onCrop; onCropFinish puts it into the selected cell.
     */
    private String cropPath;

    public ShowPresenter(ShowView view) {
        this.view = view;
        // The mode is read once here; a later change in AppState does not reach this presenter.
        this.mode = AppState.getInstance().getMode();
    }

    /**
     * Meant to run once after the view exists: a second call would add a second set of cells to
     * layoutViews and the view.
     */
    public void start() {
        onBackgroundChanged();
        ProConfig.getInstance().setStickerView(view.getStickerView());
        int count = SelectedPhotos.getInstance().size();
        // In mode 3 the cell count is the number of windows, not photos: a template with 4 windows
        // makes 4 cells whatever the selection size.
        if (mode == 3) {
            loadTemplate();
            count = templateSlots.size();
        }
        for (int i = 0; i < count; i++) {
            LayoutView layoutView = new LayoutView(view.getContext());
            layoutView.setFree(mode == 2);
            // A template's windows start empty, to be filled by tapping them
            if (mode != 3 && i < SelectedPhotos.getInstance().size()) {
                layoutView.setPath(SelectedPhotos.getInstance().get(i).getPath());
            }
            // All cells share one listener, which routes every tap to onCellClicked.
            layoutView.setOnClickListener(cellClickListener);
            layoutViews.add(layoutView);
            view.addLayoutView(layoutView);
        }
        // Placement runs only after every cell exists, because the grid is sized by
        // layoutViews.size().
        placeLayoutViews();
        // ready turns true only after placement, so isReady reports a fully built canvas.
        ready = true;
    }

    /**
     * The template image lies over the cells; its transparent windows are the slots.
     */
    private void loadTemplate() {
        Template template = ProConfig.getInstance().getCurrentTemplate();
        // A missing template and an unreadable file both leave templateImage null.
        templateImage = template == null ? null : BitmapFactory.decodeFile(template.getLocalPath());
        // Without an image the canvas gets one full-size slot, so start still builds one cell.
        if (templateImage == null) {
            templateSlots = new ArrayList<>();
            templateSlots.add(new RectF(0, 0, 1, 1));
            return;
        }
        templateSlots = findSlots(templateImage);
        ImageView templateView = new ImageView(view.getContext());
        templateView.setScaleType(ImageView.ScaleType.FIT_XY);
        templateView.setImageBitmap(templateImage);
        // Index 2 puts the template third in the show layout's child order, so the layout must
        // already hold at least two children.
        view.getShowLayout().addView(templateView, 2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Scans a small copy of the image for its transparent windows. Each window's bounds, as
     * fractions of the image, make a slot; specks under 1/200 of the image are left out.
     */
    private List<RectF> findSlots(Bitmap image) {
        // The scan works 90 px wide with the image's aspect kept and a height of at least 1; a
        // 1080x1920 image is scanned at 90x160.
        int width = 90;
        int height = Math.max(1, Math.round(width * 1f * image.getHeight() / image.getWidth()));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        // Pixels are read row by row, so index p stands for x = p % width, y = p / width.
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // seen marks pixels already queued, so each transparent pixel joins only one window.
        boolean[] seen = new boolean[pixels.length];
        List<RectF> slots = new ArrayList<>();
        // Windows are found in row-major order of their first pixel, so the slots, and the cells
        // they go to, run top to bottom, then left to right, by that pixel.
        for (int start = 0; start < pixels.length; start++) {
            // A pixel belongs to a window when its alpha, the top byte, is under 128; opaque and
            // already-counted pixels are skipped.
            if (seen[start] || (pixels[start] >>> 24) >= 128) {
                continue;
            }
            Rect bounds = new Rect(width, height, 0, 0);
            int size = 0;
            // A breadth-first flood fill over the four side neighbours gathers one window.
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            queue.add(start);
            seen[start] = true;
            while (!queue.isEmpty()) {
                int p = queue.poll();
                int x = p % width, y = p / width;
                size++;
                // size counts the window's pixels and bounds takes in each pixel's position, for
                // the size check and the slot below.
                bounds.union(x, y);
                // Left and right neighbours are marked -1 at the row edges, so a window never
                // wraps onto the next row; up and down go out of range on the first and last rows
                // and the range check drops them.
                int[] neighbours = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, p - width, p + width};
                for (int n : neighbours) {
                    if (n >= 0 && n < pixels.length && !seen[n] && (pixels[n] >>> 24) < 128) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            // A window is kept when it covers at least 1/200 of the pixels; at 90x160 = 14400
            // pixels that is 72.
            if (size * 200 >= pixels.length) {
                // Pixel positions become fractions, with +1 on right and bottom so the last
                // pixel's far edge counts: columns 9..44 of 90 give 0.1..0.5.
                slots.add(new RectF(bounds.left * 1f / width, bounds.top * 1f / height,
                        (bounds.right + 1f) / width, (bounds.bottom + 1f) / height));
            }
        }
        // An image with no large enough window still yields one full-canvas slot.
        if (slots.isEmpty()) {
            slots.add(new RectF(0, 0, 1, 1));
        }
        return slots;
    }

    /**
     * Sizes the canvas to the ratio inside a square of the screen width, then places the cells.
     */
    private void placeLayoutViews() {
        int ratioX = 1, ratioY = 1;
        Ratio ratio = ProConfig.getInstance().getRatio();
        // In mode 3 the template's own pixel size sets the ratio; otherwise ProConfig's ratio is
        // used, or a square when there is none.
        if (mode == 3 && templateImage != null) {
            ratioX = templateImage.getWidth();
            ratioY = templateImage.getHeight();
        } else if (ratio != null) {
            ratioX = ratio.getX();
            ratioY = ratio.getY();
        }
        // The canvas fits a square of screen width: on a 1080 px screen, 3:4 first gives height
        // 1440 > 1080, so it becomes 810x1080; 16:9 gives 1080x607 after integer division.
        int size = DisplayUtils.getScreenWidth();
        int width = size, height = size * ratioY / ratioX;
        if (height > size) {
            height = size;
            width = size * ratioX / ratioY;
        }
        view.setShowLayoutSize(width, height);
        // Templates get no border and no rounded corners; elsewhere the ProConfig dp values are
        // turned into pixels.
        int border = mode == 3 ? 0 : DisplayUtils.dpToPx(ProConfig.getInstance().getBorder());
        float corner = mode == 3 ? 0 : DisplayUtils.dpToPx(ProConfig.getInstance().getCorner());
        // cells needs one entry per cell: grid is built for layoutViews.size(), and in mode 3 the
        // slot count set the cell count in start.
        List<RectF> cells = mode == 3 ? templateSlots : grid(layoutViews.size(), ProConfig.getInstance().getLayout());
        for (int i = 0; i < layoutViews.size(); i++) {
            LayoutView layoutView = layoutViews.get(i);
            RectF cell = cells.get(i);
            // Each cell maps into the canvas minus one border, shifted by half a border, then
            // inset by half a border per side, so cells are a full border apart and from the edge.
            // Width 1000, border 20: cell 0..0.5 spans 20..490 and cell 0.5..1 spans 510..980.
            float left = border / 2f + cell.left * (width - border) + border / 2f;
            float top = border / 2f + cell.top * (height - border) + border / 2f;
            float right = border / 2f + cell.right * (width - border) - border / 2f;
            float bottom = border / 2f + cell.bottom * (height - border) - border / 2f;
            if (mode == 2) {
                // A free photo keeps its shape, half the canvas at most, centred on its cell
                float scale = Math.min(width, height) * 0.55f / Math.max(layoutView.getPhotoWidth(), layoutView.getPhotoHeight());
                float w = layoutView.getPhotoWidth() * scale, h = layoutView.getPhotoHeight() * scale;
                left = (left + right - w) / 2;
                top = (top + bottom - h) / 2;
                right = left + w;
                bottom = top + h;
                // Cells tilt -8, 0 and 8 degrees in turn, since i % 3 runs 0, 1, 2.
                layoutView.setRotation((i % 3 - 1) * 8);
            }
            // Size and position are rounded to whole pixels; the margins place the cell inside the
            // FrameLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(right - left), Math.round(bottom - top));
            params.leftMargin = Math.round(left);
            params.topMargin = Math.round(top);
            layoutView.setLayoutParams(params);
            layoutView.setCorner(corner);
            // reset, the same call onRotateReset makes for one cell, runs for every cell on each
            // placement.
            layoutView.reset();
        }
    }

    /**
     * Cells of a grid for count photos, as fractions of the canvas: as many columns as the square
     * root asks, rows filled from the top, the last row's cells sharing its width. Layout 1 turns
     * the grid: columns where it has rows.
     */
    public static List<RectF> grid(int count, int layout) {
        List<RectF> cells = new ArrayList<>();
        // Columns are the ceiling of the square root and rows the ceiling of count/columns: 5
        // photos give 3 columns and 2 rows, the last row holding 2 cells each half the width. A
        // count of 0 returns an empty list.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count * 1f / columns);
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // Only the last row can be short; its inRow count spreads its cells over the full
            // width.
            int inRow = row == rows - 1 ? count - columns * row : columns;
            int column = i % columns;
            RectF cell = new RectF(column * 1f / inRow, row * 1f / rows, (column + 1f) / inRow, (row + 1f) / rows);
            // Layout 1 swaps each cell's x and y, so rows become columns.
            cells.add(layout == 1 ? new RectF(cell.top, cell.left, cell.bottom, cell.right) : cell);
        }
        return cells;
    }

    private final View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCellClicked((LayoutView) v);
        }
    };

    /**
     * Selects the tapped cell and says so, unless a swap is waiting for its second cell.
     */
    private void onCellClicked(LayoutView layoutView) {
        // A pending swap needs a different second cell: the two cells trade paths and the
        // selection stays on the first. Tapping the selected cell again cancels the swap and
        // reselects it.
        if (swapping && selectedView != null && selectedView != layoutView) {
            String path = selectedView.getPath();
            selectedView.setPath(layoutView.getPath());
            layoutView.setPath(path);
            swapping = false;
            return;
        }
        swapping = false;
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = layoutView;
        layoutView.setSelected(true);
        // The posted event depends on the mode, so the collage, freestyle and template panels each
        // get their own kind.
        if (mode == 2) {
            new FreestyleItemClickedEvent().post();
        } else if (mode == 3) {
            new TemplateItemClickedEvent().post();
        } else {
            new LayoutItemClickedEvent().post();
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Only clears ready; the cells and their listeners stay.
     */
    public void destroy() {
        ready = false;
    }

    /**
     * Clears a pending swap and the selection; the unselected event is posted only when a cell was
     * selected, so a repeat call posts nothing.
     */
    public void onHideSingleLayout() {
        swapping = false;
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
            if (mode == 2) {
                new FreestyleItemUnselectedEvent().post();
            } else if (mode == 3) {
                new TemplateItemUnselectedEvent().post();
            } else {
                new LayoutItemUnselectedEvent().post();
            }
        }
    }

    /**
     * flip(true) is the horizontal flip and flip(false), below, the vertical one, on the selected
     * cell only.
     */
    public void onHorizontal() {
        if (selectedView != null) {
            selectedView.flip(true);
        }
    }

    public void onVertical() {
        if (selectedView != null) {
            selectedView.flip(false);
        }
    }

    /**
     * The selected cell turns by the event's degrees; with nothing selected the event is ignored.
     */
    public void onRotateRotate(RotateRotateEvent event) {
        if (selectedView != null) {
            selectedView.rotate(event.getDegrees());
        }
    }

    /**
     * Steps are given in dp and turned into pixels; each of the four move tools shifts by 10 dp.
     */
    private void moveSelected(int dx, int dy) {
        if (selectedView != null) {
            selectedView.move(DisplayUtils.dpToPx(dx), DisplayUtils.dpToPx(dy));
        }
    }

    public void onRotateMoveTop() {
        moveSelected(0, -10);
    }

    public void onRotateMoveBottom() {
        moveSelected(0, 10);
    }

    public void onRotateMoveLeft() {
        moveSelected(-10, 0);
    }

    public void onRotateMoveRight() {
        moveSelected(10, 0);
    }

    /**
     * Zoom in and out use reciprocal factors, so one of each returns to the same scale.
     */
    public void onRotateZoomIn() {
        if (selectedView != null) {
            selectedView.zoom(1.1f);
        }
    }

    public void onRotateZoomOut() {
        if (selectedView != null) {
            selectedView.zoom(1 / 1.1f);
        }
    }

    public void onRotateReset() {
        if (selectedView != null) {
            selectedView.reset();
        }
    }

    /**
     * The next cell tapped trades photos with the selected one.
     */
    public void onSwap(SwapEvent event) {
        // Arms a swap only with a selected cell and at least two cells; otherwise no hint shows.
        if (selectedView != null && layoutViews.size() > 1) {
            swapping = true;
            Toast.makeText(view.getContext(), R.string.swap_hint, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The selected cell takes ProConfig's replace path; with no selection the new path is dropped.
     */
    public void onReplacePhotoFinish() {
        if (selectedView != null) {
            selectedView.setPath(ProConfig.getInstance().getReplacePath());
        }
    }

    /**
     * Crops the selected cell's photo into a new file of the cache folder.
     */
    public void onCrop() {
        if (selectedView == null || selectedView.getPath() == null) {
            return;
        }
        // The name carries the current millisecond time, so each crop writes a new cache file and
        // the source photo is left as it is.
        cropPath = new File(view.getContext().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg").getPath();
        CropActivity.start(view.getContext(), Uri.fromFile(new File(selectedView.getPath())), Uri.fromFile(new File(cropPath)));
    }

    /**
     * cropPath goes to whichever cell is selected now, and it stays set after use.
     */
    public void onCropFinish() {
        if (selectedView != null && cropPath != null) {
            selectedView.setPath(cropPath);
        }
    }

    /**
     * The ratio, layout, border and corner handlers all re-place every cell from ProConfig's
     * current values.
     */
    public void onChangeRatio() {
        placeLayoutViews();
    }

    public void onChangeLayout() {
        placeLayoutViews();
    }

    public void onBorderChanged() {
        placeLayoutViews();
    }

    public void onCornerChanged() {
        placeLayoutViews();
    }

    /**
     * Each start/finish pair shows, then hides, the loading indicator.
     */
    public void onDataStart() {
        view.showLoading();
    }

    public void onDataFinish() {
        view.hideLoading();
    }

    public void onFilterStart() {
        view.showLoading();
    }

    public void onFilterFinish() {
        view.hideLoading();
    }

    public void onAdjustStart() {
        view.showLoading();
    }

    /**
     * Every cell takes ProConfig's current adjusts before the loading indicator hides.
     */
    public void onAdjustFinish() {
        for (LayoutView layoutView : layoutViews) {
            layoutView.setAdjusts(ProConfig.getInstance().getAdjusts());
        }
        view.hideLoading();
    }

    /**
     * Draws the canvas, without the selection, to a JPEG in the folder of this kind of work and
     * opens the save screen; the finish event is kept for the save screen to pick up.
     */
    public void onSave() {
        // The cell and sticker selections are cleared first so their highlights stay out of the
        // drawn image.
        onHideSingleLayout();
        view.getStickerView().unselectSticker();
        FrameLayout showLayout = view.getShowLayout();
        // The bitmap takes the show layout's current pixel size, and drawing happens on the
        // calling thread before the worker starts.
        final Bitmap bitmap = Bitmap.createBitmap(showLayout.getWidth(), showLayout.getHeight(), Bitmap.Config.ARGB_8888);
        showLayout.draw(new Canvas(bitmap));
        // A SaveFinishEvent left sticky by an earlier save is removed before the save screen
        // opens, so that screen only sees this save's result.
        EventBus.getDefault().removeStickyEvent(SaveFinishEvent.class);
        SaveActivity.launch(view.getContext());
        // Named by the time down to milliseconds, in the folder StorageUtils gives for this mode.
        final File file = new File(StorageUtils.getResultDirectory(mode),
                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").format(new Date()) + ".jpg");
        final Handler handler = new Handler(Looper.getMainLooper());
        // Compression and writing run off the main thread; results return through the main-looper
        // handler so events are posted on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    // On a write error the failure is logged, SaveFailedEvent is posted instead of
                    // the finish event, and the media scan is skipped.
                    CrashReporter.logException(e);
                    handler.post(() -> new SaveFailedEvent().post());
                    return;
                }
                StorageUtils.scanMediaFile(file);
                // Sticky, so the save screen, opened before the write ends, still gets the path
                // when it subscribes later.
                handler.post(() -> EventBus.getDefault().postSticky(new SaveFinishEvent(file.getPath())));
            }
        }).start();
    }


    /**
     * Shows the background of ProConfig under the cells.
     */
    public void onBackgroundChanged() {
        Background background = ProConfig.getInstance().getBackground();
        // No background in ProConfig counts as white.
        int type = background == null ? Background.WHITE : background.getType();
        int size = DisplayUtils.getScreenWidth();
        if (type == Background.BLUR) {
            // The blur photo is decoded with half the screen width as its size; when decoding
            // returns null, nothing is set and the earlier background stays.
            Bitmap photo = BitmapUtils.decode(view.getContext(), background.getBlurPath(), size / 2);
            if (photo != null) {
                view.setBlurredBackground(photo, background.getBlurLevel());
            }
        } else if (type == Background.COLOR) {
            view.setBackgroundColor(background.getColor().getColor());
        } else if (type == Background.GRADIENT) {
            // A two-stop gradient, left to right, from the background's start colour to its end
            // colour.
            view.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{background.getGradient().getStartColor(), background.getGradient().getEndColor()}));
        } else if (type == Background.TEXTURE) {
            view.setBackgroundBitmap(BitmapUtils.decode(view.getContext(), background.getTexture().getPath(), size));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }
    }

    public void onSelectFrame(SelectFrameEvent event) {
        view.loadFrameImage(event.getFrame().getPath());
    }

    /**
     * While the doodle panel is open the doodle layer takes the strokes.
     */
    public void onShowDoodle() {
        view.setTouchEnabled(true);
    }

    public void onHideDoodle() {
        view.setTouchEnabled(false);
    }

    /**
     * Each doodle setting is read from ProConfig when its event arrives, so the panel stores it
     * there before posting.
     */
    public void onSelectDoodlePen() {
        view.setDoodleStrokeType(ProConfig.getInstance().getDoodleStrokeType());
    }

    public void onSelectDoodleSize() {
        view.setDoodleSize(ProConfig.getInstance().getDoodleSize());
    }

    public void onSelectDoodleColor() {
        view.setDoodleStrokeColor(ProConfig.getInstance().getDoodleStrokeColor());
    }

    public void onStickerAdded() {
    }

    public void onStickerDeleted(Sticker sticker) {
    }

    /**
     * The edit icon of a text opens the text input on it.
     */
    public void onStickerEdited(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            // The view's context is cast to Activity, so the view must sit in an Activity; the
            // dialog opens with the sticker's current text.
            new TextInputDialog((Activity) view.getContext(), ((TextSticker) sticker).getText()).show();
        }
    }

    /**
     * Each picked drawable becomes a new DrawableSticker on the canvas.
     */
    public void onSelectSticker(SelectStickerEvent event) {
        view.addDrawableSticker(new DrawableSticker(event.getDrawable()));
    }

    /**
     * The entered text replaces the selected text's, or becomes a new text on the canvas.
     */
    public void onInputText(InputTextEvent event) {
        // The current text comes from ProConfig, not from the sticker view; null means none is
        // selected and a new text sticker is made.
        TextSticker sticker = ProConfig.getInstance().getCurrentTextSticker();
        if (sticker == null) {
            sticker = new TextSticker();
            sticker.setText(event.getText());
            view.addTextSticker(sticker);
        } else {
            sticker.setText(event.getText());
            // An edit in place redraws the sticker view explicitly.
            view.getStickerView().invalidate();
        }
    }

    /**
     * Each text event is its own TextAction, applied to ProConfig's current text sticker and then
     * redrawn; with no text selected the event is ignored.
     */
    private void applyText(TextAction action) {
        TextSticker sticker = ProConfig.getInstance().getCurrentTextSticker();
        if (sticker != null) {
            action.apply(sticker);
            view.getStickerView().invalidate();
        }
    }

    /**
     * Each handler from here on only hands its event to applyText.
     */
    public void onSelectTextAlignment(SelectTextAlignmentEvent event) {
        applyText(event);
    }

    public void onSelectTextColor(ApplyTextColorAction event) {
        applyText(event);
    }

    public void onSelectTextDegree(SelectTextDegreeEvent event) {
        applyText(event);
    }

    public void onSelectTextFont(SelectTextFontEvent event) {
        applyText(event);
    }

    public void onSelectTextGradient(ApplyTextGradientAction event) {
        applyText(event);
    }

    public void onSelectTextLetterSpacing(SelectTextLetterSpacingEvent event) {
        applyText(event);
    }

    public void onSelectTextLineSpacing(SelectTextLineSpacingEvent event) {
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

    public void onSelectTextShadow(SelectTextShadowEvent event) {
        applyText(event);
    }

    public void onSelectTextTransparency(SelectTextTransparencyEvent event) {
        applyText(event);
    }
}
