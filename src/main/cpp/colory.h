/* Shared helpers of the colory-lib native library (the native side of NativeUtil). */
#ifndef COLORY_H
#define COLORY_H

#include <jni.h>

#define JNI_FN(name) Java_com_drabenix_colorynow_floodfill_NativeUtil_##name

/* Reads all pixels of an android.graphics.Bitmap as ARGB ints through its Java methods.
   Returns a malloc'ed array of w*h ints, or NULL (a pending Java exception or no memory). */
jint *bitmap_read(JNIEnv *env, jobject bitmap, int *w, int *h);

/* Writes the top-left w x h pixels of the Bitmap with setPixels. Returns 0 on success. */
int bitmap_write(JNIEnv *env, jobject bitmap, const jint *pixels, int w, int h);

/* A pixel darker than this on paper is ink: part of the line art, and what traceImage traces. */
#define LINE_GREY 128

/* Grey value 0..255 of an ARGB colour laid over white paper (transparent reads as white). */
int paper_grey(jint argb);

#endif
