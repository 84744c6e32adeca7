// Stand-in for AllAngleExpandableButton's ButtonEventListener: expanded, sub-button tapped, collapsed.
package com.fangxu.allangleexpandablebutton;

public interface ButtonEventListener {
    void onExpand();

    void onButtonClicked(int index);

    void onCollapse();
}
