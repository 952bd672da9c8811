/*
 * Runs the music video editor around a PreviewFragment held in preview_container. Most tool
 * buttons push a fragment panel into panel_layout, and each one becomes a back stack entry. The
 * filter, photo time and transition buttons instead make one of the screen's own views visible. A
 * single click listener dispatches on view id. Settings are written to the ProConfig singleton and
 * announced by posting events such as TimeChangedEvent and SelectTransitionEvent. EventBus
 * registration in onCreate is paired with unregistering in onDestroy, and openLayout ties the
 * in-screen panels to back handling.
 */
package com.valrerex.musicvideomaker.musicvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.common.view.ExitEditDialog;
import com.valrerex.musicvideomaker.photomodule.add.AddFragment;
import com.valrerex.musicvideomaker.photomodule.background.BackgroundFragment;
import com.valrerex.musicvideomaker.photomodule.filter.adapter.FilterListAdapter;
import com.valrerex.musicvideomaker.photomodule.fit.FitFragment;
import com.valrerex.musicvideomaker.photomodule.music.MusicFragment;
import com.valrerex.musicvideomaker.photomodule.sticker.StickerFragment;
import com.valrerex.musicvideomaker.photomodule.frame.FrameFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextFragment;
import com.valrerex.musicvideomaker.photomodule.text.TextInputDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import appevent.HomeEvent;
import busutil.EventBusHelper;
import config.ProConfig;
import event.FinishTextInputEvent;
import event.TextRefreshEvent;
import ma.FilterEffect;
import saveevent.SaveEvent;
import textevent.ConfirmTextEvent;
import textevent.UnSelectTextStickerEvent;
import timeevent.TimeChangedEvent;
import transitionevent.SelectTransitionEvent;

/**
 * Music video editor: the preview on top, a tool bar under it whose tools open their panels over
 * it, and save. The filter, photo time and transition panels lie in the screen itself. Back
 * closes the open panel first, then asks before leaving.
 */
public class MusicVideoActivity extends BaseActivity {

    /**
     * Set in onCreate, either to a new fragment or, after recreation, to the one the fragment
     * manager restored, so onBackPressed can always ask it first.
     */
    private PreviewFragment previewFragment;
    /**
     * Cached once in onCreate, while the photo time and transition layouts are looked up by id on
     * each click.
     */
    private View filterLayout;
    /**
     * The one in-screen panel now visible, or null. showLayout keeps at most one visible, and a
     * non-null value makes back close it before anything else.
     */
    private View openLayout;
    private TextView timeValueView;
    /**
     * Each child is one transition option; a child's index is the transition number that is posted
     * and highlighted.
     */
    private LinearLayout transitionListLayout;

    /**
     * Shared by every fixed button, every confirm button and every transition child; only the
     * view's id or parent decides the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_view) {
                onBackPressed();
            } else if (id == R.id.save_view) {
                // Save is only announced here; this activity takes no other step for it.
                new SaveEvent().post();
            } else if (id == R.id.add_view) {
                showPanel(AddFragment.newInstance());
            } else if (id == R.id.fit_view) {
                showPanel(FitFragment.newInstance());
            } else if (id == R.id.music_view) {
                showPanel(MusicFragment.newInstance());
            } else if (id == R.id.frame_tool_view) {
                showPanel(FrameFragment.newInstance());
            } else if (id == R.id.background_tool_view) {
                showPanel(BackgroundFragment.newInstance());
            } else if (id == R.id.filter_view) {
                showLayout(filterLayout);
            } else if (id == R.id.photo_time_tool_view) {
                showLayout(findViewById(R.id.photo_time_layout));
            } else if (id == R.id.transition_tool_view) {
                showLayout(findViewById(R.id.transition_layout));
            } else if (id == R.id.sticker_tool_view) {
                showPanel(StickerFragment.newInstance());
            } else if (id == R.id.filter_confirm_view || id == R.id.photo_time_confirm_view || id == R.id.transition_confirm_view) {
                showLayout(null);
            } else if (v.getParent() == transitionListLayout) {
                int transition = transitionListLayout.indexOfChild(v);
                new SelectTransitionEvent(transition).post();
                showTransition(transition);
            } else if (id == R.id.text_tool_view) {
                // A new text: the selected one is let go, so the input makes another.
                new UnSelectTextStickerEvent().post();
                new TextInputDialog(MusicVideoActivity.this, null).show();
            }
        }
    };

    /** The photo time bar: seconds a photo, 1 to 10. */
    private final SeekBar.OnSeekBarChangeListener timeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label follows every change, including the setProgress call in onCreate.
            timeValueView.setText(getString(R.string.music_video_seconds, progress));
            // Only drags by the user write the config and post TimeChangedEvent, so setting the
            // stored value on start does not write it back or announce a change.
            if (fromUser) {
                ProConfig.getInstance().setPhotoTime(progress);
                new TimeChangedEvent().post();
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
        setContentView(R.layout.activity_music_video);
        // Each id here must exist in activity_music_video, or findViewById returns null and wiring
        // the listener fails.
        for (int id : new int[]{R.id.back_view, R.id.save_view, R.id.add_view, R.id.fit_view, R.id.music_view, R.id.filter_view, R.id.filter_confirm_view,
                R.id.sticker_tool_view, R.id.text_tool_view, R.id.frame_tool_view, R.id.background_tool_view,
                R.id.photo_time_tool_view, R.id.transition_tool_view, R.id.photo_time_confirm_view, R.id.transition_confirm_view}) {
            findViewById(id).setOnClickListener(clickListener);
        }
        filterLayout = findViewById(R.id.filter_layout);
        timeValueView = findViewById(R.id.photo_time_value_view);
        SeekBar timeSeekBar = findViewById(R.id.photo_time_seek_bar);
        timeSeekBar.setOnSeekBarChangeListener(timeListener);
        // The listener is attached first so this initial setProgress also updates the label.
        timeSeekBar.setProgress(ProConfig.getInstance().getPhotoTime());
        // The label is set again by hand because setProgress raises no callback when the stored
        // time equals the bar's starting progress.
        timeValueView.setText(getString(R.string.music_video_seconds, timeSeekBar.getProgress()));
        transitionListLayout = findViewById(R.id.transition_list_layout);
        // The transition children get the shared listener too; they are told apart from other
        // buttons by their parent in onClick.
        for (int i = 0; i < transitionListLayout.getChildCount(); i++) {
            transitionListLayout.getChildAt(i).setOnClickListener(clickListener);
        }
        // Highlights the transition stored in ProConfig when the screen opens.
        showTransition(ProConfig.getInstance().getTransition());
        RecyclerView filterListView = findViewById(R.id.filter_list_view);
        filterListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FilterListAdapter filterAdapter = new FilterListAdapter(this);
        filterAdapter.setFilters(FilterEffect.createFilters());
        filterListView.setAdapter(filterAdapter);

        // Registered before the preview is added, and undone in onDestroy.
        EventBusHelper.register(this);
        // Only a first launch creates the preview. After recreation the fragment manager has
        // already restored it, so another replace would make a second instance.
        if (savedInstanceState == null) {
            previewFragment = PreviewFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, previewFragment).commit();
        } else {
            previewFragment = (PreviewFragment) getSupportFragmentManager().findFragmentById(R.id.preview_container);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Home on the save screen closes the making flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(HomeEvent event) {
        finish();
    }

    /**
     * After the text input the text panel works on the selected text, if there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishTextInputEvent(FinishTextInputEvent event) {
        // Only a selected text gets a TextRefreshEvent, which this activity also receives and
        // which opens the text panel; with no selection nothing opens.
        if (ProConfig.getInstance().getCurrentTextSticker() != null) {
            new TextRefreshEvent().post();
        }
    }

    /**
     * A text is selected: the text panel opens on it, unless it is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextRefreshEvent(TextRefreshEvent event) {
        // Checks the fragment in panel_layout so a second TextFragment is not stacked on the back
        // stack when the text panel is already showing.
        if (!(getSupportFragmentManager().findFragmentById(R.id.panel_layout) instanceof TextFragment)) {
            showPanel(TextFragment.newInstance());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmTextEvent(ConfirmTextEvent event) {
        // Confirming pops only when the text panel is on top. popBackStack removes that one
        // showPanel transaction and brings back the panel that was under it, if any.
        if (getSupportFragmentManager().findFragmentById(R.id.panel_layout) instanceof TextFragment) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /** Shows one of the screen's own panels, or none, over the tool bar. */
    private void showLayout(View layout) {
        // Hides the previous panel before showing the new one. Switching from filter to transition
        // leaves only transition visible, and null closes all.
        if (openLayout != null) {
            openLayout.setVisibility(View.GONE);
        }
        openLayout = layout;
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /** The picked transition stands out in the transition list. */
    private void showTransition(int transition) {
        // Assumes every child is a TextView. A transition number outside the list, such as -1,
        // leaves all options uncoloured as picked.
        for (int i = 0; i < transitionListLayout.getChildCount(); i++) {
            ((TextView) transitionListLayout.getChildAt(i)).setTextColor(getResources().getColor(
                    i == transition ? R.color.primary_color : R.color.black_dd_color));
        }
    }

    /** A panel opens over the tool bar; back or its confirm closes it. */
    private void showPanel(Fragment panel) {
        // replace puts the new panel in place of the current one, and addToBackStack makes it
        // undoable. Opening Add and then Music gives two entries, and back returns to Add.
        getSupportFragmentManager().beginTransaction().replace(R.id.panel_layout, panel).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: an in-screen panel, then the top fragment panel, then
        // whatever the preview consumes, and only then asks to leave.
        if (openLayout != null) {
            showLayout(null);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The background panel closes its own panels first
            Fragment panel = getSupportFragmentManager().findFragmentById(R.id.panel_layout);
            // When canHandleBack returns true the background panel has used this back press
            // itself, so no back stack entry is popped.
            if (!(panel instanceof BackgroundFragment) || !((BackgroundFragment) panel).canHandleBack()) {
                getSupportFragmentManager().popBackStack();
            }
        } else if (!previewFragment.onBackPressed()) {
            new ExitEditDialog(this).setExitListener(new ExitEditDialog.ExitListener() {
                @Override
                public void onExit() {
                    finish();
                }
            }).show();
        }
    }
}
