/*
 * Stores the packed int and works out each channel on every call through android.graphics.Color.
 * For example, 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255, about 0.502.
 */
package com.torberia.bubblepicker.model;

import android.graphics.Color;

/**
 * A colour given as an int (ARGB) whose channels getRed() to getAlpha() give as floats from 0 to
 * 1, as GL takes them.
 */
public final class GlColor {

    private final int color;

    public GlColor(int color) {
        this.color = color;
    }

    public final float getRed() {
        return Color.red(color) / 255F;
    }

    public final float getGreen() {
        return Color.green(color) / 255F;
    }

    public final float getBlue() {
        return Color.blue(color) / 255F;
    }

    public final float getAlpha() {
        return Color.alpha(color) / 255F;
    }
}
