package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

/**
 * Pixels of the first texture within 0.001 of lumpColor get a tiled pattern from the third
 * texture, and all other pixels copy the second texture.
 */
public class a_2 extends j {
    private float[] j = {0, 0, 0, 1};
    private float[] k = {0, 0};
    private float l = 1f;

    private int a;
    private int b;
    private int i;

    public a_2() {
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
        a = GLES20.glGetUniformLocation(getProgram(), "lumpColor");
        b = GLES20.glGetUniformLocation(getProgram(), "lumpPos");
        i = GLES20.glGetUniformLocation(getProgram(), "lumpRadius");
    }

    public void a(float lumpRadius) {
        this.l = lumpRadius;
        setFloat(i, this.l);
    }

    /**
     * Needs four values to fill the vec4 uniform, while lumpPos takes two.
     */
    public void a(float[] lumpColor) {
        this.j = lumpColor;
        setFloatVec4(a, this.j);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Re-sends the stored values on every call, so values set earlier still reach the shader.
        a(j);
        b(k);
        a(l);
    }

    public void b(float[] lumpPos) {
        this.k = lumpPos;
        setFloatVec2(b, this.k);
    }
}
