/*
 * Stand-in for the VU meter library's view (not served): three bars that move while it runs
 * and stand still when stopped.
 */
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class VuMeterView extends View {
    private static final int BARS = 3;
    private static final long FRAME_MILLIS = 100;

    private final Paint paint = new Paint();
    private final Random random = new Random();
    private final float[] levels = {0.5f, 0.5f, 0.5f};
    private boolean running;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Color and bar count are fixed here, while the library's view reads its colour, number of
        // bars and speed from the layout attributes.
        paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
    }

    public boolean isRunning() {
        return running;
    }

    public void resume(boolean animate) {
        running = true;
        invalidate();
    }

    public void stop(boolean animate) {
        running = false;
        if (!animate) {
            java.util.Arrays.fill(levels, 0.5f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (2f * BARS - 1);
        for (int i = 0; i < BARS; i++) {
            if (running) {
                levels[i] = 0.2f + 0.8f * random.nextFloat();
            }
            float left = 2 * i * barWidth;
            canvas.drawRect(left, getHeight() * (1 - levels[i]), left + barWidth, getHeight(), paint);
        }
        if (running) {
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}
