/*
 * Lists store templates in a staggered grid, with native-ad cards mixed in, and runs the flow that
 * starts when a user taps a card. A tap first passes the rating gate. Then a pro user, or a
 * template already unlocked, either uses the template if it is downloaded or downloads it; any
 * other template first goes through an interstitial ad. Only one download runs at a time, tracked
 * by currentTemplate and downloader. Each StoreTemplate's download status and unlocked flag decide
 * what bind shows on its button. Unlocks, and downloads made by pro users, are saved as a JSON
 * list in AppPreferences with a ten-minute expiry time. The ad callbacks from
 * InterstitialAdManager drive the loading dialog, start the download and grant the unlock.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.ad.ActivityAdManager;
import com.valrerex.musicvideomaker.ad.InterstitialAdManager;
import com.valrerex.musicvideomaker.ad.NativeAdLoader;
import com.valrerex.musicvideomaker.ad.view.NativeAd2View;
import com.valrerex.musicvideomaker.common.view.LoadingDialog;
import com.valrerex.musicvideomaker.materiallibrary.StoreTemplateActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplate;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAd;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAll;
import com.valrerex.musicvideomaker.phototemplate.TemplateActivity;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.photoeditor.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import download.DownloadTask;
import events.TemplateDownloadedEvent;
import events.UseStoreTemplatesEvent;
import billing.ProStatus;
import config.ProConfig;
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

public class StoreTemplateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, DialogInterface.OnCancelListener, InterstitialAdManager.InterstitialCallback {

    /**
     * Used for Glide, the dialogs, showing the ad and starting TemplateActivity.
     */
    private Activity activity;

    private LayoutInflater inflater;

    private List<StoreTemplateAll> templates;

    /**
     * Card width for two columns: the screen width minus 20dp margins on each side and a 15dp gap,
     * halved. Ad cards use it as their height.
     */
    private int itemWidth;

    /**
     * Width of the free/use button: the measured width of the store_free label at 11sp, plus 44dp.
     */
    private int useButtonWidth;

    /**
     * Shown while an ad loads; cancelling it goes to onCancel.
     */
    private LoadingDialog loadingDialog;

    // reward ad stuff
    private boolean awaitingRewardedAd;
    /**
     * The template that the ad flow will unlock. showRewardedAd sets it, and onAdShown and
     * onRewardedFinish read it.
     */
    private StoreTemplate rewardedTemplate;

    /**
     * The running DownloadTask, or null when no download is in progress.
     */
    private DownloadTask downloader;
    /**
     * The template being downloaded; at most one at a time.
     */
    private StoreTemplate currentTemplate;

    public StoreTemplateListAdapter (Activity activity){
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        // With dpToPx(20)=60 and dpToPx(15)=45 on a 1080 px screen, (1080 - 120 - 45) / 2 = 457.
        this.itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20) * 2 - DisplayUtils.dpToPx(15)) / 2;

        // The label is measured with a Paint at the same 11sp size, so the button fits the text
        // exactly plus its fixed padding.
        Paint p = new Paint();
        p.setTextSize(DisplayUtils.spToPx(11));
        float width = p.measureText(activity.getString (R.string.store_free));
        width += DisplayUtils.dpToPx(44);
        useButtonWidth = (int) width;

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setOnCancelListener(this);
    }

    /**
     * Returns null until a list is set; otherwise it is a list lookup that throws for an index out
     * of range.
     */
    public StoreTemplateAll getItem(int position) {
        if (templates == null) return null;
        return templates.get(position);
    }

    /**
     * Keeps the caller's list rather than a copy and redraws every card.
     */
    public void setTemplates(List<StoreTemplateAll> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public int getItemViewType (int position) {
        // The view type comes from the entry's class; any entry that is neither StoreTemplate nor
        // StoreTemplateAd throws, so the list may hold only these two.
        StoreTemplateAll t = getItem(position);
        if (t instanceof StoreTemplate) {
            return 1;
        } else if (t instanceof StoreTemplateAd) {
            return 2;
        }
        throw new RuntimeException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders need nothing at bind time, because they load their ad in the constructor.
        if (holder instanceof TemplateViewHolder) {
            TemplateViewHolder h = (TemplateViewHolder) holder;
            StoreTemplateAll t = getItem (position);
            if (t instanceof StoreTemplate) {
                h.bind((StoreTemplate)t);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.store_template_list_item, parent, false);
            return new TemplateViewHolder(v);
        } else if (viewType == 2) {
            View v = inflater.inflate(R.layout.recycler_ad, parent, false);
            return new AdViewHolder(v);
        }
        throw new RuntimeException();
    }

    private void onTemplateClick(StoreTemplate template) {
        // Until the user has clicked yes in the rating dialog, every tap only shows that dialog.
        if (showRatingUnlockIfNeeded()) return;
        // Pro users skip the unlock check; everyone else must have the template unlocked before it
        // can be used or downloaded. A download status of 2 means the file is on disk.
        if (ProStatus.isPro()) {
            if (template.getDownloadStatus() == 2) {
                startUse(template);
            } else {
                startStoreTemplateDownload(template);
            }
        } else {
            if (template.isUnlocked()) {
                if (template.getDownloadStatus() == 2) {
                    startUse(template);
                } else {
                    startStoreTemplateDownload(template);
                }
            } else {
                showRewardedAd(template);
            }
        }
    }

    /**
     * The free/use button behaves exactly like a tap on the card.
     */
    private void onFreeUseClick(StoreTemplate template) {
        // this is basically the same as clicking on the template
        onTemplateClick(template);
    }

    /**
     * Builds a Template from the store entry with type 1. If StoreTemplateActivity is active, it
     * only posts an event; otherwise it starts a new edit in mode 3 and opens TemplateActivity.
     */
    private void startUse(StoreTemplate template) {
        Log.i("myc", "startUse.");
        Template t = new Template();
        t.setId   (template.getId());
        t.setWidth      (template.getWidth());
        t.setHeight     (template.getHeight());
        t.setName       (template.getName());
        t.setMusicUrl   (template.getMusicUrl());
        t.setPreviewUrl (template.getPreviewUrl());
        t.setTemplateType(1);
        // Sets the local path and download status from whether the file exists.
        attachLocalPath(t);

        // The template is placed in ProConfig before either branch, so whoever handles the event
        // or starts the activity reads it from there.
        ProConfig.getInstance().setCurrentTemplate(t);

        if (StoreTemplateActivity.isActive) {
            new UseStoreTemplatesEvent().post();
        } else {
            AppState.getInstance().setMode(3);
            ProConfig.getInstance().startNewEdit();
            TemplateActivity.start(activity);
        }
    }

    // ======== Template Download Functions ======== //

    private void startDownload() {
        // Downloads currentTemplate's file to the same path that attachLocalPath checks. With no
        // network or no current template, it goes straight to onDownloadFailed without creating a
        // task.
        Log.i("myc", "startDownload.");

        if (!NetworkUtils.isNetworkAvailable()) {
            onDownloadFailed();
            return;
        }
        if (currentTemplate == null) {
            onDownloadFailed();
            return;
        }
        // Stops any earlier task so that only one set of callbacks can report back.
        cancelDownload();

        String url  = currentTemplate.getDownloadUrl();
        String path = PathUtils.getTemplateFilePath(currentTemplate.getId(), "template.png");
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);

        // The callbacks pass through to onDownloadFailed and onDownloadSuccess, which clear
        // downloader and currentTemplate.
        downloader = new DownloadTask(url, path, new DownloadTask.DownloadCallback() {
            @Override
            public void onFailed() {
                onDownloadFailed();
            }
            @Override
            public void onSuccess(String path) {
                onDownloadSuccess(path);
            }
        });
        downloader.start();
    }

    private void startStoreTemplateDownload(StoreTemplate template) {
        // Tapping the template that is already downloading does nothing. Tapping another one
        // cancels the current download and resets it to status 1 unless it had finished. For
        // example, tapping B while A is at status 3 cancels A, sets A to 1 and sets B to 3.
        Log.i("myc", "startStoreTemplateDownload.");
        if (currentTemplate != null) {
            if (currentTemplate.equals(template)) return;
            cancelDownload ();
            // reset an unfinished download
            if (currentTemplate.getDownloadStatus() != 2) {
                currentTemplate.setDownloadStatus(1);
            }
            currentTemplate = null;
        }
        // A template that is already downloaded starts no download; the refresh below still runs.
        if (template.getDownloadStatus() != 2) {
            currentTemplate = template;
            // Status 3 makes bind show the spinner for this card until success or failure.
            template.setDownloadStatus(3);
            startDownload();
        }
        notifyDataSetChanged();
    }

    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }

    private void onDownloadFailed() {
        // Resets the template to status 1 unless it reached 2. The toast is chosen by checking the
        // network at the moment of failure.
        Log.i("myc", "onDownloadFailed.");
        downloader = null;
        // back to not downloaded unless it already finished
        if (currentTemplate != null) {
            if (currentTemplate.getDownloadStatus() != 2) {
                currentTemplate.setDownloadStatus(1);
            }
        }
        currentTemplate = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    private void onDownloadSuccess(String path) {
        // Marks the template as downloaded. For a pro user, it also records the template in the
        // saved free-template list with an expiry 600000 ms (ten minutes) from now. Then it posts
        // TemplateDownloadedEvent and redraws the cards.
        Log.i("myc", "onStoreTemplateDownloadSuccess, path: " + path);
        downloader = null;
        // set it as downloaded
        if (currentTemplate != null) currentTemplate.setDownloadStatus(2);
        if (ProStatus.isPro()) {
            currentTemplate.setExpireTime(System.currentTimeMillis() + 600000L);

            List<StoreTemplate> temp = new ArrayList<>();
            String json = AppPreferences.getInstance().getFreeStoreTemplates();
            // An empty or missing preference starts a new list that holds only this template.
            if (!TextUtils.isEmpty(json)) {
                Gson g = new Gson();
                Type t = new TypeToken<List<StoreTemplate>>() {}.getType();
                List<StoreTemplate> old = g.fromJson(json, t);
                if (old != null && old.size() > 0) {
                    // Any saved entry equal to this template is removed before the new one is
                    // appended, so the entry is replaced rather than duplicated; for a saved [A,
                    // B] and a download of B, the result is [A, B] with B's new expiry.
                    int i = old.indexOf(currentTemplate);
                    if (i > -1) {
                        old.remove(i);
                    }
                    temp.addAll(old);
                }
            }
            temp.add(currentTemplate);
            Log.i("myc", "freeStoreTemplates: " + new Gson().toJson(temp));
            AppPreferences.getInstance().setFreeStoreTemplates(new Gson().toJson(temp));
        }
        // Cleared only after the saved list is written, because that code reads it.
        currentTemplate = null;
        new TemplateDownloadedEvent().post();
        notifyDataSetChanged();
    }

    // ======== Rated Utils ========= //

    private boolean showRatingUnlockIfNeeded() {
        // Returns true after showing the dialog, which tells the caller to stop.
        if (!AppPreferences.getInstance().isRatingToUnlockDialogYesClicked()) {
            RatingToUnlockDialog dialog = new RatingToUnlockDialog(activity);
            dialog.show();
            return true;
        }
        return false;
    }

    // ======== Reward Ad Functions ========= //

    private void showRewardedAd(StoreTemplate template) {
        // Records the template and registers this adapter as the ad callback, then loads the ad;
        // the result arrives through the callbacks below. With no network, it shows a toast and
        // records nothing.
        Log.i("myc", "showRewardedAd.");

        // no network, so no ad
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(MusicVideoMakerApplication.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before loading starts, so that onAdLoading shows the dialog and onAdLoaded shows the
        // ad.
        awaitingRewardedAd = true;
        rewardedTemplate = template;
        InterstitialAdManager.getInstance().setCallback(this);
        InterstitialAdManager.getInstance().loadAd ();
    }

    private void showLoading() {
        // Any exception from showing the dialog is reported to CrashReporter and not rethrown.
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    private void hideLoading() {
        // Dismiss errors are handled the same way as in showLoading.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    private void onRewardedFinish() {
        // Unlocks rewardedTemplate: it sets a ten-minute expiry, merges the template into the
        // saved free-template JSON the same way onDownloadSuccess does, and sets the unlocked flag
        // so bind shows USE. With no template, it only redraws.
        Log.i("myc", "onRewardedFinish, rewardedStoreTemplate: " + rewardedTemplate);

        if (rewardedTemplate != null) {
            rewardedTemplate.setExpireTime(System.currentTimeMillis() + 600000L);

            List<StoreTemplate> temp = new ArrayList<>();
            String json = AppPreferences.getInstance().getFreeStoreTemplates();
            if (!TextUtils.isEmpty(json)) {
                Gson g = new Gson();
                Type t = new TypeToken<List<StoreTemplate>>() {}.getType();
                List<StoreTemplate> old = g.fromJson(json, t);
                if (old != null && old.size() > 0) {
                    int i = old.indexOf(rewardedTemplate);
                    if (i > -1) {
                        old.remove(i);
                    }
                    temp.addAll(old);
                }
            }
            temp.add(rewardedTemplate);
            Log.i("myc", "freeStoreTemplates: " + new Gson().toJson(temp));
            AppPreferences.getInstance().setFreeStoreTemplates(new Gson().toJson(temp));

            rewardedTemplate.setUnlocked(true);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i("myc", "onCancel.");
        // loading dialog was cancelled by the user
        awaitingRewardedAd = false;
        InterstitialAdManager.getInstance().clearCallback();
    }

    @Override
    public void onAdLoading() {
        // The dialog is hidden first and shown again only while an ad is awaited, so an
        // unrequested load leaves it closed.
        hideLoading();
        Log.i("myc", "onRewardedAdLoading: " + awaitingRewardedAd);
        // only want this if we're waiting for the rewarded ad to show
        if (awaitingRewardedAd) {
            showLoading();
        }
    }

    @Override
    public void onAdLoaded() {
        hideLoading();
        Log.i("myc", "onRewardedAdLoaded: " + awaitingRewardedAd);
        // The flag is cleared before showAd, so a second loaded callback does not show the ad
        // again.
        if (awaitingRewardedAd) {
            awaitingRewardedAd = false;
            InterstitialAdManager.getInstance().showAd(activity);
        }
    }

    @Override
    public void onAdLoadFailed() {
        // A failed load still runs onRewardedFinish, so the template is unlocked without an ad.
        Log.i("myc", "onRewardedAdFailedToLoad.");
        awaitingRewardedAd = false;
        hideLoading();
        InterstitialAdManager.getInstance().clearCallback();

        onRewardedFinish();
    }

    @Override
    public void onAdShown() {
        // The download starts as soon as the ad opens, alongside the ad, whether or not the unlock
        // has been granted yet.
        Log.i("myc", "onRewardedAdOpened.");
        if (rewardedTemplate != null) {
            startStoreTemplateDownload(rewardedTemplate);
        }
    }

    @Override
    public void onAdShowFailed() {
        // As with a failed load, a failed show still unlocks the template.
        Log.i("myc", "onRewardedAdFailedToShow.");
        hideLoading();
        InterstitialAdManager.getInstance().clearCallback();

        onRewardedFinish();
    }

    @Override
    public void onAdDismissed() {
        // Closing the ad only tears down the callback; the unlock comes from onPaidEvent or from
        // the failure paths.
        Log.i("myc", "onRewardedAdClosed.");
        hideLoading();
        InterstitialAdManager.getInstance().clearCallback();
    }

    @Override
    public void onPaidEvent() {
        // Grants the unlock and stops listening for more ad events.
        Log.i("myc", "onUserEarnedReward.");
        hideLoading();
        InterstitialAdManager.getInstance().clearCallback();

        onRewardedFinish();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // ad items span all columns
        super.onViewAttachedToWindow(holder);
        // Ad cards are set to span every column, but only when the grid is a
        // StaggeredGridLayoutManager; the entry is found by the holder's layout position.
        if (getItem(holder.getLayoutPosition()) instanceof StoreTemplateAd) {
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * Both click targets use the adapter as their listener and carry the bound template in their
     * tag.
     */
    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout rootLayout;
        private ImageView iconView;

        private CircularProgressBar downloadingView;
        private RelativeLayout freeUseLayout;
        private LinearLayout freeLayout;
        private ImageView videoView;
        private TextView useView;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            rootLayout.setOnClickListener(StoreTemplateListAdapter.this);
            iconView = itemView.findViewById(R.id.icon_view);
            freeUseLayout = itemView.findViewById(R.id.free_use_layout);
            freeUseLayout.setOnClickListener(StoreTemplateListAdapter.this);
            // The cast requires the button's parent to be a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) freeUseLayout.getLayoutParams();
            lp.width = useButtonWidth;
            freeUseLayout.setLayoutParams(lp);
            freeLayout = itemView.findViewById(R.id.free_layout);
            videoView = itemView.findViewById(R.id.video_view);
            useView = itemView.findViewById(R.id.use_view);
            downloadingView = itemView.findViewById(R.id.downloading_view);
        }

        public void bind(StoreTemplate template) {
            int w = itemWidth;
            // The card height keeps the template's aspect ratio; for a 720 x 1280 template and an
            // itemWidth of 457, h = (int) (457 * 1.7778) = 812.
            int h = (int) (itemWidth * ((float)template.getHeight() / template.getWidth()));

            // onClick reads the template back from this tag, so it must be refreshed on every
            // bind.
            rootLayout.setTag(template);
            FrameLayout.LayoutParams	lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            lp.width = w;
            lp.height = h;
            rootLayout.setLayoutParams(lp);

            freeUseLayout.setTag(template);

            // Glide decodes the cover at the card's exact size.
            Glide.with(activity)
                    .load(template.getCoverUrl())
                    .override(w, h)
                    .into(iconView);

            // For pro users the video badge is hidden: status 2 shows USE, status 3 shows the
            // spinner, and anything else shows FREE. For other users the badge is visible, and the
            // unlocked flag picks the USE or FREE background; status 3 still shows the spinner.
            if (ProStatus.isPro()) {
                videoView.setVisibility(View.GONE);
                if (template.getDownloadStatus() == 2) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    freeLayout.setVisibility(View.INVISIBLE);
                    useView.setVisibility(View.VISIBLE);
                    downloadingView.setVisibility(View.GONE);
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (template.getDownloadStatus() == 3) {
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
                if (template.isUnlocked()) {
                    freeUseLayout.setBackgroundResource(R.drawable.store_use_bg);
                    // it's still downloading in free mode
                    if (template.getDownloadStatus() == 3) {
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                    } else {
                        // it's not downloading so show USE
                        freeLayout.setVisibility(View.INVISIBLE);
                        useView.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.GONE);
                    }
                } else {
                    freeUseLayout.setBackgroundResource(R.drawable.store_free_bg);
                    if (template.getDownloadStatus() == 3) {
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
     * The ad view is built once per holder, in the constructor, so a recycled holder keeps the ad
     * it already has.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout adLayout;

        public AdViewHolder (View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.ad_layout);
            bindAd();
        }

        private void bindAd () {

            // remove any old view
            adLayout.removeAllViews();

            // The ad comes from the shared store loader held by ActivityAdManager.
            NativeAdLoader loader = ActivityAdManager.getInstance().getStoreAds6();
            NativeAd2View adView = new NativeAd2View (activity);
            // The ad card is as tall as a template card is wide.
            adView.setHeight(itemWidth);
            adView.setMarginLeft(DisplayUtils.dpToPx(7.5f));
            adView.setMarginRight(DisplayUtils.dpToPx(7.5f));
            adView.setMarginBottom(DisplayUtils.dpToPx(15));
            adView.setNativeAdLoader(loader);
            adView.load();

            adLayout.addView(adView);
        }

    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id; the tag must hold a StoreTemplate, which bind sets.
        int id = v.getId();
        if (id == R.id.root_layout) {
            onTemplateClick((StoreTemplate) v.getTag());
        } else if (id == R.id.free_use_layout) {
            onFreeUseClick((StoreTemplate) v.getTag());
        }
    }

    /**
     * If the downloaded file exists, the template gets its path and status 2; otherwise it gets an
     * empty path and status 1.
     */
    private void attachLocalPath(Template template) {
        String path = PathUtils.getTemplateFilePath(template.getId(), "template.png");
        File f = new File(path);
        if (f.exists()) {
            template.setLocalPath(path);
            template.setDownloadStatus(2);
        } else {
            template.setLocalPath("");
            template.setDownloadStatus(1);
        }
    }
}
