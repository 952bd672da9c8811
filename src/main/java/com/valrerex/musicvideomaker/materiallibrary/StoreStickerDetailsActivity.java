/*
 * Shows one store sticker set: a three-column grid of detail rows, the set name, a back button and
 * a FREE/USE button. The launching Intent carries the StoreSticker under "STORE_STICKER", as start
 * puts it, and the presenter reads it in handleIntent. The presenter then drives the screen
 * through the view callbacks: the name, progress, details, download error and which button is
 * visible. It can call isActive to learn whether the screen is still usable. Both clickable views
 * report to the presenter by id, and onDestroy hands teardown to the presenter.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreStickerDetailsAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetails;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreStickerPresenter;
import com.sunfire.photoeditor.collagemaker.R;

import contract.StickerStoreView;

import java.util.List;

/**
 * The details of one store sticker set: its cover, its stickers and the FREE/USE button.
 */
public class StoreStickerDetailsActivity extends BaseActivity implements StickerStoreView {
    private TextView nameView;
    private View freeView;
    /**
     * freeView and useView are always toggled as a pair, so exactly one of them is visible after
     * either button call.
     */
    private View useView;
    private View progressView;
    private StoreStickerDetailsAdapter adapter;
    private StoreStickerPresenter presenter;

    public static void start(Context context, StoreSticker sticker) {
        Intent intent = new Intent(context, StoreStickerDetailsActivity.class);
        // This key must match the one the presenter reads in handleIntent.
        intent.putExtra("STORE_STICKER", sticker);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_sticker_details);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view and the FREE/USE layout share this listener, and the presenter
                // tells them apart by id.
                presenter.onClick(v.getId());
            }
        };
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.free_or_use_layout).setOnClickListener(clickListener);
        nameView = findViewById(R.id.name_view);
        freeView = findViewById(R.id.free_view);
        useView = findViewById(R.id.use_view);
        progressView = findViewById(R.id.progress_view);
        RecyclerView listView = findViewById(R.id.details_list_view);
        // The grid is set before the adapter, which gives the header the full row on attach.
        listView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new StoreStickerDetailsAdapter(this);
        listView.setAdapter(adapter);

        // The presenter is created after the adapter and views exist, since handling the intent
        // may call straight back into the view methods.
        presenter = new StoreStickerPresenter(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter is cleaned up once the activity is already
        // being torn down.
        presenter.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showSticker(StoreSticker sticker) {
        // Unlike the background details screen, the title here is the sticker set's own name.
        nameView.setText(sticker.getName());
    }

    @Override
    public void showUseButton() {
        // INVISIBLE rather than GONE keeps both buttons' space, so swapping them does not shift
        // the layout.
        freeView.setVisibility(View.INVISIBLE);
        useView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFreeButton() {
        freeView.setVisibility(View.VISIBLE);
        useView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetails(List<StoreStickerDetails> details) {
        // Hiding the progress view before the rows arrive leaves the grid showing only the
        // details.
        progressView.setVisibility(View.GONE);
        adapter.setDetails(details);
    }

    @Override
    public void showDownloadError() {
        // On a download error only the progress view is hidden; the grid and the buttons are left
        // as they were.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        // True only while the activity is neither finishing nor destroyed, so work that finishes
        // late can skip touching dead views.
        return !isFinishing() && !isDestroyed();
    }
}
