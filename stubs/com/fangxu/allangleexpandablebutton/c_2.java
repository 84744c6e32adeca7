// Stand-in for AllAngleExpandableButton's ButtonData (obfuscated c_2): one button's icon, padding and background colour.
package com.fangxu.allangleexpandablebutton;

import android.content.Context;

public class c_2 {

    int icon;
    int padding;
    int color;

    public static c_2 a(Context context, int iconResId, float paddingDp) {
        c_2 data = new c_2();
        data.icon = iconResId;
        data.padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density);
        return data;
    }

    public void a(int color) {
        this.color = color;
    }
}
