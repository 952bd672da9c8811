/*
 * Shows the saved music-video results as a two-column grid, or shows an empty layout when there
 * are none. onCreateView inflates the layout and registers on the event bus. onActivityCreated
 * then builds the views and the presenter. The presenter's refresh is called on every onResume and
 * every DeleteEvent, and the list comes back through showResults. The activity-result launcher is
 * created as a field initializer because the Activity Result API requires registration before the
 * fragment reaches CREATED; the launcher is then passed to the list adapter.
 */
package com.valrerex.musicvideomaker.mystudio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.view.TintImageView;
import com.valrerex.musicvideomaker.mystudio.adapter.MusicVideoResultListAdapter;
import com.sunfire.photoeditor.collagemaker.R;

import java.io.Serializable;
import java.util.List;

import views.MusicVideoResultView;

import org.greenrobot.eventbus.ThreadMode;

import event.DeleteEvent;
import presenter.MusicVideoResultPresenter;

/**
 * The presenter talks to this page through the MusicVideoResultView methods. getTitle and
 * createTabView fulfil the ResultFragment contract for a studio tab.
 */
public class MusicVideoResultFragment extends ResultFragment implements MusicVideoResultView {
    private RecyclerView resultList;
    private MusicVideoResultListAdapter listAdapter;

    private LinearLayout emptyLayout;

    private MusicVideoResultPresenter presenter;

    /**
     * The launcher is registered here, during construction, because registering later in the
     * lifecycle throws. Results of the intent senders it starts are routed to onIntentResult.
     */
    private ActivityResultLauncher<IntentSenderRequest> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> onIntentResult(result));

    /**
     * init runs after the super call and looks views up through requireView(), so the inflated layout must
     * already be reachable there.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        init();
    }

    private void init() {
        // Views come first so that resultList, listAdapter and emptyLayout are set before any
        // refresh reaches showResults.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        // The presenter is created here. onResume always follows onActivityCreated, so refresh
        // finds the presenter non-null.
        presenter = new MusicVideoResultPresenter(this);
    }

    private void initViews() {
        resultList = requireView().findViewById(R.id.music_video_result_list_view);
        // The grid has two columns per row and uses the host activity as its context.
        GridLayoutManager layoutManager = new GridLayoutManager(getHostActivity(), 2);
        resultList.setLayoutManager(layoutManager);
        listAdapter = new MusicVideoResultListAdapter(getHostActivity(), resultLauncher);
        resultList.setAdapter(listAdapter);

        // This view is the one shown in place of the grid when showResults gets nothing.
        emptyLayout = requireView().findViewById(R.id.empty_layout);
    }

    public static MusicVideoResultFragment newInstance() {
        return new MusicVideoResultFragment();
    }

    /**
     * Registers on the event bus here, and onDestroyView unregisters. Keep the two paired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        busutil.EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_music_video_result, container, false);
    }

    private static void onIntentResult(ActivityResult result) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here ends delete-event delivery once the view and its lookups are gone.
        busutil.EventBusHelper.unregister(this);
    }

    @Override
    public void showResults(List<Serializable> results) {
        // A null list and an empty list both take the empty branch. INVISIBLE, unlike GONE, keeps
        // the hidden view's space in the layout.
        if (results != null && results.size() > 0) {
            resultList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
            listAdapter.setItems(results);
        } else {
            // In this branch the adapter keeps whatever items it last had; they are only hidden.
            resultList.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Results reload every time onResume runs, not only after delete events.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    public String getTitle() {
        // The string is read from the application instance, so it does not need the fragment to be
        // attached.
        return MusicVideoMakerApplication.getInstance().getString(R.string.main_music_video);
    }

    @Override
    public View createTabView(ViewGroup container) {
        MusicVideoMakerApplication application = MusicVideoMakerApplication.getInstance();
        // Inflating from the application context means the tab view can be built before this
        // fragment has a host.
        LayoutInflater inflater = LayoutInflater.from(application);
        View tabView = inflater.inflate(R.layout.result_tab_view, container, false);

        TintImageView iconView = tabView.findViewById(R.id.icon_view);
        // Only this icon differs from the tab views of the other result pages.
        iconView.setImageResource(R.drawable.my_studio_music_video);

        return tabView;
    }

    /**
     * MAIN delivers the event on the UI thread, whichever thread posted it, so the refresh starts
     * there.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteEvent deleteEvent) {
        presenter.refresh();
    }
}
