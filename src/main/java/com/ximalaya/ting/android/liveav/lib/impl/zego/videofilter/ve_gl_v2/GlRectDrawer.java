/*
 * Draws one texture, either external OES or 2D, over a viewport rectangle as a full-screen quad.
 * Both drawOes and drawRgb build their program on first use and then share draw, which binds the
 * quad, the texture matrix and texture unit 0. The two fragment shaders share one vertex shader.
 * All calls, release included, need the GL context current on the calling thread, and the program
 * ids live only as long as that context.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.ve_gl_v2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a texture (external OES or RGB 2D) over a viewport rectangle, applying a 4x4 texture
 * matrix. Programs are built on first use, on the thread of the current GL context.
 */
public class GlRectDrawer {
    /**
     * Positions pass through unchanged; each texture coordinate is multiplied by texMatrix and
     * only xy is kept. Any flip or crop therefore lives in the matrix: with a matrix mapping y to
     * 1 - y, corner (0,0) samples (0,1).
     */
    private static final String VERTEX_SHADER =
            "varying vec2 interp_tc;\n"
                    + "attribute vec4 in_pos;\n"
                    + "attribute vec4 in_tc;\n"
                    + "uniform mat4 texMatrix;\n"
                    + "void main() {\n"
                    + "    gl_Position = in_pos;\n"
                    + "    interp_tc = (texMatrix * in_tc).xy;\n"
                    + "}\n";

    private static final String RGB_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 interp_tc;\n"
                    + "uniform sampler2D rgb_tex;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(rgb_tex, interp_tc);\n"
                    + "}\n";

    /**
     * The extension directive is required for samplerExternalOES and must come before the other
     * statements.
     */
    private static final String OES_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 interp_tc;\n"
                    + "uniform samplerExternalOES oes_tex;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(oes_tex, interp_tc);\n"
                    + "}\n";

    /**
     * The whole viewport as a triangle strip.
     */
    private static final FloatBuffer FULL_RECTANGLE_BUF = GlUtil.createFloatBuffer(new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    });

    /**
     * Pairs in order with FULL_RECTANGLE_BUF: vertex (-1,-1) takes (0,0) and (1,1) takes (1,1).
     * With an identity matrix the texture fills the viewport upright in GL's bottom-left origin.
     */
    private static final FloatBuffer FULL_RECTANGLE_TEX_BUF = GlUtil.createFloatBuffer(new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    });

    /**
     * 0 means "not built yet"; GL never hands out 0 as a program id.
     */
    private int mRgbProgram;
    private int mOesProgram;

    /**
     * Context must be current on this thread; the first call compiles and links the OES program.
     */
    public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight,
                        int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        if (mOesProgram == 0) {
            mOesProgram = createProgram(OES_FRAGMENT_SHADER, "oes_tex");
        }
        draw(mOesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId, texMatrix,
                viewportX, viewportY, viewportWidth, viewportHeight);
    }

    public void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight,
                        int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        if (mRgbProgram == 0) {
            mRgbProgram = createProgram(RGB_FRAGMENT_SHADER, "rgb_tex");
        }
        draw(mRgbProgram, GLES20.GL_TEXTURE_2D, textureId, texMatrix,
                viewportX, viewportY, viewportWidth, viewportHeight);
    }

    /**
     * Deletes the programs; call on the GL thread before the context goes.
     */
    public void release() {
        // Resetting to 0 lets a later draw rebuild the program.
        if (mRgbProgram != 0) {
            GLES20.glDeleteProgram(mRgbProgram);
            mRgbProgram = 0;
        }
        if (mOesProgram != 0) {
            GLES20.glDeleteProgram(mOesProgram);
            mOesProgram = 0;
        }
    }

    /**
     * Sets up every piece of state it uses, so draws on the two programs can be interleaved
     * freely.
     */
    private void draw(int program, int target, int textureId, float[] texMatrix,
                      int x, int y, int width, int height) {
        GLES20.glUseProgram(program);
        int posLocation = GLES20.glGetAttribLocation(program, "in_pos");
        int tcLocation = GLES20.glGetAttribLocation(program, "in_tc");
        GLES20.glEnableVertexAttribArray(posLocation);
        // Two floats per vertex with stride 0, meaning tightly packed, read from the shared direct
        // buffers.
        GLES20.glVertexAttribPointer(posLocation, 2, GLES20.GL_FLOAT, false, 0, FULL_RECTANGLE_BUF);
        GLES20.glEnableVertexAttribArray(tcLocation);
        GLES20.glVertexAttribPointer(tcLocation, 2, GLES20.GL_FLOAT, false, 0, FULL_RECTANGLE_TEX_BUF);
        // Needs at least 16 floats in column-major order. GLES2 only accepts false for transpose.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "texMatrix"), 1, false, texMatrix, 0);

        // Unit 0 matches the sampler uniform that createProgram sets to 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glViewport(x, y, width, height);
        // Four vertices as a strip make two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(target, 0);

        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(tcLocation);
        // glGetError reports any pending flag, so an error left by earlier GL calls also throws
        // here.
        GlUtil.checkNoGLES2Error("GlRectDrawer.draw");
    }

    /**
     * Both shaders are compiled first; a compile failure throws before a program is created.
     */
    private static int createProgram(String fragmentShader, String samplerName) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            throw new RuntimeException("glCreateProgram() failed. GLES20 error: " + GLES20.glGetError());
        }
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The link log is read before the program is deleted, since deleting it would lose the
        // log.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        // The shaders are no longer needed once the program is linked.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // The sampler is set to unit 0 once here. Uniforms keep their value in the program, so
        // draw never sets it again.
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplerName), 0);
        GlUtil.checkNoGLES2Error("createProgram");
        return program;
    }

    /**
     * Returns a compiled shader id or throws with the compile log; the caller attaches it and
     * deletes it.
     */
    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            throw new RuntimeException("glCreateShader() failed. GLES20 error: " + GLES20.glGetError());
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }
}
