package sharepresenter;

import com.valrerex.musicvideomaker.ad.AdConfig;

import shareview.ShareAndAdView;

/**
 * Sharing as SharePresenter, with the native ad loaded when ads are on.
 */
public class ShareAndAdPresenter extends SharePresenter {

    private final ShareAndAdView view;

    public ShareAndAdPresenter(ShareAndAdView view) {
        super(view);
        this.view = view;
    }

    public void start() {
        if (AdConfig.isAdEnabled()) {
            view.loadAd();
        }
    }
}
