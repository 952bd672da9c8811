/*
 * Lists store stickers, each with a cover and a free/use button, and tracks one sticker download
 * at a time. A row tap opens the sticker's details. A button tap either uses a sticker whose
 * status is 2 or starts downloading it. The sticker being fetched is held in selectedSticker and
 * its transfer in downloadTask. The flow goes from startStoreStickerDownload through startDownload
 * and startUnzip to onDownloadSuccess or onDownloadFailed. Each step that changes a status ends
 * with notifyDataSetChanged, so bind redraws every row from the stickers' status values.
 */
package com.valrerex.musicvideomaker.main.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.StoreStickerDetailsActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.sunfire.photoeditor.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.util.DisplayUtils;
import app.util.NetworkUtils;
import app.util.StoragePermissionUtils;
import app.util.CrashReporter;

import record.StickerRecordManager;

import storage.PathUtils;

import java.io.File;
import java.util.List;


import download.DownloadTask;

import state.AppState;

public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used for permission checks, starting screens, Glide loading and inflating.
     */
    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<StoreSticker> stickers;
    /**
     * Width of the free/use button and height of each row, both worked out once in the
     * constructor.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Only one transfer is held at a time, and cancelDownload stops and clears it.
     */
    private DownloadTask downloadTask;
    /**
     * The sticker whose download is in progress, or null when there is none.
     */
    private StoreSticker selectedSticker;

    public MaterialListAdapter(Activity activity) {
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        // Row height is 48% of the screen width less 20dp margins on each side. On a 1080px screen
        // at density 3 that is (1080 - 120) * 0.48 = 460.8, cast down to 460.
        itemHeight = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20.0F) * 2) * 0.48F);
        Paint paint = new Paint();
        paint.setTextSize(DisplayUtils.spToPx(12.0F));
        float freeWidth = paint.measureText(activity.getString(R.string.store_free));
        // The button fits the measured width of the store_free text at 12sp, plus 56dp of room.
        itemWidth = (int) (DisplayUtils.dpToPx(56.0F) + freeWidth);
        // A main-thread handler used to delete the zip shortly after a successful unzip.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getItemCount() {
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StickerViewHolder.
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        stickerViewHolder.bind(getSticker(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.main_list_store_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.free_use_layout) {
            // Both tapped views carry the row's sticker as their tag, set in bind.
            onFreeUseClicked((StoreSticker) v.getTag());
        } else if (id == R.id.root_layout) {
            onRootClicked((StoreSticker) v.getTag());
        }
    }

    private void onRootClicked(StoreSticker sticker) {
        Log.i("myc", "onRootClicked.");
        // Without storage permission the tap only asks for it, so the user must tap again
        // afterwards.
        if (!StoragePermissionUtils.hasStoragePermission(activity)) {
            StoragePermissionUtils.requestStoragePermission(activity);
            return;
        }
        // Leaving for the details screen stops any running download and resets that sticker.
        cancelStoreStickerDownload();
        StoreStickerDetailsActivity.start(activity, sticker);
    }

    private void onFreeUseClicked(StoreSticker sticker) {
        Log.i("myc", "onFreeUseClicked.");
        if (!StoragePermissionUtils.hasStoragePermission(activity)) {
            StoragePermissionUtils.requestStoragePermission(activity);
            return;
        }
        int status = sticker.getStatus();
        // Status 2 means the sticker is already downloaded
        if (status == 2) {
            cancelStoreStickerDownload();
            useSticker(sticker);
        } else {
            // Status 1 starts a download. Tapping a sticker that is already downloading returns
            // early in startStoreStickerDownload.
            startStoreStickerDownload(sticker);
        }
    }

    private void cancelStoreStickerDownload() {
        Log.i("myc", "cancelStoreStickerDownload.");
        // A sticker that has already finished keeps status 2, and any other goes back to 1.
        if (selectedSticker != null) {
            cancelDownload();
            int status = selectedSticker.getStatus();
            if (status != 2) {
                selectedSticker.setStatus(1);
            }
            selectedSticker = null;
            notifyDataSetChanged();
        }
    }

    private void useSticker(StoreSticker sticker) {
        StickerRecordManager manager = StickerRecordManager.getInstance();
        // The sticker is recorded before the photo picker opens in mode 1.
        manager.record(sticker);
        AppState.getInstance().setMode(1);
        PickPhotosActivity.start(activity);
    }

    private void startStoreStickerDownload(StoreSticker sticker) {
        Log.i("myc", "startStoreStickerDownload.");
        // Tapping the same sticker again leaves its download running, while a different one
        // replaces it.
        if (selectedSticker != null) {
            if (selectedSticker.equals(sticker)) {
                return;
            }
            cancelDownload();
            int status = selectedSticker.getStatus();
            if (status != 2) {
                selectedSticker.setStatus(1);
            }
            selectedSticker = null;
        }
        int status = sticker.getStatus();
        // An already downloaded sticker starts nothing, but the list is still refreshed below.
        if (status != 2) {
            selectedSticker = sticker;
            selectedSticker.setStatus(3);
            // Old files in the sticker's directory are removed before a fresh download.
            deleteDownloadDir();
            startDownload();
        }
        notifyDataSetChanged();
    }

    private void startDownload() {
        Log.i("myc", "startDownload.");
        // Both checks end in onDownloadFailed, which resets the sticker and shows a toast.
        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }
        if (selectedSticker == null) {
            onDownloadFailed();
            return;
        }
        // Drops any leftover task so that an earlier transfer is not left running alongside the
        // new one.
        cancelDownload();
        String url = selectedSticker.getStickerZipUrl();
        // The archive is saved as sticker.zip under a path derived from the sticker's name.
        String path = PathUtils.getStickerFilePath(selectedSticker.getName(), "sticker.zip");
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);
        // On success the saved path goes to startUnzip, and on failure control goes to
        // onDownloadFailed.
        downloadTask = new DownloadTask(url, path, new DownloadTask.DownloadCallback() {
            @Override
            public void onFailed() {
                MaterialListAdapter.this.onDownloadFailed();
            }

            @Override
            public void onSuccess(String path) {
                startUnzip(path);
            }
        });
        downloadTask.start();
    }

    private void startUnzip(String path) {
        Log.i("myc", "startUnzip.");
        File file = new File(path);
        if (file.exists()) {
            // Files are extracted beside the archive, and that directory becomes the sticker's dir
            // on success.
            String parentPath = file.getParentFile().getAbsolutePath();
            ZipManager.unzip(path, parentPath, new IZipCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        onDownloadSuccess(file, parentPath);
                    } else {
                        onDownloadFailed();
                    }
                }

                @Override
                public void onProgress(int percentDone) {
                }
            });
        } else {
            // A missing archive counts as a failed download.
            onDownloadFailed();
        }
    }

    private void deleteDownloadDir() {
        if (selectedSticker != null) {
            String path = PathUtils.getStickerDir(selectedSticker.getName());
            File file = new File(path);
            deleteRecursive(file);
        }
    }

    private boolean deleteRecursive(File file) {
        if (!file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete cannot remove a non-empty directory. The
        // result of the last delete is what gets returned.
        if (file.isFile()) {
            return file.delete();
        } else {
            File[] files = file.listFiles();
            for (File subFile : files) {
                deleteRecursive(subFile);
            }
            return file.delete();
        }
    }

    private void onDownloadSuccess(File file, String parentPath) {
        Log.i("myc", "onDownloadSuccess.");
        // The task has finished, so the reference is cleared without cancelling it.
        downloadTask = null;
        // When no sticker is selected by now, nothing is marked as downloaded.
        if (selectedSticker != null) {
            selectedSticker.setDir(parentPath);
            selectedSticker.setStatus(2);
        }
        selectedSticker = null;
        notifyDataSetChanged();
        // Removes the downloaded archive once it has been unzipped
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Throwable e) {
                    // A failed delete is only logged and does not change the sticker's status.
                    CrashReporter.logException(e);
                }
            }
        }, 100);
    }

    private void onDownloadFailed() {
        Log.i("myc", "onDownloadFailed.");
        if (selectedSticker != null) {
            int status = selectedSticker.getStatus();
            // A sticker already at status 2 keeps its directory and status, while others lose the
            // dir and return to 1.
            if (status != 2) {
                selectedSticker.setDir("");
                selectedSticker.setStatus(1);
            }
        }
        selectedSticker = null;
        // The toast uses the application context rather than the activity.
        Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (downloadTask != null) {
            // Cancelling and clearing together leave no task for later calls to touch.
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    /**
     * Returns null when no list has been set. getItemCount is 0 in that case, so bind never asks.
     */
    public StoreSticker getSticker(int position) {
        return stickers == null ? null : stickers.get(position);
    }

    private Handler handler;

    public void setStickers(List<StoreSticker> stickers) {
        // The download flow changes the status and dir of the stickers in this list in place.
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    /**
     * Each row takes its height and button width from the adapter's precomputed values and sends
     * both taps to the adapter's onClick.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout rootLayout;
        private ImageView coverView;
        private RelativeLayout freeUseLayout;
        private LinearLayout freeLayout;
        private TextView useView;
        private CircularProgressBar downloadingView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(MaterialListAdapter.this);
            FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            rootLayoutParams.height = itemHeight;
            rootLayout.setLayoutParams(rootLayoutParams);
            coverView = itemView.findViewById(R.id.cover_view);
            freeUseLayout = itemView.findViewById(R.id.free_use_layout);
            freeUseLayout.setOnClickListener(MaterialListAdapter.this);
            FrameLayout.LayoutParams freeLayoutParams = (FrameLayout.LayoutParams) freeUseLayout.getLayoutParams();
            freeLayoutParams.width = itemWidth;
            freeUseLayout.setLayoutParams(freeLayoutParams);
            freeLayout = itemView.findViewById(R.id.free_layout);
            useView = itemView.findViewById(R.id.use_view);
            downloadingView = itemView.findViewById(R.id.downloading_view);
        }

        public void bind(StoreSticker sticker) {
            // The tags let onClick find the row's sticker from the tapped view.
            rootLayout.setTag(sticker);
            freeUseLayout.setTag(sticker);
            rootLayout.setTag(sticker);
            // Covers load through Glide with a center crop.
            Glide.with(activity).load(sticker.getCoverUrl()).transform(new MultiTransformation<>(new CenterCrop())).into(coverView);

            // Status 2 shows the use label on its own background, status 3 shows the spinner, and
            // any other status shows the free label.
            if (sticker.getStatus() == 2) {
                freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                freeLayout.setVisibility(View.INVISIBLE);
                useView.setVisibility(View.VISIBLE);
                downloadingView.setVisibility(View.GONE);
            } else {
                freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                // Status 3 means the sticker is downloading
                if (sticker.getStatus() == 3) {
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
