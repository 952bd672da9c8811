/*
 * Drives one category grid through StickerListView on each resume. It finds the matching store
 * set, decides whether the category is usable, and then shows the stickers, a lock, or a loading
 * state. While loading, the set's zip is downloaded and then unpacked into the category folder.
 * Status goes from 1 to 3 when a download starts, to 2 after unpacking, and back to 1 on failure
 * or pause.
 */
package stickerpresenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerDetailsActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Sticker;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import billing.ProStatus;
import download.DownloadTask;
import stickerevent.SelectStickerEvent;
import stickerview.StickerListView;
import storage.PathUtils;

/**
 * One category's grid. A store set shows a lock once its free use has ended (pro users keep it),
 * and is downloaded here when its folder is missing (status 1 not downloaded, 2 downloaded,
 * 3 downloading).
 */
public class StickerListPresenter {

    private final StickerListView view;
    private final StickerCategory category;
    /**
     * Null for bundled asset categories and for names missing from the saved free list; looked up
     * again on each resume.
     */
    private StoreSticker storeSticker;
    /**
     * Non-null only while a download or its unpack is running; cleared on success, on failure and
     * on pause, which the unzip callback relies on.
     */
    private DownloadTask downloadTask;

    public StickerListPresenter(StickerListView view, StickerCategory category) {
        this.view = view;
        this.category = category;
    }

    public void onResume() {
        storeSticker = findStoreSticker();
        // A category is usable when it is not a store set, when the user is pro, or when the set's
        // expire time in epoch milliseconds is still ahead. For example, an expire time one minute
        // past locks a non-pro user out.
        category.setUse(storeSticker == null || ProStatus.isPro()
                || storeSticker.getExpireTime() > System.currentTimeMillis());
        if (!category.isUse()) {
            view.hideContent();
            view.setLockVisibility(View.VISIBLE);
            return;
        }
        view.setLockVisibility(View.GONE);
        // Status 3 only shows loading and does not start a second download; status 1 starts one.
        if (category.getStatus() == 2) {
            showStickers();
        } else {
            view.showLoading();
            if (category.getStatus() == 1) {
                download();
            }
        }
    }

    /**
     * A download stops when the page goes; it starts again on resume.
     */
    public void onPause() {
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
            // Set back to 1 so the next resume downloads again instead of waiting on a cancelled
            // task.
            category.setStatus(1);
        }
    }

    public void onStickerClicked(Sticker sticker) {
        Drawable drawable = StickerFiles.loadDrawable(sticker.getPath());
        if (drawable != null) {
            new SelectStickerEvent(drawable).post();
        }
    }

    /**
     * The set's store page offers to unlock it again.
     */
    public void onLockClicked() {
        if (storeSticker != null) {
            StoreStickerDetailsActivity.start(view.getContext(), storeSticker);
        }
    }

    private StoreSticker findStoreSticker() {
        // Bundled categories sit under the asset prefix and never match a store set; store sets
        // are matched by name.
        if (category.getDir().startsWith(StickerFiles.ASSET)) {
            return null;
        }
        for (StoreSticker sticker : StickerFiles.loadStoreStickers()) {
            if (sticker.getName().equals(category.getName())) {
                return sticker;
            }
        }
        return null;
    }

    private void showStickers() {
        List<Sticker> stickers = new ArrayList<>();
        for (String name : StickerFiles.list(category.getDir())) {
            stickers.add(new Sticker(category.getDir() + "/" + name));
        }
        view.showStickers(stickers);
    }

    private void download() {
        category.setStatus(3);
        // The zip is saved as sticker.zip in the store folder named after the category and deleted
        // once unpacking ends, success or not. StickerFiles.list also skips .zip names, so a
        // leftover zip never shows as a sticker.
        final String zipPath = PathUtils.getStickerFilePath(category.getName(), "sticker.zip");
        downloadTask = new DownloadTask(storeSticker.getStickerZipUrl(), zipPath, new DownloadTask.DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                ZipManager.unzip(path, category.getDir(), new IZipCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int percentDone) {
                    }

                    @Override
                    public void onFinish(boolean success) {
                        new File(zipPath).delete();
                        if (downloadTask == null) {
                            // The page paused meanwhile.
                            return;
                        }
                        if (success) {
                            downloadTask = null;
                            category.setStatus(2);
                            showStickers();
                        } else {
                            // A failed unpack takes the same path as a failed download: status
                            // back to 1, a toast, and the content hidden.
                            onFailed();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                downloadTask = null;
                category.setStatus(1);
                Toast.makeText(MusicVideoMakerApplication.getInstance(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                view.hideContent();
            }
        });
        downloadTask.start();
    }
}
