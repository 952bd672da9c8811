/*
 * Robolectric tests of the collage editor with native graphics; the sticker and text tests also
 * call its static helpers. pickPhotos resets the default EventBus, the selected photos and the
 * ProConfig settings, then writes photos whose left half is red and right half blue. open stores
 * the AppState mode and builds a visible activity. cell, tap, tool and pixel reach and drive the
 * canvas cells and the tools strip, while gridCell and shadowSeek drive the replace grid and seek
 * bars. pickPhotos must run before open, because the editor's cells take their photos from
 * SelectedPhotos when it is set up.
 */
package com.valrerex.musicvideomaker.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.crop.CropActivityTest;
import com.valrerex.musicvideomaker.photomodule.layout.view.LayoutView;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import config.ProConfig;
import mediastore.MediaStoreProvider;
import state.AppState;
import yd.SelectedPhotos;

/**
 * Native graphics mode makes Canvas drawing real, so pixel() and the colour checks read back what
 * was actually drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    /**
     * Picks count photos of 400 x 300: red on the left half, blue on the right.
     */
    public static void pickPhotos(int count) throws Exception {
        // Editors of earlier tests stay registered on the default bus: start with a fresh one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The static field is private, so it is made accessible and then nulled; the next
        // EventBus.getDefault() builds a new bus.
        bus.setAccessible(true);
        bus.set(null, null);
        // Clearing first keeps photos from an earlier test from adding to this one's count.
        SelectedPhotos.getInstance().clear();
        // Known start values: no ratio, border 4, no corner and layout 0. With no ratio the canvas
        // comes out square, as the grid test asserts.
        ProConfig.getInstance().setRatio(null);
        ProConfig.getInstance().setBorder(4);
        ProConfig.getInstance().setCorner(0);
        ProConfig.getInstance().setLayout(0);
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            // Fill blue, then paint columns 0 to 199 red across all 300 rows, so the left half of
            // the 400 x 300 image is red.
            bitmap.eraseColor(Color.BLUE);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 300; y++) {
                    bitmap.setPixel(x, y, Color.RED);
                }
            }
            // Files are named photo0.jpg, photo1.jpg and so on in the cache folder, so each call
            // overwrites those of earlier tests.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 95 keeps the colours close enough for the red and blue
                // thresholds used later.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            SelectedPhotos.getInstance().add(new Photo(file.getPath()));
        }
    }

    public static <T extends CollageActivity> T open(Class<T> type, int mode) {
        // The mode is set before the build so it is in place when the activity is created.
        AppState.getInstance().setMode(mode);
        // visible() attaches the window, so views are laid out and have real sizes for the width,
        // height and pixel checks.
        T activity = Robolectric.buildActivity(type).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static LayoutView cell(CollageActivity activity, int index) {
        // Cells are the children of layout_layout in selection order; child 2 holds the third
        // picked photo.
        return (LayoutView) ((FrameLayout) activity.findViewById(R.id.layout_layout)).getChildAt(index);
    }

    @Before
    public void setUp() throws Exception {
        pickPhotos(3);
    }

    @Test
    public void canvasShowsPickedPhotosInAGrid() {
        CollageActivity activity = open(CollageActivity.class, 1);
        View show = activity.findViewById(R.id.show_layout);
        assertEquals(show.getWidth(), show.getHeight());
        assertEquals(SelectedPhotos.getInstance().get(2).getPath(), cell(activity, 2).getPath());
        // two on the first row, the third across the second
        assertEquals(cell(activity, 0).getTop(), cell(activity, 1).getTop());
        // The bottom cell spans both top cells plus the border gap between them, so it is wider
        // than two of them together.
        assertTrue(cell(activity, 2).getWidth() > cell(activity, 0).getWidth() * 2);
    }

    @Test
    public void turnedLayoutPutsTheFirstTwoPhotosInAColumn() {
        CollageActivity activity = open(CollageActivity.class, 1);
        activity.findViewById(R.id.layout_tool_view).performClick();
        ViewGroup layouts = activity.findViewById(R.id.layout_list_layout);
        // With three photos the layout list offers two layouts; the second turns the grid,
        // stacking the first two in a column beside a tall third cell.
        assertEquals(2, layouts.getChildCount());
        layouts.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(cell(activity, 0).getLeft(), cell(activity, 1).getLeft());
        assertTrue(cell(activity, 2).getHeight() > cell(activity, 0).getHeight() * 2);
        assertEquals(cell(activity, 0).getTop(), cell(activity, 2).getTop());
    }

    @Test
    public void ratioAndBorderReshapeTheCanvas() {
        CollageActivity activity = open(CollageActivity.class, 1);
        View show = activity.findViewById(R.id.show_layout);
        activity.findViewById(R.id.ratio_view).performClick();
        RecyclerView ratios = activity.findViewById(R.id.ratio_list_view);
        assertEquals(View.VISIBLE, ratios.getVisibility());
        ShadowLooper.idleMainLooper();
        // 2:3
        ratios.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Width is within 1 pixel of two thirds of the height; a height of 900 gives 900 * 2 / 3 =
        // 600.
        assertEquals(show.getHeight() * 2 / 3, show.getWidth(), 1);

        int left = cell(activity, 0).getLeft();
        activity.findViewById(R.id.border_view).performClick();
        SeekBar border = activity.findViewById(R.id.border_seek_bar);
        // Opening the border tool hides the ratio list.
        assertEquals(View.GONE, ratios.getVisibility());
        // Raising the border from 4 to 20 widens the gaps, which pushes the first cell's left edge
        // inward.
        shadowSeek(border, 20);
        ShadowLooper.idleMainLooper();
        assertTrue(cell(activity, 0).getLeft() > left);
    }

    /**
     * Taps the middle of a cell through the canvas, under its sticker and doodle layers.
     */
    public static void tap(View cell) {
        // The cell's grandparent is the canvas, so events sent there pass through every layer it
        // holds.
        View canvas = (View) cell.getParent().getParent();
        // Coordinates are in the canvas's space and include the translation; a cell at left 4 and
        // width 200 gives x = 104.
        float x = cell.getLeft() + cell.getTranslationX() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getTranslationY() + cell.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, well under the long press timeout,
        // so it reads as a tap.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the tool at position in the open tools strip.
     */
    public static void tool(CollageActivity activity, int position) {
        RecyclerView singles = activity.findViewById(R.id.single_list_view);
        // In these tests strip position 0 opens replace, 2 swaps and 4 flips; the strip must be
        // open and laid out for a holder to exist.
        singles.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static int pixel(View view, int x, int y) {
        // The view needs a non-zero size, because createBitmap throws IllegalArgumentException for
        // a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void tappedCellToolsActOnIt() {
        CollageActivity activity = open(CollageActivity.class, 1);
        LayoutView first = cell(activity, 0);
        tap(first);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.single_layout).getVisibility());
        assertTrue(first.isSelected());
        // x = 2 at mid height lies in the red left half of the photo before any flip.
        assertTrue(Color.red(pixel(first, 2, first.getHeight() / 2)) > 200);
        // flip left to right: blue comes to the left
        tool(activity, 4);
        // After the left-to-right flip, the same pixel reads blue.
        assertTrue(Color.blue(pixel(first, 2, first.getHeight() / 2)) > 200);
        // swap with the next cell tapped
        String second = cell(activity, 1).getPath();
        tool(activity, 2);
        tap(cell(activity, 1));
        // Swap waits for a second tapped cell and then moves that cell's photo into the first.
        assertEquals(second, first.getPath());
        // back closes the strip and unselects
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.single_layout).getVisibility());
        assertFalse(first.isSelected());
        // then it asks before leaving
        activity.onBackPressed();
        // The second back press shows a confirm dialog, and its ok button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replacePanelPutsTheChosenPhotoInTheCell() throws Exception {
        File library = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        library.mkdirs();
        File photo = new File(library, "new.jpg");
        Files.copy(new File(SelectedPhotos.getInstance().get(0).getPath()).toPath(), photo.toPath());
        // The MediaStore authority is served by MediaStoreProvider over the Camera folder, so the
        // replace grid lists just the one copied photo.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider(library));
        CollageActivity activity = open(CollageActivity.class, 1);
        tap(cell(activity, 1));
        tool(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replace_layout).getVisibility());
        final RecyclerView grid = activity.findViewById(R.id.photo_list_view);
        // Two items: the camera tile plus the single library photo.
        CropActivityTest.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        // A cell still loading its photo and bound again as the camera tile keeps the camera
        ImageView recycled = gridCell(grid, 1, 0);
        // Bound only to position 1, this holder must end with a loaded BitmapDrawable, which
        // proves loads do finish.
        ImageView loaded = gridCell(grid, 1);
        CropActivityTest.waitFor(() -> loaded.getDrawable() instanceof BitmapDrawable);
        ShadowLooper.idleMainLooper();
        assertTrue(loaded.getDrawable() instanceof BitmapDrawable);
        assertFalse(recycled.getDrawable() instanceof BitmapDrawable);
        // the first tile is the camera
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Choosing the photo puts its path into the tapped second cell and brings the tools strip
        // back.
        assertEquals(photo.getPath(), cell(activity, 1).getPath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.single_layout).getVisibility());
    }

    /**
     * A new cell of a photo grid, laid out small so its load is not the grid's own, bound to
     * each position in turn.
     */
    @SuppressWarnings("unchecked")
    public static ImageView gridCell(RecyclerView grid, int... positions) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        // View type 0 is passed for every position, and each bind replaces the previous one on the
        // same holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        int size = View.MeasureSpec.makeMeasureSpec(37, View.MeasureSpec.EXACTLY);
        holder.itemView.measure(size, size);
        // The holder is measured and laid out at 37 x 37 before any binding.
        holder.itemView.layout(0, 0, 37, 37);
        for (int position : positions) {
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView.findViewById(R.id.photo_view);
    }

    public static void shadowSeek(SeekBar bar, int progress) {
        // The listener is called directly with fromUser true, so the progress takes effect as a
        // user change without going through setProgress.
        org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }
}
