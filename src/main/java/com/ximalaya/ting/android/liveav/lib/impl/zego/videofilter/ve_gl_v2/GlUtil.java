/*
 * Small OpenGL ES 2 helpers: error checking, direct float buffers for vertex data, and creation of
 * textures and framebuffers. The texture and framebuffer helpers leave their object bound on the
 * current context.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.ve_gl_v2;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Small OpenGL ES 2 helpers for the video filter.
 */
public class GlUtil {
    private GlUtil() {
    }

    /**
     * Reads a single error flag and throws with its numeric code; when several flags are pending,
     * only one is checked per call.
     */
    public static void checkNoGLES2Error(String msg) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(msg + ": GLES20 error: " + error);
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Four bytes per float, so 8 coordinates take 32 bytes. The buffer is direct so GL can
        // read it from native code.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        // Native byte order is needed for GL to read the floats correctly.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        // Rewinds after the put, so GL reads from the first coordinate.
        fb.position(0);
        return fb;
    }

    /**
     * A new texture of the target (GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES) with linear filtering
     * and edge clamping.
     */
    public static int generateTexture(int target) {
        int[] textureArray = new int[1];
        GLES20.glGenTextures(1, textureArray, 0);
        int textureId = textureArray[0];
        // The texture stays bound to target when this returns.
        GLES20.glBindTexture(target, textureId);
        // Linear minification needs no mipmaps; the default minifying filter uses mipmaps, and
        // without them the texture would not be complete.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkNoGLES2Error("generateTexture");
        return textureId;
    }

    /**
     * A new framebuffer with the 2D texture as its color attachment, left bound.
     */
    public static int generateFrameBuffer(int textureId) {
        int[] frameBuffers = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        int frameBufferId = frameBuffers[0];
        // The framebuffer stays bound, so later draws go into the texture until another
        // framebuffer is bound. Completeness is not checked.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        checkNoGLES2Error("generateFrameBuffer");
        return frameBufferId;
    }
}
