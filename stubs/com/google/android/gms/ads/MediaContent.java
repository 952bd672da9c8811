// Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt).
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();
}
