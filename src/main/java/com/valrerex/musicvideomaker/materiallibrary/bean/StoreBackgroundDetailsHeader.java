/*
 * Header row of the background details grid, holding the cover image URL shown at the top.
 */
package com.valrerex.musicvideomaker.materiallibrary.bean;

public class StoreBackgroundDetailsHeader extends StoreBackgroundDetails {

    private String coverUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
