// Stand-in for JellyToggleButton: an on/off switch whose background is the left colour when off, the right one when on.
package com.nightonke.jellytogglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class JellyToggleButton extends CompoundButton {

    private int leftColor;
    private int rightColor;

    public JellyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftBackgroundColor(int color) {
        leftColor = color;
        setChecked(isChecked());
    }

    public void setRightBackgroundColor(int color) {
        rightColor = color;
        setChecked(isChecked());
    }

    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // No animation here; the library animates setChecked and jumps only in
        // setCheckedImmediately.
        setBackgroundColor(checked ? rightColor : leftColor);
    }
}
