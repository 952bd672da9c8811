/*
 * Runs the detail screen for one store background. loadFromIntent takes the background from the
 * intent, sets the action button, and either lists the downloaded images or clears leftover files
 * and downloads the zip. A tap on the action button either uses the background, downloads it, or
 * requests an ad through InterstitialAdManager. Ad callbacks can lead to grantRewardedUnlock,
 * which stores a 10-minute unlock in preferences. The download, unzip and success or failure steps
 * all update the shared storeBackground status (1 not downloaded, 2 downloaded, 3 downloading) and
 * then the view. release() cancels the download, hides the dialog and detaches the ad callback.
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
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetails;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetailsHeader;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetailsItem;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.photoeditor.collagemaker.R;

import app.util.AppPreferences;
import app.util.CrashReporter;
import app.util.NetworkUtils;
import billing.ProStatus;
import contract.StoreBackgroundView;
import download.DownloadTask;
import events.DownloadStoreBackgroundSuccessEvent;
import events.StartUseStoreBackgroundEvent;
import record.StickerRecordManager;
import state.AppState;
import storage.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreBackgroundPresenter implements DialogInterface.OnCancelListener,
        InterstitialAdManager.InterstitialCallback {

    private StoreBackgroundView view;
    /**
     * Bound to the main looper and used for the short delayed step after a successful download.
     */
    private Handler mainHandler;
    private DownloadTask downloadTask;
    /**
     * Set only by loadFromIntent. Almost every other method dereferences it, so loadFromIntent
     * must run first.
     */
    private StoreBackground storeBackground;
    private LoadingDialog loadingDialog;
    /**
     * True from the ad request until the ad is shown or the loading dialog is cancelled. It
     * decides whether load callbacks show the dialog and the ad.
     */
    private boolean rewardAdPending;

    public StoreBackgroundPresenter(StoreBackgroundView view) {
        this.view = view;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loadingDialog = new LoadingDialog(view.getActivity());
        // Cancelling the loading dialog routes to onCancel, which abandons the pending ad.
        this.loadingDialog.setOnCancelListener(this);
    }

    /**
     * Returns true when the rating dialog was opened, which ends the click. After the user has
     * clicked yes in that dialog, the dialog no longer appears.
     */
    private boolean showRatingToUnlock() {
        if (!AppPreferences.getInstance().isRatingToUnlockDialogYesClicked()) {
            new RatingToUnlockDialog(view.getActivity()).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * For pro users the button depends only on whether the files are downloaded. For other users
     * it depends only on the unlock flag.
     */
    private void updateActionButton() {
        if (ProStatus.isPro()) {
            if (storeBackground.getStatus() == 2) { // 1: not download, 2: downloaded, 3: downloading
                view.showUseButton();
            } else {
                view.showUnlockButton();
            }
        } else {
            if (storeBackground.isUse()) {
                view.showUseButton();
            } else {
                view.showUnlockButton();
            }
        }
    }

    /**
     * Without a network only a toast is shown. Otherwise the presenter sets the pending flag and
     * registers as callback before loadAd, so the load callbacks reach this presenter.
     */
    private void showRewardedAd() {
        Log.i("myc", "showRewardedAd.");
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(),
                    R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        rewardAdPending = true;
        InterstitialAdManager.getInstance().setCallback(this);
        InterstitialAdManager.getInstance().loadAd();
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The zip is extracted into its own parent folder, so the images end up in the background's
     * directory. A missing zip goes straight to the failure path.
     */
    private void unzipBackground(final StoreBackground background, String zipPath) {
        Log.i("myc", "startUnzip.");
        final File zipFile = new File(zipPath);
        if (zipFile.exists()) {
            final String outputDir = zipFile.getParentFile().getAbsolutePath();
            ZipManager.unzip(zipPath, outputDir, new IZipCallback() {
                @Override
                public void onFinish(boolean isSuccess) {
                    if (isSuccess) {
                        onDownloadSuccess(background, zipFile, outputDir);
                    } else {
                        onDownloadFailed(background);
                    }
                }

                @Override
                public void onProgress(int percentDone) {

                }

                @Override
                public void onStart() {

                }

            });
        } else {
            onDownloadFailed(background);
        }
    }

    /**
     * The use is recorded first. When opened from the editor, an event is posted and the screen
     * closes. Otherwise the app mode is set to 1 and photo picking starts.
     */
    private void useStoreBackground() {
        StickerRecordManager.getInstance().record(storeBackground);
        if (StoreBackgroundActivity.fromEditor) {
            new StartUseStoreBackgroundEvent().post();
            view.finish();
        } else {
            // Not opened from the editor: go on to select photos
            AppState.getInstance().setMode(1);
            PickPhotosActivity.start(view.getActivity());
        }
    }

    /**
     * Cancels and drops any running task so that at most one download is held at a time.
     */
    private void cancelDownload() {
        Log.i("myc", "cancelStoreBackground.");
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    private void deleteLocalFiles() {
        String path = PathUtils.getBackgroundDir(storeBackground.getId());
        deleteRecursively(new File(path));
    }

    /**
     * Children are deleted before their folder because File.delete does not remove a non-empty
     * directory. Children's results are ignored, and only the top-level delete is returned, false
     * when the path does not exist.
     */
    private boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        } else {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteRecursively(f);
            }
            return file.delete();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void startDownload() {
        // With no network the background is reset to not downloaded and the view is told to reset,
        // so no partial state remains.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(),
                    R.string.network_error, Toast.LENGTH_SHORT).show();
            storeBackground.setDir("");
            storeBackground.setStatus(1);
            view.resetStatus();
            return;
        }
        // Status 3 is set before the request so that onFreeOrUseClicked ignores further taps while
        // the download runs.
        storeBackground.setStatus(3);
        cancelDownload();
        String url = storeBackground.getDownloadUrl();
        // The zip is saved as background.zip inside the background's own directory.
        // unzipBackground extracts it in place.
        String path = PathUtils.getBackgroundFile(
                storeBackground.getId(), "background.zip");
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);
        downloadTask = new DownloadTask(url, path, new DownloadTask.DownloadCallback() {
            @Override
            public void onFailed() {
                StoreBackgroundPresenter.this.onDownloadFailed(storeBackground);
            }

            @Override
            public void onSuccess(String filePath) {
                unzipBackground(storeBackground, filePath);
            }

        });
        downloadTask.start();
    }

    /**
     * The header is added only when the directory has entries. Subdirectories are skipped. For a
     * folder holding 2.png, 1.png and a subfolder, the list is the header, then 1.png, then 2.png.
     * Any error is logged and whatever was collected is still shown.
     */
    private void loadStoreBackgroundDetails() {
        Log.i("myc", "getStoreBackgroundDetails.");
        List<StoreBackgroundDetails> storeBackgroundDetailsList = new ArrayList<>();
        try {
            StoreBackgroundDetailsHeader header;
            StoreBackgroundDetailsItem item;
            File file = new File(storeBackground.getDir());
            if (file.exists()) {
                String[] names = file.list();
                if (names != null && names.length > 0) {
                    header = new StoreBackgroundDetailsHeader();
                    header.setCoverUrl(storeBackground.getCoverUrl());
                    storeBackgroundDetailsList.add(header);

                    Arrays.sort(names); // !!! image sort by name
                    for (int i = 0; i < names.length; i++) {
                        String name = names[i];
                        String path = new File(file, name).getAbsolutePath();
                        if (new File(path).isDirectory()) {
                            continue;
                        }
                        item = new StoreBackgroundDetailsItem();
                        item.setPath(path);
                        storeBackgroundDetailsList.add(item);
                    }
                }
            }
        } catch (Throwable throwable) {
            CrashReporter.logException(throwable);
        }
        Log.i("myc", "storeBackgroundDetailsList.size(): " + storeBackgroundDetailsList.size());
        view.showDetails(storeBackgroundDetailsList);
    }

    /**
     * Old rows are cleared first. If the files are not marked downloaded, leftovers are deleted
     * before the fresh download, so a partial earlier attempt cannot mix with the new files.
     */
    private void loadBackground() {
        view.clearDetails();
        if (storeBackground.getStatus() == 2) { // 1: not download, 2: downloaded, 3: downloading
            loadStoreBackgroundDetails();
        } else {
            deleteLocalFiles();
            startDownload();
        }
    }

    private void closeView() {
        view.finish();
    }

    /**
     * The order matters. The rating dialog comes first, taps are ignored while downloading, then a
     * pro or unlocked background is used or downloaded, and only a locked one leads to an ad.
     */
    private void onFreeOrUseClicked() {
        Log.i("myc", "onFreeOrUseClicked.");
        if (showRatingToUnlock()) {
            return;
        }
        if (storeBackground.getStatus() == 3) { // 1: not download, 2: downloaded, 3: downloading
            return;
        }
        boolean ispro = ProStatus.isPro();
        Log.i("myc", "isPro: " + ispro);
        if (ispro) {
            Log.i("myc", "storeBackground.getStatus():" + storeBackground.getStatus());
            if (storeBackground.getStatus() == 2) { // 1: not download, 2: downloaded, 3: downloading
                useStoreBackground();
            } else {
                loadBackground();
            }
        } else {
            if (storeBackground.isUse()) {
                Log.i("myc", "storeBackground.getStatus():" + storeBackground.getStatus());
                if (storeBackground.getStatus() == 2) { // 1: not download, 2: downloaded, 3: downloading
                    useStoreBackground();
                } else {
                    loadBackground();
                }
            } else {
                showRewardedAd();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.i("myc", "onCancel.");
        rewardAdPending = false;
        InterstitialAdManager.getInstance().clearCallback();
    }

    /**
     * The expiry is now plus 600,000 ms, that is 10 * 60 * 1000. Any saved entry equal to this
     * background is removed before the current one is appended, so the entry is replaced rather
     * than duplicated. For example, a saved list [A, B] becomes [B, A] with A's new expiry.
     */
    private void grantRewardedUnlock() {
        Log.i("myc", "onRewardedFinish, storeBackground: " + storeBackground);
        storeBackground.setExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);
        List<StoreBackground> freeStoreBackgroundList = new ArrayList<>();
        String freeStoreBackgrounds = AppPreferences.getInstance().getFreeStoreBackgrounds();
        if (!TextUtils.isEmpty(freeStoreBackgrounds)) {
            List<StoreBackground> list = new Gson().fromJson(freeStoreBackgrounds,
                    new TypeToken<List<StoreBackground>>() {
                    }.getType());
            if (list != null && list.size() > 0) {
                int index = list.indexOf(storeBackground);
                if (index > -1) {
                    list.remove(index);
                }
                freeStoreBackgroundList.addAll(list);
            }
        }
        freeStoreBackgroundList.add(storeBackground);
        Log.i("myc", "freeStoreBackgrounds: " + new Gson().toJson(freeStoreBackgroundList));
        AppPreferences.getInstance().setFreeStoreBackgrounds(new Gson().toJson(freeStoreBackgroundList));
        storeBackground.setUse(true);
        updateActionButton();
    }

    /**
     * Clears the task reference, resets to not downloaded, shows a toast and lets the view restore
     * its controls.
     */
    private void onDownloadFailed(final StoreBackground background) {
        Log.i("myc", "onStoreBackgroundDownloadFailed.");
        this.downloadTask = null;
        background.setDir("");
        background.setStatus(1);
        Toast.makeText(MusicVideoMakerApplication.getContext(),
                R.string.download_failed, Toast.LENGTH_SHORT).show();
        view.resetStatus();
    }

    /**
     * Marks the background downloaded at the unzipped folder. For pro users it also writes the
     * same 10-minute entry to the saved unlock list as grantRewardedUnlock does, replacing any
     * earlier entry. It then records the use, refreshes the button and posts the success event.
     */
    private void onDownloadSuccess(final StoreBackground background, final File file, final String dir) {
        Log.i("myc", "onStoreBackgroundDownloadSuccess.");
        this.downloadTask = null;
        background.setDir(dir);
        background.setStatus(2);
        if (ProStatus.isPro()) {
            background.setExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);
            List<StoreBackground> freeStoreBackgroundList = new ArrayList<>();
            String freeStoreBackgrounds = AppPreferences.getInstance().getFreeStoreBackgrounds();
            if (!TextUtils.isEmpty(freeStoreBackgrounds)) {
                List<StoreBackground> list = new Gson().fromJson(freeStoreBackgrounds,
                        new TypeToken<List<StoreBackground>>() {
                        }.getType());
                if (list != null && list.size() > 0) {
                    int index = list.indexOf(background);
                    if (index > -1) {
                        list.remove(index);
                    }
                    freeStoreBackgroundList.addAll(list);
                }
            }
            freeStoreBackgroundList.add(background);
            Log.i("myc", "freeStoreBackgrounds: " + new Gson().toJson(freeStoreBackgroundList));
            AppPreferences.getInstance().setFreeStoreBackgrounds(new Gson().toJson(freeStoreBackgroundList));
        }

        StickerRecordManager.getInstance().record(background);
        updateActionButton();
        new DownloadStoreBackgroundSuccessEvent().post();
        // After 100 ms the zip is deleted and the images are listed. The listing happens only if
        // the view is still alive, so a closed screen is not updated.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Throwable throwable) {
                    CrashReporter.logException(throwable);
                }
                if (view.isAlive()) {
                    loadStoreBackgroundDetails();
                }
            }
        }, 100);
    }

    public void onViewClicked(int id) {
        if (id == R.id.back_view) {
            closeView();
        } else if (id == R.id.free_or_use_layout) {
            onFreeOrUseClicked();
        }
    }

    /**
     * Hides any open dialog before reshowing it only while an ad is pending, which avoids stacking
     * two dialogs.
     */
    @Override
    public void onAdLoading() {
        hideLoading();
        Log.i("myc", "onRewardedAdLoading: " + rewardAdPending);
        if (rewardAdPending) {
            showLoading();
        }
    }

    @Override
    public void onAdLoadFailed() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        rewardAdPending = false;
        hideLoading();
        InterstitialAdManager.getInstance().clearCallback();
        grantRewardedUnlock();
    }

    @Override
    public void onAdLoaded() {
        hideLoading();
        Log.i("myc", "onRewardedAdLoaded: " + rewardAdPending);
        // The flag is cleared before showAd, so a repeated loaded callback does not show the ad a
        // second time.
        if (rewardAdPending) {
            rewardAdPending = false;
            InterstitialAdManager.getInstance().showAd(view.getActivity());
        }
    }

    @Override
    public void onAdShowFailed() {
        Log.i("myc", "onRewardedAdFailedToShow.");
        hideLoading();
        InterstitialAdManager.getInstance().clearCallback();
        grantRewardedUnlock();
    }

    @Override
    public void onAdDismissed() {
        Log.i("myc", "onRewardedAdClosed.");
        hideLoading();
        InterstitialAdManager.getInstance().clearCallback();
    }

    @Override
    public void onPaidEvent() {
        Log.i("myc", "onUserEarnedReward.");
        hideLoading();
        InterstitialAdManager.getInstance().clearCallback();
        grantRewardedUnlock();
    }

    @Override
    public void onAdShown() {
        Log.i("myc", "onRewardedAdOpened.");
    }

    /**
     * A missing intent or a missing "STORE_BACKGROUND" extra closes the screen before any state is
     * used. Otherwise the button is set before loading, and the banner is shown only when ads are
     * enabled.
     */
    public void loadFromIntent(Intent intent) {
        if (intent == null) {
            view.finish();
            return;
        }
        this.storeBackground = (StoreBackground) intent.getSerializableExtra("STORE_BACKGROUND");
        if (this.storeBackground == null) {
            view.finish();
            return;
        }
        updateActionButton();
        loadBackground();

        // Show banner ad.
        if (AdConfig.isAdEnabled()) {
            AdManager.getInstance().showBanner(view.getActivity());
        }
    }

    /**
     * Should be called when the screen ends, so that no download or ad callback keeps targeting
     * this presenter.
     */
    public void release() {
        cancelDownload();
        hideLoading();
        InterstitialAdManager.getInstance().clearCallback();
    }
}
