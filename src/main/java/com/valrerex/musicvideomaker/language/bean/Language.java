package com.valrerex.musicvideomaker.language.bean;

import java.io.Serializable;

/**
 * A language the app offers: its code ("en", "pt_BR") and the string resource of its name.
 */
public class Language implements Serializable {

    private final String code;
    private final int name;
    private boolean selected;

    public Language(String code, int name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public int getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
