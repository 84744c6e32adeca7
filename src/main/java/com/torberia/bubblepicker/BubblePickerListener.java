package com.torberia.bubblepicker;

import com.torberia.bubblepicker.model.PickerItem;

/**
 * Listener of the bubble picker: hears of each bubble the engine selects or deselects after a tap.
 */
public interface BubblePickerListener {

    // The tapped bubble's item was selected
    void onBubbleSelected(PickerItem item);

    // The tapped bubble's item was deselected
    void onBubbleDeselected(PickerItem item);
}
