/*
 * Drives the home screen through the MainView it is given: start sets the pro button and ad from
 * the billing state and asks StickerStoreLoader for the catalogue, which answers through
 * showStickers. Tile taps are mapped by view id to the matching screen, and the photo tiles first
 * store a mode in the shared AppState. Back, billing refresh, permission results and resume each
 * have a handle method.
 */
package mainpresenter;

import android.app.Activity;
import android.text.format.DateUtils;

import com.valrerex.musicvideomaker.ad.AdConfig;
import com.valrerex.musicvideomaker.common.view.ExitAppDialog;
import com.valrerex.musicvideomaker.materiallibrary.StoreActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StickerStoreLoader;
import com.valrerex.musicvideomaker.mystudio.MyStudioActivity;
import com.valrerex.musicvideomaker.phototemplate.TemplateListActivity;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;
import com.valrerex.musicvideomaker.pro.ProActivity;
import com.valrerex.musicvideomaker.rating.RatingDialog;
import com.valrerex.musicvideomaker.settings.SettingsActivity;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import app.util.StoragePermissionUtils;
import billing.ProStatus;
import contract.StickerListView;
import mainview.MainView;
import state.AppState;

/**
 * Home screen logic: pro state, the store sticker row and the tiles.
 */
public class MainPresenter implements StickerListView {

    private final MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    public void start() {
        refreshPro();
        // The loader is given this presenter as its StickerListView, so its results arrive in
        // showStickers.
        new StickerStoreLoader(this).load();
    }

    /**
     * Pro users see neither the pro button nor the ad.
     */
    private void refreshPro() {
        if (ProStatus.isPro()) {
            view.hideProView();
            view.hideAdView();
        } else {
            view.showProView();
            // Non-pro users get ads only when AdConfig enables them; otherwise the ad view is left
            // as it is.
            if (AdConfig.isAdEnabled()) {
                view.loadAds();
            }
        }
    }

    /**
     * Only the stickers of the catalogue are shown here, not its ad rows.
     */
    @Override
    public void showStickers(List<StoreStickerAll> all) {
        List<StoreSticker> stickers = new ArrayList<>();
        for (StoreStickerAll item : all) {
            if (item instanceof StoreSticker) {
                stickers.add((StoreSticker) item);
            }
        }
        view.setStickers(stickers);
        // With no StoreSticker entries, for example a catalogue holding only ad rows, the whole
        // material row is hidden.
        if (stickers.isEmpty()) {
            view.hideMaterialLayout();
        } else {
            view.showMaterialLayout();
        }
    }

    /**
     * Maps a clicked view id to its screen; ids not matched do nothing. The three photo tiles
     * differ only in the mode passed on.
     */
    public void handleItemClick(int id) {
        Activity activity = view.getActivity();
        if (id == R.id.settings_view) {
            SettingsActivity.startSettings(activity);
        } else if (id == R.id.music_video_layout) {
            pickPhotos(activity, 4);
        } else if (id == R.id.photo_collage_layout) {
            pickPhotos(activity, 1);
        } else if (id == R.id.photo_freestyle_layout) {
            pickPhotos(activity, 2);
        } else if (id == R.id.photo_template_layout) {
            TemplateListActivity.start(activity);
        } else if (id == R.id.material_library_layout) {
            StoreActivity.start(activity);
        } else if (id == R.id.my_studio_layout) {
            MyStudioActivity.start(activity);
        } else if (id == R.id.pro_view) {
            ProActivity.launch(activity);
        }
    }

    /**
     * The editors need the photos, so picking starts only with storage permission.
     */
    private void pickPhotos(Activity activity, int mode) {
        // Without permission only the request is made; the tap is not remembered, so the picker
        // opens on a later tap.
        if (!StoragePermissionUtils.hasStoragePermission(activity)) {
            StoragePermissionUtils.requestStoragePermission(activity);
            return;
        }
        // The mode is set in the singleton AppState before the picker starts.
        AppState.getInstance().setMode(mode);
        PickPhotosActivity.start(activity);
    }

    public void handleBackPressed() {
        final Activity activity = view.getActivity();
        // The activity finishes only from the dialog's exit callback.
        new ExitAppDialog(activity).setExitListener(new ExitAppDialog.ExitListener() {
            @Override
            public void onExit() {
                activity.finish();
            }
        }).show();
    }

    public void handleBillingRefresh() {
        // Re-runs the pro check so a change in ProStatus reaches the views.
        refreshPro();
    }

    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Delegates to StoragePermissionUtils with the view's activity; nothing here resumes the
        // photo pick.
        StoragePermissionUtils.onRequestPermissionsResult(view.getActivity(), requestCode, permissions, grantResults);
    }

    /**
     * After a save the user is asked to rate the app, at most once a day, until they agree.
     */
    public void handleResume() {
        AppPreferences preferences = AppPreferences.getInstance();
        // All three must hold: at least one save, the yes button never pressed, and more than
        // DateUtils.DAY_IN_MILLIS (86,400,000 ms) since the stored show time. With a show time T,
        // a resume at T + 86,000,000 ms is skipped and one at T + 90,000,000 ms shows the dialog.
        if (preferences.getSaveSuccessCount() > 0 && !preferences.isRatingDialogYesClicked()
                && System.currentTimeMillis() - preferences.getRatingDialogShowTime() > DateUtils.DAY_IN_MILLIS) {
            new RatingDialog(view.getActivity()).show();
        }
    }
}
