/*
 * Shows a store list of sticker packs mixed with two kinds of native ad rows, and takes each pack
 * from a tap through an unlock step, a zip download, unzipping and use. Taps on a row reach
 * onClick, which either opens the details screen or runs the free/use flow. That flow checks pro
 * status and the sticker's use flag, and may request an interstitial ad whose callbacks unlock the
 * sticker for a limited time; otherwise it starts a DownloadTask whose zip is unzipped beside
 * itself. The fields downloadingSticker, pendingRewardedSticker and downloadTask hold the single
 * running download and ad request that these callbacks share. Each state change ends with
 * notifyDataSetChanged, so bind re-reads status and redraws the buttons.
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
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerActivity;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerDetailsActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAd1;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAd5;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.photoeditor.collagemaker.R;

import download.DownloadTask;
import events.DownloadStoreStickerSuccessEvent;
import events.StartUseStoreStickerEvent;
import billing.ProStatus;
import record.StickerRecordManager;
import state.AppState;
import storage.PathUtils;
import app.util.AppPreferences;
import app.util.CrashReporter;
import app.util.DisplayUtils;
import app.util.NetworkUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every sticker row, the cancel listener of the loading dialog and
 * the callback of the shared interstitial manager, so all three kinds of event land on the same
 * state fields.
 */
public class StoreStickerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, DialogInterface.OnCancelListener,
        InterstitialAdManager.InterstitialCallback {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Height of sticker covers and ad views: 48% of the screen width less 20dp on each side. For
     * example, a 1080px screen at density 3 gives (1080 - 120) * 0.48 = 460px.
     */
    private int coverHeight;
    /**
     * Width of the free/use button: the measured width of the store_free string at 12sp plus 56dp,
     * so the width follows the length of the label's text.
     */
    private int freeButtonWidth;

    /**
     * Mixed entries whose concrete subclass picks the view type. It stays null until setStickers
     * is called, and the list reports no items in that case.
     */
    private List<StoreStickerAll> stickers;
    // sticker status: 1 = not downloaded, 2 = downloaded, 3 = downloading
    private StoreSticker downloadingSticker;
    /**
     * Sticker waiting for the ad unlock. showRewardedAd sets it, and onAdShown and
     * onRewardedFinish act on it.
     */
    private StoreSticker pendingRewardedSticker;
    /**
     * The running download, kept so that cancelDownload can stop it; null when no download runs.
     */
    private DownloadTask downloadTask;
    /**
     * True from the user's ad request until the ad loads, fails or the dialog is cancelled. It
     * decides whether the loading callbacks show the dialog and whether a loaded ad is shown.
     */
    private boolean rewardedAdRequested;
    /**
     * Main-thread handler, used to delay deleting the downloaded zip.
     */
    private Handler mainHandler;
    /**
     * Spinner shown while an ad loads. Cancelling it calls onCancel, which drops the ad request.
     */
    private LoadingDialog loadingDialog;

    /**
     * Computes the sizes that all view holders share, and routes the loading dialog's cancel to
     * this adapter.
     */
    public StoreStickerListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        float width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20.0F) * 2;
        coverHeight = (int) (width * 0.48F);
        Paint paint = new Paint();
        paint.setTextSize(DisplayUtils.spToPx(12.0F));
        float w = paint.measureText(activity.getString(R.string.store_free));
        freeButtonWidth = (int) (w + DisplayUtils.dpToPx(56.0F));
        mainHandler = new Handler(Looper.getMainLooper());
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setOnCancelListener(this);
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setStickers(List<StoreStickerAll> stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (stickers == null) {
            return 0;
        } else {
            return stickers.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps StoreSticker to 1, StoreStickerAd1 to 2 and StoreStickerAd5 to 3;
        // onCreateViewHolder relies on the same numbers. Any other entry type, or a null entry,
        // reaches the throw.
        StoreStickerAll storeStickerAll = getStickerAt(position);
        if (storeStickerAll instanceof StoreSticker) {
            return 1;
        } else if (storeStickerAll instanceof StoreStickerAd1) {
            return 2;
        } else if (storeStickerAll instanceof StoreStickerAd5) {
            return 3;
        }
        throw new RuntimeException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders fill themselves when they are created, so only sticker rows need binding.
        if (!(holder instanceof StickerViewHolder)) {
            return;
        }
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        StoreStickerAll storeStickerAll = getStickerAt(position);
        if (storeStickerAll instanceof StoreSticker) {
            StoreSticker storeSticker = (StoreSticker) storeStickerAll;
            viewHolder.bind(storeSticker);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.store_sticker_list_item, parent, false);
            return new StickerViewHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.recycler_ad, parent, false);
            return new StoreAd1ViewHolder(view);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.recycler_ad, parent, false);
            return new StoreAd5ViewHolder(view);
        }
        throw new RuntimeException();
    }

    @Override
    public void onClick(View view) {
        // Both clickable views carry the bound StoreSticker as their tag, which bind sets.
        int id = view.getId();
        if (id == R.id.free_use_layout) {
            onFreeUseClicked((StoreSticker) view.getTag());
        } else if (id == R.id.root_layout) {
            onRootClicked((StoreSticker) view.getTag());
        }
    }

    @Override
    public void onAdLoading() {
        // Resets the dialog, then shows it again only while the user is still waiting for this ad.
        dismissLoadingDialog();
        Log.i("myc", "onRewardedAdLoading: " + rewardedAdRequested);
        if (rewardedAdRequested) {
            showLoadingDialog();
        }
    }

    @Override
    public void onAdLoaded() {
        dismissLoadingDialog();
        Log.i("myc", "onRewardedAdLoaded: " + rewardedAdRequested);
        if (rewardedAdRequested) {
            // The flag is cleared before the ad is shown, so a second loaded callback does not
            // show the ad again.
            rewardedAdRequested = false;
            InterstitialAdManager.getInstance().showAd(activity);
        }
    }

    @Override
    public void onAdLoadFailed() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        rewardedAdRequested = false;
        dismissLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();
        onRewardedFinish();
    }

    @Override
    public void onAdShown() {
        Log.i("myc", "onRewardedAdOpened.");
        // The download begins as soon as the ad opens, not after it is closed or rewarded.
        if (pendingRewardedSticker != null) {
            startStickerDownload(pendingRewardedSticker);
        }
    }

    @Override
    public void onAdDismissed() {
        Log.i("myc", "onRewardedAdClosed.");
        dismissLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();
    }

    @Override
    public void onPaidEvent() {
        Log.i("myc", "onUserEarnedReward.");
        dismissLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();
        onRewardedFinish();
    }

    @Override
    public void onAdShowFailed() {
        Log.i("myc", "onRewardedAdFailedToShow.");
        dismissLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();
        onRewardedFinish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i("myc", "onCancel.");
        rewardedAdRequested = false;
        InterstitialAdManager.getInstance().clearCallback();
    }

    /**
     * Returns null when no list is set; otherwise List.get throws for a position out of range.
     */
    public StoreStickerAll getStickerAt(int position) {
        if (stickers == null) {
            return null;
        }
        return stickers.get(position);
    }

    /**
     * Runs from the unzip callback. Marks the sticker as downloaded with its folder, and for pro
     * users also stores a free entry with an expiry. It then records the sticker, posts a success
     * event, clears the download slot and redraws.
     */
    private void onDownloadSuccess(File zipFile, final String stickerFolder) {
        Log.i("myc", "onDownloadSuccess.");
        downloadTask = null;
        if (downloadingSticker != null) {
            downloadingSticker.setDir(stickerFolder);
            downloadingSticker.setStatus(2);
        }
        // Rebuilds the stored JSON list: removes the first entry equal to this sticker, keeps the
        // rest in order and appends this sticker with its new expiry. For example, stored [A, B]
        // and sticker A give [B, A].
        if (downloadingSticker != null && ProStatus.isPro()) {
            // free use ends ten minutes from now
            downloadingSticker.setExpireTime(System.currentTimeMillis() + 600000L);
            List<StoreSticker> freeStickers = new ArrayList<>();
            String freeStickersString = AppPreferences.getInstance().getFreeStoreStickers();
            if (!TextUtils.isEmpty(freeStickersString)) {
                Gson gson = new Gson();
                List<StoreSticker> list = gson.fromJson(freeStickersString, new TypeToken<List<StoreSticker>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int pos = list.indexOf(downloadingSticker);
                    if (pos > -1) {
                        list.remove(pos);
                    }
                    freeStickers.addAll(list);
                }
            }
            freeStickers.add(downloadingSticker);
            Log.i("myc", "freeStoreStickers: " + new Gson().toJson(freeStickers));
            AppPreferences.getInstance().setFreeStoreStickers(new Gson().toJson(freeStickers));
        }
        StickerRecordManager.getInstance().record(downloadingSticker);
        // Other screens learn of the newly downloaded pack through this event.
        new DownloadStoreStickerSuccessEvent().post();
        downloadingSticker = null;
        notifyDataSetChanged();
        // The zip is deleted 100 ms later on the main thread. A failure is sent to crash reporting
        // instead of being thrown.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                } catch (Throwable throwable) {
                    CrashReporter.logException(throwable);
                }
            }
        }, 100);
    }

    /**
     * Returns true when it has taken over the tap. Until the user has tapped yes in the rating
     * dialog, every free/use tap shows that dialog and does nothing else.
     */
    private boolean checkRatingUnlock() {
        if (!AppPreferences.getInstance().isRatingToUnlockDialogYesClicked()) {
            new RatingToUnlockDialog(activity).show();
            return true;
        }
        return false;
    }

    private void showRewardedAd(StoreSticker storeSticker) {
        Log.i("myc", "showRewardedAd.");
        // The network check comes before any state is set, so when offline no callback is
        // registered and nothing is unlocked.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        rewardedAdRequested = true;
        pendingRewardedSticker = storeSticker;
        // Registers this adapter before loading, so the loading callbacks decide when the dialog
        // and the ad are shown.
        InterstitialAdManager.getInstance().setCallback(this);
        InterstitialAdManager.getInstance().loadAd();
    }

    private void showLoadingDialog() {
        try {
            // Checks isShowing so the dialog is not shown twice; exceptions thrown while showing
            // are logged instead.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Requires downloadingSticker; any earlier task is cancelled first so only one task runs. The
     * zip is named sticker.zip under the sticker's name.
     */
    private void startDownload() {
        Log.i("myc", "startDownload.");
        // Both early exits go through onDownloadFailed, which resets the sticker and shows a
        // toast.
        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }
        if (downloadingSticker == null) {
            onDownloadFailed();
            return;
        }
        cancelDownload();
        String url = downloadingSticker.getStickerZipUrl();
        String zipPath = PathUtils.getStickerFilePath(downloadingSticker.getName(), "sticker.zip");
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + zipPath);
        // Success passes the zip path on to unzipping, and status stays 3 until the unzip
        // finishes.
        downloadTask = new DownloadTask(url, zipPath, new DownloadTask.DownloadCallback() {
            @Override
            public void onFailed() {
                onDownloadFailed();
            }

            @Override
            public void onSuccess(String zipFilePath) {
                startUnzip(zipFilePath);
            }
        });
        downloadTask.start();
    }

    private void startUnzip(String zipFilePath) {
        Log.i("myc", "startUnzip.");
        final File file = new File(zipFilePath);
        if (!file.exists()) {
            onDownloadFailed();
            return;
        }
        // Unzips into the zip's own folder, so that folder holds both the zip and its contents
        // until the delayed delete.
        final String folderPath = file.getParentFile().getAbsolutePath();
        ZipManager.unzip(zipFilePath, folderPath, new IZipCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percentDone) {

            }

            @Override
            public void onFinish(boolean success) {
                // Only a successful unzip counts as a finished download.
                if (success) {
                    onDownloadSuccess(file, folderPath);
                } else {
                    onDownloadFailed();
                }
            }
        });
    }

    /**
     * Records the sticker as used, then either notifies an open editor through an event or sets
     * mode 1 and opens photo picking.
     */
    private void useSticker(StoreSticker storeSticker) {
        StickerRecordManager.getInstance().record(storeSticker);
        if (StoreStickerActivity.fromEditor) {
            new StartUseStoreStickerEvent().post();
        } else {
            AppState.getInstance().setMode(1);
            PickPhotosActivity.start(activity);
        }
    }

    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    /**
     * Tapping the sticker that is already downloading does nothing. A different sticker replaces
     * it: the old task is cancelled, and the old sticker is set back to 1 unless it already
     * reached 2. The new sticker is started only if it is not yet downloaded, and its folder is
     * wiped first so the unzip starts from an empty folder.
     */
    private void startStickerDownload(StoreSticker storeSticker) {
        Log.i("myc", "startStoreStickerDownload.");
        if (downloadingSticker != null) {
            if (downloadingSticker.equals(storeSticker)) {
                return;
            } else {
                cancelDownload();
                if (downloadingSticker.getStatus() != 2) {
                    downloadingSticker.setStatus(1);
                }
                downloadingSticker = null;
            }
        }
        if (storeSticker.getStatus() != 2) {
            downloadingSticker = storeSticker;
            storeSticker.setStatus(3);
            deleteStickerFiles();
            startDownload();
        }
        // Redraws even when nothing started, for example when the sticker is already downloaded.
        notifyDataSetChanged();
    }

    /**
     * Runs before the details screen opens, so leaving the list for details stops any running
     * download.
     */
    private void cancelStickerDownload() {
        Log.i("myc", "cancelStoreStickerDownload.");
        if (downloadingSticker != null) {
            cancelDownload();
            if (downloadingSticker.getStatus() != 2) {
                downloadingSticker.setStatus(1);
            }
            downloadingSticker = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the whole directory that PathUtils.getStickerDir gives for the downloading sticker.
     */
    private void deleteStickerFiles() {
        if (downloadingSticker != null) {
            String folderPath = PathUtils.getStickerDir(downloadingSticker.getName());
            File folder = new File(folderPath);
            deleteRecursively(folder);
        }
    }

    /**
     * Deletes children before their directory, because File.delete fails on a directory that is
     * not empty. The result reflects only the top-level delete; results for children are ignored.
     */
    private boolean deleteRecursively(final File folder) {
        if (!folder.exists()) {
            return false;
        } else if (folder.isFile()) {
            return folder.delete();
        } else {
            File[] children = folder.listFiles();
            for (File child : children) {
                deleteRecursively(child);
            }
            return folder.delete();
        }
    }

    /**
     * Dismisses only a dialog that is showing; exceptions are logged instead of thrown.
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
     * The rating check comes first. Pro users use a downloaded sticker or start its download.
     * Non-pro users do the same only when isUse is set, and otherwise go through the ad. For
     * example, a non-pro user with isUse false gets showRewardedAd; once the ad opens the download
     * starts and the reward sets isUse.
     */
    private void onFreeUseClicked(StoreSticker storeSticker) {
        Log.i("myc", "onFreeUseClicked.");
        if (checkRatingUnlock()) {
            return;
        }
        boolean isPro = ProStatus.isPro();
        Log.i("myc", "isPro: " + isPro);
        if (isPro) {
            Log.i("myc", "storeSticker.getStatus():" + storeSticker.getStatus());
            if (storeSticker.getStatus() == 2) {
                useSticker(storeSticker);
            } else {
                startStickerDownload(storeSticker);
            }
        } else {
            Log.i("myc", "storeSticker.isUse(): " + storeSticker.isUse());
            if (storeSticker.isUse()) {
                Log.i("myc", "storeSticker.getStatus():" + storeSticker.getStatus());
                if (storeSticker.getStatus() == 2) {
                    useSticker(storeSticker);
                } else {
                    startStickerDownload(storeSticker);
                }
            } else {
                showRewardedAd(storeSticker);
            }
        }
    }

    /**
     * Unlocks the pending sticker: it rewrites the stored JSON list the same way onDownloadSuccess
     * does, with a ten-minute expiry, then sets the use flag so bind shows the use state. With no
     * pending sticker it only redraws.
     */
    private void onRewardedFinish() {
        Log.i("myc", "onRewardedFinish, rewardedStoreSticker: " + pendingRewardedSticker);
        if (pendingRewardedSticker != null) {
            // free use ends ten minutes from now
            pendingRewardedSticker.setExpireTime(System.currentTimeMillis() + 600000L);
            List<StoreSticker> freeStickers = new ArrayList<>();
            String freeStickersString = AppPreferences.getInstance().getFreeStoreStickers();
            if (!TextUtils.isEmpty(freeStickersString)) {
                Gson gson = new Gson();
                List<StoreSticker> list = gson.fromJson(freeStickersString, new TypeToken<List<StoreSticker>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int pos = list.indexOf(pendingRewardedSticker);
                    if (pos > -1) {
                        list.remove(pos);
                    }
                    freeStickers.addAll(list);
                }
            }
            freeStickers.add(pendingRewardedSticker);
            Log.i("myc", "freeStoreStickers: " + new Gson().toJson(freeStickers));
            AppPreferences.getInstance().setFreeStoreStickers(new Gson().toJson(freeStickers));
            pendingRewardedSticker.setUse(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Cancels any running download before opening the details screen for the tapped sticker.
     */
    private void onRootClicked(StoreSticker storeSticker) {
        Log.i("myc", "onRootClicked.");
        cancelStickerDownload();
        StoreStickerDetailsActivity.start(activity, storeSticker);
    }

    /**
     * Resets the sticker to not downloaded with an empty dir unless it already reached 2, then
     * always clears the slot. The toast shows a network error if the device is offline at this
     * moment, and a download failure otherwise.
     */
    private void onDownloadFailed() {
        Log.i("myc", "onDownloadFailed.");
        if (downloadingSticker != null) {
            if (downloadingSticker.getStatus() != 2) {
                downloadingSticker.setDir("");
                downloadingSticker.setStatus(1);
            }
        }
        downloadingSticker = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    /**
     * Sticker row holder: a cover image, a free/use button that switches among the free label, the
     * use label and a spinner, and a videoView that only non-pro users see.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout rootLayout;
        private ImageView coverView;
        private RelativeLayout freeUseLayout;
        private LinearLayout freeLayout;
        private ImageView videoView;
        private TextView useView;
        private CircularProgressBar downloadingView;

        /**
         * Sets the adapter as click listener for both targets, and sizes the row and button from
         * coverHeight and freeButtonWidth once per holder.
         */
        public StickerViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(StoreStickerListAdapter.this);
            FrameLayout.LayoutParams rootLayoutLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            rootLayoutLayoutParams.height = coverHeight;
            rootLayout.setLayoutParams(rootLayoutLayoutParams);
            coverView = view.findViewById(R.id.cover_view);
            freeUseLayout = view.findViewById(R.id.free_use_layout);
            freeUseLayout.setOnClickListener(StoreStickerListAdapter.this);
            FrameLayout.LayoutParams freeUseLayoutParams = (FrameLayout.LayoutParams) freeUseLayout.getLayoutParams();
            freeUseLayoutParams.width = freeButtonWidth;
            freeUseLayout.setLayoutParams(freeUseLayoutParams);
            freeLayout = view.findViewById(R.id.free_layout);
            videoView = view.findViewById(R.id.video_view);
            useView = view.findViewById(R.id.use_view);
            downloadingView = view.findViewById(R.id.downloading_view);
        }

        public void bind(StoreSticker storeSticker) {
            // Tags are reset on every bind, so taps on a recycled holder reach the sticker it now
            // shows.
            rootLayout.setTag(storeSticker);
            freeUseLayout.setTag(storeSticker);
            Glide.with(activity)
                    .load(storeSticker.getCoverUrl())
                    .transform(new MultiTransformation<>(new CenterCrop()))
                    .into(coverView);
            // For pro users status alone decides: 2 shows use, 3 shows the spinner and anything
            // else shows free. For non-pro users isUse picks the background. Status 3 shows the
            // spinner; otherwise an isUse sticker shows use even when not downloaded, and any
            // other sticker shows free.
            if (ProStatus.isPro()) {
                videoView.setVisibility(View.GONE);
                if (storeSticker.getStatus() == 2) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    freeLayout.setVisibility(View.INVISIBLE);
                    useView.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (storeSticker.getStatus() == 3) {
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
                if (storeSticker.isUse()) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    if (storeSticker.getStatus() == 3) {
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
                    if (storeSticker.getStatus() == 3) {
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
     * Ad row holder that builds its native ad from getStoreAds4 once, when the holder is created;
     * binding never rebuilds it.
     */
    public class StoreAd1ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout adLayout;

        public StoreAd1ViewHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.ad_layout);
            addNativeAd();
        }

        private void addNativeAd() {
            // Cleared first so the container holds only this ad view.
            adLayout.removeAllViews();
            NativeAdLoader nativeAdLoader = ActivityAdManager.getInstance().getStoreAds4();
            NativeAd2View nativeAdView = new NativeAd2View(activity);
            nativeAdView.setHeight(coverHeight);
            nativeAdView.setMarginBottom(DisplayUtils.dpToPx(20.0F));
            nativeAdView.setNativeAdLoader(nativeAdLoader);
            nativeAdView.load();
            adLayout.addView(nativeAdView);
        }
    }

    /**
     * Same as the first ad holder, but it takes its ads from getStoreAds5.
     */
    public class StoreAd5ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout adLayout;

        public StoreAd5ViewHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.ad_layout);
            addNativeAd();
        }

        private void addNativeAd() {
            adLayout.removeAllViews();
            NativeAdLoader nativeAdLoader = ActivityAdManager.getInstance().getStoreAds5();
            NativeAd2View nativeAdView = new NativeAd2View(activity);
            nativeAdView.setHeight(coverHeight);
            nativeAdView.setMarginBottom(DisplayUtils.dpToPx(20.0F));
            nativeAdView.setNativeAdLoader(nativeAdLoader);
            nativeAdView.load();
            adLayout.addView(nativeAdView);
        }
    }
}
