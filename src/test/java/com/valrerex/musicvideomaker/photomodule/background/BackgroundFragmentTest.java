/*
 * Walks each entry of the background panel's list and reads background_view pixels a quarter of
 * the way down to check the result. Entry 3 is colour, 4 gradient, 5 texture, 2 blur, 1 back to
 * white and 0 the store. For the store it checks StoreBackgroundActivity is started, writes six
 * PNGs and a zip where PathUtils places set 1, records set 1 and posts
 * StartUseStoreBackgroundEvent. It then expects the texture panel with six items and the first
 * picture on the canvas. The ProConfig background is cleared after each test.
 */
package com.valrerex.musicvideomaker.photomodule.background;

import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.click;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.openCollage;
import static com.valrerex.musicvideomaker.photomodule.PanelTestSupport.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import config.ProConfig;
import events.StartUseStoreBackgroundEvent;
import record.StickerRecordManager;
import storage.PathUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundFragmentTest {

    /**
     * Both are set inside the test before tapItem or backgroundPixel use them.
     */
    private View panel;
    private View background;

    /**
     * Scrolls first and idles so the RecyclerView binds a holder for the position;
     * findViewHolderForAdapterPosition returns null for rows not laid out.
     */
    private void tapItem(int listId, int position) {
        RecyclerView list = panel.findViewById(listId);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The caller picks x: 1 for the left edge, width - 2 for the right.
     */
    private int backgroundPixel(int x) {
        return pixel(background, x, background.getHeight() / 4);
    }

    /**
     * Runs after each test so the next one starts with no background set.
     */
    @After
    public void reset() {
        ProConfig.getInstance().setBackground(null);
    }

    @Test
    public void eachKindChangesTheCanvasBackground() throws Exception {
        CollageActivity activity = openCollage();
        click(activity.getWindow().getDecorView(), R.id.background_tool_view);
        panel = activity.findViewById(R.id.background_layout);
        background = activity.findViewById(R.id.background_view);
        // Before any choice the canvas is plain white.
        assertEquals(Color.WHITE, backgroundPixel(1));

        // colour: its panel opens, back closes it first
        tapItem(R.id.background_list_view, 3);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.color_layout).getVisibility());
        tapItem(R.id.color_list_view, 3);
        // Colour item 3 must give exactly 0xFFF44336, alpha included.
        assertEquals(0xFFF44336, backgroundPixel(1));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, panel.findViewById(R.id.color_layout).getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        tapItem(R.id.background_list_view, 4);
        tapItem(R.id.gradient_list_view, 0);
        // Gradient item 0: strong red and little blue at the left edge, and blue still low at the
        // right edge.
        assertTrue(Color.red(backgroundPixel(1)) > 240 && Color.blue(backgroundPixel(1)) < 120);
        assertTrue(Color.blue(backgroundPixel(background.getWidth() - 2)) < 120);
        click(panel, R.id.gradient_confirm_view);

        tapItem(R.id.background_list_view, 5);
        assertEquals("Texture", ((TextView) panel.findViewById(R.id.texture_title_view)).getText().toString());
        tapItem(R.id.texture_list_view, 2);
        // Texture item 2 paints rgb(187, 222, 251).
        assertEquals(Color.rgb(187, 222, 251), backgroundPixel(1));
        click(panel, R.id.texture_confirm_view);

        // blur: the photo, grey, at once; the bar sets the level
        tapItem(R.id.background_list_view, 2);
        // The blurred grey photo stays near 100 red, within 3.
        assertEquals(100, Color.red(backgroundPixel(1)), 3);
        SeekBar level = panel.findViewById(R.id.blur_indicator_seek_bar);
        // Calls the listener directly with level 8 and fromUser true. The bar's own progress is
        // not moved, so the level is read back from ProConfig.
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 8, true);
        assertEquals(8, ProConfig.getInstance().getBackground().getBlurLevel());
        click(panel, R.id.blur_confirm_view);

        // Entry 1 returns the canvas to white.
        tapItem(R.id.background_list_view, 1);
        assertEquals(Color.WHITE, backgroundPixel(1));

        // the store downloads set 1 and uses it: its first picture goes on the canvas
        tapItem(R.id.background_list_view, 0);
        assertEquals(StoreBackgroundActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Six pictures, background_00 to background_05, with green 0, 40, ..., 200. The first is
        // black, the colour the last assertion expects on the canvas.
        for (int i = 0; i < 6; i++) {
            picture.eraseColor(Color.rgb(0, 40 * i, 0));
            File file = new File(PathUtils.getBackgroundFile(1, "background_0" + i + ".png"));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // its zip, still there while the store unzips, is no picture
        assertTrue(new File(PathUtils.getBackgroundFile(1, "background.zip")).createNewFile());
        // Gson builds a StoreBackground with only id 1 set, and it is recorded before the event is
        // posted.
        StickerRecordManager.getInstance().record(new Gson().fromJson("{\"id\": 1}", StoreBackground.class));
        new StartUseStoreBackgroundEvent().post();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.texture_layout).getVisibility());
        // Six items: the six PNGs, with the zip not counted.
        assertEquals(6, ((RecyclerView) panel.findViewById(R.id.texture_list_view)).getAdapter().getItemCount());
        assertEquals(Color.rgb(0, 0, 0), backgroundPixel(1));
    }
}
