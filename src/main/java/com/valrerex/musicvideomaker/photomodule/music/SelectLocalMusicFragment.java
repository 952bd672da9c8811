/*
 * Provides the local-music tab page, a vertical list of Music items backed by a
 * SelectLocalMusicPresenter. It also has a file-manager entry whose click and whose returned
 * activity result go to the presenter. Row actions (item, play, select) are forwarded one-to-one.
 * Data comes back through showMusicList and refreshList. Views and the presenter are set up in
 * onActivityCreated, resumed in onResume and torn down in onDestroyView, the same sequence as the
 * cloud tab.
 */
package com.valrerex.musicvideomaker.photomodule.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.music.adapter.SelectLocalMusicListAdapter;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.sunfire.photoeditor.collagemaker.R;

import contract.SelectLocalMusicView;

import java.util.List;

import presenter.SelectLocalMusicPresenter;

public class SelectLocalMusicFragment extends SelectMusicFragment
    implements SelectLocalMusicView {

  private SelectLocalMusicPresenter presenter;

  /**
   * Attached only to the file manager layout; the presenter receives its view id to decide what
   * the click does.
   */
  private View.OnClickListener fileManagerClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          presenter.onViewClicked(view.getId());
        }
      };

  private RecyclerView musicListView;
  private SelectLocalMusicListAdapter musicListAdapter;
  /**
   * Unlike the cloud list, rows here offer item, play and select actions, with no download
   * callback.
   */
  private SelectLocalMusicListAdapter.ItemListener itemListener =
      new SelectLocalMusicListAdapter.ItemListener() {
        @Override
        public void onItemClick(Music music) {
          presenter.onItemClick(music);
        }

        @Override
        public void onPlayClick(Music music) {
          presenter.onPlayClick(music);
        }

        @Override
        public void onSelectClick(Music music) {
          presenter.onSelectClick(music);
        }
      };
  private LinearLayout emptyLayout;

  public static SelectLocalMusicFragment newInstance() {
    return new SelectLocalMusicFragment();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs after onCreateView, so requireView in bindViews finds the inflated layout, and before
    // onResume, which uses the presenter.
    initView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_select_local_music, container, false);
  }

  @Override
  public void onDestroyView() {
    // The presenter is created in initView from onActivityCreated, so this relies on it having run first.
    super.onDestroyView();

    presenter.destroy();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Called every time the page comes back to the foreground, not only the first time.
    presenter.resume();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Every request code is forwarded with no filtering here; checking requestCode, resultCode and
    // a possibly null data is left to the presenter.
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  private void initView() {
    bindViews();
    initPresenter();
  }

  private void initPresenter() {
    presenter = new SelectLocalMusicPresenter(this);
    presenter.init();
  }

  private void bindViews() {
    requireView()
        .findViewById(R.id.file_manager_layout)
        .setOnClickListener(fileManagerClickListener);
    musicListView = requireView().findViewById(R.id.select_local_music_list_view);
    // Vertical linear list; the adapter receives the activity as its context.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    musicListView.setLayoutManager(layoutManager);
    musicListAdapter = new SelectLocalMusicListAdapter(getActivity());
    musicListAdapter.setListener(itemListener);
    musicListView.setAdapter(musicListAdapter);
    emptyLayout = requireView().findViewById(R.id.empty_layout);
  }

  @Override
  public void showMusicList(List<Music> musicList) {
    // A null or empty list shows the empty layout instead of the list, for example 0 songs leaves
    // only the empty layout visible. INVISIBLE keeps the layout space.
    if (musicList != null && musicList.size() > 0) {
      musicListView.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.INVISIBLE);
    } else {
      musicListView.setVisibility(View.INVISIBLE);
      emptyLayout.setVisibility(View.VISIBLE);
    }
    // The adapter gets the list in both branches, including null.
    musicListAdapter.setData(musicList);
  }

  @Override
  public void refreshList() {
    // Rebinds all rows from the adapter's existing data, for example to redraw play or select
    // state.
    musicListAdapter.notifyDataSetChanged();
  }

  @Override
  public View createTabView(ViewGroup container) {
    // Depends only on the application context, so it does not need the fragment to be attached;
    // the returned view is not attached to container.
    Context context = MusicVideoMakerApplication.getContext();
    View tabView =
        LayoutInflater.from(context).inflate(R.layout.select_music_tab_view, container, false);
    TextView nameView = tabView.findViewById(R.id.name_view);
    nameView.setText(R.string.music_local);
    return tabView;
  }

  @Override
  public void finish() {
    // Ends the whole selection screen by finishing the host activity.
    getActivity().finish();
  }
}
