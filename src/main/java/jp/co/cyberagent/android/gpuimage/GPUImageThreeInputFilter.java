/*
 * Extends GPUImageFilter with two extra textures on units 3 and 4 and their own coordinate
 * attributes, for subclasses whose fragment shader reads all three inputs. Bitmaps are kept in
 * bitmaps and uploaded through runOnDraw before the next draw, so they can be set before or after
 * init, and onInitialized queues any that were set earlier. onDrawArraysPre binds both textures
 * and points both coordinate attributes at one shared buffer before every draw; onDestroy deletes
 * the textures.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * A filter of three inputs: the image, and the second and third textures from setBitmap2 and
 * setBitmap3, sampled as inputImageTexture2 and inputImageTexture3 at textureCoordinate2 and
 * textureCoordinate3. A bitmap set again replaces its texture's pixels.
 */
public class GPUImageThreeInputFilter extends GPUImageFilter {
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "attribute vec4 inputTextureCoordinate3;\n\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "varying vec2 textureCoordinate3;\n\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "    textureCoordinate3 = inputTextureCoordinate3.xy;\n"
            + "}";

    /**
     * Index 0 is the second input and index 1 the third; the attribute, uniform, texture and
     * bitmap arrays all use that index.
     */
    private final int[] coordinateAttributes = new int[2];
    private final int[] textureUniforms = new int[2];
    /**
     * Stays NO_TEXTURE until the first upload; the current id is handed back to loadTexture, so a
     * later bitmap reuses the same texture.
     */
    private final int[] textures = {OpenGlUtils.NO_TEXTURE, OpenGlUtils.NO_TEXTURE};
    private final Bitmap[] bitmaps = new Bitmap[2];
    private final ByteBuffer coordinates;

    public GPUImageThreeInputFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
        // Both extra inputs share these coordinates: normal rotation with the vertical flip on, so
        // they are read unrotated and flipped vertically.
        float[] rotation = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        // A direct buffer in native order at 4 bytes per float, as glVertexAttribPointer reads it
        // straight from memory.
        coordinates = ByteBuffer.allocateDirect(rotation.length * 4).order(ByteOrder.nativeOrder());
        coordinates.asFloatBuffer().put(rotation);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int n = 0; n < 2; n++) {
            // Names come from n + 2, giving inputTextureCoordinate2 and 3 and inputImageTexture2
            // and 3; a subclass's fragment shader must declare the two samplers under those names.
            coordinateAttributes[n] = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate" + (n + 2));
            textureUniforms[n] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (n + 2));
            GLES20.glEnableVertexAttribArray(coordinateAttributes[n]);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Queues any bitmap set so far again, now that the program exists.
        for (int n = 0; n < 2; n++) {
            if (bitmaps[n] != null) {
                setBitmap(n, bitmaps[n]);
            }
        }
    }

    public void setBitmap2(Bitmap bitmap) {
        setBitmap(0, bitmap);
    }

    public void setBitmap3(Bitmap bitmap) {
        setBitmap(1, bitmap);
    }

    private void setBitmap(final int n, final Bitmap bitmap) {
        bitmaps[n] = bitmap;
        // null only clears the stored bitmap; a texture already uploaded stays in textures.
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Units 3 and 4 keep the extra textures away from unit 0, where GPUImageFilter
                // binds the main image.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + n);
                textures[n] = OpenGlUtils.loadTexture(bitmap, textures[n], false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(2, textures, 0);
        // Resetting the ids makes the next upload create fresh textures instead of writing into
        // deleted ones.
        textures[0] = OpenGlUtils.NO_TEXTURE;
        textures[1] = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        // Both attributes read the same buffer, so its position is reset to 0 before each pointer
        // call.
        for (int n = 0; n < 2; n++) {
            GLES20.glEnableVertexAttribArray(coordinateAttributes[n]);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + n);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[n]);
            // The sampler gets the unit number, 3 or 4, matching the glActiveTexture call above.
            GLES20.glUniform1i(textureUniforms[n], 3 + n);
            coordinates.position(0);
            GLES20.glVertexAttribPointer(coordinateAttributes[n], 2, GLES20.GL_FLOAT, false, 0, coordinates);
        }
    }
}
