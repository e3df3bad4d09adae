/*
 * Draws COUNT circles spaced evenly across the width and redraws every animation frame while
 * visible, deriving each radius from the clock rather than from stored state.
 */
package com.games.art.pic.color.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress: a row of circles that swell and shrink in turn while the view is shown.
 */
public class MetaballView extends View {
    private static final int COUNT = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF6E6E);
        // The stroke width only shows in outline mode, and it also shrinks maxRadius so outlines
        // stay inside their cell.
        paint.setStrokeWidth(4);
    }

    /**
     * 0 draws filled circles, any other mode their outlines.
     */
    public void setPaintMode(int mode) {
        paint.setStyle(mode == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) COUNT;
        // Each circle gets a cell of width / COUNT; for example a 400 by 60 view gives step 100
        // and maxRadius 60 / 2 - 4 = 26.
        float maxRadius = Math.min(step, getHeight()) / 2 - paint.getStrokeWidth();
        // One full swell of every circle takes 1.2 s; each circle is a quarter turn behind the last.
        double phase = (SystemClock.uptimeMillis() % 1200) / 1200.0 * 2 * Math.PI;
        for (int i = 0; i < COUNT; i++) {
            // The radius swings between 0.2 and 1.0 times maxRadius, so 5.2 to 26 in the example
            // above.
            float radius = (float) (maxRadius * (0.6 + 0.4 * Math.sin(phase - i * Math.PI / 2)));
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
        // Once the view is not visible, no next frame is posted and the animation stops.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
