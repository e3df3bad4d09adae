/* Tracing the dark shapes of a bitmap with potrace, and saving the kept outlines as a PDF page. */
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <potracelib.h>
#include "colory.h"

#define WORD_BITS (8 * (int) sizeof(potrace_word))

/* The outlines of the last traceImage, in the traced bitmap's pixels with y upwards. */
static potrace_state_t *kept;
static int kept_w, kept_h;

static void drop_kept(void)
{
    if (kept != NULL)
        potrace_state_free(kept);
    kept = NULL;
}

JNIEXPORT void JNICALL JNI_FN(clearState)(JNIEnv *env, jclass cls)
{
    drop_kept();
}

/* Traces the pixels that are dark on paper, keeps the outlines for savePDF and returns a path
   holding their count, or null when the bitmap could not be read or traced. */
JNIEXPORT jobject JNICALL JNI_FN(traceImage)(JNIEnv *env, jclass cls, jobject bitmap)
{
    int w, h, x, y, count = 0;
    jint *pixels = bitmap_read(env, bitmap, &w, &h);
    potrace_bitmap_t bm;
    potrace_param_t *param = NULL;
    potrace_path_t *p;
    jclass path_cls;
    jmethodID init;

    drop_kept();
    if (pixels == NULL)
        return NULL;
    bm.w = w;
    bm.h = h;
    bm.dy = (w + WORD_BITS - 1) / WORD_BITS;
    bm.map = calloc((size_t) bm.dy * h, sizeof(potrace_word));
    if (bm.map != NULL && (param = potrace_param_default()) != NULL) {
        /* Row y of the image is potrace row h - 1 - y, so traced y runs upwards as in PDF. */
        for (y = 0; y < h; y++)
            for (x = 0; x < w; x++)
                if (paper_grey(pixels[y * w + x]) < LINE_GREY)
                    bm.map[(h - 1 - y) * bm.dy + x / WORD_BITS] |= (potrace_word) 1 << (WORD_BITS - 1 - x % WORD_BITS);
        kept = potrace_trace(param, &bm);
        if (kept != NULL && kept->status != POTRACE_STATUS_OK)
            drop_kept();
    }
    kept_w = w;
    kept_h = h;
    free(pixels);
    free(bm.map);
    if (param != NULL)
        potrace_param_free(param);
    if (kept == NULL)
        return NULL;
    for (p = kept->plist; p != NULL; p = p->next)
        count++;
    path_cls = (*env)->FindClass(env, "com/drabenix/colorynow/antrace/Objects/path");
    init = path_cls == NULL ? NULL : (*env)->GetMethodID(env, path_cls, "<init>", "(I)V");
    return init == NULL ? NULL : (*env)->NewObject(env, path_cls, init, count);
}

/* A growing text buffer for the page's content stream. */
struct text {
    char *data;
    size_t len, cap;
    int failed;
};

static void put(struct text *t, const char *s)
{
    size_t n = strlen(s);
    if (t->len + n + 1 > t->cap) {
        size_t cap = (t->len + n + 1) * 2;
        char *data = realloc(t->data, cap);
        if (data == NULL) {
            t->failed = 1;
            return;
        }
        t->data = data;
        t->cap = cap;
    }
    memcpy(t->data + t->len, s, n + 1);
    t->len += n;
}

/* Writes a number with two decimals and a dot whatever the C locale is. */
static void put_num(struct text *t, double v)
{
    char s[32];
    long c = (long) (v * 100 + (v < 0 ? -0.5 : 0.5));
    snprintf(s, sizeof s, "%s%ld.%02ld ", c < 0 ? "-" : "", labs(c) / 100, labs(c) % 100);
    put(t, s);
}

static void put_point(struct text *t, potrace_dpoint_t p, double sx, double sy)
{
    put_num(t, p.x * sx);
    put_num(t, p.y * sy);
}

/* Makes the missing parent directories of a file. */
static void make_parents(const char *file)
{
    char *dir = strdup(file), *s;
    if (dir == NULL)
        return;
    for (s = strchr(dir + 1, '/'); s != NULL; s = strchr(s + 1, '/')) {
        *s = 0;
        if (mkdir(dir, 0777) != 0 && errno != EEXIST)
            break;
        *s = '/';
    }
    free(dir);
}

/* Writes the kept outlines, scaled to a width x height page, filled black on white, as a
   one-page uncompressed PDF. Returns false with no outlines kept or when the file can't be written. */
JNIEXPORT jboolean JNICALL JNI_FN(savePDF)(JNIEnv *env, jclass cls, jstring fileName, jint width, jint height)
{
    struct text content = {NULL, 0, 0, 0};
    double sx, sy;
    long offsets[5];
    char line[128];
    const char *name;
    potrace_path_t *p;
    FILE *f;
    int i, ok;

    if (kept == NULL || fileName == NULL || width <= 0 || height <= 0)
        return JNI_FALSE;
    sx = (double) width / kept_w;
    sy = (double) height / kept_h;
    snprintf(line, sizeof line, "1 g 0 0 %d %d re f\n0 g\n", (int) width, (int) height);
    put(&content, line);
    for (p = kept->plist; p != NULL; p = p->next) {
        potrace_curve_t *c = &p->curve;
        put_point(&content, c->c[c->n - 1][2], sx, sy);
        put(&content, "m\n");
        for (i = 0; i < c->n; i++) {
            if (c->tag[i] == POTRACE_CURVETO) {
                put_point(&content, c->c[i][0], sx, sy);
                put_point(&content, c->c[i][1], sx, sy);
                put_point(&content, c->c[i][2], sx, sy);
                put(&content, "c\n");
            } else {
                put_point(&content, c->c[i][1], sx, sy);
                put(&content, "l\n");
                put_point(&content, c->c[i][2], sx, sy);
                put(&content, "l\n");
            }
        }
        put(&content, "h\n");
    }
    /* Outer shapes and their holes never cross, so even-odd filling leaves the holes open. */
    put(&content, "f*\n");
    if (content.failed) {
        free(content.data);
        return JNI_FALSE;
    }

    name = (*env)->GetStringUTFChars(env, fileName, NULL);
    if (name == NULL) {
        free(content.data);
        return JNI_FALSE;
    }
    make_parents(name);
    f = fopen(name, "wb");
    (*env)->ReleaseStringUTFChars(env, fileName, name);
    if (f == NULL) {
        free(content.data);
        return JNI_FALSE;
    }
    fputs("%PDF-1.4\n", f);
    offsets[1] = ftell(f);
    fputs("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n", f);
    offsets[2] = ftell(f);
    fputs("2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 >>\nendobj\n", f);
    offsets[3] = ftell(f);
    fprintf(f, "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %d %d] /Contents 4 0 R /Resources << >> >>\nendobj\n",
            (int) width, (int) height);
    offsets[4] = ftell(f);
    fprintf(f, "4 0 obj\n<< /Length %lu >>\nstream\n", (unsigned long) content.len);
    fwrite(content.data, 1, content.len, f);
    fputs("endstream\nendobj\n", f);
    offsets[0] = ftell(f);
    fputs("xref\n0 5\n0000000000 65535 f \n", f);
    for (i = 1; i < 5; i++)
        fprintf(f, "%010ld 00000 n \n", offsets[i]);
    fprintf(f, "trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n%ld\n%%%%EOF\n", offsets[0]);
    ok = !ferror(f);
    ok = fclose(f) == 0 && ok;
    free(content.data);
    return ok ? JNI_TRUE : JNI_FALSE;
}
