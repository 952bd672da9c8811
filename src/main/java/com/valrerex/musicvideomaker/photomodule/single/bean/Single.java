/*
 * Holds one entry of the Single list: a drawable resource id for its icon, a string resource id
 * for its name, and the ItemAction run when its row is tapped.
 */
package com.valrerex.musicvideomaker.photomodule.single.bean;

import java.io.Serializable;

import busutil.ItemAction;

public class Single implements Serializable {
    private int icon;
    private int name;
    private ItemAction event;

    public ItemAction getEvent() {
        return event;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public void setEvent(ItemAction event) {
        this.event = event;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(int name) {
        this.name = name;
    }
}
