/*
 * Shows one store background set: a three-column grid of detail rows, a back button and a FREE/USE
 * button. The launching Intent carries the StoreBackground under "STORE_BACKGROUND", as start puts
 * it, and the presenter reads it in loadFromIntent. The presenter then drives the screen through
 * the view callbacks: it clears the grid while progress shows, fills it with details, and picks
 * which button is visible. It can call isAlive to learn whether the screen is still usable. Both
 * clickable views report to the presenter by id, and onDestroy releases the presenter.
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
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreBackgroundAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetails;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreBackgroundPresenter;
import com.sunfire.photoeditor.collagemaker.R;

import contract.StoreBackgroundView;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of one store background set: its cover, its backgrounds and the FREE/USE button.
 */
public class StoreBackgroundDetailsActivity extends BaseActivity implements StoreBackgroundView {
    /**
     * freeView and useView are always toggled as a pair, so exactly one of them is visible after
     * either button call.
     */
    private View freeView;
    private View useView;
    private View progressView;
    private StoreBackgroundAdapter adapter;
    private StoreBackgroundPresenter presenter;

    public static void start(Context context, StoreBackground background) {
        Intent intent = new Intent(context, StoreBackgroundDetailsActivity.class);
        // This key must match the one the presenter reads in loadFromIntent. StoreBackground is
        // Serializable through StoreBackgroundAll, so it travels as a Serializable extra.
        intent.putExtra("STORE_BACKGROUND", background);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_background_details);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view and the FREE/USE layout share this listener, and the presenter
                // tells them apart by id.
                presenter.onViewClicked(v.getId());
            }
        };
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.free_or_use_layout).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.name_view)).setText(R.string.effect_background);
        freeView = findViewById(R.id.free_view);
        useView = findViewById(R.id.use_view);
        progressView = findViewById(R.id.progress_view);
        // The title is fixed to the background string for every set; no set name is shown.
        RecyclerView listView = findViewById(R.id.details_list_view);
        // The grid is set before the adapter, which gives the header the full row on attach.
        listView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new StoreBackgroundAdapter(this);
        listView.setAdapter(adapter);

        // The presenter is created after the adapter and views exist, since loading the intent may
        // call straight back into the view methods.
        presenter = new StoreBackgroundPresenter(this);
        presenter.loadFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter is released once the activity is already
        // being torn down.
        presenter.release();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showUseButton() {
        // INVISIBLE rather than GONE keeps both buttons' space, so swapping them does not shift
        // the layout.
        freeView.setVisibility(View.INVISIBLE);
        useView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnlockButton() {
        freeView.setVisibility(View.VISIBLE);
        useView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void resetStatus() {
        // Only the progress view is hidden; the grid and the buttons are left as they were.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void clearDetails() {
        // An empty list clears rows from an earlier load while the progress view is shown.
        adapter.setDetails(new ArrayList<StoreBackgroundDetails>());
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetails(List<StoreBackgroundDetails> details) {
        progressView.setVisibility(View.GONE);
        adapter.setDetails(details);
    }

    @Override
    public boolean isAlive() {
        // True only while the activity is neither finishing nor destroyed, so work that finishes
        // late can skip touching dead views.
        return !isFinishing() && !isDestroyed();
    }
}
