/*
 * Reuses ViewPager's horizontal paging for vertical swipes by rescaling every touch so its
 * vertical travel reads as horizontal travel, then moving each page into a vertical slot in the
 * page transformer. onInterceptTouchEvent rescales the event, asks the pager, then rescales it
 * back; onTouchEvent rescales it for the pager alone.
 */
package com.games.art.pic.color.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager paged by vertical swipes: touches reach the pager with x and y swapped, and each
 * page is moved back from its horizontal slot to a vertical one.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The pager has already shifted the page by position * width; undo that and
                // shift it by position * height instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is scaled to the other axis, not only swapped, and the event is changed
        // in place; on a 400 by 800 view, (100, 600) becomes (300, 200), and a second call turns
        // it back into (100, 600).
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // The child views get the event with its own coordinates back.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
