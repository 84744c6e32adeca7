/*
 * Holds the bubbles' GLSL sources as strings, which PickerRenderer compiles and links. The
 * renderer and Bubble look up a_Position, a_UV, u_Offset and u_Background by name, so renaming any
 * of them here breaks those lookups.
 */
package com.torberia.bubblepicker.rendering;

/**
 * The bubbles' shaders, a single INSTANCE. The vertex shader moves each quad by u_Offset; the fragment
 * shader cuts it to a circle, with the texture inside and u_Background outside.
 */
public final class BubbleShader {

    public static final BubbleShader INSTANCE = new BubbleShader();

    private BubbleShader() {
    }

    public final String getVertexShader() {
        return "uniform vec2 u_Offset;\n"
                + "attribute vec2 a_Position;\n"
                + "attribute vec2 a_UV;\n"
                + "varying vec2 v_UV;\n"
                + "void main() {\n"
                + "    gl_Position = vec4(a_Position + u_Offset, 0.0, 1.0);\n"
                + "    v_UV = a_UV;\n"
                + "}\n";
    }

    public final String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform vec4 u_Background;\n"
                + "uniform sampler2D u_Texture;\n"
                + "varying vec2 v_UV;\n"
                + "void main() {\n"
                + "    gl_FragColor = distance(v_UV, vec2(0.5)) <= 0.5 ? texture2D(u_Texture, v_UV) : u_Background;\n"
                + "}\n";
    }
}
