/*
 * Fixed display data plus one mutable selected flag, which Engine.toggleSelection sets to match
 * its body after each accepted tap.
 */
package com.torberia.bubblepicker.model;

import android.graphics.drawable.Drawable;

/**
 * An item of the bubble picker: its title, the bubble's colour, the title's colour and the image
 * shown while the bubble is selected.
 */
public final class PickerItem {

    private final String title;
    /**
     * A boxed Integer, so the bubble colour may be null, unlike textColor.
     */
    private final Integer color;
    private final int textColor;
    private final Drawable image;
    /**
     * Starts false: a new item is unselected.
     */
    private boolean selected;

    public PickerItem(String title, Integer color, int textColor, Drawable image) {
        this.title = title;
        this.color = color;
        this.textColor = textColor;
        this.image = image;
    }

    public final String getTitle() {
        return title;
    }

    public final Integer getColor() {
        return color;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final Drawable getImage() {
        return image;
    }

    // Whether the item's bubble is selected; the engine sets it when it accepts a tap
    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
