package shareview;

/**
 * The share panel with a native ad.
 */
public interface ShareAndAdView extends ShareView {

    void loadAd();
}
