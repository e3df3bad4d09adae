package com.drabenix.colorynow.antrace.Objects;

/**
 * What {@link com.drabenix.colorynow.floodfill.NativeUtil#traceImage} returns: the number of
 * outlines it traced and kept for savePDF (holes count as outlines of their own).
 */
public class path {
    public final int count;

    public path(int count) {
        this.count = count;
    }
}
