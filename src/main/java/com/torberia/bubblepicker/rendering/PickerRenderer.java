/*
 * Runs the bubble picker on the GL thread. onSurfaceCreated sets the clear colour, blending and
 * the shader program. onSurfaceChanged rebuilds one bubble per item from the Engine's bodies and
 * fills the shared arrays: bubble i owns floats i*8 to i*8+7 and texture names i*2 and i*2+1.
 * onDrawFrame rewrites the vertices, steps the Engine and draws. The touch calls tap, swipe and
 * release turn screen points into physics coordinates with the same aspect scales and act through
 * the Engine singleton, whose selection getSelectedItems maps back to items.
 */
package com.torberia.bubblepicker.rendering;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.torberia.bubblepicker.BubblePickerListener;
import com.torberia.bubblepicker.RendererHelpers;
import com.torberia.bubblepicker.model.GlColor;
import com.torberia.bubblepicker.model.PickerItem;
import com.torberia.bubblepicker.physics.CircleBody;
import com.torberia.bubblepicker.physics.Engine;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.jbox2d.common.Vec2;

/**
 * Renderer that draws each bubble as a textured quad of four corners, with eight floats per bubble
 * in the vertex and UV arrays.
 */
public final class PickerRenderer implements GLSurfaceView.Renderer {

    /**
     * The view supplies the width and height used for every aspect-ratio and touch conversion.
     * bubbles starts empty and is filled only when the surface size is known.
     */
    public PickerRenderer(View glView) {
        this.glView = glView;
        bubbleSize = 0.14F;
        bubbles = new ArrayList<>();
    }


    // Scales the point to the view's ratio and passes it to the engine
    public final void swipe(float x, float y) {
        // Each axis is converted with the view's size along that axis and the matching scale, the
        // same way getBubble converts a tap.
        Engine.INSTANCE.swipe(RendererHelpers.toPhysics(x, glView.getWidth(), getScaleX()),
                RendererHelpers.toPhysics(y, glView.getHeight(), getScaleY()));
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        // Vertices are rewritten from the current bubble state first, then the engine call runs,
        // then the frame is drawn.
        calculateVertices();
        // Advances the physics between the vertex rewrite and drawing; bodies move through the
        // u_Offset that each bubble reads in draw.
        Engine.INSTANCE.step();
        drawFrame();
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport covers the whole surface, so GL's -1 to 1 range spans the full view on both
        // axes.
        GLES20.glViewport(0, 0, width, height);
        // Bubbles are rebuilt on every size change because getScaleX() and getScaleY() depend on the
        // view's width and height.
        rebuildBubbles();
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // With no colors set, the clear color is opaque white.
        float red = backgroundColor != null ? backgroundColor.getRed() : 1.0F;
        float green = backgroundColor != null ? backgroundColor.getGreen() : 1.0F;
        float blue = backgroundColor != null ? backgroundColor.getBlue() : 1.0F;
        float alpha = backgroundColor != null ? backgroundColor.getAlpha() : 1.0F;
        GLES20.glClearColor(red, green, blue, alpha);
        // This also compiles and links the shaders, so program is valid only after
        // onSurfaceCreated has run.
        enableTransparency();
    }

    public final void release() {
        // The view calls this on every finger lift, whether or not the touch was a swipe.
        Engine.INSTANCE.release();
    }

    // Returns the bubble under the touch point; the listener is told when the engine accepts it
    public final Bubble tap(float x, float y) {
        // Flips y so it is measured from the bottom edge of the view before scaling.
        Bubble bubble = getBubble(new Vec2(x, glView.getHeight() - y));
        if (bubble == null) {
            return null;
        }
        // The listener hears only taps the engine accepts. It gets onBubbleDeselected when the
        // bubble's body reports isIncreased() true, otherwise onBubbleSelected.
        if (Engine.INSTANCE.toggleSelection(bubble)) {
            if (listener != null) {
                if (bubble.getBody().isIncreased())
                    listener.onBubbleDeselected(bubble.getItem());
                else {
                    listener.onBubbleSelected(bubble.getItem());
                }
            }
        }
        return bubble;
    }

    private final Bubble getBubble(Vec2 position) {

        // The conversion matches swipe, so taps and swipes share one coordinate space with the
        // bodies.
        float centerX = RendererHelpers.toPhysics(position.x, this.glView.getWidth(), getScaleX());
        float centerY = RendererHelpers.toPhysics(position.y, this.glView.getHeight(), getScaleY());
        // Bubbles are checked in list order, so where bubbles overlap the earliest one wins.
        for (Bubble bubble : this.bubbles) {
            // The point hits a bubble when it lies within the bubble's radius
            if (Math.sqrt(RendererHelpers.square(centerX - bubble.getX())
                    + RendererHelpers.square(centerY - bubble.getY())) <= bubble.getRadius())
                return bubble;
        }
        return null;
    }

    private final void enableTransparency() {
        // Standard alpha blending: source alpha and one minus source alpha, so transparent pixels
        // show what is behind them.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        attachShaders();
    }

    private final void attachShaders() {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, BubbleShader.INSTANCE.getVertexShader());
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, BubbleShader.INSTANCE.getFragmentShader());
        // The linked program is kept and made current. Every uniform and attribute lookup
        // later uses it.
        program = linkProgram(vertexShader, fragmentShader);
        // The program stays current for every later uniform and attribute call, because no other
        // program is ever made current.
        GLES20.glUseProgram(program);
    }

    public final int linkProgram(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        return program;
    }

    public final int compileShader(int type, String shader) {
        int id = GLES20.glCreateShader(type);
        GLES20.glShaderSource(id, shader);
        GLES20.glCompileShader(id);
        return id;
    }

    public final void setItems(ArrayList<PickerItem> items) {
        // Only the reference is stored; the items are read at the next onSurfaceChanged.
        this.items = items;
    }


    // Maps each body selected in the engine to its bubble's item, or null if no bubble has that body
    public final List<PickerItem> getSelectedItems() {
        // The result follows the Engine's order of selected bodies, not the order of the items.
        List<CircleBody> selectedBodies = Engine.INSTANCE.getSelectedBodies();
        List<PickerItem> selectedItems = new ArrayList<>(selectedBodies.size());
        for (CircleBody body : selectedBodies) {
            Bubble found = null;
            for (Bubble bubble : this.bubbles) {
                if (bubble.getBody() == body) {
                    found = bubble;
                    break;
                }
            }
            selectedItems.add(found != null ? found.getItem() : null);
        }

        return selectedItems;
    }

    public final void setMaxSelected(Integer maxSelected) {
        Engine.INSTANCE.setMaxSelected(maxSelected);
    }


    public final void setBackgroundColor(GlColor color) {
        this.backgroundColor = color;
    }

    public final void setListener(BubblePickerListener listener) {
        this.listener = listener;
    }

    public final void setBubbleSize(float size) {
        // The radius goes straight to the Engine and takes effect the next time build makes
        // bodies.
        Engine.INSTANCE.setRadius(size);
    }


    // Rebuilds the bubbles from the items and the engine's bodies
    private final void rebuildBubbles() {
        clear();
        // Items must be set through setItems before the surface size is known, because items.get
        // below needs them.
        if (items == null) {
            throw new IllegalStateException("items have not been set");
        }

        // Bodies are paired with items by position, so body i belongs to item i.
        List<CircleBody> bodies = Engine.INSTANCE.build(items.size(), getScaleX(), getScaleY());
        int index = 0;
        for (CircleBody body : bodies) {
            this.bubbles.add(new Bubble(this.items.get(index), body));
            index++;
        }

        // Items that are already selected get their bubbles selected in the engine
        for (PickerItem item : this.items) {
            if (item.isSelected()) {
                Bubble found = null;
                for (Bubble bubble : this.bubbles) {
                    if (bubble.getItem() == item) {
                        found = bubble;
                        break;
                    }
                }
                // A selected item always has a bubble when the engine returns one body per item.
                // Otherwise this throws.
                if (found == null) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                // Makes the Engine's selection match items that were already selected when the
                // rebuild started; this runs before any texture or vertex is set up.
                Engine.INSTANCE.toggleSelection(found);
            }
        }

        // Allocated only on the first build, at two ints per bubble. Later rebuilds reuse this
        // array.
        if (textures == null) {
            textures = new int[bubbles.size() * 2];
        }
        initializeArrays();
    }

    private final void initializeArrays() {
        // Four corners times x and y gives eight floats per bubble; for example, 3 bubbles need 24
        // floats.
        this.vertices = new float[bubbles.size() * 8];
        this.uvs = new float[bubbles.size() * 8];

        int index = 0;

        for (Bubble bubble : bubbles) {
            // The post-increment gives the first bubble slot 0, and drawing and calculateVertices
            // count through the same list in the same order.
            initializeBubble(bubble, index++);
        }


        // The buffers are built from the arrays once here. calculateVertices() later copies fresh
        // vertex values into vertexBuffer.
        this.vertexBuffer = RendererHelpers.toFloatBuffer(vertices);
        this.uvBuffer = RendererHelpers.toFloatBuffer(uvs);
    }

    private final void initializeBubble(Bubble bubble, int index) {
        writeVertices(bubble, index);
        if (uvs != null) {
            // Fills this bubble's eight UV floats; the UVs never change after this, unlike the
            // vertices.
            RendererHelpers.putTextureCorners(uvs, index);
        }

        // Creates new GL texture names for the bubble, so this must run on the GL thread, which is
        // true when called from onSurfaceChanged.
        bubble.bindTextures(textures != null ? textures : new int[0], index);
    }

    private final float getScaleY() {
        // For a 1080x1920 view this is 1. For 1920x1080 it is about 1.78. A zero height gives a
        // float infinity, not an exception.
        return glView.getWidth() < glView.getHeight() ? 1.0F : (float) glView.getWidth() / glView.getHeight();
    }

    private final float getScaleX() {
        // For a 1080x1920 view this is about 1.78. For 1920x1080 it is 1.
        return glView.getWidth() < glView.getHeight() ? (float) glView.getHeight() / glView.getWidth() : 1.0F;
    }

    // Recomputes the vertices and copies them into the vertex buffer
    private final void calculateVertices() {


        int index = 0;

        // The iteration order must match initializeArrays(), so each bubble writes into its own
        // eight-float slot.
        for (Bubble bubble : bubbles) {
            // Each frame the vertices are rebuilt from start and the current radius and scales, so
            // radius changes show up in the quad's size.
            writeVertices(bubble, index++);
        }

        if (vertices != null) {
            for (int position = 0; position < vertices.length; ++position) {
                if (vertexBuffer != null) {
                    // Absolute put, so the buffer's position stays where drawing expects it.
                    vertexBuffer.put(position, vertices[position]);
                }
            }


        }
    }

    private final void drawFrame() {
        // Clears the color buffer to the color set in onSurfaceCreated.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // White with zero alpha outside the circle; with the blending set up earlier, the corners
        // of each quad stay see-through.
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "u_Background"), 1.0F, 1.0F, 1.0F, 0.0F);
        if (vertexBuffer != null) {
            // Binds the buffer to the named attribute of the current program.
            RendererHelpers.passToShader(vertexBuffer, this.program, "a_Position");
        }

        if (uvBuffer != null) {
            RendererHelpers.passToShader(uvBuffer, this.program, "a_UV");
        }

        int index = 0;

        for (Bubble bubble : bubbles) {
            // The scales are recomputed for every bubble from the view's current size, matching
            // the scales that writeVertices used this frame.
            bubble.draw(program, index++, getScaleX(), getScaleY());
        }

    }

    private final void clear() {
        // Clears both the local bubbles and the engine, so a rebuild never adds to earlier
        // bubbles.
        bubbles.clear();
        Engine.INSTANCE.clear();
    }

    // Writes the four corners of the bubble's quad into the vertex data
    private final void writeVertices(Bubble bubble, int index) {
        float radius = bubble.getRadius();
        // The half-width is stretched by the same scale that Bubble.draw applies to the x
        // position, so a bubble's size and its movement share one aspect correction.
        float rx = radius * this.getScaleX();
        float ry = radius * this.getScaleY();
        Vec2 center = bubble.getInitialPosition();
        if (vertices != null) {
            // Corner order is top-left, bottom-left, top-right, bottom-right. For a center of
            // (0,0), a radius of 0.1, getScaleX()=1.78 and getScaleY()=1, x is ±0.178 and y is ±0.1.
            RendererHelpers.put(vertices, index * 8, new float[]{center.x - rx, center.y + ry,
                    center.x - rx, center.y - ry, center.x + rx, center.y + ry, center.x + rx, center.y - ry});
        }
    }

    private final View glView;
    private float bubbleSize;
    /**
     * Set in attachShaders; until then it is 0.
     */
    private int program;
    /**
     * A buffer built once per rebuild; each frame only its contents are overwritten.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer uvBuffer;
    private float[] vertices;
    private float[] uvs;
    private int[] textures;
    /**
     * Read when the bubbles are rebuilt; it must be non-null by then.
     */
    public ArrayList<PickerItem> items;
    /**
     * A bubble's place in this list is its slot in vertices, uvs and the texture array.
     */
    private final ArrayList<Bubble> bubbles;

    private GlColor backgroundColor;
    private BubblePickerListener listener;
}
