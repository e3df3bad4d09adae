/*
 * Forces a square by measuring with the width spec in both places, so the surface's height follows
 * its width.
 */
package com.games.art.pic.color.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView as tall as it is wide.
 */
public class SquareSurfaceView extends SurfaceView {

    public SquareSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
