/*
 * A GLSurfaceView that creates a PickerRenderer and forwards items, the listener and selection
 * queries to it. It records where each touch goes down. Moves farther than the swipe distance from
 * that point are passed on as swipes, and a lift within that distance is passed on as a tap. Every
 * lift also tells the renderer to release.
 */
package com.torberia.bubblepicker.rendering;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torberia.bubblepicker.BubblePickerListener;
import com.torberia.bubblepicker.model.PickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bubble picker view: PickerRenderer draws the bubbles on GL ES 2; a tap selects or
 * deselects the bubble under it, and a swipe drags the bubbles' centre after the finger.
 */
public class BubblePicker extends GLSurfaceView {

    // How far in pixels a finger moves before its touch counts as a swipe
    private static final float SWIPE_DISTANCE = 20F;

    private final PickerRenderer renderer;
    /**
     * The fixed bubble size; the renderer hands it to the engine as the radius.
     */
    private final float bubbleSize = 0.14F;
    private float startX;
    private float startY;

    public BubblePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Has to come before setRenderer, because GLSurfaceView needs the client version when the
        // renderer is set.
        setEGLContextClientVersion(2);
        renderer = new PickerRenderer(this);
        renderer.setBubbleSize(bubbleSize);
        setRenderer(renderer);
    }

    public final void setItems(ArrayList<PickerItem> items) {
        renderer.setItems(items);
    }

    public final void setListener(BubblePickerListener listener) {
        renderer.setListener(listener);
    }

    public final float getBubbleSize() {
        return bubbleSize;
    }

    public final List<PickerItem> getSelectedItems() {
        return renderer.getSelectedItems();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This down point is the origin for every later swiped check in the same touch.
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move beyond the distance forwards a swipe; a finger that comes back inside
                // it stops forwarding.
                if (swiped(event)) {
                    renderer.swipe(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only the down and up points are compared, so a finger that wandered away and
                // came back still counts as a tap.
                if (!swiped(event)) {
                    renderer.tap(event.getX(), event.getY());
                }
                // Lifting the finger ends a swipe
                renderer.release();
                break;
        }
        // Consuming every event, including the down, is what makes the view receive the later move
        // and up events.
        return true;
    }

    private boolean swiped(MotionEvent event) {
        // Uses straight-line distance; a move of (12, 16) is exactly 20, which is not greater than
        // 20, so it still counts as a tap.
        return Math.hypot(event.getX() - startX, event.getY() - startY) > SWIPE_DISTANCE;
    }
}
