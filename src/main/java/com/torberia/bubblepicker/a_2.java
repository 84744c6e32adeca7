package com.torberia.bubblepicker;

import com.torberia.bubblepicker.model.PickerItem;

/**
 * Listener of the bubble picker: hears of each bubble the engine selects or deselects after a tap.
 */
public interface a_2 {

    // The tapped bubble's item was selected
    void a(PickerItem item);

    // The tapped bubble's item was deselected
    void b(PickerItem item);
}
