/*
 * Static helpers for the bubble renderer: turning view pixels into physics coordinates and filling
 * float buffers for GL attributes. Vertex and texture data are kept as two floats per vertex, and
 * passToShader reads them in that layout.
 */
package com.torberia.bubblepicker;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Helper functions of the bubble renderer.
 */
public final class RendererHelpers {

    private RendererHelpers() {
    }

    // Converts a point of the view (pixels along a side of the given size) to physics coordinates:
    // -1 to 1 across the view, divided by the view's scale on that axis
    public static float toPhysics(float value, int size, float scale) {
        // Example: value 270 on a side of 1080 gives 2*0.25 - 1 = -0.5, and with scale 0.5 that
        // becomes -1. The y axis is not flipped here.
        return (2F * value / size - 1F) / scale;
    }

    public static float square(float value) {
        return value * value;
    }

    // A direct buffer in native order holding the array, as GL reads it
    public static FloatBuffer toFloatBuffer(float[] array) {
        // Four bytes per float. GL needs a direct buffer in the platform's byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(array.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end of the buffer; passToShader moves it back to 0 before
        // handing it to GL.
        buffer.put(array);
        return buffer;
    }

    // Writes the texture corners of bubble number index in the corner order of its vertices
    // (top-left, bottom-left, top-right, bottom-right), eight floats per bubble
    public static void putTextureCorners(float[] array, int index) {
        // Offsets are index * 8. For example, bubble 2 fills array[16] to array[23].
        put(array, index * 8, new float[]{0F, 0F, 0F, 1F, 1F, 0F, 1F, 1F});
    }

    // Copies the values into the array from offset on
    public static void put(float[] array, int offset, float[] values) {
        System.arraycopy(values, 0, array, offset, values.length);
    }

    // Points the program's attribute at the buffer, two floats per vertex
    public static void passToShader(FloatBuffer buffer, int program, String attribute) {
        int location = GLES20.glGetAttribLocation(program, attribute);
        buffer.position(0);
        // A stride of 8 bytes means two floats of 4 bytes for each vertex, with no gap between
        // vertices.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 8, buffer);
        GLES20.glEnableVertexAttribArray(location);
    }
}
