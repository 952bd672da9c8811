/*
 * Holds one filter entry: an id, a name int, pro and selected flags and an effect object, exposed
 * through plain getters and setters. Equality and hashCode both use only id, so two instances with
 * the same id but different flags compare equal.
 */
package com.valrerex.musicvideomaker.photomodule.filter.bean;

import java.io.Serializable;
import java.util.Objects;

import ma.FilterEffect;

public class Filter implements Serializable {
    private long id;
    /**
     * The adapter passes this straight to TextView.setText(int), which treats it as a string
     * resource id.
     */
    private int name;
    private boolean selected;
    private boolean pro;
    private FilterEffect effect;

    public FilterEffect getEffect() {
        return effect;
    }

    public long getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Filter filter = (Filter) o;

        if (id != filter.id) return false;
        return true;
    }

    public void setEffect(FilterEffect effect) {
        this.effect = effect;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(int name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
