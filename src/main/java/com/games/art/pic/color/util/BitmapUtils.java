/*
 * Static helpers that move images between bitmaps, raw pixel buffers, gradient icons, files and
 * byte arrays. Writing a file relies on FileUtils.prepareFile to ready the target and on
 * IoUtils.closeQuietly to close the stream. The outcome comes back in a Bundle.
 */
package com.games.art.pic.color.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;

public class BitmapUtils {
    public static Bitmap createBitmapFromBuffer(Buffer buf, int w, int h) {
        // Rewinding makes the copy start at position 0 wherever an earlier reader left the buffer.
        // The buffer must hold at least w*h*4 bytes for ARGB_8888.
        buf.rewind();
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bm.copyPixelsFromBuffer(buf);
        return bm;
    }

    /**
     * Draws an oval radial gradient, blending the colors in array order, onto a square bitmap. The
     * radius is iconSize/1.5 (96 gives 64 px) and the center sits at 36% of the width and height.
     */
    public static Bitmap createGradientBitmap(int[] colors, int iconSize) {
        final GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colors);
        gradientDrawable.setGradientRadius(iconSize / 1.5f);
        gradientDrawable.setGradientCenter(0.36f, 0.36f);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        Bitmap bitmap = Bitmap.createBitmap(Math.round(iconSize), Math
                .round(iconSize), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gradientDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns null for a null or zero-sized bitmap, or when the file cannot be prepared. Otherwise
     * the Bundle holds "result", telling whether compress succeeded, and "file", the absolute
     * path.
     */
    public static Bundle saveBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (isBitmapEmpty(bitmap) || !FileUtils.prepareFile(file)) {
            return null;
        }

        System.out.println(bitmap.getWidth() + ", " + bitmap.getHeight());
        BufferedOutputStream bos = null;
        boolean success = false;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            success = bitmap.compress(format, 100, bos);
            // Recycling happens only after compress has finished. If the stream fails to open, the
            // bitmap is left unrecycled.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bos);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("result", success);
        bundle.putString("file", file.getAbsolutePath());

        return bundle;
    }

    /**
     * Quality 100. JPEG stores no alpha channel, so transparency is lost.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Reads the whole file in 8 KB chunks. Returns null if opening or reading throws.
     */
    public static byte[] readFileBytes(File file) {
        InputStream is = null;
        byte[] buf = new byte[8192];
        byte[] bytes = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true) {
                int read = is.read(buf);
                if (read == -1) {
                    break;
                } else {
                    baos.write(buf, 0, read);
                }
            }
            bytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * Treats null and zero-width or zero-height bitmaps alike.
     */
    private static boolean isBitmapEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }
}
