/*
 * An animation that carries a view once around a circle of the given radius over its duration. It
 * starts at the point below the centre: 90 degrees, with y growing downward. Each frame sets the
 * matrix to the step between the previous and the current circle point, rather than to a total
 * offset. frameCount separates the very first frame from later time-zero frames.
 */
package com.games.art.pic.color.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class CircleAnimation extends Animation {

    private View view;
    private ImageView imageView;

    private float centerX, centerY;
    private float radius;
    private float prevX, prevY;
    private float deltaX, deltaY;
    int frameCount = 0;

    public CircleAnimation(View view, ImageView imageView, float radius) {
        this.view = view;
        this.imageView = imageView;
        this.radius = radius;
        this.frameCount = 0;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Integer half: a width of 101 gives 50.
        centerX = view.getLeft() + width / 2;
        centerY = view.getTop() + height / 2;
        prevX = centerX;
        prevY = centerY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // At time zero no point is computed. The first frame shifts up by the radius, while later
        // zero-time frames reuse the last step.
        if (interpolatedTime == 0.0) {
            if (this.frameCount == 0) {
                t.getMatrix().setTranslate(deltaX, deltaY - this.radius);
            } else {
                t.getMatrix().setTranslate(deltaX, deltaY);
            }
        } else {
            float angle = (interpolatedTime * 360 + 90) % 360;
            angle = (float) Math.toRadians(angle);
            float newX = (float) (centerX + this.radius * Math.cos(angle));
            float newY = (float) (centerY + this.radius * Math.sin(angle));
            float dx = prevX - newX;
            // This is the previous point minus the new one. On the first moving frame prev is the
            // centre and new is near (centerX, centerY + radius), giving about (0, -radius).
            float dy = prevY - newY;
            prevX = newX;
            prevY = newY;

            deltaX = dx;
            deltaY = dy;

            t.getMatrix().setTranslate(dx, dy);
            this.frameCount++;
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
