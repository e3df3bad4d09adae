/*
 * An immutable movement step: an offset dx, dy plus a sector start and end. Being Serializable, it
 * can be put into a Bundle or an object stream.
 */
package com.games.art.pic.color.model;

import java.io.Serializable;

/**
 * The fields are package-private and have no setters, so they change only within this package.
 */
public class MoveSegment implements Serializable {
    float dx;
    float dy;
    int sectorStart;
    int sectorEnd;

    public MoveSegment(float dx, float dy, int sectorStart, int sectorEnd) {
        this.dx = dx;
        this.dy = dy;
        this.sectorStart = sectorStart;
        this.sectorEnd = sectorEnd;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    public int getSectorEnd() {
        return sectorEnd;
    }

    public int getSectorStart() {
        return sectorStart;
    }
}
