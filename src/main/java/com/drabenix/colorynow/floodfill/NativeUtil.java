/*
 * Binds Java calls to native code in the colory-lib library, which the static initializer loads
 * when the class is first initialized. The static methods can be called directly; toLump,
 * floodfill and getPublicKey are instance methods and need a NativeUtil object.
 */
package com.drabenix.colorynow.floodfill;

import android.graphics.Bitmap;

import com.drabenix.colorynow.antrace.Objects.path;

public class NativeUtil {
    static {
        // If this load fails, class initialization fails, so none of the native methods below can
        // be reached.
        System.loadLibrary("colory-lib");
    }

    public static native boolean savePDF(String fileName, int result_width,
                                         int result_height);

    public static native void threshold(Bitmap src, int threshold, Bitmap result);

    public static native path traceImage(Bitmap dst);

    public static native void grayScale(Bitmap src, Bitmap result);

    public static native void clearState();

    public native int toLump(Bitmap src, int x, int y, int touchedColor, int fillColor);

    public native OldPoint floodfill(int xClosestLump, int yClosestLump, Bitmap source, Bitmap result, int touchedColor,
                                     int fillColor);

    public native String getPublicKey();
}
