package com.games.art.pic.color.model;

import java.io.Serializable;

/**
 * Serializable with no explicit version id, so changing these fields breaks reading instances
 * serialized earlier.
 */
public class MoveSegment implements Serializable {
    float dx;
    float dy;
    int s;
    int e;

    public MoveSegment(float dx, float dy, int s, int e) {
        this.dx = dx;
        this.dy = dy;
        this.s = s;
        this.e = e;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    public int getE() {
        return e;
    }

    public int getS() {
        return s;
    }
}
