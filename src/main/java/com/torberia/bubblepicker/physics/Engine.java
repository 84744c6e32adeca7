/*
 * A single shared physics world for the picker. build walls the view and adds the bubbles, step
 * runs one frame of resizing, pull and simulation, and swipe and release move the point everything
 * is pulled towards. toggleSelection applies taps, keeping each body and its item in step. clear
 * starts a new world, and setRadius must come before build for the bubbles to get that size.
 */
package com.torberia.bubblepicker.physics;

import com.torberia.bubblepicker.rendering.Bubble;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.collision.shapes.ChainShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.World;

/**
 * The physics engine of the bubble picker, a single INSTANCE: the bubbles are circle bodies in a
 * JBox2D world with no gravity, walled in at the view's edges and pulled towards a centre that a
 * swipe moves.
 */
public final class Engine {

    public static final Engine INSTANCE = new Engine();

    /**
     * Zero gravity: bubbles move only by the centre pull and by collisions.
     */
    private World world = new World(new Vec2(0F, 0F));
    private final ArrayList<CircleBody> bodies = new ArrayList<>();
    private Vec2 centre = new Vec2(0F, 0F);
    /**
     * null means there is no maximum.
     */
    private Integer maxSelected;
    /**
     * Read only by build, so a change affects only bubbles built afterwards.
     */
    private float radius;

    private Engine() {
    }

    // Builds n bubbles for a view whose edges lie at 1 / scale on each axis: a wall along the
    // edges, and the bubbles in two columns from the top down
    public final List<CircleBody> build(int n, float scaleX, float scaleY) {
        // Example: scaleX 0.5 puts the side walls at x = -2 and x = 2.
        float width = 1F / scaleX;
        float height = 1F / scaleY;
        ChainShape wall = new ChainShape();
        // A closed loop through the four corners, on a static body with density 0.
        wall.createLoop(new Vec2[]{new Vec2(-width, -height), new Vec2(width, -height), new Vec2(width, height),
                new Vec2(-width, height)}, 4);
        world.createBody(new BodyDef()).createFixture(wall, 0F);
        for (int i = 0; i < n; i++) {
            // Example with n = 4: the bubbles go to (-0.5w, 0.75h), (0.5w, 0.25h), (-0.5w, -0.25h)
            // and (0.5w, -0.75h), alternating columns while moving down.
            bodies.add(new CircleBody(world, new Vec2((i % 2 == 0 ? -0.5F : 0.5F) * width,
                    (1F - (2F * i + 1F) / n) * height), radius));
        }
        // Returns the engine's own list. A second build without clear adds to it and to the same
        // world.
        return bodies;
    }

    // A swipe moves the centre under the finger; y comes measured from the top, so it is flipped
    public final void swipe(float x, float y) {
        centre = new Vec2(x, -y);
    }

    // One frame: the resize steps, the pull towards the centre, then the world's step
    public final void step() {
        for (CircleBody bubble : bodies) {
            bubble.resizeStep();
            // The force is (centre - position) * 5 * mass, so every bubble accelerates at five
            // times its distance whatever its size. sub returns a new vector, so mulLocal never
            // changes centre.
            bubble.body.applyForceToCenter(centre.sub(bubble.body.getPosition()).mulLocal(5F * bubble.body.getMass()));
        }
        // A fixed step of 1/60 s with 8 velocity and 3 position iterations, taken whatever the
        // real frame time.
        world.step(1F / 60F, 8, 3);
    }

    // The finger is lifted: the centre goes back to the middle
    public final void release() {
        centre = new Vec2(0F, 0F);
    }

    // Selects or deselects the tapped bubble and its item. Refused while the bubble is still
    // resizing, and a selection that would go beyond the maximum selected.
    public final boolean toggleSelection(Bubble bubble) {
        CircleBody body = bubble.getBody();
        // Example: with a maximum of 2 and two bubbles selected, tapping a third is refused, but
        // tapping one of the two deselects it.
        if (body.isResizing() || (!body.isSelected() && maxSelected != null && getSelectedBodies().size() >= maxSelected)) {
            return false;
        }
        body.toggleSelected();
        // The item copies the body's new state, so isSelected on the item matches the bubble.
        bubble.getItem().setSelected(body.isSelected());
        return true;
    }

    public final List<CircleBody> getSelectedBodies() {
        // Builds a new list on each call; changes to it do not touch the engine.
        ArrayList<CircleBody> selected = new ArrayList<>();
        for (CircleBody bubble : bodies) {
            if (bubble.isSelected()) {
                selected.add(bubble);
            }
        }
        return selected;
    }

    // null: no maximum
    public final void setMaxSelected(Integer maxSelected) {
        this.maxSelected = maxSelected;
    }

    // The radius of the bubbles built from now on
    public final void setRadius(float radius) {
        this.radius = radius;
    }

    // Drops all bubbles and walls
    public final void clear() {
        bodies.clear();
        // The old world is dropped rather than emptied, which removes its walls and bodies.
        // centre, radius and maxSelected are kept.
        world = new World(new Vec2(0F, 0F));
    }
}
