package com.torberia.bubblepicker.b;

import android.graphics.drawable.Drawable;

/**
 * An item of the bubble picker: its title, the bubble's colour, the title's colour and the image
 * shown while the bubble is selected.
 */
public final class c_2 {

    private final String title;
    private final Integer color;
    private final int textColor;
    private final Drawable image;
    private boolean selected;

    public c_2(String title, Integer color, int textColor, Drawable image) {
        this.title = title;
        this.color = color;
        this.textColor = textColor;
        this.image = image;
    }

    public final String a() {
        return title;
    }

    public final Integer b() {
        return color;
    }

    public final int c() {
        return textColor;
    }

    public final Drawable d() {
        return image;
    }

    // Whether the item's bubble is selected; the engine sets it when it accepts a tap
    public final boolean h() {
        return selected;
    }

    public final void a(boolean selected) {
        this.selected = selected;
    }
}
