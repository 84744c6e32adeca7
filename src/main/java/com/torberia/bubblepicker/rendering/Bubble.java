/*
 * Joins one picker item to its physics circle body and owns the bubble's two GL textures. The
 * renderer calls bindTextures once per rebuild with a shared texture-name array and the bubble's
 * index. It then calls draw every frame with that same index, so the bubble uses its own slots in
 * the texture array and its own four vertices in the shared vertex buffer. Position and radius are
 * read live from the body. start is copied once, when the bubble is built, and the quad built
 * around start is shifted each frame by the gap between the scaled body position and start.
 */
package com.torberia.bubblepicker.rendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.torberia.bubblepicker.model.PickerItem;
import com.torberia.bubblepicker.physics.CircleBody;

import org.jbox2d.common.Vec2;

/**
 * A bubble on screen: a picker item joined to its circle body, drawn with one of two textures, the
 * plain one (the item's colour) or, while selected, the one with the item's image over it.
 */
public final class Bubble {

    /**
     * The bitmaps are 256 pixels square, so the title text size, one eighth of this, is 32 pixels.
     */
    private static final int TEXTURE_SIZE = 256;

    private final PickerItem item;
    private final CircleBody body;
    /**
     * Uses the copy constructor, so later movement of the body leaves this vector unchanged.
     */
    private final Vec2 start;
    /**
     * Holds the renderer's shared texture-name array, which bindTextures sets; draw indexes into
     * it, so bindTextures has to run first.
     */
    private int[] textures;

    public Bubble(PickerItem item, CircleBody body) {
        this.item = item;
        this.body = body;
        this.start = new Vec2(body.getPosition());
    }

    public final float getX() {
        return body.getPosition().x;
    }

    public final float getY() {
        return body.getPosition().y;
    }

    public final float getRadius() {
        return body.getRadius();
    }

    // The position the renderer builds the vertices around; drawing moves them to the body
    public final Vec2 getInitialPosition() {
        return start;
    }

    public final PickerItem getItem() {
        return item;
    }

    public final CircleBody getBody() {
        return body;
    }

    // Makes the bubble's textures at index * 2 (plain) and index * 2 + 1 (selected)
    public final void bindTextures(int[] textures, int index) {
        this.textures = textures;
        // Writes two new names starting at offset index * 2, so the array must hold at least index
        // * 2 + 2 ints; for example, index 3 fills slots 6 and 7.
        GLES20.glGenTextures(2, textures, index * 2);
        makeTexture(textures[index * 2], false);
        makeTexture(textures[index * 2 + 1], true);
    }

    // Draws the item's colour, its image when asked, and its title into the texture
    private void makeTexture(int texture, boolean withImage) {
        Bitmap bitmap = Bitmap.createBitmap(TEXTURE_SIZE, TEXTURE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(item.getColor());
        if (withImage) {
            // Stretches the image over the whole square; the bounds are set on the item's own
            // drawable.
            item.getImage().setBounds(0, 0, TEXTURE_SIZE, TEXTURE_SIZE);
            item.getImage().draw(canvas);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(item.getTextColor());
        paint.setTextSize(TEXTURE_SIZE / 8F);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is chosen so the text's box is centred: with ascent -30 and descent 8, y =
        // (256 + 30 - 8) / 2 = 139, and the box's middle is 139 + (-30 + 8) / 2 = 128.
        canvas.drawText(item.getTitle(), TEXTURE_SIZE / 2F, (TEXTURE_SIZE - paint.ascent() - paint.descent()) / 2F, paint);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Uploads the bitmap as level 0 of the bound texture; GL keeps its own copy, so the bitmap
        // can be recycled straight after.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }

    // Draws the bubble's quad (vertices index * 4 on), moved from where it was built to the body's
    // position in GL coordinates, with the texture of the item's state
    public final void draw(int program, int index, float scaleX, float scaleY) {
        // A selected item uses the odd slot, index * 2 + 1, which holds the texture with the
        // image; otherwise the plain even slot is used.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index * 2 + (item.isSelected() ? 1 : 0)]);
        // The vertices were written around start, so adding this offset places the quad at the
        // scaled body position; for example, body x 0.2, scaleX 1.78 and start.x 0.1 give 0.356 -
        // 0.1 = 0.256, which moves 0.1 to 0.356.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "u_Offset"), getX() * scaleX - start.x,
                getY() * scaleY - start.y);
        // Each bubble owns four consecutive vertices, so bubble index 2 draws vertices 8 to 11 as
        // one strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, index * 4, 4);
    }
}
