/*
 * Provides the cloud-music tab page, a vertical list of Music items backed by a
 * SelectCloudMusicPresenter. Row actions (item, play, download, select) go to the presenter, which
 * pushes data back through showMusicList and refreshList. Views are bound and the presenter
 * created in onActivityCreated. The presenter is resumed on every onResume and destroyed in
 * onDestroyView. createTabView supplies this page's tab header.
 */
package com.valrerex.musicvideomaker.photomodule.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.music.adapter.SelectCloudMusicListAdapter;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.sunfire.photoeditor.collagemaker.R;

import contract.SelectCloudMusicView;

import java.util.List;

import presenter.SelectCloudMusicPresenter;

public class SelectCloudMusicFragment extends SelectMusicFragment
    implements SelectCloudMusicView {

  private SelectCloudMusicPresenter presenter;

  private RecyclerView musicListView;
  private SelectCloudMusicListAdapter musicListAdapter;
  private LinearLayout emptyLayout;

  /**
   * Each adapter callback maps one-to-one onto the presenter method of the same name, with the
   * Music of the tapped row.
   */
  private SelectCloudMusicListAdapter.ItemListener itemListener =
      new SelectCloudMusicListAdapter.ItemListener() {
        @Override
        public void onItemClick(Music music) {
          presenter.onItemClick(music);
        }

        @Override
        public void onPlayClick(Music music) {
          presenter.onPlayClick(music);
        }

        @Override
        public void onDownloadClick(Music music) {
          presenter.onDownloadClick(music);
        }

        @Override
        public void onSelectClick(Music music) {
          presenter.onSelectClick(music);
        }
      };

  public static SelectCloudMusicFragment newInstance() {
    return new SelectCloudMusicFragment();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // onActivityCreated runs after onCreateView, so requireView works here, and it runs before
    // onResume, so the presenter exists when resume is called.
    initView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_select_cloud_music, container, false);
  }

  @Override
  public void onDestroyView() {
    // The presenter is created in initView from onActivityCreated, so this relies on it having run first.
    super.onDestroyView();

    presenter.destroy();
  }

  @Override
  public void onResume() {
    // Forwarded on every onResume call, so the presenter can refresh state that changed while the page
    // was away.
    super.onResume();

    presenter.resume();
  }

  private void initView() {
    bindViews();
    initPresenter();
  }

  private void initPresenter() {
    presenter = new SelectCloudMusicPresenter(this);
    presenter.init();
  }

  private void bindViews() {
    musicListView = requireView().findViewById(R.id.select_cloud_music_list_view);
    // A vertical LinearLayoutManager gives a plain top-to-bottom list; the adapter gets the
    // activity as its context.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    musicListView.setLayoutManager(layoutManager);
    musicListAdapter = new SelectCloudMusicListAdapter(getActivity());
    musicListAdapter.setListener(itemListener);
    musicListView.setAdapter(musicListAdapter);
    emptyLayout = requireView().findViewById(R.id.empty_layout);
  }

  @Override
  public void showMusicList(List<Music> musicList) {
    // A null or empty list hides the list and shows the empty layout. INVISIBLE keeps both views'
    // space in the layout; for example, 0 items shows the empty layout, and 3 items shows the
    // list.
    if (musicList != null && musicList.size() > 0) {
      musicListView.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.INVISIBLE);
    } else {
      musicListView.setVisibility(View.INVISIBLE);
      emptyLayout.setVisibility(View.VISIBLE);
    }
    // Runs in both branches, so the adapter also receives a null or empty list.
    musicListAdapter.setData(musicList);
  }

  @Override
  public void refreshList() {
    // Rebinds every visible row from the adapter's current data without replacing that data.
    musicListAdapter.notifyDataSetChanged();
  }

  @Override
  public View createTabView(ViewGroup container) {
    // Uses the application context and no fragment state, so the tab can be built whether or not
    // the fragment is attached. attachToRoot is false, so the caller adds the view to the
    // container.
    Context context = MusicVideoMakerApplication.getContext();
    View tabView =
        LayoutInflater.from(context).inflate(R.layout.select_music_tab_view, container, false);
    TextView nameView = tabView.findViewById(R.id.name_view);
    nameView.setText(R.string.music_video_music);
    return tabView;
  }

  @Override
  public void finish() {
    // Closes the hosting activity; getActivity is null if the fragment has been detached.
    getActivity().finish();
  }
}
