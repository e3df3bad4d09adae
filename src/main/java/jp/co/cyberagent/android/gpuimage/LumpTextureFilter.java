/*
 * Feeds three textures to GPUImageThreeInputFilter: the image decides where a pattern goes, the
 * second input gives the colours everywhere else, and the third is the pattern itself. lumpColor,
 * lumpPos and lumpRadius are kept in fields and sent again before every draw, so they can be set
 * before or after init.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

/**
 * Pixels of the first texture within 0.001 of lumpColor get a tiled pattern from the third
 * texture, and all other pixels copy the second texture.
 */
public class LumpTextureFilter extends GPUImageThreeInputFilter {
    /**
     * RGBA in 0 to 1; opaque black by default, so opaque black pixels of the first texture get the
     * pattern.
     */
    private float[] lumpColor = {0, 0, 0, 1};
    /**
     * Texture coordinates of the pattern's middle; offsets from this point are scaled by
     * lumpRadius.
     */
    private float[] lumpPos = {0, 0};
    /**
     * Larger values repeat the tile more often; with 1, one tile spans the texture.
     */
    private float lumpRadius = 1f;

    private int lumpColorLocation;
    private int lumpPosLocation;
    private int lumpRadiusLocation;

    /**
     * distance covers all four channels, alpha included, so a pixel matching lumpColor's RGB but
     * with a different alpha gets the second texture.
     */
    public LumpTextureFilter() {
        // Pattern coordinates are the offset from lumpPos times lumpRadius, plus 0.5, wrapped into
        // [0,1). For example, x 0.7 with lumpPos 0.5 and radius 4 gives 0.2*4+0.5 = 1.3, which
        // wraps to 0.3.
        super("    precision highp float;\n\n"
                + "    varying highp vec2 textureCoordinate;  //lump\n"
                + "    varying highp vec2 textureCoordinate2; //color\n"
                + "    varying highp vec2 textureCoordinate3; //texture\n\n"
                + "    uniform sampler2D inputImageTexture;\n"
                + "    uniform sampler2D inputImageTexture2;\n"
                + "    uniform sampler2D inputImageTexture3;\n\n"
                + "    uniform highp vec4 lumpColor;\n"
                + "    uniform highp vec2 lumpPos;\n"
                + "    uniform highp float lumpRadius;\n"
                + " \n"
                + "    const float MAX_OFFSET = 0.001;\n\n"
                + "    void main()\n"
                + "    {\n"
                + "        // Do the multiply with alpha\n"
                + "        highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "        highp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "        \n"
                + "        highp float dis = distance(textureColor, lumpColor);\n"
                + "        if (dis < MAX_OFFSET)\n"
                + "        {\n"
                + "            highp float x = (textureCoordinate.x - lumpPos.x) * lumpRadius + 0.5;\n"
                + "            highp float y = (textureCoordinate.y - lumpPos.y) * lumpRadius + 0.5;\n"
                + "            x = x - floor(x);\n"
                + "            y = y - floor(y);\n"
                + "            gl_FragColor = texture2D(inputImageTexture3, vec2(x, y));"
                + "        }\n"
                + "        else\n"
                + "        {\n"
                + "            gl_FragColor = textureColor2;\n"
                + "        }\n"
                + "    }");
    }

    @Override
    public void onInit() {
        super.onInit();
        // The setters below write through these cached locations.
        lumpColorLocation = GLES20.glGetUniformLocation(getProgram(), "lumpColor");
        lumpPosLocation = GLES20.glGetUniformLocation(getProgram(), "lumpPos");
        lumpRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "lumpRadius");
    }

    /**
     * 0 maps every pixel to the tile's middle, 0.5, giving one flat colour.
     */
    public void setLumpRadius(float lumpRadius) {
        this.lumpRadius = lumpRadius;
        setFloat(lumpRadiusLocation, this.lumpRadius);
    }

    /**
     * Needs four values to fill the vec4 uniform, while lumpPos takes two.
     */
    public void setLumpColor(float[] lumpColor) {
        // Stores the caller's array itself, which onDrawArraysPre sends again before each draw.
        this.lumpColor = lumpColor;
        setFloatVec4(lumpColorLocation, this.lumpColor);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Re-sends the stored values on every call, so values set earlier still reach the shader.
        setLumpColor(lumpColor);
        setLumpPos(lumpPos);
        setLumpRadius(lumpRadius);
    }

    /**
     * Two values in texture coordinates; for example {0.5, 0.5} puts a tile's middle on the middle
     * of the image.
     */
    public void setLumpPos(float[] lumpPos) {
        this.lumpPos = lumpPos;
        setFloatVec2(lumpPosLocation, this.lumpPos);
    }
}
