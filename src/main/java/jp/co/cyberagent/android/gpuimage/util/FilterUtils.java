/*
 * Static helpers for image filters: radial gradient bitmaps, flipping a pixel buffer's rows in
 * place, replacing a digit run in a string, scaling coordinates by a texture size and splitting a
 * colour into float channels. createGradientBitmap builds a GradientDrawable, keeps it in the
 * static lastGradient and paints it into a new square bitmap. drawLastGradient repaints that same
 * drawable at another size, so it needs an earlier createGradientBitmap call, and each call
 * changes the drawable's radius for the next one. textureSize is a shared static that callers set
 * before toTextureCoordinates divides by it; the other methods keep no state.
 */
package jp.co.cyberagent.android.gpuimage.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FilterUtils {

    // divisor used to scale coordinate pairs
    public static int textureSize;
    // last gradient created, reused when rendering further bitmaps
    static GradientDrawable lastGradient;

    /**
     * Creates a square bitmap of the given size filled with a radial gradient of the given colors.
     */
    public static Bitmap createGradientBitmap(int[] colors, int radius){
        // The drawable is stored in the shared static before use, so drawLastGradient can later
        // reuse its colours, shape and gradient type.
        lastGradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // Integer halving, so a size of 101 gives a radius of 50.
        lastGradient.setGradientRadius(radius / 2);
        lastGradient.setShape(GradientDrawable.RECTANGLE);
        lastGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // The radius argument is the bitmap's side length, while the gradient radius is half of
        // it, so the radial gradient reaches from the centre to the edges; a size of 200 gives a
        // 200x200 bitmap and a gradient radius of 100.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(radius),
                Math.round(radius), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Bounds must be set before drawing; otherwise nothing is drawn.
        lastGradient.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        lastGradient.draw(canvas);
        return bitmap;
    }





    /**
     * Replaces the text from the first to the last digit of the input with the replacement.
     */
    public static String replaceNumber(String inputString, String replacement) {
        // Both strings start empty but are always overwritten before use when a digit exists.
        String numberRun = "", outputString = "";
        int firstIndex = -1, lastIndex = -1;
        char c;
        // One pass records the indexes of the first and last digit, whatever lies between them.
        for(int i=0; i < inputString.length(); i++) {
            c = inputString.charAt(i);

            if(Character.isDigit(c)) {
                lastIndex = i;
                if(firstIndex == -1)
                    firstIndex = i;
            }

        }
        // With no digit, the input comes back unchanged. The run spans everything between the
        // first and last digit, so "1a2" becomes "1a2".
        if (firstIndex == -1)
            return inputString;
        // substring's end is exclusive, hence lastIndex + 1; for "ab12cd" the indexes are 2 and 3
        // and the run is "12".
        numberRun = inputString.substring(firstIndex, lastIndex + 1);
        // replace takes the run and the replacement as plain text and replaces every occurrence,
        // so "12x12" replaces both.
        outputString = inputString.replace(numberRun, replacement);
        return outputString;
    }


    /**
     * Flips a buffer vertically
     */
    public static void flipVertically(ByteBuffer buf, int width, int height) {
        // One row is width * 4 bytes (four bytes per pixel). The buffer must be array-backed,
        // start at position 0, and have limit width * height * 4.
        final byte[] oldBuf = new byte[width * 4]; // bytesPerRow
        // Only the top half of the rows is walked; each step swaps one top row with its mirrored
        // bottom row, so the position advances by one row per step.
        for (int i = 0; i < height / 2; i++) {
            buf.get(oldBuf);
            // After reading row i, limit - position is the start of row height-1-i. For example,
            // with height 4, 8-byte rows and limit 32, at i = 0 that row at 24 is copied to 0.
            System.arraycopy(buf.array(), (buf.limit() - buf.position()), buf.array(), (buf.position() - (width * 4)), (width * 4));
            // The saved top row goes into the mirrored slot. With an odd height, the middle row
            // stays unchanged.
            System.arraycopy(oldBuf, 0, buf.array(), buf.limit() - buf.position(), (width * 4));
        }
        ((Buffer) buf).rewind();
    }

    /**
     * Divides both coordinates by textureSize; with textureSize 2048, the point (1024, 512)
     * becomes (0.5, 0.25).
     */
    public static float[] toTextureCoordinates(float x, float y){


        float[] ret = new float[2];
        // Float division: if textureSize is 0, this yields Infinity or NaN instead of throwing.
        ret[0] = x / textureSize;
        ret[1] = y / textureSize;
        return ret;
    }

    /**
     * Converts a color to its red, green, blue and alpha components in the range 0..1.
     */
    public static float[] toRgba(int color){
        // Alpha is kept as 0..255 here and scaled only when the array is built, so all four
        // results end up in 0..1; a colour of 0x80FF0000 gives red 1, green 0, blue 0 and alpha
        // about 0.502.
        float alpha = Color.alpha(color);
        float red = Color.red(color) / 255f;
        float green = Color.green(color) / 255f;
        float blue = Color.blue(color) / 255f;
        return new float[] {red, green, blue, alpha / 255f};
    }


    /**
     * Renders the last created gradient into a new square bitmap of the given size.
     */
    public static Bitmap drawLastGradient(int radius){
        // A new bitmap is allocated on every call; the drawable itself is shared, not copied.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(radius),
                Math.round(radius), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Requires createGradientBitmap to have run first, or lastGradient is null.
        lastGradient.setGradientRadius( radius / 2);
        lastGradient.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        lastGradient.draw(canvas);
        return bitmap;
    }



}
