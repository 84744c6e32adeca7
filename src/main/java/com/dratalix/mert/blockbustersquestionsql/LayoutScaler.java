/*
 * Rescales a view tree to fit the current display and can switch its buttons on or off.
 * collectViews gathers the root and every descendant in breadth-first order. scaleViews multiplies
 * each non-root view's fixed width, height and text size by factors taken from the display size.
 * setButtonsEnabled toggles every button below the root. Each scaleViews call scales from the
 * current values, so a second call on the same tree scales it again.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LayoutScaler {

    private Activity activity;
    private View rootView;

    public LayoutScaler (Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /**
     * Walks the tree breadth-first, using the list as a FIFO queue. The root always lands at index
     * 0, which is why both callers start their loops at 1. Views that are not ViewGroups are
     * leaves and add no children.
     */
    List<View> collectViews (View rootView) {

        List<View> views = new ArrayList<View>();
        List<View> unprocessedViews = new ArrayList<View>();
        unprocessedViews.add(rootView);

        while (!unprocessedViews.isEmpty()) {
            View view = unprocessedViews.remove(0);
            views.add(view);
            if (!(view instanceof ViewGroup)) continue;
            ViewGroup vg = (ViewGroup)view;

            for (int i = 0;i < vg.getChildCount();i++) {
                unprocessedViews.add(vg.getChildAt(i));
            }
        }
        return views;
    }

    public void scaleViews () {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // The factors are the display size in pixels divided by 1440 and by 2305. For a 1080 x
        // 1920 display they are 0.75 and about 0.833.
        double scaleFactorX = (double) width / 1440;
        double scaleFactorY = (double) height / 2305;

        List<View> views = collectViews(this.rootView);

        //New Layout Size
        for (int i=1 ; i<views.size() ; i++) {
            double rawWidth;
            double rawHeight;

            LayoutParams params = views.get(i).getLayoutParams();

            int originalLayoutWidth = params.width;
            int originalLayoutHeight = params.height;

            rawWidth = originalLayoutWidth * scaleFactorX;
            rawHeight = originalLayoutHeight * scaleFactorY;

            int scaledLayoutWidth = (int) rawWidth;
            int scaledLayoutHeight = (int) rawHeight;


            // When width and height are equal, both are scaled by the smaller factor so the view
            // stays square. On the 1080 x 1920 display a 200 x 200 view becomes 150 x 150, while a
            // 200 x 100 view becomes 150 x 83.
            boolean buttonIsRound = false;
            if (originalLayoutWidth == originalLayoutHeight) {
                buttonIsRound = true;

                if (scaleFactorX >= scaleFactorY) {
                    rawWidth = originalLayoutWidth * scaleFactorY;
                    scaledLayoutWidth = (int) rawWidth;
                } else {
                    rawHeight = originalLayoutHeight * scaleFactorX;
                    scaledLayoutHeight = (int) rawHeight;
                }
            }

            // Keeps a small positive size from truncating to 0.
            if (scaledLayoutHeight == 0) {
                scaledLayoutHeight = 1;
            }

            if (scaledLayoutWidth == 0) {
                scaledLayoutWidth = 1;
            }

            //New text Size
            if (views.get(i) instanceof TextView) {
                // The text size is read and set in pixels, scaled by the smaller factor on either
                // branch. So 40 px becomes 30 px on the 1080 x 1920 display.
                TextView textView = (TextView) views.get(i);

                double rawTextSize;
                if (buttonIsRound) {

                    if (scaleFactorX >= scaleFactorY) {
                        rawTextSize = textView.getTextSize() * scaleFactorY;
                    } else {
                        rawTextSize = textView.getTextSize() * scaleFactorX;
                    }
                } else {

                    if (scaleFactorX >= scaleFactorY) {
                        rawTextSize = textView.getTextSize() * scaleFactorY;
                    } else {
                        rawTextSize = textView.getTextSize() * scaleFactorX;
                    }

                }

                float scaledTextSize = (float) rawTextSize;

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , scaledTextSize);
            }


            // Only positive sizes are written back, so MATCH_PARENT and WRAP_CONTENT (negative
            // constants) keep their meaning even though they were scaled and clamped above. The
            // params object is changed in place.
            if (originalLayoutWidth > 0) params.width = scaledLayoutWidth;
            if (originalLayoutHeight > 0) params.height = scaledLayoutHeight;
        }
    }

    public void setButtonsEnabled (boolean status) {

        List<View> views = collectViews(this.rootView);

        //Enable or disable all buttons
        for (int i = 1; i < views.size(); i++) {
            // ImageButton does not extend Button, so both checks are needed. The root at index 0
            // is never changed.
            if (views.get(i) instanceof Button || views.get(i) instanceof ImageButton) {
                if (status) {
                    views.get(i).setEnabled(true);
                } else {
                    views.get(i).setEnabled(false);
                }
            }
        }
    }
}
