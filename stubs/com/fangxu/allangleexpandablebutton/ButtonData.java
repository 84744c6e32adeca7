// Stand-in for AllAngleExpandableButton's ButtonData: one button's icon, padding and background colour.
package com.fangxu.allangleexpandablebutton;

import android.content.Context;

public class ButtonData {

    int icon;
    int padding;
    int color;

    public static ButtonData buildIconButton(Context context, int iconResId, float paddingDp) {
        ButtonData data = new ButtonData();
        data.icon = iconResId;
        data.padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density);
        return data;
    }

    public void setBackgroundColor(int color) {
        this.color = color;
    }
}
