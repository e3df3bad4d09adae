/*
 * Checks NativeUtil's flood fill, thresholding and tracing to PDF on small drawn bitmaps under
 * Robolectric. square() supplies a white 100x100 picture with a black outlined square; toLump
 * turns a touch into a start pixel index, and floodfill paints the connected region of the touched
 * colour into a separate result bitmap, leaving other pixels transparent. The tracing test relies
 * on call order: traceImage keeps state that savePDF writes out, and clearState drops it so a
 * later save fails.
 */
package com.drabenix.colorynow.floodfill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.games.art.pic.color.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilTest {

    /** White paper with a black square outline from 20 to 60, 4 pixels wide. */
    private static Bitmap square() {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        Canvas c = new Canvas(b);
        // Right and bottom edges are exclusive, so each bar is 4 pixels thick (20..23 and 60..63)
        // and the white inside spans x and y 24..59.
        c.drawRect(20, 20, 64, 24, p);
        c.drawRect(20, 60, 64, 64, p);
        c.drawRect(20, 20, 24, 64, p);
        c.drawRect(60, 20, 64, 64, p);
        return b;
    }

    @Test
    public void fillsTheEnclosedRegionOnlyAndFromALine() {
        Bitmap art = square();
        Bitmap result = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        NativeUtil util = new NativeUtil();

        // The index is y * width + x with width 100, so the inside point (40, 40) maps to 4040.
        assertEquals(40 * 100 + 40, util.toLump(art, 40, 40, Color.WHITE, Color.RED));
        OldPoint point = util.floodfill(40, 40, art, result, Color.WHITE, Color.RED);
        assertNotNull(point);
        assertEquals(Color.RED, result.getPixel(25, 25));
        assertEquals(Color.RED, result.getPixel(59, 59));
        // The result bitmap starts transparent (0); pixels on the line and outside the square are
        // never written.
        assertEquals(0, result.getPixel(22, 40));
        assertEquals(0, result.getPixel(10, 10));
        assertEquals(0, result.getPixel(80, 40));

        // A touch on the left line (x 20..23) lands beside it: inside at x 24 or outside at x 19.
        int lump = util.toLump(art, 22, 40, Color.WHITE, Color.BLUE);
        // Dividing by the width 100 gives the row and the remainder gives the column, so row 40 is
        // kept while the column moves off the line.
        assertEquals(40, lump / 100);
        assertTrue(lump % 100 == 24 || lump % 100 == 19);
        Bitmap beside = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        assertNotNull(util.floodfill(lump % 100, lump / 100, art, beside, Color.WHITE, Color.BLUE));
        // Exactly one of inside and outside is filled, since the start pixel lies on one side of
        // the line only.
        assertTrue(beside.getPixel(40, 40) == Color.BLUE ^ beside.getPixel(10, 10) == Color.BLUE);
        assertEquals(0, beside.getPixel(22, 40));

        // Outside the picture, and a start point not of the touched colour, fill nothing.
        assertEquals(-1, util.toLump(art, 100, 5, Color.WHITE, Color.BLUE));
        // (22, 40) is black, not the touched white, so the fill refuses to start.
        assertNull(util.floodfill(22, 40, art, beside, Color.WHITE, Color.GREEN));
    }

    @Test
    public void thresholdSplitsAtItsLevel() {
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.rgb(100, 100, 100));
        src.setPixel(1, 0, Color.rgb(200, 200, 200));
        Bitmap out = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        // Grey 100 is below the level 150 and becomes black; 200 is above it and becomes white.
        NativeUtil.threshold(src, 150, out);
        assertEquals(Color.BLACK, out.getPixel(0, 0));
        assertEquals(Color.WHITE, out.getPixel(1, 0));
    }

    @Test
    public void tracedShapeSavedAsPdfRendersBack() {
        Bitmap art = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        new Canvas(art).drawRect(10, 10, 50, 90, p);
        assertNotNull(NativeUtil.traceImage(art));
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pdf/traced.pdf");
        assertTrue(NativeUtil.savePDF(pdf.getAbsolutePath(), 200, 200));

        Bitmap back = AppUtils.renderPdfThumbnail(RuntimeEnvironment.getApplication(), pdf.getAbsolutePath(), 200);
        // The 100x100 source is saved at 200x200, so (60, 100) maps to (30, 50) inside the black
        // rectangle from 10..50 by 10..90, while (150, 100) maps to (75, 50) right of it and (60,
        // 190) to (30, 95) below it.
        assertTrue(Color.red(back.getPixel(60, 100)) < 64);
        assertTrue(Color.red(back.getPixel(150, 100)) > 192);
        assertTrue(Color.red(back.getPixel(60, 190)) > 192);

        NativeUtil.clearState();
        assertFalse(NativeUtil.savePDF(pdf.getAbsolutePath(), 200, 200));
    }
}
