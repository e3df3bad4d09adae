package com.drabenix.colorynow.floodfill;

/**
 * What {@link NativeUtil#floodfill} returns after a fill: the point the region was filled from.
 * floodfill returns null instead when nothing was filled.
 */
public class OldPoint {
    public final int x;
    public final int y;

    public OldPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
