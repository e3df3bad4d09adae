/* Bitmap access, grey and black-and-white copies, and the region fill of NativeUtil. */
#include <stdlib.h>
#include "colory.h"

/* Calls getPixels or setPixels over the whole w x h area through a Java int[]. Returns 0 on success. */
static int bitmap_pixels(JNIEnv *env, jobject bitmap, int write, jint *pixels, int w, int h)
{
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID mid = (*env)->GetMethodID(env, cls, write ? "setPixels" : "getPixels", "([IIIIIII)V");
    jintArray array;
    (*env)->DeleteLocalRef(env, cls);
    if (mid == NULL || (array = (*env)->NewIntArray(env, w * h)) == NULL)
        return -1;
    if (write)
        (*env)->SetIntArrayRegion(env, array, 0, w * h, pixels);
    (*env)->CallVoidMethod(env, bitmap, mid, array, 0, w, 0, 0, w, h);
    if (!write && !(*env)->ExceptionCheck(env))
        (*env)->GetIntArrayRegion(env, array, 0, w * h, pixels);
    (*env)->DeleteLocalRef(env, array);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

static int bitmap_size(JNIEnv *env, jobject bitmap, const char *method)
{
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID mid = (*env)->GetMethodID(env, cls, method, "()I");
    int value = mid == NULL ? 0 : (*env)->CallIntMethod(env, bitmap, mid);
    (*env)->DeleteLocalRef(env, cls);
    return (*env)->ExceptionCheck(env) ? 0 : value;
}

jint *bitmap_read(JNIEnv *env, jobject bitmap, int *w, int *h)
{
    jint *pixels;
    if (bitmap == NULL)
        return NULL;
    if ((*w = bitmap_size(env, bitmap, "getWidth")) <= 0 || (*h = bitmap_size(env, bitmap, "getHeight")) <= 0
        || (pixels = malloc(sizeof(jint) * (size_t) *w * *h)) == NULL)
        return NULL;
    if (bitmap_pixels(env, bitmap, 0, pixels, *w, *h) != 0) {
        free(pixels);
        return NULL;
    }
    return pixels;
}

int bitmap_write(JNIEnv *env, jobject bitmap, const jint *pixels, int w, int h)
{
    return bitmap_pixels(env, bitmap, 1, (jint *) pixels, w, h);
}

static int grey(jint argb)
{
    return (((argb >> 16) & 0xff) * 299 + ((argb >> 8) & 0xff) * 587 + (argb & 0xff) * 114) / 1000;
}

int paper_grey(jint argb)
{
    int a = (argb >> 24) & 0xff;
    return (grey(argb) * a + 255 * (255 - a)) / 255;
}

/* Copies the area src and result share, through op, into result. */
static void copy_with(JNIEnv *env, jobject src, jobject result, jint (*op)(jint, int), int arg)
{
    int sw, sh, rw, rh, w, h, x, y;
    jint *in = bitmap_read(env, src, &sw, &sh), *out = NULL;
    if (in != NULL && (out = bitmap_read(env, result, &rw, &rh)) != NULL) {
        w = sw < rw ? sw : rw;
        h = sh < rh ? sh : rh;
        for (y = 0; y < h; y++)
            for (x = 0; x < w; x++)
                out[y * rw + x] = op(in[y * sw + x], arg);
        bitmap_write(env, result, out, rw, rh);
    }
    free(in);
    free(out);
}

static jint grey_op(jint argb, int unused)
{
    int g = grey(argb);
    (void) unused;
    return (argb & 0xff000000) | g << 16 | g << 8 | g;
}

static jint threshold_op(jint argb, int level)
{
    return paper_grey(argb) < level ? (jint) 0xff000000 : (jint) 0xffffffff;
}

JNIEXPORT void JNICALL JNI_FN(grayScale)(JNIEnv *env, jclass cls, jobject src, jobject result)
{
    copy_with(env, src, result, grey_op, 0);
}

JNIEXPORT void JNICALL JNI_FN(threshold)(JNIEnv *env, jclass cls, jobject src, jint level, jobject result)
{
    copy_with(env, src, result, threshold_op, level);
}

/* Returns y * width + x of the point to fill from: (x, y) itself unless it is a line pixel (dark
   on paper), else the nearest pixel that is not; -1 when (x, y) is outside or no such pixel exists.
   touchedColor and fillColor are not needed to find it. */
JNIEXPORT jint JNICALL JNI_FN(toLump)(JNIEnv *env, jobject self, jobject src, jint x, jint y,
                                      jint touchedColor, jint fillColor)
{
    int w, h, r, dx, dy, best = -1;
    long best_d = -1, d;
    jint *pixels = bitmap_read(env, src, &w, &h);
    if (pixels == NULL || x < 0 || y < 0 || x >= w || y >= h) {
        free(pixels);
        return -1;
    }
    /* Rings of growing square radius; a pixel in ring r is at least r away, so stop once r
       passes the nearest one found. */
    for (r = 0; r < w + h && (best_d < 0 || (long) r * r <= best_d); r++)
        for (dy = -r; dy <= r; dy++)
            for (dx = -r; dx <= r; dx += (dy == -r || dy == r || r == 0) ? 1 : 2 * r) {
                int px = x + dx, py = y + dy;
                if (px < 0 || py < 0 || px >= w || py >= h || paper_grey(pixels[py * w + px]) < LINE_GREY)
                    continue;
                d = (long) dx * dx + (long) dy * dy;
                if (best_d < 0 || d < best_d) {
                    best_d = d;
                    best = py * w + px;
                }
            }
    free(pixels);
    return best;
}

/* Fills the 4-connected region of touchedColor in source that holds (x, y) with fillColor into
   result (within the area both share), and returns an OldPoint of (x, y), or null when nothing
   was filled ((x, y) outside, or not of touchedColor in source). */
JNIEXPORT jobject JNICALL JNI_FN(floodfill)(JNIEnv *env, jobject self, jint x, jint y, jobject source,
                                            jobject result, jint touchedColor, jint fillColor)
{
    int sw, sh, rw, rh, w, h, n = 0, cap = 1024;
    jint *in = NULL, *out = NULL;
    int *stack = NULL;
    unsigned char *done = NULL;
    jobject point = NULL;

    if ((in = bitmap_read(env, source, &sw, &sh)) == NULL || (out = bitmap_read(env, result, &rw, &rh)) == NULL)
        goto end;
    w = sw < rw ? sw : rw;
    h = sh < rh ? sh : rh;
    if (x < 0 || y < 0 || x >= w || y >= h || in[y * sw + x] != touchedColor)
        goto end;
    if ((done = calloc((size_t) w * h, 1)) == NULL || (stack = malloc(sizeof(int) * cap)) == NULL)
        goto end;

    /* Scanline fill: take a seed, fill its run along the row, seed each run above and below. */
    stack[n++] = y * w + x;
    while (n > 0) {
        int seed = stack[--n], sy = seed / w, left = seed % w, right = left, i, row;
        if (done[seed])
            continue;
        while (left > 0 && !done[sy * w + left - 1] && in[sy * sw + left - 1] == touchedColor)
            left--;
        while (right < w - 1 && !done[sy * w + right + 1] && in[sy * sw + right + 1] == touchedColor)
            right++;
        for (i = left; i <= right; i++) {
            done[sy * w + i] = 1;
            out[sy * rw + i] = fillColor;
        }
        for (row = sy - 1; row <= sy + 1; row += 2) {
            int open = 0;
            if (row < 0 || row >= h)
                continue;
            for (i = left; i <= right; i++) {
                int fits = !done[row * w + i] && in[row * sw + i] == touchedColor;
                if (fits && !open) {
                    if (n == cap) {
                        int *grown = realloc(stack, sizeof(int) * (cap *= 2));
                        if (grown == NULL)
                            goto end;
                        stack = grown;
                    }
                    stack[n++] = row * w + i;
                }
                open = fits;
            }
        }
    }
    if (bitmap_write(env, result, out, rw, rh) == 0) {
        jclass cls = (*env)->FindClass(env, "com/drabenix/colorynow/floodfill/OldPoint");
        jmethodID init = cls == NULL ? NULL : (*env)->GetMethodID(env, cls, "<init>", "(II)V");
        if (init != NULL)
            point = (*env)->NewObject(env, cls, init, x, y);
    }
end:
    free(in);
    free(out);
    free(stack);
    free(done);
    return point;
}

/* The billing key is not kept here: there is none, and billing stays unpaid. */
JNIEXPORT jstring JNICALL JNI_FN(getPublicKey)(JNIEnv *env, jobject self)
{
    return NULL;
}
