/*
 * Drives the detail screen for one store sticker. It reads the sticker from the launching intent,
 * shows its preview, and either lists its local files or downloads and unzips its archive. For a
 * non-Pro user without an unlock, the action button requests an ad through InterstitialAdManager,
 * which calls back into this presenter. Completing the reward, or the ad failing to load or show,
 * grants a ten-minute unlock saved as a JSON list in AppPreferences. Download, unzip and ad
 * callbacks all change the same sticker's dir, status and use fields. handleIntent must run before
 * any click, since the sticker field starts out null.
 */
package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.ad.AdManager;
import com.valrerex.musicvideomaker.ad.InterstitialAdManager;
import com.valrerex.musicvideomaker.common.view.LoadingDialog;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetails;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetailsHeader;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetailsItem;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.photoeditor.collagemaker.R;
import app.util.AppPreferences;
import app.util.CrashReporter;
import app.util.NetworkUtils;
import billing.ProStatus;
import contract.StickerStoreView;
import download.DownloadTask;
import events.DownloadStoreStickerSuccessEvent;
import events.StartUseStoreStickerEvent;
import record.StickerRecordManager;
import state.AppState;
import storage.PathUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreStickerPresenter implements DialogInterface.OnCancelListener, InterstitialAdManager.InterstitialCallback {
    private StickerStoreView view;
    /**
     * The sticker shown here, set by handleIntent. Its status is 1 when not on disk, 2 when
     * extracted, and 3 while a download runs.
     */
    private StoreSticker sticker;
    /**
     * The active download, or null; cancelDownload and both download outcomes reset it.
     */
    private DownloadTask downloader;
    private LoadingDialog loadingDialog;
    private Handler handler;
    /**
     * True from an ad request until the ad loads or the loading dialog is cancelled. onAdLoaded
     * shows the ad only while this is set, so a cancelled request never pops up later.
     */
    private boolean waitingForAd;

    public StoreStickerPresenter(StickerStoreView view) {
        this.view = view;
        this.handler = new Handler(Looper.getMainLooper());
        loadingDialog = new LoadingDialog(view.getActivity());
        // Cancelling the loading dialog routes to onCancel, which abandons a pending ad request.
        loadingDialog.setOnCancelListener(this);
    }

    /**
     * Shows the rating dialog and returns true until the user has pressed yes in it. The caller
     * stops there, so the button does nothing else before that.
     */
    private boolean checkRatingUnlock() {
        if (!AppPreferences.getInstance().isRatingToUnlockDialogYesClicked()) {
            RatingToUnlockDialog dialog = new RatingToUnlockDialog(view.getActivity());
            dialog.show();
            return true;
        }
        return false;
    }

    private void displaySticker() {
        view.showSticker(sticker);
    }

    /**
     * Pro users see the use button only once the files are on disk (status 2). Non-Pro users see
     * it whenever the sticker is unlocked, even before download; pressing it then starts the
     * download instead.
     */
    private void updateActionButton() {
        if (ProStatus.isPro()) {
            if (sticker.getStatus() == 2) {
                view.showUseButton();
            } else {
                view.showFreeButton();
            }
        } else {
            if (sticker.isUse()) {
                view.showUseButton();
            } else {
                view.showFreeButton();
            }
        }
    }

    /**
     * When offline, the request stops with a toast and waitingForAd stays false. Otherwise the
     * callback is registered before loadAd so no load event is missed.
     */
    private void showRewardedAd() {
        Log.i("myc", "showRewardedAd.");
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        waitingForAd = true;
        InterstitialAdManager.getInstance().setCallback(this);
        InterstitialAdManager.getInstance().loadAd();
    }

    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Extracts the archive into the folder that contains it, which is the sticker's own directory.
     * A missing archive is handled as a failed download.
     */
    private void unzipSticker(final StoreSticker sticker, final String zipPath) {
        Log.i("myc", "startUnzip.");
        final File file = new File(zipPath);
        if (file.exists()) {
            String dir = file.getParentFile().getAbsolutePath();
            ZipManager.unzip(zipPath, dir, new IZipCallback() {
                @Override
                public void onStart() {}

                @Override
                public void onProgress(int percentDone) {}

                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        onDownloadSucceeded(sticker, file, dir);
                    } else {
                        onDownloadFailed(sticker);
                    }
                }
            });
        } else {
            onDownloadFailed(sticker);
        }
    }

    /**
     * Records the use first. If the activity was opened from the editor, it returns there through
     * an event; otherwise it switches the app mode and opens the photo picker.
     */
    private void useDownloadedSticker() {
        StickerRecordManager.getInstance().record(sticker);
        if (StoreStickerActivity.fromEditor) {
            new StartUseStoreStickerEvent().post();
            view.finish();
        } else {
            AppState.getInstance().setMode(1);
            PickPhotosActivity.start(view.getActivity());
        }
    }

    /**
     * Does nothing when no download is active.
     */
    private void cancelDownload() {
        Log.i("myc", "cancelStoreSticker.");
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }

    private void clearStickerFolder() {
        String path = PathUtils.getStickerDir(sticker.getName());
        deleteRecursively(new File(path));
    }

    /**
     * Deletes depth first, emptying a directory before removing it. It returns false for a path
     * that does not exist. The results of deleting children are ignored, so only the top-level
     * delete decides the return value.
     */
    private boolean deleteRecursively(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) {
            return false;
        }

        if (fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }

        for (File child : fileOrDirectory.listFiles()) {
            deleteRecursively(child);
        }

        return fileOrDirectory.delete();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * When offline, the sticker is reset to status 1 with no dir and the view shows the error, the
     * same as a failed download. Status 3 is set before any earlier download is cancelled, so
     * onFreeOrUseClicked ignores clicks from this point on.
     */
    private void startDownload() {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
            sticker.setDir("");
            sticker.setStatus(1);
            view.showDownloadError();
            return;
        }
        sticker.setStatus(3);
        cancelDownload();
        String url = sticker.getStickerZipUrl();
        // The archive is saved inside the sticker's directory, which unzipSticker then extracts
        // into.
        final String path = PathUtils.getStickerFilePath(sticker.getName(), "sticker.zip");
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);
        downloader = new DownloadTask(url, path, new DownloadTask.DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                unzipSticker(sticker, filePath);
            }

            @Override
            public void onFailed() {
                onDownloadFailed(sticker);
            }
        });
        downloader.start();
    }

    /**
     * Builds a header carrying the cover URL, followed by one item per regular file in the
     * sticker's dir. Names are sorted as plain strings, so "10.png" comes before "2.png". A
     * missing or empty dir gives an empty list, and errors are logged while the items built so far
     * are still shown.
     */
    private void loadLocalDetails() {
        Log.i("myc", "getStoreStickerDetails.");
        List<StoreStickerDetails> details = new ArrayList<>();
        try {
            File dir = new File(sticker.getDir());
            if (dir.exists()) {
                String[] names = dir.list();
                if (names != null && names.length > 0) {
                    StoreStickerDetailsHeader header = new StoreStickerDetailsHeader();
                    header.setCoverUrl(sticker.getCoverUrl());
                    details.add(header);

                    Arrays.sort(names);

                    for (int i = 0; i < names.length; i++) {
                        String name = names[i];
                        String path = new File(dir, name).getAbsolutePath();
                        File file = new File(path);
                        if (!file.isDirectory()) {
                            StoreStickerDetailsItem item = new StoreStickerDetailsItem();
                            item.setPath(path);
                            details.add(item);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            CrashReporter.logException(e);
        }
        view.showDetails(details);
    }

    /**
     * Status 2 shows the files already on disk. Any other status wipes the sticker folder first,
     * so stale files never mix with the new extraction.
     */
    private void loadStickerContent() {
        view.showProgress();
        if (sticker.getStatus() == 2) {
            // read local details
            loadLocalDetails();
        } else {
            // download sticker
            clearStickerFolder();
            startDownload();
        }
    }

    private void closePage() {
        view.finish();
    }

    /**
     * The rating gate comes first, then clicks during a download (status 3) are ignored. Pro users
     * and unlocked non-Pro users either use the downloaded sticker or start loading it. Locked
     * non-Pro users get the ad flow.
     */
    private void onFreeOrUseClicked() {
        Log.i("myc", "onFreeOrUseClicked.");
        if (checkRatingUnlock()) {
            return;
        }
        if (sticker.getStatus() == 3) {
            // downloading
            return;
        }
        boolean isPro = ProStatus.isPro();
        Log.i("myc", "isPro: " + isPro);
        if (isPro) {
            Log.i("myc", "storeSticker.getStatus():" + sticker.getStatus());
            if (sticker.getStatus() == 2) {
                useDownloadedSticker();
            } else {
                loadStickerContent();
            }
        } else {
            if (sticker.isUse()) {
                Log.i("myc", "storeSticker.getStatus():" + sticker.getStatus());
                if (sticker.getStatus() == 2) {
                    useDownloadedSticker();
                } else {
                    loadStickerContent();
                }
            } else {
                showRewardedAd();
            }
        }
    }

    /**
     * Sets expireTime to now plus 600000 ms (10 × 60 × 1000). It rewrites the saved list with this
     * sticker at the end after removing the first earlier entry equal to it, so a repeat unlock
     * refreshes the expiry instead of adding an entry.
     */
    private void grantRewardedUnlock() {
        Log.i("myc", "onRewardedFinish.");
        // keep unlocked for 10 minutes
        sticker.setExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);
        List<StoreSticker> freeStickers = new ArrayList<>();
        String json = AppPreferences.getInstance().getFreeStoreStickers();
        if (!TextUtils.isEmpty(json)) {
            final Type stickerListType = new TypeToken<List<StoreSticker>>(){}.getType();
            List<StoreSticker> array = new Gson().fromJson(json, stickerListType);
            if (array != null && array.size() > 0) {
                int idx = array.indexOf(sticker);
                if (idx > -1)
                    array.remove(idx);
                freeStickers.addAll(array);
            }
        }
        freeStickers.add(sticker);
        Log.i("myc", "freeStoreStickers: " + new Gson().toJson(freeStickers));
        AppPreferences.getInstance().setFreeStoreStickers(new Gson().toJson(freeStickers));
        sticker.setUse(true);
        updateActionButton();
    }

    /**
     * The sticker is passed in because the download and unzip callbacks capture it. This clears
     * the downloader, resets the sticker to status 1 with no dir, and reports the error.
     */
    private void onDownloadFailed(StoreSticker sticker) {
        Log.i("myc", "onStoreStickerDownloadFailed.");
        downloader = null;
        sticker.setDir("");
        sticker.setStatus(1);
        Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        view.showDownloadError();
    }

    /**
     * Marks the sticker extracted (status 2), and for Pro users also saves a ten-minute entry in
     * the free list. After recording the sticker and posting the success event, the archive is
     * deleted 100 ms later on the main thread. The details are then reloaded only if the view is
     * still active.
     */
    private void onDownloadSucceeded(StoreSticker sticker, final File file, String dir) {
        Log.i("myc", "onStoreStickerDownloadSuccess.");
        downloader = null;
        sticker.setDir(dir);
        sticker.setStatus(2);
        if (ProStatus.isPro()) {
            // keep unlocked for 10 minutes
            sticker.setExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);
            List<StoreSticker> freeStickers = new ArrayList<>();
            String json = AppPreferences.getInstance().getFreeStoreStickers();
            if (!TextUtils.isEmpty(json)) {
                final Type stickerListType = new TypeToken<List<StoreSticker>>(){}.getType();
                List<StoreSticker> array = new Gson().fromJson(json, stickerListType);
                if (array != null && array.size() > 0) {
                    int idx = array.indexOf(sticker);
                    if (idx > -1)
                        array.remove(idx);
                    freeStickers.addAll(array);
                }
            }
            freeStickers.add(sticker);
            Log.i("myc", "freeStoreStickers: " + new Gson().toJson(freeStickers));
            AppPreferences.getInstance().setFreeStoreStickers(new Gson().toJson(freeStickers));
        }
        StickerRecordManager.getInstance().record(sticker);
        updateActionButton();
        new DownloadStoreStickerSuccessEvent().post();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Throwable e) {
                    CrashReporter.logException(e);
                }
                if (view.isActive()) {
                    loadLocalDetails();
                }
            }
        }, 100);
    }

    public void onClick(int viewId) {
        if (viewId == R.id.back_view) {
            closePage();
        } else if (viewId == R.id.free_or_use_layout) {
            onFreeOrUseClicked();
        }
    }

    /**
     * Hides any open dialog first, then reshows it only while a request is still waiting, so a
     * load the user has cancelled shows no spinner.
     */
    @Override
    public void onAdLoading() {
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoading: " + waitingForAd);
        if (waitingForAd) {
            showLoadingDialog();
        }
    }

    /**
     * A load failure clears waitingForAd and the callback, then still grants the unlock.
     */
    @Override
    public void onAdLoadFailed() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        waitingForAd = false;
        hideLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();

        grantRewardedUnlock();
    }

    @Override
    public void onAdShowFailed() {
        Log.i("myc", "onRewardedAdFailedToShow.");
        hideLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();

        grantRewardedUnlock();
    }

    /**
     * A null intent or a missing STORE_STICKER extra closes the screen. Otherwise the sticker is
     * shown and its content is loaded or downloaded at once. If ads are enabled, an interstitial
     * is shown through AdManager.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            view.finish();
            return;
        }
        sticker = (StoreSticker) intent.getSerializableExtra("STORE_STICKER");
        if (sticker == null) {
            view.finish();
            return;
        }
        displaySticker();
        updateActionButton();

        loadStickerContent();

        if (AdConfig.isAdEnabled()) {
            AdManager.getInstance().showInterstitial(view.getActivity());
        }
    }

    /**
     * Drops the pending request, so a later onAdLoaded does not show the ad.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.i("myc", "onCancel.");
        waitingForAd = false;
        InterstitialAdManager.getInstance().clearCallback();
    }

    /**
     * waitingForAd is cleared before showing, so the ad is shown at most once per request.
     */
    @Override
    public void onAdLoaded() {
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoaded: " + waitingForAd);
        if (waitingForAd) {
            waitingForAd = false;
            InterstitialAdManager.getInstance().showAd(view.getActivity());
        }
    }

    @Override
    public void onAdDismissed() {
        Log.i("myc", "onRewardedAdClosed.");
        hideLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();
    }

    @Override
    public void onPaidEvent() {
        Log.i("myc", "onUserEarnedReward.");
        hideLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();

        grantRewardedUnlock();
    }

    @Override
    public void onAdShown() {
        Log.i("myc", "onRewardedAdOpened.");
    }

    /**
     * Stops any download, closes the dialog and clears the ad callback, so later ad events no
     * longer reach this presenter.
     */
    public void onDestroy() {
        cancelDownload();
        hideLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();
    }

}
