package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.util.List;

/**
 * Root of the template catalogue S/T/X.json.
 */
public class StoreTemplates {

    private List<StoreTemplate> templates;

    public List<StoreTemplate> getTemplates() {
        return templates;
    }
}
