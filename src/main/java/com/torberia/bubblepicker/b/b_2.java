package com.torberia.bubblepicker.b;

import android.graphics.Color;

/**
 * A colour given as an int (ARGB) whose channels a() to d() give as floats from 0 to 1, as GL
 * takes them.
 */
public final class b_2 {

    private final int color;

    public b_2(int color) {
        this.color = color;
    }

    public final float a() {
        return Color.red(color) / 255F;
    }

    public final float b() {
        return Color.green(color) / 255F;
    }

    public final float c() {
        return Color.blue(color) / 255F;
    }

    public final float d() {
        return Color.alpha(color) / 255F;
    }
}
