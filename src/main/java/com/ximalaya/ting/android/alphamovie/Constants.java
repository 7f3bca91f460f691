/*
 * Holds the shared constants for the alpha-video renderer: scale-mode codes for the view and
 * renderer, a quad of vertex and texture coordinates, and the GLSL shaders. The vertex shader
 * passes each position and texture coordinate through unchanged. The fragment shader samples the
 * right half of the frame for colour and takes alpha from the red channel of the matching pixel in
 * the left half. It can also fade that alpha in over a top band of the frame.
 */
package com.ximalaya.ting.android.alphamovie;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constants {

    /**
     * Scale-mode codes given to the renderer through setScaleType; XML provides them as numeric
     * strings, and CENTER_INSIDE is the view's default.
     */
    int CENTER_INSIDE = 0;
    int CENTER_CROP = 1;
    int FIT_XY = 2;
    int FIT_CENTER_INSIDE = 3;
    int TOP_FILL = 4;
    int TOP_INSIDE = 5;
    int LEFT_FILL = 6;
    int LEFT_INSIDE = 7;
    int RIGHT_FILL = 8;
    int RIGHT_INSIDE = 9;
    int BOTTOM_FILL = 10;
    int BOTTOM_INSIDE = 11;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {

    }

    interface verticalData {
        /**
         * Each row is x, y, u, v. The positions cover the whole clip space while u runs only from
         * 0.5 to 1, so the quad shows just the right half of the frame; y = 1 maps to v = 0, which
         * flips the texture vertically.
         */
        float[] defaultTriangleVerticesData = new float[]{
                -1.0f, 1.0f, 0.5f, 0f, //top left
                1.0f, 1.0f, 1f, 0f,  //top right
                -1.0f, -1.0f, 0.5f, 1f, //bottom left
                1.0f, -1.0f, 1f, 1f//bottom right
        };
    }

    interface shader {
        String vertexShader =
                "attribute vec2 a_position;\n" +
                        "attribute vec2 a_texCoord;\n" +
                        "varying vec2 v_texcoord;\n" +
                        "void main(void) {\n" +
                        "  gl_Position = vec4(a_position, 0.0, 1.0);\n" +
                        "  v_texcoord = a_texCoord;\n" +
                        "}\n";

        /**
         * Alpha comes from the red channel 0.5 to the left. Where v is below f_drawTopAlphaRange,
         * alpha is scaled by a ramp. Example: with range 0.2 and ratio 0, v = 0.1 multiplies alpha
         * by 0.1 / 0.2 = 0.5; with ratio 0.1, v = 0.15 gives (0.15 - 0.1) / 0.1 = 0.5. A range of
         * 0 sends every pixel to the first branch, so nothing fades.
         */
        String alphaShader =
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 v_texcoord;\n" +
                        "uniform samplerExternalOES sTexture;\n" +
                        "uniform float f_drawTopAlphaRange;\n" +
                        "uniform float f_drawTopAlphaRatio;\n" +
                        "void main() {\n" +
                        "vec4 color = texture2D(sTexture, v_texcoord); " +
                        "vec4 color2Map = vec4(1.0, 1.0, 1.0, 1.0);" +
                        "float alpha = f_drawTopAlphaRange; " +
                        "if(v_texcoord.x >= 0.5){\n" +
                        "   if(v_texcoord.y >= f_drawTopAlphaRange){\n" +
                        "       gl_FragColor = vec4(color.rgb, texture2D(sTexture, v_texcoord + vec2(-0.5, 0)).r);\n" +
                        "    }else {\n" +
                        "         if(f_drawTopAlphaRatio > 0.0 && f_drawTopAlphaRatio < f_drawTopAlphaRange){" +
                        "           alpha = (v_texcoord.y-f_drawTopAlphaRatio)/(f_drawTopAlphaRange - f_drawTopAlphaRatio);" +
                        "        }else{" +
                        "           alpha = (v_texcoord.y)/(f_drawTopAlphaRange);" +
                        "        }" +
                        "         gl_FragColor = vec4(color.rgb, texture2D(sTexture, v_texcoord + vec2(-0.5, 0)).r*alpha);\n" +
                        "    } " +
                        "} else {\n" +
                        "    gl_FragColor = color.rgba;\n" +
                        "}" +
                        "}";
    }
}
