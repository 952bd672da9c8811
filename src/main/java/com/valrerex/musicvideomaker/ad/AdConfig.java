package com.valrerex.musicvideomaker.ad;

import billing.ProStatus;

/**
 * Ads are shown to users who are not pro.
 */
public class AdConfig {

    public static boolean isAdEnabled() {
        return !ProStatus.isPro();
    }
}
