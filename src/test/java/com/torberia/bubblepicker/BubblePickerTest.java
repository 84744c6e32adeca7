/*
 * Tests tap selection on BubblePicker without a GL surface. setUp captures the renderer that the
 * picker hands to setRenderer and gives the picker four items and a listener that records "+title"
 * and "-title". It then calls the surface callbacks by hand with the same 1080x1920 size the view
 * is laid out to. Tests step the physics with onDrawFrame, find bubbles by probing renderer.tap
 * over a grid, and tap the picker through onTouchEvent at a bubble's centre converted from physics
 * to pixels.
 */
package com.torberia.bubblepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torberia.bubblepicker.model.PickerItem;
import com.torberia.bubblepicker.rendering.BubblePicker;
import com.torberia.bubblepicker.rendering.Bubble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubblePickerTest {

    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    private com.torberia.bubblepicker.rendering.PickerRenderer renderer;
    private BubblePicker picker;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // The renderer is taken where the GL host gets it
        picker = new BubblePicker(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void setRenderer(Renderer given) {
                // renderer is a field of the test, so it is set whenever the picker calls
                // setRenderer. The call still goes on to the picker.
                renderer = (com.torberia.bubblepicker.rendering.PickerRenderer) given;
                super.setRenderer(given);
            }
        };
        // Gives the view the same size the renderer is told, so touch pixels and renderer pixels
        // agree.
        picker.layout(0, 0, WIDTH, HEIGHT);
        ArrayList<PickerItem> items = new ArrayList<>();
        for (String title : new String[]{"happy", "glad", "sad", "joyful"}) {
            items.add(new PickerItem(title, Color.BLUE, -1, new ColorDrawable(Color.GREEN)));
        }
        picker.setItems(items);
        picker.setListener(new BubblePickerListener() {
            @Override
            public void onBubbleSelected(PickerItem item) {
                heard.add("+" + item.getTitle());
            }

            @Override
            public void onBubbleDeselected(PickerItem item) {
                heard.add("-" + item.getTitle());
            }
        });
        // The GL arguments are null because no real surface exists. The size passed here sets the
        // scale used by pixelX and pixelY.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
    }

    @Test
    public void aTapOnABubbleSelectsItAndASecondTapDeselectsIt() {
        // Each found bubble has already been selected by its probe tap. Frames in between let the
        // physics settle before the next search and the selection check.
        Bubble first = findBubble(null);
        frames(20);
        Bubble second = findBubble(first);
        frames(20);
        assertEquals(new HashSet<>(Arrays.asList(first.getItem(), second.getItem())), new HashSet<>(picker.getSelectedItems()));

        // Tapping a selected bubble deselects it, so after both taps the listener has heard two
        // selections and then two deselections, in tap order.
        tapOn(first);
        frames(20);
        assertEquals(Collections.singletonList(second.getItem()), picker.getSelectedItems());
        tapOn(second);
        frames(20);
        assertEquals(Arrays.asList("+" + first.getItem().getTitle(), "+" + second.getItem().getTitle(), "-" + first.getItem().getTitle(),
                "-" + second.getItem().getTitle()), heard);
        assertTrue(picker.getSelectedItems().isEmpty());
    }

    @Test
    public void aTapBesideEveryBubbleSelectsNothing() {
        // Points 5 px from opposite corners are expected to lie outside every bubble.
        tap(5, 5);
        frames(20);
        tap(WIDTH - 5, HEIGHT - 5);
        assertTrue(heard.isEmpty());
        assertTrue(picker.getSelectedItems().isEmpty());
    }

    // Taps the renderer along a grid, as the picker does, until a tap hits a bubble other than the
    // one given; the taps before it hit nothing
    private Bubble findBubble(Bubble other) {
        int before = heard.size();
        for (int y = 20; y < HEIGHT; y += 40) {
            for (int x = 20; x < WIDTH; x += 40) {
                // Skips grid points within the other bubble's pixel radius plus one 40 px grid
                // step. A probe therefore cannot hit that bubble again and deselect it. The
                // physics radius becomes pixels through the factor HEIGHT / 2.
                if (other != null && Math.hypot(x - pixelX(other), y - pixelY(other)) <= other.getRadius() * HEIGHT / 2F + 40) {
                    continue;
                }
                Bubble bubble = renderer.tap(x, y);
                // Each probe is a full press and release, so no press is left open for the next
                // one.
                renderer.release();
                if (bubble != null) {
                    // A hit must have fired exactly one selection event, and a miss must have
                    // fired none.
                    assertEquals(before + 1, heard.size());
                    return bubble;
                }
                assertEquals(before, heard.size());
            }
        }
        throw new AssertionError("no bubble found");
    }

    // Taps the picker at the bubble's centre
    private void tapOn(Bubble bubble) {
        tap(pixelX(bubble), pixelY(bubble));
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        assertTrue(picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)));
        assertTrue(picker.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0)));
    }

    // Physics x to pixels: the renderer's scale on x is HEIGHT / WIDTH in portrait
    private float pixelX(Bubble bubble) {
        // The physics x is first scaled by 1920/1080 and then mapped from -1..1 onto 0..1080. For
        // example, x = 0 gives (0 + 1) * 540 = 540, the middle.
        return (bubble.getX() * HEIGHT / WIDTH + 1F) * WIDTH / 2F;
    }

    private float pixelY(Bubble bubble) {
        // y is flipped because screen y grows downwards. For example, y = 0 gives 1920 - 960 =
        // 960, and y = 1 gives 0, the top.
        return HEIGHT - (bubble.getY() + 1F) * HEIGHT / 2F;
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            renderer.onDrawFrame(null);
        }
    }
}
