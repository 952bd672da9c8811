/*
 * Lists the available fonts vertically through a FontListAdapter that the presenter fills via
 * setFonts. The list is built before the presenter starts, and while the view exists each
 * TextRefreshEvent from the event bus asks the presenter to refresh.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import busutil.EventBusHelper;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.text.adapter.FontListAdapter;
import com.valrerex.musicvideomaker.photomodule.text.bean.Font;
import com.sunfire.photoeditor.collagemaker.R;

import contract.TextFontView;

import event.TextRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.TextFontPresenter;

public class TextFontFragment extends BaseFragment implements TextFontView {

    /**
     * Created after initViews; the refresh handler calls into it.
     */
    private TextFontPresenter presenter;

    private FontListAdapter adapter;

    public static TextFontFragment newInstance() {
        return new TextFontFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Pairs with unregistering in onDestroyView; between the two, every TextRefreshEvent reloads the
        // list.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_text_font, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // The adapter must exist before presenter.start, since any setFonts call it makes goes
        // straight to adapter.setData.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TextFontPresenter(this);
        presenter.start();
    }

    private void initViews() {
        RecyclerView fontListView = requireView().findViewById(R.id.font_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        // Vertical, unlike the sideways colour lists, and no item decoration adds extra spacing
        // between rows.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fontListView.setLayoutManager(linearLayoutManager);

        adapter = new FontListAdapter(this.getContext());
        fontListView.setAdapter(adapter);
    }

    @Override
    public void setFonts(List<Font> list) {
        adapter.setData(list);
    }

    /**
     * Delivered on the main thread, so presenter.refresh can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTextUIEvent(TextRefreshEvent event) {
        presenter.refresh();
    }
}
