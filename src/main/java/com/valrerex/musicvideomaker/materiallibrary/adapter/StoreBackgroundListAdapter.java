/*
 * RecyclerView adapter that shows store backgrounds mixed with two kinds of native ad rows, and
 * drives getting a background from tap to use. A tap on the free/use button first passes a rating
 * gate. After that, a pro user or an already unlocked item is either used (if downloaded) or
 * downloaded; a locked item for a non-pro user starts an interstitial ad request with the adapter
 * as callback. A download fetches a zip with DownloadTask and unzips it next to itself, then marks
 * the item, persists it, posts an event and deletes the zip. Only one download is tracked at a
 * time through downloadingBackground and downloadTask, and every state change is written onto the
 * StoreBackground objects and then shown by rebinding all rows.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.InterstitialAdManager;
import com.valrerex.musicvideomaker.ad.NativeAdLoader;
import com.valrerex.musicvideomaker.ad.view.NativeAd2View;
import com.valrerex.musicvideomaker.common.view.LoadingDialog;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundDetailsActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAd1;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAd5;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAll;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.photoeditor.collagemaker.R;

import billing.ProStatus;
import download.DownloadTask;
import events.DownloadStoreBackgroundSuccessEvent;
import events.StartUseStoreBackgroundEvent;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import record.StickerRecordManager;
import state.AppState;
import storage.PathUtils;
import app.util.AppPreferences;
import app.util.CrashReporter;
import app.util.DisplayUtils;
import app.util.NetworkUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, dialog-cancel listener and interstitial-ad callback, so one
 * instance dispatches by view id and by which ad event fires; the fields below carry state between
 * those callbacks.
 */
public class StoreBackgroundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, DialogInterface.OnCancelListener, InterstitialAdManager.InterstitialCallback {

    private Activity activity;

    private LayoutInflater layoutInflater;

    /**
     * Pixel height given to every background card and every native ad row, computed once in the
     * constructor.
     */
    private int itemHeight;

    /**
     * Width of the free/use button, sized so the free label fits beside fixed padding.
     */
    private int freeButtonWidth;

    private List<StoreBackgroundAll> backgrounds;

    /**
     * The download in flight, or null; cancelDownload and onDownloadSuccess clear it.
     */
    private DownloadTask downloadTask;

    /**
     * Item whose download is in progress, kept at status 3 while set; download and unzip callbacks
     * act on whatever this field holds when they fire, not on the item that started them.
     */
    private StoreBackground downloadingBackground;

    /**
     * Main-thread handler, used only to delay deleting the downloaded zip.
     */
    private Handler mainHandler;

    private LoadingDialog loadingDialog;

    /**
     * True from showRewardedAd until the ad loads, fails to load or the spinner is cancelled; it
     * decides whether onAdLoaded shows the ad and whether onAdLoading shows the spinner.
     */
    private boolean rewardAdRequested;

    /**
     * Item the last ad request was for; this class only ever assigns it in showRewardedAd and
     * never nulls it, so later ad callbacks still act on it.
     */
    private StoreBackground rewardedBackground;

    public StoreBackgroundListAdapter(Activity activity) {
        this.activity = activity;

        layoutInflater = LayoutInflater.from(this.activity);

        // Screen width minus 20dp on each side, and cards are 48% of that; for example a 1080 px
        // screen at density 3 gives 1080 - 120 = 960, and 960 * 0.48 = 460.8, cast to 460 px.
        float contentWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20.0F) * 2;
        itemHeight = (int) (contentWidth * 0.48F);

        Paint paint = new Paint();
        // Measures the free label at 12sp and adds 56dp; for example a label measuring 60 px at
        // density 3 gives 168 + 60 = 228 px.
        paint.setTextSize(DisplayUtils.spToPx(12.0F));
        float textWidth = paint.measureText(this.activity.getString(R.string.store_free));
        freeButtonWidth = (int) (DisplayUtils.dpToPx(56.0F) + textWidth);

        mainHandler = new Handler(Looper.getMainLooper());

        // Created once and reused for every ad request; cancelling it routes to onCancel, which
        // drops the pending request.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setOnCancelListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        StoreBackgroundAll storeBackgroundAll = getItemAt(position);
        if (storeBackgroundAll instanceof StoreBackground) {
            return 1;
        } else if (storeBackgroundAll instanceof StoreBackgroundAd1) {
            return 2;
        } else if (storeBackgroundAll instanceof StoreBackgroundAd5) {
            return 3;
        }
        throw new RuntimeException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = layoutInflater.inflate(R.layout.store_background_list_item, parent, false);
            return new BackgroundViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = layoutInflater.inflate(R.layout.recycler_ad, parent, false);
            return new Ad1ViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = layoutInflater.inflate(R.layout.recycler_ad, parent, false);
            return new Ad5ViewHolder(itemView);
        }
        throw new RuntimeException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BackgroundViewHolder) {
            BackgroundViewHolder backgroundHolder = (BackgroundViewHolder) holder;
            StoreBackgroundAll storeBackgroundAll = getItemAt(position);
            if (storeBackgroundAll instanceof StoreBackground) {
                backgroundHolder.bindBackground((StoreBackground) storeBackgroundAll);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return backgrounds == null ? 0 : backgrounds.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.free_use_layout) {
            onFreeUseClicked((StoreBackground) v.getTag());
        } else if (id == R.id.root_layout) {
            onRootClicked((StoreBackground) v.getTag());
        }
    }

    @Override
    public void onAdLoaded() {
        dismissLoadingDialog();

        Log.i("myc", "onRewardedAdLoaded: " + rewardAdRequested);
        if (rewardAdRequested) {
            rewardAdRequested = false;
            InterstitialAdManager.getInstance().showAd(activity);
        }
    }

    @Override
    public void onAdLoadFailed() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        rewardAdRequested = false;

        dismissLoadingDialog();

        InterstitialAdManager.getInstance().clearCallback();

        onRewardedFinish();
    }

    @Override
    public void onAdShown() {
        Log.i("myc", "onRewardedAdOpened.");

        if (rewardedBackground != null) {
            startStoreBackgroundDownload(rewardedBackground);
        }
    }

    @Override
    public void onAdShowFailed() {
        Log.i("myc", "onRewardedAdFailedToShow.");

        dismissLoadingDialog();

        InterstitialAdManager.getInstance().clearCallback();

        onRewardedFinish();
    }

    @Override
    public void onPaidEvent() {
        Log.i("myc", "onUserEarnedReward.");

        dismissLoadingDialog();

        InterstitialAdManager.getInstance().clearCallback();

        onRewardedFinish();
    }

    @Override
    public void onAdDismissed() {
        Log.i("myc", "onRewardedAdClosed.");

        dismissLoadingDialog();

        InterstitialAdManager.getInstance().clearCallback();
    }

    @Override
    public void onAdLoading() {
        dismissLoadingDialog();

        Log.i("myc", "onRewardedAdLoading: " + rewardAdRequested);
        if (rewardAdRequested) {
            showLoadingDialog();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i("myc", "onCancel.");
        rewardAdRequested = false;
        InterstitialAdManager.getInstance().clearCallback();
    }

    /**
     * Holder for one background card; its two clickable views send taps to the adapter's onClick.
     */
    public class BackgroundViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout rootLayout;

        private ImageView coverView;

        private RelativeLayout freeUseLayout;

        private LinearLayout freeLayout;

        private ImageView videoView;

        private TextView useView;

        private CircularProgressBar downloadingView;

        public BackgroundViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(StoreBackgroundListAdapter.this);
            // Forces every card to the shared itemHeight; the cast requires the root view's parent
            // in the item layout to be a FrameLayout.
            FrameLayout.LayoutParams rootLayoutLP = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            rootLayoutLP.height = itemHeight;
            rootLayout.setLayoutParams(rootLayoutLP);

            coverView = itemView.findViewById(R.id.cover_view);

            freeUseLayout = itemView.findViewById(R.id.free_use_layout);
            freeUseLayout.setOnClickListener(StoreBackgroundListAdapter.this);
            // Same fixed sizing for the button width, with the same FrameLayout parent
            // requirement.
            FrameLayout.LayoutParams freeUseLayoutLP = (FrameLayout.LayoutParams) freeUseLayout.getLayoutParams();
            freeUseLayoutLP.width = freeButtonWidth;
            freeUseLayout.setLayoutParams(freeUseLayoutLP);

            freeLayout = itemView.findViewById(R.id.free_layout);
            videoView = itemView.findViewById(R.id.video_view);
            useView = itemView.findViewById(R.id.use_view);
            downloadingView = itemView.findViewById(R.id.downloading_view);
        }

        public void bindBackground(StoreBackground storeBackground) {
            // The tags let onClick recover which item was tapped.
            rootLayout.setTag(storeBackground);

            freeUseLayout.setTag(storeBackground);

            // Glide ties the load to the activity's lifecycle; CenterCrop fills the fixed-height
            // cover without distortion.
            Glide.with(activity)
                    .load(storeBackground.getCoverUrl())
                    .transform(new MultiTransformation<>(new CenterCrop()))
                    .into(coverView);

            // For pro users the video badge is hidden and the state follows status alone: 2 shows
            // the use label, 3 the spinner, anything else the free label. For non-pro users the
            // badge shows and isUse picks the background. An unlocked item that is not downloading
            // shows the use label even before download.
            if (ProStatus.isPro()) {
                videoView.setVisibility(View.GONE);

                if (storeBackground.getStatus() == 2) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    freeLayout.setVisibility(View.INVISIBLE);
                    useView.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);

                    if (storeBackground.getStatus() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        freeLayout.setVisibility(View.VISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                }
            } else {
                videoView.setVisibility(View.VISIBLE);

                if (storeBackground.isUse()) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);

                    if (storeBackground.getStatus() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);

                    if (storeBackground.getStatus() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        freeLayout.setVisibility(View.VISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds its native ad once, at creation, from the first store ad loader; when RecyclerView
     * reuses this holder at another type 2 position, the same ad view is shown there.
     */
    public class Ad1ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout adLayout;

        public Ad1ViewHolder(View itemView) {
            super(itemView);

            adLayout = itemView.findViewById(R.id.ad_layout);
            initAdView();
        }

        private void initAdView() {
            adLayout.removeAllViews();

            NativeAdLoader nativeAdLoader = ActivityAdManager.getInstance().getStoreAds1();

            NativeAd2View nativeAdView = new NativeAd2View(activity);
            // Sized like the background cards so that ad rows line up with them.
            nativeAdView.setHeight(itemHeight);
            nativeAdView.setMarginBottom(DisplayUtils.dpToPx(20.0F));
            nativeAdView.setNativeAdLoader(nativeAdLoader);
            nativeAdView.load();
            adLayout.addView(nativeAdView);
        }
    }

    /**
     * Same as Ad1ViewHolder but draws from the second store ad loader.
     */
    public class Ad5ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout adLayout;

        public Ad5ViewHolder(View itemView) {
            super(itemView);

            adLayout = itemView.findViewById(R.id.ad_layout);
            initAdView();
        }

        private void initAdView() {
            adLayout.removeAllViews();

            NativeAdLoader nativeAdLoader = ActivityAdManager.getInstance().getStoreAds2();

            NativeAd2View nativeAdView = new NativeAd2View(activity);
            nativeAdView.setHeight(itemHeight);
            nativeAdView.setMarginBottom(DisplayUtils.dpToPx(20.0F));
            nativeAdView.setNativeAdLoader(nativeAdLoader);
            nativeAdView.load();
            adLayout.addView(nativeAdView);
        }
    }

    /**
     * Reached from the unzip callback. It marks the item downloaded with its unzip directory. For
     * pro users it also stores the item with an expiry in the free-background list. Then it
     * records the item, posts the success event and rebinds.
     */
    private void onDownloadSuccess(final File zipFile, String unzipDirectory) {
        Log.i("myc", "onDownloadSuccess.");

        downloadTask = null;

        if (downloadingBackground != null) {
            downloadingBackground.setDir(unzipDirectory);
            downloadingBackground.setStatus(2);
        }

        if (downloadingBackground != null && ProStatus.isPro()) {
            downloadingBackground.setExpireTime(System.currentTimeMillis() + 600000L); // 10 minutes

            // Rebuilds the stored list by dropping any entry equal to this item and appending the
            // item, so it appears once and last with its new expiry; for example stored [A, B]
            // with A downloaded gives [B, A].
            List<StoreBackground> freeStoreBackgrounds = new ArrayList<>();
            String freeStoreBackgroundString = AppPreferences.getInstance().getFreeStoreBackgrounds();
            if (!TextUtils.isEmpty(freeStoreBackgroundString)) {
                // The TypeToken keeps the generic element type so that Gson builds StoreBackground
                // objects and not maps.
                Type type = new TypeToken<List<StoreBackground>>() {}.getType();
                List<StoreBackground> freeStoreBackgroundsExist = new Gson().fromJson(freeStoreBackgroundString, type);
                if (freeStoreBackgroundsExist != null && freeStoreBackgroundsExist.size() > 0) {
                    int index = freeStoreBackgroundsExist.indexOf(downloadingBackground);
                    if (index > -1) {
                        freeStoreBackgroundsExist.remove(index);
                    }
                    freeStoreBackgrounds.addAll(freeStoreBackgroundsExist);
                }
            }
            freeStoreBackgrounds.add(downloadingBackground);
            Log.i("myc", "freeStoreBackgrounds: " + new Gson().toJson(freeStoreBackgrounds));
            AppPreferences.getInstance().setFreeStoreBackgrounds(new Gson().toJson(freeStoreBackgrounds));
        }

        // Must run before downloadingBackground is set to null below.
        StickerRecordManager.getInstance().record(downloadingBackground);

        new DownloadStoreBackgroundSuccessEvent().post();

        downloadingBackground = null;

        notifyDataSetChanged();

        // Deletes the zip 100 ms later on the main thread; any error there is reported instead of
        // thrown.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                } catch (Throwable t) {
                    CrashReporter.logException(t);
                }
            }
        }, 100L);
    }

    /**
     * Puts the item back to status 1 with an empty dir unless it already reached 2, clears the
     * tracked item, and picks the toast: network error when offline, download failure otherwise.
     */
    private void onDownloadFailed() {
        Log.i("myc", "onDownloadFailed.");

        if (downloadingBackground != null && downloadingBackground.getStatus() != 2) {
            downloadingBackground.setDir("");
            downloadingBackground.setStatus(1);
        }
        downloadingBackground = null;

        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }

        notifyDataSetChanged();
    }

    /**
     * The rating gate comes first: until the user has confirmed the rating dialog, every tap only
     * shows it. After that, pro users and unlocked items are used if at status 2 and downloaded
     * otherwise.
     */
    private void onFreeUseClicked(StoreBackground storeBackground) {
        Log.i("myc", "onFreeUseClicked.");

        if (showRatingToUnlockIfNeeded()) {
            return;
        }

        boolean isPro = ProStatus.isPro();
        Log.i("myc", "isPro: " + isPro);
        if (isPro) {
            Log.i("myc", "storeBackground.getStatus():" + storeBackground.getStatus());

            if (storeBackground.getStatus() == 2) {
                useStoreBackground(storeBackground);
            } else {
                startStoreBackgroundDownload(storeBackground);
            }
        } else {
            Log.i("myc", "storeBackground.isUse(): " + storeBackground.isUse());

            if (storeBackground.isUse()) {
                Log.i("myc", "storeBackground.getStatus():" + storeBackground.getStatus());

                if (storeBackground.getStatus() == 2) {
                    useStoreBackground(storeBackground);
                } else {
                    startStoreBackgroundDownload(storeBackground);
                }
            } else {
                // Show rewarded video ad.
                showRewardedAd(storeBackground);
            }
        }
    }

    /**
     * Opening the details screen first cancels any running download, putting that item back to
     * status 1 unless it had finished.
     */
    private void onRootClicked(StoreBackground storeBackground) {
        Log.i("myc", "onRootClicked.");

        cancelStoreBackgroundDownload();

        StoreBackgroundDetailsActivity.start(activity, storeBackground);
    }

    /**
     * Grants the ad reward. It stores the item with a fresh expiry using the same list merge as
     * onDownloadSuccess. setUse(true) then makes bindBackground and onFreeUseClicked treat the
     * item as unlocked.
     */
    private void onRewardedFinish() {
        Log.i("myc", "onRewardedFinish, rewardedStoreBackground: " + rewardedBackground);

        if (rewardedBackground != null) {
            rewardedBackground.setExpireTime(System.currentTimeMillis() + 600000L); // 10 minutes

            List<StoreBackground> freeStoreBackgrounds = new ArrayList<>();
            String freeStoreBackgroundString = AppPreferences.getInstance().getFreeStoreBackgrounds();
            if (!TextUtils.isEmpty(freeStoreBackgroundString)) {
                Type type = new TypeToken<List<StoreBackground>>() {}.getType();
                List<StoreBackground> freeStoreBackgroundsExist = new Gson().fromJson(freeStoreBackgroundString, type);
                if (freeStoreBackgroundsExist != null && freeStoreBackgroundsExist.size() > 0) {
                    int index = freeStoreBackgroundsExist.indexOf(rewardedBackground);
                    if (index > -1) {
                        freeStoreBackgroundsExist.remove(index);
                    }
                    freeStoreBackgrounds.addAll(freeStoreBackgroundsExist);
                }
            }
            freeStoreBackgrounds.add(rewardedBackground);
            Log.i("myc", "freeStoreBackgrounds: " + new Gson().toJson(freeStoreBackgrounds));
            AppPreferences.getInstance().setFreeStoreBackgrounds(new Gson().toJson(freeStoreBackgrounds));

            rewardedBackground.setUse(true);
        }

        notifyDataSetChanged();
    }

    /**
     * A tap while offline stops with a toast before any state changes. Otherwise the flag and the
     * target are set before loadAd, so the callbacks that follow can find them.
     */
    private void showRewardedAd(StoreBackground storeBackground) {
        Log.i("myc", "showRewardedAd.");

        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        rewardAdRequested = true;
        rewardedBackground = storeBackground;

        InterstitialAdManager.getInstance().setCallback(this);
        InterstitialAdManager.getInstance().loadAd();
    }

    /**
     * Tapping the item already downloading does nothing. Any other running download is cancelled
     * and its item reset to 1 unless done. An item at status 2 is not fetched again, but the rows
     * are still rebound.
     */
    private void startStoreBackgroundDownload(StoreBackground storeBackground) {
        Log.i("myc", "startStoreBackgroundDownload.");

        if (downloadingBackground != null) {
            if (downloadingBackground.equals(storeBackground)) {
                return;
            }

            cancelDownload();

            if (downloadingBackground.getStatus() != 2) {
                downloadingBackground.setStatus(1);
            }

            downloadingBackground = null;
        }

        if (storeBackground.getStatus() != 2) {
            downloadingBackground = storeBackground;
            downloadingBackground.setStatus(3);

            // Wipes what an earlier attempt left in this item's directory before the new zip
            // arrives.
            deleteBackgroundFiles();

            startDownload();
        }

        notifyDataSetChanged();
    }

    /**
     * Rebinds only when a download was actually cancelled.
     */
    private void cancelStoreBackgroundDownload() {
        Log.i("myc", "cancelStoreBackgroundDownload.");

        if (downloadingBackground != null) {
            cancelDownload();

            if (downloadingBackground.getStatus() != 2) {
                downloadingBackground.setStatus(1);
            }

            downloadingBackground = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Both early exits go through onDownloadFailed so the item is reset and a toast is shown;
     * cancelDownload before creating the task keeps only one task in flight.
     */
    private void startDownload() {
        Log.i("myc", "startDownload.");

        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }

        if (downloadingBackground == null) {
            onDownloadFailed();
            return;
        }

        cancelDownload();

        String url = downloadingBackground.getDownloadUrl();
        // The zip is named background.zip under a path keyed by the item id; startUnzip extracts
        // it into that file's parent directory.
        String zipFilePath = PathUtils.getBackgroundFile(downloadingBackground.getId(), "background.zip");

        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + zipFilePath);

        downloadTask = new DownloadTask(url, zipFilePath, new DownloadTask.DownloadCallback() {
            @Override
            public void onFailed() {
                onDownloadFailed();
            }

            @Override
            public void onSuccess(String downloadedPath) {
                startUnzip(downloadedPath);
            }
        });
        downloadTask.start();
    }

    /**
     * A missing file counts as failure. Extraction goes into the zip's own directory, and that
     * path becomes the item's dir on success.
     */
    private void startUnzip(final String zipFilePath) {
        Log.i("myc", "startUnzip.");

        final File zipFile = new File(zipFilePath);

        if (zipFile.exists()) {
            final String unzipDirectory = zipFile.getParentFile().getAbsolutePath();
            ZipManager.unzip(zipFilePath, unzipDirectory, new IZipCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int percentDone) {
                }

                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        onDownloadSuccess(zipFile, unzipDirectory);
                    } else {
                        onDownloadFailed();
                    }
                }
            });
        } else {
            onDownloadFailed();
        }
    }

    /**
     * Does nothing when no task is running; otherwise cancels it and forgets it.
     */
    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    /**
     * Records the use, then either notifies an open editor with an event or sets the app mode to 1
     * and opens photo picking.
     */
    private void useStoreBackground(StoreBackground storeBackground) {
        StickerRecordManager.getInstance().record(storeBackground);

        if (StoreBackgroundActivity.fromEditor) {
            new StartUseStoreBackgroundEvent().post();
        } else {
            AppState.getInstance().setMode(1);
            PickPhotosActivity.start(activity);
        }
    }

    /**
     * Works on downloadingBackground, so that field must already be set, as
     * startStoreBackgroundDownload does just before calling it.
     */
    private void deleteBackgroundFiles() {
        if (downloadingBackground != null) {
            String decorationDirectory = PathUtils.getBackgroundDir(downloadingBackground.getId());
            File decorationDirectoryFile = new File(decorationDirectory);
            deleteRecursively(decorationDirectoryFile);
        }
    }

    /**
     * Depth-first: children go before their directory, which can only be deleted when empty.
     * Returns false for a path that does not exist; results of the child deletions are ignored and
     * only the final delete is returned.
     */
    private boolean deleteRecursively(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) {
            return false;
        } else if (fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }

        File[] files = fileOrDirectory.listFiles();
        for (File child : files) {
            deleteRecursively(child);
        }

        return fileOrDirectory.delete();
    }

    /**
     * Returns true when the dialog was shown, which tells the caller to stop handling the tap.
     */
    private boolean showRatingToUnlockIfNeeded() {
        if (!AppPreferences.getInstance().isRatingToUnlockDialogYesClicked()) {
            new RatingToUnlockDialog(activity).show();
            return true;
        }
        return false;
    }

    /**
     * Any exception from showing the dialog is reported instead of crashing the tap handling.
     */
    private void showLoadingDialog() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Same guard for dismissing, which several ad callbacks call whether or not the dialog is up.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Keeps the caller's list itself and rebinds every row.
     */
    public void setBackgrounds(List<StoreBackgroundAll> backgrounds) {
        this.backgrounds = backgrounds;
        notifyDataSetChanged();
    }

    /**
     * Returns null when no list is set; a position out of range throws from List.get.
     */
    public StoreBackgroundAll getItemAt(int position) {
        if (backgrounds == null) {
            return null;
        }
        return backgrounds.get(position);
    }
}
