/*
 * Holds a GPUImage filter whose fragment shader folds every output angle into one wedge, so the
 * wedge's content repeats around the image. The Java side keeps the center and both angles in
 * fields, looks up their uniform locations in onInit and sends the stored values there, so setters
 * called before init still take effect. The angle setters take whole degrees, keep both degrees
 * and radians, and write the radian value to the shader.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Mirrors a wedge between startAngle and endAngle around the image, sampling the source in polar
 * coordinates around center. Samples with alpha at or below 0.2 become opaque white.
 */
public class FidgetMandalaFilter extends GPUImageFilter {

    /**
     * Texture coordinates of the point sampled around; {0.5, 0.5} is the texture's middle.
     */
    private float[] center = {0.5f, 0.5f};
    private float startAngle = 0f;
    private float endAngle = 45f / 180 * ((float) (Math.PI));

    private int centerLocation;
    private int startAngleLocation;
    private int endAngleLocation;

    /**
     * The fragment shader takes each pixel's distance and angle from the texture's middle, folds
     * the angle into the wedge, and reads the source at that distance and folded angle measured
     * from center.
     */
    public FidgetMandalaFilter() {
        // The fold maps each angle into [0, degree/2]. With degree 0.785 and ma 0.6, the result is
        // 0.3925 - |0.6 - 0.3925| ≈ 0.185. Equal start and end angles make degree 0, and GLSL mod
        // by zero is undefined.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                " precision highp float;\n" +
                        " varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        " uniform highp vec2 center;\n" +
                        " uniform highp float startAngle;\n" +
                        " uniform highp float endAngle;\n" +
                        " \n" +
                        " void main()\n" +
                        " {\n" +
                        "     vec2 pos = textureCoordinate.xy - vec2(0.5, 0.5);\n" +
                        " \n" +
                        "     float rad = length(pos);\n" +
                        "     float angle = atan(pos.x, pos.y);\n" +
                        "     float degree = endAngle - startAngle;\n" +
                        " \n" +
                        "     float ma = mod(angle - startAngle, degree);\n" +
                        "     ma = degree / 2.0 - abs(ma - degree / 2.0);\n" +
                        "     ma = ma + startAngle;\n" +
                        " \n" +
                        "     float x = cos(ma) * rad + center.x;\n" +
                        "     float y = sin(ma) * rad + center.y;\n" +
                        " \n" +
                        "     vec4 pixel = texture2D(inputImageTexture, vec2(x, y)).bgra;\n" +
                        "     if(pixel.a>0.2){\n" +
                        "         gl_FragColor = texture2D(inputImageTexture, vec2(x, y));\n" +
                        "     } else{\n" +
                        "         gl_FragColor = vec4(1,1,1,1);\n" +
                        "     }\n" +
                        " }");
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations only exist for the program built in super.onInit, so they are looked up after
        // it.
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        // Each lookup logs the pending GL error code at error level, whatever its value.
        Log.e("FidgetMandalaFilter", "centerLocation" + GLES20.glGetError());

        startAngleLocation = GLES20.glGetUniformLocation(getProgram(), "startAngle");
        Log.e("FidgetMandalaFilter", "startAngleLocation" + GLES20.glGetError());

        endAngleLocation = GLES20.glGetUniformLocation(getProgram(), "endAngle");
        Log.e("FidgetMandalaFilter", "endAngleLocation" + GLES20.glGetError());

        // Pushes the stored center and angles once the locations exist. The angle setters get the
        // int degree fields, so the degree conversions run again.
        setCenter(center);
        setStartAngle(startAngleDegrees);
        setEndAngle(endAngleDegrees);
    }
    /**
     * Holds the last start angle in degrees so onInit can resend it.
     */
    int startAngleDegrees = 0;
    /**
     * Whole degrees only; for example 30 becomes 30 / 180 * π ≈ 0.524 radians. Before onInit the
     * location field holds its default 0, and onInit sends the stored degrees again once the real
     * location is known.
     */
    public void setStartAngle(int startAngleDegrees) {
        // degrees converted to radians for the shader
        this.startAngle = (float) (startAngleDegrees / 180f * Math.PI);
        this.startAngleDegrees = startAngleDegrees;
        setFloat(startAngleLocation, startAngle);
    }

    /**
     * Stores the caller's array itself, so a later onInit sends whatever it holds then.
     */
    public void setCenter(float[] center) {
        this.center = center;
        setFloatVec2(centerLocation, this.center);
    }

    /**
     * Uniforms are not sent again before each draw; they reach the shader only through the setters
     * and onInit.
     */
    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }
    /**
     * The default of 45 matches the initial value of endAngle, which is 45 degrees ≈ 0.785 radians.
     */
    int endAngleDegrees = 45;
    /**
     * With start 0 and end 60, only angles 0 to 30 are sampled, read forward and then mirrored
     * back across each 60 degree sector.
     */
    public void setEndAngle(int endAngleDegrees) {
        // degrees converted to radians for the shader
        this.endAngle = (float) (endAngleDegrees / 180f * Math.PI);
        this.endAngleDegrees = endAngleDegrees;
        setFloat(endAngleLocation, endAngle);
    }
}
