// Stand-in for AllAngleExpandableButton: button 0 expands the others in a row; tapping one reports its index (1..n-1) and collapses.
package com.fangxu.allangleexpandablebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * These stub buttons sit in a straight row and are simply shown or hidden; the real library fans
 * them out at angles set by its layout attributes, with animation.
 */
public class AllAngleExpandableButton extends LinearLayout {

    private ButtonEventListener listener;
    private boolean expanded;

    public AllAngleExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonDatas(List<ButtonData> buttonDatas) {
        removeAllViews();
        for (int i = 0; i < buttonDatas.size(); i++) {
            ButtonData data = buttonDatas.get(i);
            final int index = i;
            ImageView button = new ImageView(getContext());
            button.setImageResource(data.icon);
            button.setPadding(data.padding, data.padding, data.padding, data.padding);
            button.setBackgroundColor(data.color);
            button.setVisibility(i == 0 ? VISIBLE : GONE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tap(index);
                }
            });
            addView(button);
        }
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.listener = listener;
    }

    private void tap(int index) {
        if (index > 0) listener.onButtonClicked(index);
        expanded = index == 0 && !expanded;
        for (int i = 1; i < getChildCount(); i++) getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        if (expanded) listener.onExpand();
        else listener.onCollapse();
    }
}
