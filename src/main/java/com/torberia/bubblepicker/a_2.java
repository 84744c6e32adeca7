package com.torberia.bubblepicker;

/**
 * Listener of the bubble picker: hears of each bubble the engine selects or deselects after a tap.
 */
public interface a_2 {

    // The tapped bubble's item was selected
    void a(com.torberia.bubblepicker.b.c_2 item);

    // The tapped bubble's item was deselected
    void b(com.torberia.bubblepicker.b.c_2 item);
}
