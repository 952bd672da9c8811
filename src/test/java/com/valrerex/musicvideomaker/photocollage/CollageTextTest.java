/*
 * Robolectric tests of text stickers in the collage editor; each one starts from two picked photos
 * and an opened activity kept in fields. addText clicks the text tool, types through the
 * TextInputDialog via enter and returns the selected TextSticker. click, clickItem and seek drive
 * the text panel's pages and controls and advance the looper. render draws a sticker into a bitmap
 * and shows searches it for a colour, so fills, outlines, alignment and turns are checked by drawn
 * output.
 */
package com.valrerex.musicvideomaker.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;
import com.xiaopo.flying.sticker.StickerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import saveevent.SaveFinishEvent;
import stickeritem.TextSticker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTextTest {

    private CollageActivity activity;
    private StickerView stickerView;

    @Before
    public void setUp() throws Exception {
        CollageActivityTest.pickPhotos(2);
        activity = CollageActivityTest.open(CollageActivity.class, 1);
        // Later lookups go to this sticker_view, which holds the added text stickers.
        stickerView = activity.findViewById(R.id.sticker_view);
    }

    /**
     * Types the text into the open input dialog and presses its confirm or back button.
     */
    private void enter(String text, int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing TextInputDialog is accepted; after the button it must be dismissed,
        // whether confirmed or backed out.
        assertTrue(dialog instanceof TextInputDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.text_view)).setText(text);
        dialog.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private TextSticker addText(String text) {
        activity.findViewById(R.id.text_tool_view).performClick();
        enter(text, R.id.confirm_view);
        // The text just added is the current sticker, which is why it can be returned from here.
        return (TextSticker) stickerView.getCurrentSticker();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Only 20 ms is advanced, enough for short delayed work after the click.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static void clickItem(View parent, int listId, int position) {
        ((RecyclerView) parent.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private void seek(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
        ShadowLooper.idleMainLooper();
    }

    private static Bitmap render(TextSticker sticker) {
        // The bitmap is 40 px larger than the sticker and drawing is shifted 20 px, so an outline
        // or shadow past its bounds still lands inside; a 100 x 40 sticker gets a 140 x 80 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth() + 40, sticker.getHeight() + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(20, 20);
        sticker.draw(canvas);
        return bitmap;
    }

    /**
     * True when a pixel is within 24 of the colour in each channel.
     */
    private static boolean shows(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // Red, green and blue come from bits 16, 8 and 0; only pixels with alpha above 200
                // count, so faint edge pixels don't match. The first match returns.
                if (Math.abs((pixel >> 16 & 255) - (color >> 16 & 255)) < 24 && Math.abs((pixel >> 8 & 255) - (color >> 8 & 255)) < 24
                        && Math.abs((pixel & 255) - (color & 255)) < 24 && (pixel >>> 24) > 200) {
                    return true;
                }
            }
        }
        // No pixel close enough in all three channels, including an all-transparent bitmap.
        return false;
    }

    @Test
    public void textToolAddsTheEnteredTextAndOpensTheTextPanel() {
        TextSticker sticker = addText(" Hello ");
        // Spaces around the entry are trimmed from the stored text.
        assertEquals("Hello", sticker.getText());
        assertEquals(1, stickerView.getStickers().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_panel_layout).getVisibility());

        // an empty entry adds nothing, back adds nothing
        activity.findViewById(R.id.text_tool_view).performClick();
        // A blank entry trims to nothing and adds no sticker; back discards "Other". Afterwards
        // the panel is closed.
        enter("  ", R.id.confirm_view);
        activity.findViewById(R.id.text_tool_view).performClick();
        enter("Other", R.id.back_view);
        assertEquals(1, stickerView.getStickers().size());
        assertEquals(View.GONE, activity.findViewById(R.id.text_panel_layout).getVisibility());
    }

    @Test
    public void editIconAndPanelInputEditTheSelectedText() {
        TextSticker sticker = addText("Hello");
        stickerView.editCurrentSticker();
        // Editing opens the dialog already filled with the sticker's text.
        assertEquals("Hello", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text_view)).getText().toString());
        enter("Bye", R.id.confirm_view);
        assertEquals("Bye", sticker.getText());
        click(R.id.input_layout);
        // Opening input from the panel and backing out leaves the text as it was.
        enter("Other", R.id.back_view);
        assertEquals("Bye", sticker.getText());
        assertEquals(1, stickerView.getStickers().size());

        click(R.id.confirm_view);
        assertEquals(View.GONE, activity.findViewById(R.id.text_panel_layout).getVisibility());
        // The panel's confirm closes the panel and leaves no sticker selected.
        assertEquals(null, stickerView.getCurrentSticker());
    }

    @Test
    public void fontFromTheListChangesTheTypeface() {
        TextSticker sticker = addText("Hello");
        int width = sticker.getWidth();
        click(R.id.font_layout);
        // monospace
        clickItem(activity.findViewById(R.id.text_panel_layout), R.id.font_list_view, 2);
        // Another typeface gives different glyph widths, so the measured width changes.
        assertNotEquals(width, sticker.getWidth());
    }

    @Test
    public void fillAndOutlineColoursRedrawTheText() {
        TextSticker sticker = addText("Hello");
        click(R.id.color_layout);
        View fill = ((ViewPager) activity.findViewById(R.id.color_view_pager)).getChildAt(0);
        // red
        clickItem(fill, R.id.color_list_view, 3);
        assertTrue(shows(render(sticker), 0xFFF44336));
        clickItem(fill, R.id.gradient_list_view, 1);
        // Picking a gradient replaces the solid fill, so the solid colour no longer appears.
        assertFalse(shows(render(sticker), 0xFFF44336));
        assertTrue(shows(render(sticker), 0xFF2193B0));
        ((SeekBar) fill.findViewById(R.id.transparency_seek_bar)).setProgress(60);
        assertEquals(60, sticker.getTransparency());
        // Transparency 60 is stored on the sticker; the faded pixels fail the alpha test in shows.
        assertFalse(shows(render(sticker), 0xFF2193B0));

        View outline = ((ViewPager) activity.findViewById(R.id.color_view_pager)).getChildAt(1);
        clickItem(outline, R.id.color_list_view, 5);
        ((SeekBar) outline.findViewById(R.id.thickness_seek_bar)).setProgress(8);
        ((SeekBar) fill.findViewById(R.id.transparency_seek_bar)).setProgress(0);
        // An 8 px outline is stored, and its colour shows in the drawing.
        assertEquals(8, sticker.getOutlineWidth());
        assertTrue(shows(render(sticker), 0xFF9C27B0));
    }

    @Test
    public void spacingBarsSpreadTheText() {
        TextSticker sticker = addText("Hello");
        int width = sticker.getWidth();
        click(R.id.edit_layout);
        // seek uses setProgress and then idles, so the panel applies plain progress changes too.
        seek(R.id.letter_spacing_seek_bar, 40);
        seek(R.id.line_spacing_seek_bar, 20);
        assertEquals(40, sticker.getLetterSpacing());
        assertEquals(20, sticker.getLineSpacing());
        assertTrue(sticker.getWidth() > width);
        // The value label shows the letter spacing as plain text.
        assertEquals("40", ((android.widget.TextView) activity.findViewById(R.id.letter_spacing_value_view)).getText());
    }

    @Test
    public void alignmentShadowAndTurnControlsRedrawTheText() {
        TextSticker sticker = addText("Hello");
        click(R.id.input_layout);
        // Two lines of different lengths make left alignment change the drawing; one line would
        // look the same.
        enter("Hi\nHello", R.id.confirm_view);
        click(R.id.edit_layout);
        Bitmap before = render(sticker);
        click(R.id.align_left_view);
        Bitmap aligned = render(sticker);
        assertFalse(before.sameAs(aligned));
        click(R.id.shadow_switch);
        Bitmap shadowed = render(sticker);
        assertFalse(aligned.sameAs(shadowed));
        seek(R.id.degree_seek_bar, 30);
        // Turning by 30 changes the drawing again, after the alignment and the shadow.
        assertFalse(shadowed.sameAs(render(sticker)));

        // a new text: the page shows its values
        addText("Other");
        // A new sticker resets the page to its own values: turn 0 and shadow off.
        assertEquals("0", ((android.widget.TextView) activity.findViewById(R.id.degree_value_view)).getText());
        assertFalse(((Switch) activity.findViewById(R.id.shadow_switch)).isChecked());
    }

    @Test
    public void savedPhotoHasTheText() throws Exception {
        TextSticker sticker = addText("HELLO");
        click(R.id.color_layout);
        View fill = ((ViewPager) activity.findViewById(R.id.color_view_pager)).getChildAt(0);
        // purple
        clickItem(fill, R.id.color_list_view, 5);
        // A sticky event left by an earlier save would end the poll at once, so it is removed
        // before saving.
        EventBus.getDefault().removeStickyEvent(SaveFinishEvent.class);
        click(R.id.save_view);
        SaveFinishEvent saved = null;
        // Polling for up to 200 rounds of 10 ms gives the save about 2 s.
        for (int i = 0; i < 200 && saved == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            saved = EventBus.getDefault().getStickyEvent(SaveFinishEvent.class);
        }
        byte[] jpeg = Files.readAllBytes(new File(saved.getPath()).toPath());
        // The saved photo is decoded from its bytes and must show the colour picked for the text.
        assertTrue(shows(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), 0xFF9C27B0));
        assertEquals("HELLO", sticker.getText());
    }
}
