/*
 * An immutable value: a page's filled and locked flags and a count, all fixed by the constructor
 * with no setters.
 */
package com.games.art.pic.color.state;

public class PageState {

    private boolean filled;
    private boolean locked;
    private int count;

    /**
     * Stores the three values as given, with no range check, so count may be zero or negative.
     */
    public PageState(boolean filled, boolean locked, int count) {
        this.filled = filled;
        this.locked = locked;
        this.count = count;
    }

    public boolean isFilled() {
        return filled;
    }

    public int getCount() {
        return count;
    }

    public boolean isLocked() {
        return locked;
    }
}
