/*
 * Adds nothing to VerticalViewPager; it only gives layouts a separate class to name.
 */
package com.games.art.pic.color.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical pager of the finish screens (EditActivity, EditActivityV2).
 */
public class VerticalViewPagerV1 extends VerticalViewPager {

    public VerticalViewPagerV1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
