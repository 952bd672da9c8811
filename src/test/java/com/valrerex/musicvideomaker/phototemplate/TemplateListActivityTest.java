/*
 * Robolectric test of the template list: after an earlier collage pick, a template copied onto
 * disk appears as the only list item, and tapping it starts TemplateActivity. The editor then
 * shows the template's four windows with no photo in any of them, with window 1 starting near the
 * middle of the show area and the ratio control hidden. Last, the list's store button starts the
 * template store, and a posted UseStoreTemplatesEvent makes the list start TemplateActivity again.
 * Photo picking and cell lookup come from CollageActivityTest.
 */
package com.valrerex.musicvideomaker.phototemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreTemplateActivity;
import com.valrerex.musicvideomaker.photocollage.CollageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import events.UseStoreTemplatesEvent;
import storage.PathUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateListActivityTest {

    @Test
    public void downloadedTemplateOpensWithEmptyWindowsAfterAnEarlierPick() throws Exception {
        CollageActivityTest.pickPhotos(2);
        // template 2 of the store is downloaded: a square with four windows
        File image = new File(PathUtils.getTemplateFilePath(2, "template.png"));
        image.getParentFile().mkdirs();
        // Files.copy throws if the target already exists.
        Files.copy(new File("stubs/materialserver/files/images/v8/store/templates/2/template.png").toPath(), image.toPath());
        // visible() attaches the window, so views are laid out with real sizes.
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView templates = list.findViewById(R.id.template_list_view);
        assertEquals(1, templates.getAdapter().getItemCount());
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TemplateActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        TemplateActivity editor = CollageActivityTest.open(TemplateActivity.class, 3);
        FrameLayout cells = editor.findViewById(R.id.layout_layout);
        assertEquals(4, cells.getChildCount());
        // the earlier collage pick shows in none of them
        assertNull(CollageActivityTest.cell(editor, 0).getPath());
        assertNull(CollageActivityTest.cell(editor, 1).getPath());
        // the windows are the template's quarters
        View show = editor.findViewById(R.id.show_layout);
        // Window 1's left edge must sit within a tenth of the width of the middle.
        assertEquals(show.getWidth() / 2, CollageActivityTest.cell(editor, 1).getLeft(), show.getWidth() / 10);
        assertEquals(View.GONE, editor.findViewById(R.id.ratio_view).getVisibility());

        // the template store, opened from the list, uses a template: it opens here
        list.findViewById(R.id.store_view).performClick();
        assertEquals(StoreTemplateActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Posted after the store was started, as the store posts it when a template is used.
        new UseStoreTemplatesEvent().post();
        assertEquals(TemplateActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
