/*
 * Shows the chosen music track and lets the user play, pause and seek it on a waveform. All user
 * input goes to a MusicPresenter: clicks go by view id, and waveform drags go as progress values.
 * The presenter drives the screen back through the MusicView setters, which set the preview, name,
 * time labels, mask, play/pause icon and label positions. Bus events for playback and music
 * selection arrive on the main thread and are forwarded to the presenter too. The fragment
 * registers on the bus in onCreateView, binds views and creates the presenter in onViewCreated,
 * and unregisters and destroys the presenter in onDestroyView.
 */
package com.valrerex.musicvideomaker.photomodule.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import busutil.EventBusHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.masoudss.lib.SeekBarOnProgressChanged;
import com.masoudss.lib.WaveformSeekBar;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.music.view.MaskView;
import com.sunfire.photoeditor.collagemaker.R;

import contract.MusicView;

import musicevent.SelectMusicEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import player.PlayEvent;

import presenter.MusicPresenter;

import app.util.DisplayUtils;

public class MusicFragment extends BaseFragment implements MusicView {

  /**
   * Null until onViewCreated runs initPresenter, so every listener and bus handler below depends
   * on that having happened.
   */
  private MusicPresenter presenter;

  /**
   * One listener serves the confirm view, the music layout and the play/pause view, and the
   * presenter tells them apart only by view id.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      presenter.onViewClicked(view.getId());
    }
  };

  /**
   * Passes the seek bar's fromUser flag through unchanged, so the presenter can separate user
   * drags from changes caused by setWaveformProgress.
   */
  private SeekBarOnProgressChanged seekBarListener =
      new SeekBarOnProgressChanged() {
        @Override
        public void onProgressChanged(WaveformSeekBar waveformSeekBar, float progress, boolean fromUser) {
          presenter.onProgressChanged(progress, fromUser);
        }
      };

  private ImageView previewView;
  private TextView nameView;
  private ImageView playPauseView;
  private WaveformSeekBar waveformSeekBar;
  private MaskView maskView;
  private LinearLayout startTimeLayout;
  private TextView startTimeView;
  private LinearLayout currentTimeLayout;
  private TextView currentTimeView;
  private TextView durationTimeView;

  public static MusicFragment newInstance() {
    return new MusicFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Registration here is paired with the unregister in onDestroyView. The two must stay
    // balanced, or the event bus keeps a reference to a dead fragment.
    EventBusHelper.register(this);

    return inflater.inflate(R.layout.fragment_music, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initViews();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Unregistering comes before presenter.destroy, so no bus event reaches the presenter after it
    // is destroyed.
    EventBusHelper.unregister(this);

    presenter.destroy();
  }

  private void initViews() {
    // Views are bound before the presenter is built, so any setter that presenter.init calls finds
    // its field already assigned.
    bindViews();
    initPresenter();
  }

  private void initPresenter() {
    presenter = new MusicPresenter(this);
    presenter.init();
  }

  private void bindViews() {
    // requireView succeeds here because this runs from onViewCreated, after onCreateView returned
    // the inflated layout; it would throw IllegalStateException earlier.
    requireView().findViewById(R.id.confirm_view).setOnClickListener(clickListener);
    requireView().findViewById(R.id.music_layout).setOnClickListener(clickListener);

    previewView = requireView().findViewById(R.id.preview_view);
    nameView = requireView().findViewById(R.id.name_view);
    playPauseView = requireView().findViewById(R.id.play_pause_view);
    playPauseView.setOnClickListener(clickListener);

    waveformSeekBar = requireView().findViewById(R.id.waveform_seek_bar);
    waveformSeekBar.setOnProgressChanged(seekBarListener);

    maskView = requireView().findViewById(R.id.mask_view);
    startTimeLayout = requireView().findViewById(R.id.start_time_layout);
    startTimeView = requireView().findViewById(R.id.start_time_view);
    currentTimeLayout = requireView().findViewById(R.id.current_time_layout);
    currentTimeView = requireView().findViewById(R.id.current_time_view);
    durationTimeView = requireView().findViewById(R.id.duration_time_view);
  }

  @Override
  public void loadPreview(String url) {
    // The image is center-cropped first and the rounded corners (2 dp converted to pixels) are
    // applied to the cropped result. The placeholder drawable shows until the image loads.
    Glide.with(getActivity())
        .load(url)
        .placeholder(R.drawable.music_preview)
        .transform(
            new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCorners(DisplayUtils.dpToPx(2.0F)))
        ).into(previewView);
  }

  @Override
  public void loadWaveform(String url) {
    // The seek bar itself reads and samples the audio at this url to draw the waveform.
    waveformSeekBar.setSampleFrom(url);
  }

  @Override
  public void setNameText(String text) {
    nameView.setText(text);
  }

  @Override
  public void setStartTimeText(String text) {
    startTimeView.setText(text);
  }

  @Override
  public void setCurrentTimeText(String text) {
    currentTimeView.setText(text);
  }

  @Override
  public void setDurationText(String text) {
    durationTimeView.setText(text);
  }

  @Override
  public void setMaskVisibility(int visibility) {
    // Takes a View visibility constant, such as View.VISIBLE or View.GONE, and passes it through
    // unchanged.
    maskView.setVisibility(visibility);
  }

  @Override
  public void setPlayPauseImage(int resId) {
    playPauseView.setImageResource(resId);
  }

  @Override
  public void setStartTimeVisibility(int visibility) {
    startTimeLayout.setVisibility(visibility);
  }

  @Override
  public void setCurrentTimeVisibility(int visibility) {
    currentTimeLayout.setVisibility(visibility);
  }

  @Override
  public float getWaveformProgress() {
    return waveformSeekBar.getProgress();
  }

  @Override
  public void setWaveformProgress(float progress) {
    waveformSeekBar.setProgress(progress);
  }

  @Override
  public void setMaskProgress(float progress) {
    maskView.setProgress(progress);
  }

  /**
   * getWidth is 0 before the seek bar has been laid out, so X positions computed from it come out
   * as 0 until measurement.
   */
  @Override
  public float getWaveformWidth() {
    return waveformSeekBar.getWidth();
  }

  /**
   * setX places the label's left edge at x in the parent's coordinates, whatever its layout
   * position.
   */
  @Override
  public void setStartTimeX(float x) {
    startTimeLayout.setX(x);
  }

  @Override
  public void setCurrentTimeX(float x) {
    currentTimeLayout.setX(x);
  }

  /**
   * ThreadMode.MAIN makes the presenter run on the UI thread, where it can touch views; the event
   * object is not read.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlayEvent(PlayEvent event) {
    presenter.onPlayEvent();
  }

  /**
   * Only the arrival of the event is forwarded; nothing in SelectMusicEvent is passed on.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSelectMusicEvent(SelectMusicEvent event) {
    presenter.onSelectMusicEvent();
  }
}
