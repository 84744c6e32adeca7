/*
 * A dynamic JBox2D body holding a single circle fixture. A resize replaces the fixture with a new
 * one at the new radius. toggleSelected only flips the wanted state, and Engine calls resizeStep
 * every frame to move the size towards it. selected and increased differ only while a resize is
 * under way.
 */
package com.torberia.bubblepicker.physics;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.World;

/**
 * A bubble's circle body. Selecting it makes it grow to a quarter more than its radius, one step a
 * frame, and deselecting it makes it shrink back the same way.
 */
public final class CircleBody {

    /**
     * Package-visible so that Engine can apply forces to it and read its mass.
     */
    final Body body;
    /**
     * The base radius. Both the size targets and the step length are worked out from it.
     */
    private final float radius;
    private Fixture fixture;
    /**
     * The radius of the current fixture, which getRadius returns.
     */
    private float current;
    // The state the bubble is selected into, and the state its size has reached
    private boolean selected;
    private boolean increased;

    CircleBody(World world, Vec2 position, float radius) {
        BodyDef definition = new BodyDef();
        definition.type = BodyType.DYNAMIC;
        definition.position.set(position);
        // Damping lets the pull towards the centre settle instead of swinging
        definition.linearDamping = 3F;
        body = world.createBody(definition);
        this.radius = radius;
        // Creates the first fixture, since there is none yet, and sets current to the base radius.
        reshape(radius);
    }

    public final Vec2 getPosition() {
        return body.getPosition();
    }

    public final float getRadius() {
        return current;
    }

    // Whether the bubble has grown to its selected size
    public final boolean isIncreased() {
        return increased;
    }

    // Whether the bubble is selected, grown or growing
    final boolean isSelected() {
        return selected;
    }

    // Whether the bubble is still growing or shrinking
    final boolean isResizing() {
        // Example: just after a tap on a plain bubble, selected is true and increased is false, so
        // the bubble is resizing until it reaches 1.25 times the radius.
        return selected != increased;
    }

    // Selects or deselects the bubble; resizeStep() then resizes it
    final void toggleSelected() {
        selected = !selected;
    }

    // One resize step: a fortieth of the radius towards the size of the selected state
    final void resizeStep() {
        if (selected == increased) {
            return;
        }
        float target = selected ? radius * 1.25F : radius;
        // With radius 1, each step moves 0.025, so growing from 1 to 1.25 takes 10 frames. min and
        // max clamp onto the target itself.
        float next = selected ? Math.min(current + radius / 40F, target) : Math.max(current - radius / 40F, target);
        reshape(next);
        // The exact comparison works because the clamp returns the target value itself, whatever
        // rounding the additions left.
        if (next == target) {
            increased = selected;
        }
    }

    // Gives the body a circle of the radius in place of the one it had
    private void reshape(float radius) {
        if (fixture != null) {
            body.destroyFixture(fixture);
        }
        CircleShape shape = new CircleShape();
        shape.m_radius = radius;
        // Density 1 means the body's mass grows with the circle's area, and Engine scales its pull
        // by that mass.
        fixture = body.createFixture(shape, 1F);
        current = radius;
    }
}
