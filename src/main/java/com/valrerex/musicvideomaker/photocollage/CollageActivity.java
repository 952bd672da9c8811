/*
 * Implements the EditorView side of an EditorPresenter that is given this activity. Button clicks,
 * seek bar drags, ratio and layout picks and EventBus events are all passed to the presenter. The
 * EditorView methods here fill the ratio and layout lists, set both bars, and show or hide a panel
 * container. The canvas and tool fragments are added once into their own containers on a first
 * launch. After that the activity only toggles which single container is visible, tracked in
 * openPanel. Back goes entirely to the presenter, which can ask the replace and background panels
 * whether they use it. AppState's mode decides whether the layout tool shows.
 */
package com.valrerex.musicvideomaker.photocollage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.photomodule.adjust.AdjustFragment;
import com.valrerex.musicvideomaker.photomodule.background.BackgroundFragment;
import com.valrerex.musicvideomaker.photomodule.doodle.DoodleFragment;
import com.valrerex.musicvideomaker.photomodule.frame.FrameFragment;
import com.valrerex.musicvideomaker.photomodule.ratio.adapter.RatioListAdapter;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.valrerex.musicvideomaker.photomodule.replace.ReplaceFragment;
import com.valrerex.musicvideomaker.photomodule.single.SingleFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.util.DisplayUtils;
import appevent.HomeEvent;
import busutil.EventBusHelper;
import contract.EditorView;
import ed.TextEditDismissEvent;
import event.FinishTextInputEvent;
import freestyleevent.FreestyleItemClickedEvent;
import ia.HideSingleLayoutEvent;
import layoutevent.LayoutItemClickedEvent;
import lc.ReplacePhotoFinishEvent;
import presenter.EditorPresenter;
import sc.ReplaceEvent;
import state.AppState;
import templateevent.TemplateItemClickedEvent;
import textevent.ConfirmTextEvent;

/**
 * Collage editor: the canvas (ShowFragment) over the tool panels and the tools bar. The freestyle
 * and template editors are this screen in their modes.
 */
public class CollageActivity extends BaseActivity implements EditorView {

    /**
     * Created last in onCreate; the listeners only read it when a user action or event arrives.
     */
    private EditorPresenter presenter;
    private RatioListAdapter ratioAdapter;
    private SeekBar borderSeekBar;
    private SeekBar cornerSeekBar;
    /**
     * The panel container now visible, or null. getOpenPanel reports its id, or 0 when none is
     * open.
     */
    private View openPanel;

    /**
     * Buttons pass only their id; the presenter decides what each one does.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made through setBorderProgress or setCornerProgress are ignored, so a value
            // set by the presenter is not sent back to it as a user change.
            if (!fromUser) {
                return;
            }
            // Both bars share this listener; any bar that is not the border bar is taken as the
            // corner bar.
            if (seekBar == borderSeekBar) {
                presenter.onBorderChanged(progress);
            } else {
                presenter.onCornerChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.save_view).setOnClickListener(clickListener);
        findViewById(R.id.ratio_view).setOnClickListener(clickListener);
        findViewById(R.id.border_view).setOnClickListener(clickListener);
        // Only a collage has layouts to choose from
        findViewById(R.id.layout_tool_view).setOnClickListener(clickListener);
        // The listener is attached in every mode, but a GONE view receives no taps, so only mode 1
        // can reach the layout tool.
        findViewById(R.id.layout_tool_view).setVisibility(AppState.getInstance().getMode() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.adjust_tool_view).setOnClickListener(clickListener);
        findViewById(R.id.frame_tool_view).setOnClickListener(clickListener);
        findViewById(R.id.background_tool_view).setOnClickListener(clickListener);
        findViewById(R.id.doodle_tool_view).setOnClickListener(clickListener);
        findViewById(R.id.sticker_tool_view).setOnClickListener(clickListener);
        findViewById(R.id.text_tool_view).setOnClickListener(clickListener);
        RecyclerView ratioListView = findViewById(R.id.ratio_list_view);
        ratioListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioAdapter = new RatioListAdapter(this);
        ratioAdapter.setListener(new RatioListAdapter.OnRatioSelectedListener() {
            @Override
            public void onRatioSelected(int index, Ratio ratio) {
                // Only the Ratio goes to the presenter; its index in the list is not used.
                presenter.onRatioSelected(ratio);
            }
        });
        ratioListView.setAdapter(ratioAdapter);
        borderSeekBar = findViewById(R.id.border_seek_bar);
        borderSeekBar.setOnSeekBarChangeListener(seekListener);
        cornerSeekBar = findViewById(R.id.corner_seek_bar);
        cornerSeekBar.setOnSeekBarChangeListener(seekListener);
        // Every panel fragment is added in one transaction, only on a first launch. After
        // recreation the fragment manager restores them into the same containers, and adding them
        // again would make duplicates. The replace panel is not among them and is added on demand
        // in showPanel.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.show_fragment_layout, ShowFragment.newInstance())
                    .replace(R.id.single_layout, SingleFragment.newInstance())
                    .replace(R.id.adjust_layout, AdjustFragment.newInstance())
                    .replace(R.id.frame_layout, FrameFragment.newInstance())
                    .replace(R.id.background_layout, BackgroundFragment.newInstance())
                    .replace(R.id.doodle_layout, DoodleFragment.newInstance())
                    .replace(R.id.sticker_layout, StickerFragment.newInstance())
                    .replace(R.id.text_panel_layout, TextFragment.newInstance())
                    .commit();
        }
        EventBusHelper.register(this);
        // The presenter is started only after the views, fragments and event registration are in
        // place.
        presenter = new EditorPresenter(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // All back handling, including panels and leaving, is decided by the presenter.
        presenter.onBackPressed();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showRatios(List<Ratio> ratios) {
        ratioAdapter.setRatios(ratios);
    }

    @Override
    public void setBorderProgress(int progress) {
        borderSeekBar.setProgress(progress);
    }

    @Override
    public void setCornerProgress(int progress) {
        cornerSeekBar.setProgress(progress);
    }

    /**
     * Each layout as a small diagram of its cells; a tap picks it.
     */
    @Override
    public void showLayouts(List<List<RectF>> layouts, int selected) {
        // Rebuilt from scratch on each call: the old items are removed and one tile is added per
        // layout. A tile's index is the value passed to onLayoutSelected.
        LinearLayout layoutList = findViewById(R.id.layout_list_layout);
        layoutList.removeAllViews();
        int size = DisplayUtils.dpToPx(40);
        int gap = DisplayUtils.dpToPx(2);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Cells are fractions of the square. If size is 80 px and gap is 4 px, the cell (0, 0,
        // 0.5, 1) is drawn from (4, 4) to (36, 76), leaving an 8 px seam between neighbouring
        // cells.
        for (int i = 0; i < layouts.size(); i++) {
            // A new bitmap starts transparent, so the item's background colour shows between the
            // white cells.
            Bitmap diagram = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(diagram);
            for (RectF cell : layouts.get(i)) {
                canvas.drawRect(cell.left * size + gap, cell.top * size + gap, cell.right * size - gap, cell.bottom * size - gap, paint);
            }
            ImageView item = new ImageView(this);
            item.setImageBitmap(diagram);
            // The padding frames the diagram in the background colour, which marks the selected
            // layout in the primary colour.
            item.setPadding(3 * gap, 3 * gap, 3 * gap, 3 * gap);
            item.setBackgroundResource(i == selected ? R.color.primary_color : R.color.black_44_color);
            // A final copy of the index is kept for the click listener to capture.
            final int layout = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onLayoutSelected(layout);
                }
            });
            layoutList.addView(item);
        }
    }

    @Override
    public void showPanel(int panelId) {
        // The open container is hidden first, so at most one panel is ever visible.
        hidePanel();
        // The replace panel is the only fragment created lazily, the first time it opens.
        // commitNow adds it at once, so it exists before its container is shown and before
        // replaceHandlesBack looks it up.
        if (panelId == R.id.replace_layout && getSupportFragmentManager().findFragmentById(panelId) == null) {
            getSupportFragmentManager().beginTransaction().replace(panelId, ReplaceFragment.newInstance()).commitNow();
        }
        // panelId must be a view in this layout; findViewById would return null otherwise.
        openPanel = findViewById(panelId);
        openPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePanel() {
        if (openPanel != null) {
            openPanel.setVisibility(View.GONE);
            openPanel = null;
        }
    }

    @Override
    public int getOpenPanel() {
        // 0 stands for no open panel; no resource id is 0.
        return openPanel == null ? 0 : openPanel.getId();
    }

    @Override
    public boolean replaceHandlesBack() {
        // Returns false when the replace panel has never been opened, because no fragment is
        // found.
        ReplaceFragment fragment = (ReplaceFragment) getSupportFragmentManager().findFragmentById(R.id.replace_layout);
        return fragment != null && fragment.handleBackPress();
    }

    @Override
    public boolean backgroundHandlesBack() {
        // Returns false when the background fragment is not present, leaving back to the
        // presenter.
        BackgroundFragment fragment = (BackgroundFragment) getSupportFragmentManager().findFragmentById(R.id.background_layout);
        return fragment != null && fragment.canHandleBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutItemClickedEvent(LayoutItemClickedEvent event) {
        // The collage, freestyle and template item events all lead to the same presenter call.
        presenter.onItemClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreestyleItemClickedEvent(FreestyleItemClickedEvent event) {
        presenter.onItemClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateItemClickedEvent(TemplateItemClickedEvent event) {
        presenter.onItemClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideSingleLayoutEvent(HideSingleLayoutEvent event) {
        // Closing the single photo panel is left to the presenter, like every other panel change.
        presenter.onHideSingleLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplaceEvent(ReplaceEvent event) {
        presenter.onReplace();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplacePhotoFinishEvent(ReplacePhotoFinishEvent event) {
        presenter.onReplacePhotoFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishTextInputEvent(FinishTextInputEvent event) {
        presenter.onFinishTextInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent event) {
        // Confirming the text and dismissing the text editor both end in onTextDone.
        presenter.onTextDone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextEditDismissEvent(TextEditDismissEvent event) {
        presenter.onTextDone();
    }
}
