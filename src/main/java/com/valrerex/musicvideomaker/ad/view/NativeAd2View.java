/*
 * Shows one Google native ad from a NativeAdLoader using the native_ad_2 layout, which has an
 * icon, headline and call to action but no body text. setNativeAdLoader installs a listener, and
 * each delivered ad is inflated, registered, bound and then announced through PopulatedCallback by
 * populateAdView. load and destroy are forwarded to the loader on request, and detach is forwarded
 * when the view leaves the window. Every exception on these paths is logged through CrashReporter.
 * Size and margin setters take effect only for ads that arrive after they are called.
 */
package com.valrerex.musicvideomaker.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valrerex.musicvideomaker.ad.NativeAdLoader;
import com.sunfire.photoeditor.collagemaker.R;

import java.util.List;

import app.util.CrashReporter;
import com.google.android.gms.ads.MediaContent;

public class NativeAd2View extends RelativeLayout {

    public interface PopulatedCallback {

        void onPopulated();
    }

    /**
     * A height of 0 or less keeps the layout's own parameters and skips the four margins. A
     * positive value in pixels sizes the child to full width at that height.
     */
    private int height;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private NativeAdLoader nativeAdLoader;
    private PopulatedCallback callback;

    public NativeAd2View(Context context) {
        super(context);
    }

    /**
     * Called from the loader listener for each ad; returns early on null and keeps whatever is
     * already shown.
     */
    private void populateAdView(NativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }

        // Clears the last ad's view so a new ad never stacks under the old one.
        removeAllViews();
        // Inflate the NativeAdView
        NativeAdView adView = (NativeAdView) LayoutInflater
                .from(getContext())
                .inflate(R.layout.native_ad_2, this, false);

        // For example, setHeight(200) with all margins at 0 gives a full-width, 200 px child.
        // Without a height, addView uses the params adView got from inflation against this view.
        if (height > 0) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    height
            );

            lp.leftMargin = marginLeft;
            lp.topMargin = marginTop;
            lp.rightMargin = marginRight;
            lp.bottomMargin = marginBottom;

            addView(adView, lp);
        } else {
            addView(adView);
        }

        // Set the views
        MediaContent mediaContent = nativeAd.getMediaContent();
        ImageView imageView = adView.findViewById(R.id.image_view);
        MediaView mediaView = adView.findViewById(R.id.media_view);
        // When mediaContent exists and has video content, the MediaView is registered and the image
        // is hidden. Otherwise the image view is registered, the MediaView is hidden, and the
        // first image with a non-null drawable is shown. With no usable image the image view stays
        // registered but empty.
        if (mediaContent != null
                && mediaContent.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images != null
                    && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    NativeAd.Image item = images.get(i);
                    if (item != null) {
                        Drawable drawable = item.getDrawable();
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                            break;
                        }
                    }
                }
            }
        }

        // Unlike NativeAd1View, no body view is registered or filled here. The cast to Button
        // below needs the call-to-action view to be a Button, or it throws and is logged by the
        // listener.
        adView.setIconView(adView.findViewById(R.id.icon_view));
        adView.setHeadlineView(adView.findViewById(R.id.headline_view));
        adView.setCallToActionView(adView.findViewById(R.id.call_to_action_view));

        // The icon collapses when it is missing or has no drawable.
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon != null) {
            Drawable drawable = icon.getDrawable();
            if (drawable != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(drawable);
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Binding comes after all asset views are registered and set.
        adView.setNativeAd(nativeAd);

        // Signals a finished bind, never a null ad.
        if (callback != null) {
            callback.onPopulated();
        }
    }

    /**
     * Shows the loader's ad, loading one first when none is held.
     */
    public void load() {
        // A missing loader is skipped; errors are logged, not thrown.
        try {
            if (nativeAdLoader != null) {
                nativeAdLoader.load();
            }
        } catch (Exception exception) {
            CrashReporter.logException(exception);
        }
    }

    /**
     * Separate from detachment; the owner calls this to end the loader explicitly.
     */
    public void destroy() {
        try {
            if (nativeAdLoader != null) {
                nativeAdLoader.destroy();
            }
        } catch (Exception exception) {
            CrashReporter.logException(exception);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Forwarded on every window detach, whether or not destroy is ever called.
        try {
            if (nativeAdLoader != null) {
                nativeAdLoader.detach();
            }
        } catch (Exception exception) {
            CrashReporter.logException(exception);
        }
    }

    public void setCallback(PopulatedCallback callback) {
        this.callback = callback;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    /**
     * Overwrites the loader's existing listener, so a loader shared by several views feeds only
     * the last one given it. A null argument leaves the field null, and the failing setListener
     * call is logged.
     */
    public void setNativeAdLoader(NativeAdLoader nativeAdLoader) {
        try {
            this.nativeAdLoader = nativeAdLoader;
            nativeAdLoader.setListener(new NativeAdLoader.NativeAdLoadListener() {
                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    try {
                        populateAdView(nativeAd);
                    } catch (Exception exception) {
                        CrashReporter.logException(exception);
                    }
                }
            });
        } catch (Exception exception) {
            CrashReporter.logException(exception);
        }
    }

    public NativeAd2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAd2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
