/*
 * Builds the list of background kinds for the BackgroundView and applies choices to the shared
 * ProConfig background, talking to the rest of the editor through EventBus events. Picking a kind
 * posts a Show event whose handler opens that kind's panel; confirm buttons and back post Hide
 * events whose handlers close it. openLayout records the open panel so back can close it. White
 * and blur change the canvas at once, while the colour, gradient and texture handlers here only
 * show their choices. Store sets are read again from StoreBackgroundLoader whenever the list is
 * rebuilt.
 */
package presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAll;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreBackgroundLoader;
import com.valrerex.musicvideomaker.photomodule.background.bean.Background;
import com.valrerex.musicvideomaker.photomodule.background.bean.Texture;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backgroundevents.HideBlurEvent;
import backgroundevents.HideColorEvent;
import backgroundevents.HideGradientEvent;
import backgroundevents.HideTextureEvent;
import backgroundevents.SelectBlurEvent;
import backgroundevents.SelectTextureEvent;
import backgroundevents.SelectWhiteEvent;
import backgroundevents.ShowBlurEvent;
import backgroundevents.ShowColorEvent;
import backgroundevents.ShowGradientEvent;
import backgroundevents.ShowTextureEvent;
import config.ProConfig;
import contract.BackgroundView;
import contract.StoreBackgroundLoaderView;
import record.StickerRecordManager;
import yd.SelectedPhotos;

/**
 * The background panel: white, blur, colour, gradient, the bundled textures and the downloaded
 * store sets. Blur and the sets open a panel of their own; back closes that panel first.
 */
public class BackgroundPresenter {

    /**
     * Request code for the system image picker, checked again in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1;
    /**
     * Bundled textures are the assets textures/1.png to textures/4.png.
     */
    private static final int BUNDLED_TEXTURES = 4;

    private final BackgroundView view;
    /**
     * Rebuilt by showBackgrounds; positions in it are what onBackgroundSelected stores as scroll
     * positions.
     */
    private List<Background> backgrounds;
    /**
     * The panel currently visible, or null; compared by identity with the view's layouts.
     */
    private View openLayout;

    public BackgroundPresenter(BackgroundView view) {
        this.view = view;
    }

    public void start() {
        showBackgrounds();
        view.showColors(TextColorFontPresenter.getColors());
        view.showGradients(TextColorFontPresenter.getGradients());
        // Blur sources offered are the photos currently in SelectedPhotos.
        view.showBlurPhotos(SelectedPhotos.getInstance().getPhotos());
    }

    /**
     * Lists the kinds, the one on the canvas with what was chosen in it.
     */
    private void showBackgrounds() {
        Context context = view.asFragment().requireContext();
        // A fresh list on each call, so earlier Background objects are dropped except the one
        // ProConfig holds.
        backgrounds = new ArrayList<>();
        backgrounds.add(new Background(Background.WHITE, Background.WHITE, context.getString(R.string.background_white), R.drawable.background_white));
        backgrounds.add(new Background(Background.BLUR, Background.BLUR, context.getString(R.string.background_blur), R.drawable.background_blur));
        backgrounds.add(new Background(Background.COLOR, Background.COLOR, context.getString(R.string.background_color), R.drawable.background_color));
        backgrounds.add(new Background(Background.GRADIENT, Background.GRADIENT, context.getString(R.string.background_gradient), R.drawable.background_gradient));
        Background textures = new Background(Background.TEXTURE, Background.TEXTURE, context.getString(R.string.background_texture), R.drawable.background_texture);
        textures.setTextures(new ArrayList<Texture>());
        for (int i = 1; i <= BUNDLED_TEXTURES; i++) {
            textures.getTextures().add(new Texture("file:///android_asset/textures/" + i + ".png"));
        }
        backgrounds.add(textures);
        final String title = context.getString(R.string.background_store);
        // The loader's callback appends matching store sets to this same list that the view
        // receives afterwards.
        new StoreBackgroundLoader(new StoreBackgroundLoaderView() {
            @Override
            public void showBackgrounds(List<StoreBackgroundAll> storeBackgrounds) {
                for (StoreBackgroundAll item : storeBackgrounds) {
                    // Only StoreBackground rows whose status is 2 become entries; every other row
                    // is skipped.
                    if (item instanceof StoreBackground && ((StoreBackground) item).getStatus() == 2) {
                        backgrounds.add(createStoreBackground((StoreBackground) item, title));
                    }
                }
            }
        }).load();
        Background current = ProConfig.getInstance().getBackground();
        // If a list entry equals the current background, that entry is replaced by the ProConfig
        // object itself, so the view shows the settings already chosen in it, such as blur path or
        // texture.
        int index = backgrounds.indexOf(current);
        if (index > -1) {
            backgrounds.set(index, current);
        }
        view.showBackgrounds(backgrounds);
        // Any current background except white is handed to showBlurBackground.
        if (current != null && current.getType() != Background.WHITE) {
            view.showBlurBackground(current);
        }
    }

    /**
     * A downloaded store set: its images, in name order, are its textures; the zip they came in,
     * still there while the store unzips, is not one.
     */
    private static Background createStoreBackground(StoreBackground storeBackground, String title) {
        // Store ids are offset by 100, so store set 3 gets id 103, and useStoreBackground looks
        // sets up with the same offset. The title resource is a format string that receives the
        // store id.
        Background background = new Background(100 + storeBackground.getId(), Background.TEXTURE,
                String.format(title, storeBackground.getId()), 0);
        String[] names = new File(storeBackground.getDir()).list();
        // Sorting by name makes texture order stable, since File.list gives no order.
        Arrays.sort(names);
        List<Texture> textures = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith(".zip")) {
                textures.add(new Texture(storeBackground.getDir() + File.separator + name));
            }
        }
        background.setTextures(textures);
        return background;
    }

    public void onDestroy() {
        // Drops the panel reference so canHandleBack finds nothing open.
        openLayout = null;
    }

    public void onBackgroundSelected(Background background) {
        // Saved as a one-based position: the first entry gives 1, an object not in the list gives
        // 0.
        ProConfig.getInstance().setBackgroundScrollPosition(backgrounds.indexOf(background) + 1);
        if (background.getType() == Background.WHITE) {
            // White is applied directly with no panel; every other kind goes through its Show
            // event.
            ProConfig.getInstance().setBackground(background);
            view.clearBackgroundSelection();
            new SelectWhiteEvent().post();
        } else if (background.getType() == Background.BLUR) {
            new ShowBlurEvent(background).post();
        } else if (background.getType() == Background.COLOR) {
            new ShowColorEvent(background).post();
        } else if (background.getType() == Background.GRADIENT) {
            new ShowGradientEvent(background).post();
        } else {
            new ShowTextureEvent(background).post();
        }
    }

    /**
     * Blur goes on the canvas at once, from the photo chosen last or the first one.
     */
    public void onShowBlur(ShowBlurEvent event) {
        Background background = event.getBackground();
        List<Photo> photos = SelectedPhotos.getInstance().getPhotos();
        // A blur path already set is kept; otherwise the first selected photo is used, and with no
        // photos the path stays null.
        if (background.getBlurPath() == null && !photos.isEmpty()) {
            background.setBlurPath(photos.get(0).getPath());
        }
        openLayout(view.getBlurLayout());
        // Blur is stored in ProConfig at once, unlike colour, gradient and texture, whose handlers
        // only open the panel.
        ProConfig.getInstance().setBackground(background);
        view.showBlurBackground(background);
        new SelectBlurEvent().post();
    }

    public void onShowColor(ShowColorEvent event) {
        openLayout(view.getColorLayout());
        view.showColorSelection(event.getBackground());
    }

    public void onShowGradient(ShowGradientEvent event) {
        openLayout(view.getGradientLayout());
        view.showGradientSelection(event.getBackground());
    }

    public void onShowTexture(ShowTextureEvent event) {
        openLayout(view.getTextureLayout());
        view.showTextures(event.getBackground().getTextures());
        view.showTextureSelection(event.getBackground());
    }

    private void openLayout(View layout) {
        // Only one panel is tracked; opening another replaces the record without hiding the
        // earlier one.
        openLayout = layout;
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * The level of the blur on the canvas.
     */
    public void onProgressChanged(int progress) {
        Background background = ProConfig.getInstance().getBackground();
        // Slider changes are ignored unless the canvas background is blur.
        if (background != null && background.getType() == Background.BLUR) {
            background.setBlurLevel(progress);
            new SelectBlurEvent().post();
        }
    }

    public void onHideBlur() {
        closeLayout(view.getBlurLayout());
    }

    public void onHideColor() {
        closeLayout(view.getColorLayout());
    }

    public void onHideGradient() {
        closeLayout(view.getGradientLayout());
    }

    public void onHideTexture() {
        closeLayout(view.getTextureLayout());
    }

    private void closeLayout(View layout) {
        layout.setVisibility(View.GONE);
        openLayout = null;
    }

    public void onViewClick(int id) {
        if (id == R.id.background_confirm_view) {
            // The main confirm simply triggers the activity's back handling.
            view.asFragment().requireActivity().onBackPressed();
        } else if (id == R.id.blur_confirm_view) {
            new HideBlurEvent().post();
        } else if (id == R.id.color_confirm_view) {
            new HideColorEvent().post();
        } else if (id == R.id.gradient_confirm_view) {
            new HideGradientEvent().post();
        } else if (id == R.id.texture_confirm_view) {
            new HideTextureEvent().post();
        } else if (id == R.id.select_layout) {
            // Any image type from the system content picker; the result returns in
            // onActivityResult with REQUEST_PHOTO.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            view.asFragment().startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    /**
     * True when back closed an open panel.
     */
    public boolean canHandleBack() {
        // Closes by posting the matching Hide event, the same path as that panel's confirm button,
        // rather than hiding the layout here.
        if (openLayout == view.getBlurLayout()) {
            new HideBlurEvent().post();
        } else if (openLayout == view.getColorLayout()) {
            new HideColorEvent().post();
        } else if (openLayout == view.getGradientLayout()) {
            new HideGradientEvent().post();
        } else if (openLayout == view.getTextureLayout()) {
            new HideTextureEvent().post();
        } else {
            return false;
        }
        return true;
    }

    public void onAddBackground() {
        StoreBackgroundActivity.start(view.asFragment().requireActivity());
    }

    /**
     * A photo picked from the device is blurred into the background.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Background background = ProConfig.getInstance().getBackground();
        // A result is used only if it answers this request, succeeded, carries a URI and blur is
        // current; the URI string then becomes the blur path.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                && background != null && background.getType() == Background.BLUR) {
            background.setBlurPath(data.getData().toString());
            new SelectBlurEvent().post();
        }
    }

    /**
     * Download success and an explicit use request end in the same refresh and selection.
     */
    public void onDownloadSuccess() {
        useStoreBackground();
    }

    public void onStartUseStoreBackground() {
        useStoreBackground();
    }

    /**
     * Lists the store sets again; the one the store recorded opens, its first texture on the canvas.
     */
    private void useStoreBackground() {
        // The list is rebuilt first so a set downloaded just now is present.
        showBackgrounds();
        StoreBackground storeBackground = StickerRecordManager.getInstance().getStoreBackground();
        // The probe Background carries only the offset id, numbered the same way as in
        // createStoreBackground; with no recorded set the index is -1 and nothing changes.
        int index = storeBackground == null ? -1 : backgrounds.indexOf(new Background(100 + storeBackground.getId(), 0, null, 0));
        if (index > -1) {
            Background background = backgrounds.get(index);
            // The set's first texture is chosen, then the panel opens and the canvas is told
            // through two events.
            background.setTexture(background.getTextures().get(0));
            ProConfig.getInstance().setBackground(background);
            new ShowTextureEvent(background).post();
            new SelectTextureEvent(background).post();
        }
    }
}
