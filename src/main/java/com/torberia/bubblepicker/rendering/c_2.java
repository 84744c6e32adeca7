package com.torberia.bubblepicker.rendering;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.torberia.bubblepicker.BubblePickerListener;
import com.torberia.bubblepicker.RendererHelpers;
import com.torberia.bubblepicker.model.GlColor;
import com.torberia.bubblepicker.model.PickerItem;
import com.torberia.bubblepicker.physics.CircleBody;
import com.torberia.bubblepicker.physics.Engine;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.jbox2d.common.Vec2;

/**
 * Renderer that draws each bubble as a textured quad of four corners, with eight floats per bubble
 * in the vertex and UV arrays.
 */
public final class c_2 implements GLSurfaceView.Renderer {

    /**
     * The view supplies the width and height used for every aspect-ratio and touch conversion. k
     * starts empty and is filled only when the surface size is known.
     */
    public c_2(View glView) {
        Intrinsics.checkParameterIsNotNull(glView, "glView");
        this.l = glView;
        c = 0.14F;
        k = new ArrayList<>();
    }


    // Scales the point to the view's ratio and passes it to the engine
    public final void a(float x, float y) {
        Engine.INSTANCE.swipe(RendererHelpers.toPhysics(x, l.getWidth(), c()),
                RendererHelpers.toPhysics(y, l.getHeight(), d()));
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        // Vertices are rewritten from the current bubble state first, then the engine call runs,
        // then the frame is drawn.
        g();
        Engine.INSTANCE.step();
        h();
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Bubbles are rebuilt on every size change because c() and d() depend on the view's width
        // and height.
        e();
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // With no colors set, the clear color is opaque white.
        float red = b_4 != null ? b_4.getRed() : 1.0F;
        float green = b_4 != null ? b_4.getGreen() : 1.0F;
        float blue = b_4 != null ? b_4.getBlue() : 1.0F;
        float alpha = b_4 != null ? b_4.getAlpha() : 1.0F;
        GLES20.glClearColor(red, green, blue, alpha);
        i();
    }

    public final void b() {
        Engine.INSTANCE.release();
    }

    // Returns the bubble under the touch point; the listener is told when the engine accepts it
    public final Bubble b(float x, float y) {
        // Flips y so it is measured from the bottom edge of the view before scaling.
        Bubble bubble = a(new Vec2(x, (float) l.getHeight() - y));
        if (bubble == null) {
            return null;
        }
        // The listener hears only taps the engine accepts. It gets b() when the bubble's body
        // reports f() true, otherwise a().
        if (Engine.INSTANCE.toggleSelection(bubble)) {
            BubblePickerListener listener = this.d;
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

    private final Bubble a(Vec2 position) {

        float centerX = RendererHelpers.toPhysics(position.x, this.l.getWidth(), c());
        float centerY = RendererHelpers.toPhysics(position.y, this.l.getHeight(), d());
        Iterator<Bubble> iterator = this.k.iterator();
        while (iterator.hasNext()) {
            Bubble bubble = iterator.next();
            // The point hits a bubble when it lies within the bubble's radius
            if (Math.sqrt(RendererHelpers.square(centerX - bubble.getX())
                    + RendererHelpers.square(centerY - bubble.getY())) <= bubble.getRadius())
                return bubble;
        }
        return null;
    }

    private final void i() {
        // Standard alpha blending: source alpha and one minus source alpha, so transparent pixels
        // show what is behind them.
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        j();
    }

    private final void j() {
        int vertexShader = a(GLES20.GL_VERTEX_SHADER, BubbleShader.INSTANCE.getVertexShader());
        int fragmentShader = a(GLES20.GL_FRAGMENT_SHADER, BubbleShader.INSTANCE.getFragmentShader());
        // The linked program is kept in e_3 and made current. Every uniform and attribute lookup
        // later uses it.
        e_3 = a(vertexShader, fragmentShader);
        GLES20.glUseProgram(e_3);
    }

    public final int a(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        return program;
    }

    public final int a(int type, String shader) {
        Intrinsics.checkParameterIsNotNull(shader, "shader");
        int id = GLES20.glCreateShader(type);
        GLES20.glShaderSource(id, shader);
        GLES20.glCompileShader(id);
        return id;
    }

    public final void a(ArrayList<PickerItem> value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.a = value;
    }


    // Maps each body selected in the engine to its bubble's item, or null if no bubble has that body
    public final List<PickerItem> a() {
        List<CircleBody> selectedBodies = Engine.INSTANCE.getSelectedBodies();
        List<PickerItem> selectedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedBodies, 10));
        for (CircleBody body : selectedBodies) {
            Bubble found = null;
            for (Bubble bubble : this.k) {
                if (Intrinsics.areEqual(bubble.getBody(), body)) {
                    found = bubble;
                    break;
                }
            }
            selectedItems.add(found != null ? found.getItem() : null);
        }

        return selectedItems;
    }

    public final void a(Integer mode) {
        Engine.INSTANCE.setMaxSelected(mode);
    }


    public final void a(GlColor colors) {
        this.b_4 = colors;
    }

    public final void a(BubblePickerListener listener) {
        this.d = listener;
    }

    public final void a(float value) {
        Engine.INSTANCE.setRadius(value);
    }


    // Rebuilds the bubbles from the items and the engine's bodies
    private final void e() {
        k();
        // Items must be set through a(ArrayList) before the surface size is known, because a.get
        // below needs them.
        if (a == null) {
            Intrinsics.throwUninitializedPropertyAccessException("items");
        }

        List<CircleBody> bodies = Engine.INSTANCE.build(a.size(), c(), d());
        int index = 0;
        for (CircleBody body : bodies) {
            Object item = this.a.get(index);
            Intrinsics.checkExpressionValueIsNotNull(item, "items[index]");
            this.k.add(new Bubble((PickerItem) item, body));
            index++;
        }

        // Items that are already selected get their bubbles selected in the engine
        for (PickerItem item : this.a) {
            if (item.isSelected()) {
                Bubble found = null;
                for (Bubble bubble : this.k) {
                    if (Intrinsics.areEqual(bubble.getItem(), item)) {
                        found = bubble;
                        break;
                    }
                }
                // A selected item always has a bubble when the engine returns one body per item.
                // Otherwise this throws.
                if (found == null) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                Engine.INSTANCE.toggleSelection(found);
            }
        }

        // Allocated only on the first build, at two ints per bubble. Later rebuilds reuse this
        // array.
        if (j == null) {
            j = new int[k.size() * 2];
        }
        f();
    }

    private final void f() {
        // Four corners times x and y gives eight floats per bubble; for example, 3 bubbles need 24
        // floats.
        this.h = new float[k.size() * 8];
        this.i = new float[k.size() * 8];

        int index = 0;

        for (Bubble bubble : k) {
            a(bubble, index++);
        }


        float[] vertexData = this.h;
        // The buffers are built from the arrays once here. g() later copies fresh vertex values
        // into f_3.
        this.f_3 = vertexData != null ? RendererHelpers.toFloatBuffer(vertexData) : null;
        float[] uvData = this.i;
        this.g = uvData != null ? RendererHelpers.toFloatBuffer(uvData) : null;
    }

    private final void a(Bubble bubble, int index) {
        b(bubble, index);
        float[] uvData = this.i;
        if (uvData != null) {
            RendererHelpers.putTextureCorners(uvData, index);
        }

        int[] indexData = this.j;
        bubble.bindTextures(indexData != null ? indexData : new int[0], index);
    }

    private final float d() {
        // For a 1080x1920 view this is 1. For 1920x1080 it is about 1.78. A zero height gives a
        // float infinity, not an exception.
        return l.getWidth() < l.getHeight() ? 1.0F : (float) l.getWidth() / l.getHeight();
    }

    private final float c() {
        // For a 1080x1920 view this is about 1.78. For 1920x1080 it is 1.
        return l.getWidth() < l.getHeight() ? (float) l.getHeight() / l.getWidth() : 1.0F;
    }

    // Recomputes the vertices and copies them into the vertex buffer
    private final void g() {


        int index = 0;

        // The iteration order must match f(), so each bubble writes into its own eight-float slot.
        for (Bubble bubble : k) {
            b(bubble, index++);
        }

        float[] vertexData = this.h;
        if (vertexData != null) {
            for (int position = 0; position < vertexData.length; ++position) {
                FloatBuffer vertexBuffer = this.f_3;
                if (vertexBuffer != null) {
                    // Absolute put, so the buffer's position stays where drawing expects it.
                    vertexBuffer.put(position, vertexData[position]);
                }
            }


        }
    }

    private final void h() {
        // Clears the color buffer to the color set in onSurfaceCreated.
        GLES20.glClear(16384);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(e_3, "u_Background"), 1.0F, 1.0F, 1.0F, 0.0F);
        FloatBuffer buffer = this.f_3;
        if (buffer != null) {
            RendererHelpers.passToShader(buffer, this.e_3, "a_Position");
        }

        buffer = this.g;
        if (buffer != null) {
            RendererHelpers.passToShader(buffer, this.e_3, "a_UV");
        }

        int index = 0;

        for (Bubble bubble : k) {
            bubble.draw(e_3, index++, c(), d());
        }

    }

    private final void k() {
        // Clears both the local bubbles and the engine, so a rebuild never adds to earlier
        // bubbles.
        k.clear();
        Engine.INSTANCE.clear();
    }

    // Writes the four corners of the bubble's quad into the vertex data
    private final void b(Bubble bubble, int index) {
        float radius = bubble.getRadius();
        float rx = radius * this.c();
        float ry = radius * this.d();
        Vec2 center = bubble.getInitialPosition();
        float[] vertexData = this.h;
        if (vertexData != null) {
            // Corner order is top-left, bottom-left, top-right, bottom-right. For a center of
            // (0,0), a radius of 0.1, c()=1.78 and d()=1, x is ±0.178 and y is ±0.1.
            RendererHelpers.put(vertexData, index * 8, new float[]{center.x - rx, center.y + ry,
                    center.x - rx, center.y - ry, center.x + rx, center.y + ry, center.x + rx, center.y - ry});
        }
    }

    private final View l;
    private float c;
    private int e_3;
    private FloatBuffer f_3;
    private FloatBuffer g;
    private float[] h;
    private float[] i;
    private int[] j;
    public ArrayList<PickerItem> a;
    private final ArrayList<Bubble> k;

    private GlColor b_4;
    private BubblePickerListener d;
}
