/*
 * Shows a two-column grid of store frames, with ad rows as wide as two tiles, and moves each frame
 * through unlock, download and use. A tap on a tile or its free/use button passes the rating gate
 * first. The frame is then used if already downloaded, downloaded if the user is pro or the frame
 * is unlocked, or else an interstitial ad is requested whose callbacks unlock and download it.
 * Only one download runs at a time, tracked through the shared pendingFrame and downloadTask
 * fields. Each state change ends in notifyDataSetChanged, so bind() redraws every badge from the
 * frame's status and unlock flag.
 */
package com.valrerex.musicvideomaker.materiallibrary.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.InterstitialAdManager;
import com.valrerex.musicvideomaker.ad.InterstitialAdManager.InterstitialCallback;
import com.valrerex.musicvideomaker.ad.NativeAdLoader;
import com.valrerex.musicvideomaker.ad.view.NativeAd2View;
import com.valrerex.musicvideomaker.common.view.LoadingDialog;
import com.valrerex.musicvideomaker.materiallibrary.StoreFrameActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAd;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAll;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.photoeditor.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import download.DownloadTask;
import events.DownloadStoreFrameSuccessEvent;
import events.StartUseStoreFrameEvent;
import billing.ProStatus;
import record.StickerRecordManager;
import state.AppState;
import storage.PathUtils;
import app.util.AppPreferences;
import app.util.CrashReporter;
import app.util.DisplayUtils;
import app.util.NetworkUtils;

/**
 * The adapter is its own click, dialog-cancel and ad callback listener, so view holders, the
 * loading dialog and the ad manager all feed back into the same fields below.
 */
public class StoreFrameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, DialogInterface.OnCancelListener,
        InterstitialCallback {
    private Activity activity;
    private LayoutInflater inflater;
    private List<StoreFrameAll> frameList;

    private int itemHeight;

    private int freeButtonWidth;

    private LoadingDialog loadingDialog;
    /**
     * True only between an ad request and the moment a loaded ad is shown or the loading dialog is
     * cancelled; a loaded ad is shown only while this is set.
     */
    private boolean awaitingReward;
    /**
     * Frame the latest ad request is for; it is not cleared after the reward, so onAdShown and
     * onRewardFinished both act on it.
     */
    private StoreFrame rewardedFrame;
    /**
     * Running download, nulled on cancel, success and failure so at most one task exists.
     */
    private DownloadTask downloadTask;
    /**
     * Frame whose download is in progress; its status is 3 while set, and it is what the download
     * callbacks update.
     */
    private StoreFrame pendingFrame;

    public StoreFrameListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

        int screenWidth = DisplayUtils.getScreenWidth();
        // Tile height is half of the screen width left after 20dp margins on both sides and a 15dp
        // gap; on a 1080px screen at 3x density, (1080 - 120 - 45) / 2 = 457px after integer
        // division.
        itemHeight = (screenWidth - DisplayUtils.dpToPx(20) * 2 - DisplayUtils.dpToPx(15)) / 2;

        Paint paint = new Paint();
        paint.setTextSize(DisplayUtils.spToPx(11));
        float textWidth = paint.measureText(activity.getString(R.string.store_free));
        // Button width is the measured width of the store_free text at 11sp plus 44dp, truncated
        // to int; text measuring 60px at 3x density gives 132 + 60 = 192px.
        freeButtonWidth = (int) (DisplayUtils.dpToPx(44) + textWidth);
        // The dialog is created once; cancelling it calls onCancel, which abandons the pending ad
        // request.
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setOnCancelListener(this);
    }

    private void showLoadingDialog() {
        // Exceptions from showing are sent to CrashReporter and swallowed, so the ad flow carries
        // on even if the dialog cannot appear.
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    private void hideLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * The list is held by reference, not copied, and the whole grid is redrawn; null yields an
     * empty grid.
     */
    public void setFrameList(List<StoreFrameAll> list) {
        frameList = list;
        notifyDataSetChanged();
    }

    private void handleFrameSelected(StoreFrame frame) {
        // Every selection path stops here until the rating dialog has been answered yes.
        if (showRatingIfLocked()) {
            return;
        }

        // Pro users skip the unlock check; only download status decides between use and download.
        if (ProStatus.isPro()) {
            if (frame.getStatus() == 2) {
                useFrame(frame);
            } else {
                startFrameDownload(frame);
            }
        } else {
            if (frame.isUnlocked()) {
                if (frame.getStatus() == 2) {
                    useFrame(frame);
                } else {
                    startFrameDownload(frame);
                }
            } else {
                // A locked frame for a non-pro user goes through the ad flow, whose callbacks
                // start the download and unlock it.
                showRewardedAd(frame);
            }
        }
    }

    private boolean showRatingIfLocked() {
        // Returns true, after showing the rating dialog, whenever the yes click has not been
        // recorded.
        if (!AppPreferences.getInstance().isRatingToUnlockDialogYesClicked()) {
            new RatingToUnlockDialog(activity).show();
            return true;
        } else {
            return false;
        }
    }

    private void showRewardedAd(StoreFrame frame) {
        Log.i("myc", "showRewardedAd.");
        // Without network only a toast is shown and no ad state is changed.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        awaitingReward = true;
        rewardedFrame = frame;

        // Registering the adapter as callback before loadAd lets onAdLoading and onAdLoaded see
        // awaitingReward already set.
        InterstitialAdManager.getInstance().setCallback(this);
        InterstitialAdManager.getInstance().loadAd();
    }

    private void onRewardFinished() {
        // Unlocks rewardedFrame and saves it in the free-frame JSON list; reached from
        // onAdLoadFailed, onAdShowFailed and onPaidEvent.
        Log.i("myc", "onRewardedFinish, rewardedStoreFrame: " + rewardedFrame);
        if (rewardedFrame != null) {
            // Expiry is now plus 10 * 60 * 1000 = 600000 ms, ten minutes ahead.
            rewardedFrame.setExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);

            List<StoreFrame> freeFrameList = new ArrayList<>();
            String freeFrameListStr = AppPreferences.getInstance().getFreeStoreFrames();
            if (!TextUtils.isEmpty(freeFrameListStr)) {
                // The anonymous TypeToken subclass keeps the List<StoreFrame> element type that
                // Gson needs to build StoreFrame objects.
                List<StoreFrame> list = new Gson().fromJson(freeFrameListStr, new TypeToken<List<StoreFrame>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    // Any earlier entry equal to this frame, by StoreFrame.equals, is removed
                    // first, so the list holds one entry per frame with the newest expiry.
                    int index = list.indexOf(rewardedFrame);
                    if (index > -1) {
                        list.remove(index);
                    }
                    freeFrameList.addAll(list);
                }
            }

            // Appended last, so the saved list is ordered by most recent unlock.
            freeFrameList.add(rewardedFrame);
            Log.i("myc", "freeStoreFrames: " + new Gson().toJson(freeFrameList));
            AppPreferences.getInstance().setFreeStoreFrames(new Gson().toJson(freeFrameList));

            rewardedFrame.setUnlocked(true);
        }

        notifyDataSetChanged();
    }

    // Frame status: 1 = not downloaded, 2 = downloaded, 3 = downloading
    private void startFrameDownload(StoreFrame frame) {
        // Tapping the frame already pending is ignored; tapping another cancels the running task
        // and puts the old frame back to status 1 unless it already reached 2.
        Log.i("myc", "startStoreFrameDownload.");
        if (pendingFrame != null) {
            if (pendingFrame.equals(frame)) {
                return;
            } else {
                cancelDownload();
                if (pendingFrame.getStatus() != 2) {
                    pendingFrame.setStatus(1);
                }
                pendingFrame = null;
            }
        }

        // An already downloaded frame just triggers a redraw with no new download.
        if (frame.getStatus() != 2) {
            pendingFrame = frame;
            frame.setStatus(3);
            downloadFrameFile();
        }

        notifyDataSetChanged();
    }

    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        // Nulling the field after cancel makes the next download start from a clean slate.
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    private void downloadFrameFile() {
        Log.i("myc", "startDownload.");
        // Both early exits go through onDownloadFailed, which resets pendingFrame and shows a
        // toast.
        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }

        if (pendingFrame == null) {
            onDownloadFailed();
            return;
        }

        // Any leftover task is cancelled before a new one replaces it, so only one set of
        // callbacks can update pendingFrame.
        cancelDownload();

        String url = pendingFrame.getUrl();
        // The target path is keyed by the frame id with the fixed name frame.png, so a later
        // download of the same frame writes to the same file.
        String path = PathUtils.getFrameFile(pendingFrame.getId(), "frame.png");

        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);

        downloadTask = new DownloadTask(url, path, new DownloadTask.DownloadCallback() {
            @Override
            public void onFailed() {
                onDownloadFailed();
            }

            @Override
            public void onSuccess(String path) {
                onDownloadSuccess(path);
            }
        });
        downloadTask.start();
    }

    private void onDownloadSuccess(String path) {
        Log.i("myc", "onStoreFrameDownloadSuccess, path: " + path);
        downloadTask = null;

        // The callback's path becomes the frame's dir, and status 2 makes bind show it as ready to
        // use.
        if (pendingFrame != null) {
            pendingFrame.setDir(path);
            pendingFrame.setStatus(2);
        }

        // Pro users also get the frame saved in the free-frame list with a ten-minute expiry,
        // using the same remove-then-append step as onRewardFinished.
        if (ProStatus.isPro()) {
            pendingFrame.setExpireTime(System.currentTimeMillis() + 10 * 60 * 1000);

            List<StoreFrame> freeFrameList = new ArrayList<>();
            String freeFrameListStr = AppPreferences.getInstance().getFreeStoreFrames();
            if (!TextUtils.isEmpty(freeFrameListStr)) {
                List<StoreFrame> list = new Gson().fromJson(freeFrameListStr, new TypeToken<List<StoreFrame>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int index = list.indexOf(pendingFrame);
                    if (index > -1) {
                        list.remove(index);
                    }
                    freeFrameList.addAll(list);
                }
            }

            freeFrameList.add(pendingFrame);
            Log.i("myc", "freeStoreFrames: " + new Gson().toJson(freeFrameList));
            AppPreferences.getInstance().setFreeStoreFrames(new Gson().toJson(freeFrameList));
        }

        StickerRecordManager.getInstance().record(pendingFrame);

        // The event is posted before pendingFrame is cleared, and the redraw comes last.
        new DownloadStoreFrameSuccessEvent().post();

        pendingFrame = null;
        notifyDataSetChanged();
    }

    private void onDownloadFailed() {
        Log.i("myc", "onDownloadFailed.");
        downloadTask = null;

        if (pendingFrame != null) {
            // A frame that never reached status 2 loses its dir and returns to status 1, so its
            // badge shows the free label again.
            if (pendingFrame.getStatus() != 2) {
                pendingFrame.setDir("");
                pendingFrame.setStatus(1);
            }
        }

        pendingFrame = null;
        // Connectivity is checked again at failure time to choose between the network error and
        // generic failure messages.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    private void useFrame(StoreFrame frame) {
        Log.i("myc", "startUse.");
        // Each use is recorded before branching on where the store was opened from.
        StickerRecordManager.getInstance().record(frame);

        // Opened from the editor, the store only posts an event; otherwise mode is set to 1 and
        // the photo picker opens.
        if (StoreFrameActivity.fromEditor) {
            new StartUseStoreFrameEvent().post();
        } else {
            AppState.getInstance().setMode(1);
            PickPhotosActivity.start(activity);
        }
    }

    private void handleFreeUse(StoreFrame frame) {
        // The free/use button follows exactly the same path as tapping the tile.
        handleFrameSelected(frame);
    }

    @Override
    public int getItemViewType(int position) {
        // Frames map to type 1 and ads to type 2; any other StoreFrameAll subtype throws.
        StoreFrameAll item = getItem(position);
        if (item instanceof StoreFrame) {
            return 1;
        } else if (item instanceof StoreFrameAd) {
            return 2;
        } else {
            throw new RuntimeException();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Ad rows take two spans and frame tiles one, matching the two-column width
                    // used for itemHeight.
                    if (getItemViewType(position) == 2) {
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders are not bound here; their native ad view is built once in the AdViewHolder
        // constructor.
        if (holder instanceof FrameViewHolder) {
            FrameViewHolder viewHolder = (FrameViewHolder) holder;
            StoreFrameAll item = getItem(position);
            if (item instanceof StoreFrame) {
                StoreFrame storeFrame = (StoreFrame) item;
                viewHolder.bind(storeFrame);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.store_frame_list_item, parent, false);
            holder = new FrameViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.recycler_ad, parent, false);
            holder = new AdViewHolder(view);
        } else {
            throw new RuntimeException();
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return frameList == null ? 0 : frameList.size();
    }

    public StoreFrameAll getItem(int position) {
        return frameList == null ? null : frameList.get(position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.free_use_layout) {
            // The tag is the frame set in bind, so the click always acts on the item currently
            // shown in that holder.
            StoreFrame storeFrame = (StoreFrame) v.getTag();
            handleFreeUse(storeFrame);
        } else if (id == R.id.root_layout) {
            StoreFrame storeFrame = (StoreFrame) v.getTag();
            handleFrameSelected(storeFrame);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i("myc", "onCancel.");
        // Clearing the flag means a later load will not show the ad; the callback is dropped so no
        // further ad events reach this adapter.
        awaitingReward = false;
        InterstitialAdManager.getInstance().clearCallback();
    }

    @Override
    public void onAdLoadFailed() {
        Log.i("myc", "onRewardedAdFailedToLoad.");
        awaitingReward = false;
        hideLoadingDialog();

        InterstitialAdManager.getInstance().clearCallback();
        // A load failure still unlocks rewardedFrame through onRewardFinished.
        onRewardFinished();
    }

    @Override
    public void onAdLoaded() {
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoaded: " + awaitingReward);
        if (awaitingReward) {
            // The flag is cleared before showing, so a repeated load callback cannot show the ad
            // twice.
            awaitingReward = false;
            InterstitialAdManager.getInstance().showAd(activity);
        }
    }

    @Override
    public void onAdLoading() {
        // Hiding first then showing only while awaitingReward keeps the dialog up only for a
        // request still pending.
        hideLoadingDialog();
        Log.i("myc", "onRewardedAdLoading: " + awaitingReward);
        if (awaitingReward) {
            showLoadingDialog();
        }
    }

    @Override
    public void onAdShown() {
        Log.i("myc", "onRewardedAdOpened.");
        // The download starts as soon as the ad opens, before onPaidEvent marks the frame
        // unlocked.
        if (rewardedFrame != null) {
            startFrameDownload(rewardedFrame);
        }
    }

    @Override
    public void onAdShowFailed() {
        Log.i("myc", "onRewardedAdFailedToShow.");
        hideLoadingDialog();

        InterstitialAdManager.getInstance().clearCallback();
        // A show failure also unlocks the frame through onRewardFinished.
        onRewardFinished();
    }

    @Override
    public void onPaidEvent() {
        Log.i("myc", "onUserEarnedReward.");
        hideLoadingDialog();
        InterstitialAdManager.getInstance().clearCallback();
        // The paid event drops the callback and unlocks rewardedFrame.
        onRewardFinished();
    }

    @Override
    public void onAdDismissed() {
        Log.i("myc", "onRewardedAdClosed.");
        hideLoadingDialog();
        // Closing the ad only hides the dialog and drops the callback; the unlock happens in
        // onPaidEvent.
        InterstitialAdManager.getInstance().clearCallback();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);

            adContainer = itemView.findViewById(R.id.ad_layout);

            setupAdView();
        }

        /**
         * Runs once per holder: it clears the container and adds a native ad view from the shared
         * loader, sized to itemHeight so ad rows match tile height, with 7.5dp side margins, half
         * of the 15dp gap between tiles.
         */
        private void setupAdView() {
            adContainer.removeAllViews();

            NativeAdLoader nativeAdLoader = ActivityAdManager.getInstance().getStoreAds3();

            NativeAd2View adView = new NativeAd2View(activity);
            adView.setHeight(itemHeight);
            adView.setMarginLeft(DisplayUtils.dpToPx(7.5f));
            adView.setMarginRight(DisplayUtils.dpToPx(7.5f));
            adView.setMarginBottom(DisplayUtils.dpToPx(15));

            adView.setNativeAdLoader(nativeAdLoader);
            adView.load();
            adContainer.addView(adView);
        }
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout rootLayout;
        private ImageView iconView;
        private RelativeLayout freeUseLayout;
        private LinearLayout freeLayout;
        private ImageView videoView;
        private TextView useView;
        private CircularProgressBar downloadingView;

        public FrameViewHolder(View itemView) {
            super(itemView);

            // Root height and button width come from the values computed in the adapter
            // constructor, and both views send clicks to the adapter's onClick.
            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(StoreFrameListAdapter.this);
            FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            rootLayoutParams.height = itemHeight;
            rootLayout.setLayoutParams(rootLayoutParams);

            iconView = itemView.findViewById(R.id.icon_view);

            freeUseLayout = itemView.findViewById(R.id.free_use_layout);
            freeUseLayout.setOnClickListener(StoreFrameListAdapter.this);
            FrameLayout.LayoutParams freeUseLayoutParams = (FrameLayout.LayoutParams) freeUseLayout.getLayoutParams();
            freeUseLayoutParams.width = freeButtonWidth;
            freeUseLayout.setLayoutParams(freeUseLayoutParams);

            freeLayout = itemView.findViewById(R.id.free_layout);
            videoView = itemView.findViewById(R.id.video_view);
            useView = itemView.findViewById(R.id.use_view);
            downloadingView = itemView.findViewById(R.id.downloading_view);
        }

        public void bind(StoreFrame frame) {
            // Both clickable views carry the frame as a tag for onClick to read.
            rootLayout.setTag(frame);
            freeUseLayout.setTag(frame);

            Glide.with(activity)
                    .load(frame.getPreviewUrl())
                    .transform(new MultiTransformation<>(new CenterCrop()))
                    .into(iconView);

            // Pro users never see the video badge; status 2 shows the use label, status 3 the
            // spinner, and anything else the free label.
            if (ProStatus.isPro()) {
                videoView.setVisibility(View.GONE);

                if (frame.getStatus() == 2) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    freeLayout.setVisibility(View.INVISIBLE);
                    useView.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (frame.getStatus() == 3) {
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
                // Non-pro users see the video badge; an unlocked frame gets the use background and
                // shows the use label unless it is downloading, even before its file exists.
                videoView.setVisibility(View.VISIBLE);

                if (frame.isUnlocked()) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    if (frame.getStatus() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                } else {
                    // A locked frame gets the free background and shows the free label, or the
                    // spinner while status is 3.
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (frame.getStatus() == 3) {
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
}
