// Stand-in for WaveLoadingView: fills its lower part up to the progress level (0..100) and shows the title in the centre.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class WaveLoadingView extends TextView {

    private final Paint paint = new Paint();
    private int progress;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setColor(0xFF81D4FA);
    }

    public void setProgressValue(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCenterTitle(String title) {
        setText(title);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat, still fill here, where the library draws a moving wave at the progress level.
        canvas.drawRect(0, getHeight() * (100 - progress) / 100f, getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }
}
