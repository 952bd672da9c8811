/*
 * Shows the home screen and passes user actions and lifecycle events to a MainPresenter, which
 * drives the screen back through the MainView methods. Views are built first, then the presenter
 * is created and started, and only then is the activity registered on the event bus. Each tappable
 * home item shares one click listener that passes the view id to the presenter. Billing refresh
 * and language change events are delivered on the main thread, and the bus registration is dropped
 * in onDestroy.
 */
package com.valrerex.musicvideomaker.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import busutil.EventBusHelper;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.view.NativeAd1View;
import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.language.bean.Language;
import com.valrerex.musicvideomaker.main.adapter.MaterialListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import billing.BillingRefreshFinishEvent;

import languagechange.LanguageChangeEvent;

import mainview.MainView;

import mainpresenter.MainPresenter;

public class MainActivity extends BaseActivity implements MainView {

    private ImageView proView;
    private LinearLayout materialLayout;
    private RecyclerView materialListView;
    private NativeAd1View adView;
    private MainPresenter presenter;
    private MaterialListAdapter materialAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new MainPresenter(this);
        presenter.start();
        // Registration comes after the presenter exists because the billing subscriber calls into
        // it.
        EventBusHelper.register(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_main);
        findViewById(R.id.settings_view).setOnClickListener(clickListener);
        findViewById(R.id.music_video_layout).setOnClickListener(clickListener);
        findViewById(R.id.photo_collage_layout).setOnClickListener(clickListener);
        findViewById(R.id.photo_freestyle_layout).setOnClickListener(clickListener);
        findViewById(R.id.photo_template_layout).setOnClickListener(clickListener);
        findViewById(R.id.material_library_layout).setOnClickListener(clickListener);
        findViewById(R.id.my_studio_layout).setOnClickListener(clickListener);
        proView = findViewById(R.id.pro_view);
        proView.setOnClickListener(clickListener);
        adView = findViewById(R.id.ad_view);
        adView.setCallback(adCallback);
        materialLayout = findViewById(R.id.material_layout);
        materialListView = findViewById(R.id.material_list_view);
        LinearLayoutManager materialLayoutManager = new LinearLayoutManager(this);
        materialLayoutManager.setOrientation(RecyclerView.VERTICAL);
        materialListView.setLayoutManager(materialLayoutManager);
        // The adapter gets this activity so it can start other screens and request storage
        // permission from it.
        materialAdapter = new MaterialListAdapter(this);
        materialListView.setAdapter(materialAdapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context, such as the application, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showProView() {
        proView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProView() {
        // INVISIBLE, not GONE, keeps the pro button's space so surrounding views keep their
        // places.
        proView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showMaterialLayout() {
        materialLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMaterialLayout() {
        materialLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideAdView() {
        adView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadAds() {
        // The ad view is only made visible later, by adCallback, once it has been populated.
        adView.setNativeAdLoader(ActivityAdManager.getInstance().getMainAds());
        adView.load();
    }

    @Override
    public void setStickers(List<StoreSticker> stickers) {
        materialAdapter.setStickers(stickers);
    }

    /**
     * Callback from the native ad view once its content is filled in.
     */
    private NativeAd1View.PopulatedCallback adCallback = new NativeAd1View.PopulatedCallback() {
        @Override
        public void onPopulated() {
            // Populating alone is not enough: the view stays hidden unless ads are enabled at that
            // moment.
            if (AdConfig.isAdEnabled()) {
                adView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is entirely up to the presenter.
        presenter.handleBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingRefreshFinishEvent(BillingRefreshFinishEvent event) {
        presenter.handleBillingRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageEvent(LanguageChangeEvent event) {
        // For "pt_BR" the split gives setLanguage("pt", "BR"), and a code with more underscores
        // still passes only its first two parts. The layout direction is applied even when the
        // event carries no language.
        if (event != null) {
            Language language = event.getLanguage();
            if (language != null) {
                String value = language.getCode();
                // Codes like "pt_BR" carry a country part
                if (value.contains("_")) {
                    String[] split = value.split("_");
                    setLanguage(split[0], split[1]);
                } else {
                    setLanguage(language.getCode());
                }
            }
            getWindow().getDecorView().setLayoutDirection(event.getLayoutDirection());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first, then the presenter gets the same arrays to act on the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.handleResume();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The presenter tells the items apart by their view ids alone.
            presenter.handleItemClick(v.getId());
        }
    };

}
