/*
 * Holds one adjustment entry: integer resource ids for its icon and name, an entry id, an
 * AdjustFilter, and a selected flag that the list adapter toggles. Equality and hashing use only
 * the id, so two entries with the same id but different filters or selection states count as
 * equal.
 */
package com.valrerex.musicvideomaker.photomodule.adjust.bean;

import filter.AdjustFilter;

import java.io.Serializable;
import java.util.Objects;

public class Adjust implements Serializable {
    private AdjustFilter adjustFilter;
    private int icon;
    private int id;
    private int name;
    private boolean selected;

    /**
     * Builds a new entry with the same id, icon and name and a copied filter. selected stays
     * false, and adjustFilter must be non-null or the copy throws.
     */
    public Adjust copy() {
        Adjust adjust = new Adjust();
        adjust.setId(this.id);
        adjust.setIcon(this.icon);
        adjust.setName(this.name);
        adjust.setAdjustFilter(this.adjustFilter.copy());
        return adjust;
    }

    public AdjustFilter getAdjustFilter() {
        return this.adjustFilter;
    }

    public int getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public int getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Adjust adjust = (Adjust) obj;
        return this.id == adjust.id;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setAdjustFilter(AdjustFilter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
