/*
 * Wraps one EGL14 display, config and context, plus at most one window surface. The constructor
 * initializes the default display, takes the first config that matches the given attributes, and
 * creates an OpenGL ES 2 context that may share with another context. createSurface attaches a
 * window surface, and makeCurrent and both swapBuffers overloads require one. release tears
 * everything down and resets the handles, after which checkIsNotReleased makes most calls throw.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.ve_gl_v2;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;
import android.view.Surface;

/**
 * EglBase on android.opengl.EGL14.
 */
public class EglBase14 extends EglBase {
    /**
     * Attribute key used in EglBase.CONFIG_RECORDABLE; it is package-private, so it is read only
     * from this package.
     */
    static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay mEglDisplay;
    private EGLConfig mEglConfig;
    private EGLContext mEglContext;
    /**
     * EGL_NO_SURFACE stands for "no surface"; the surface methods test against it instead of
     * against null.
     */
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

    /**
     * The EGL14 context to share with.
     */
    public static class Context implements EglBase.Context {
        /**
         * Private, but the enclosing EglBase14 constructor reads it directly to pick the share
         * context.
         */
        private final EGLContext mEglContext;

        public Context(EGLContext eglContext) {
            mEglContext = eglContext;
        }
    }

    /**
     * True on API 18 (JELLY_BEAN_MR2) and up, the first level with android.opengl.EGL14.
     */
    public static boolean isEGL14Supported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public EglBase14(Context sharedContext, int[] configAttributes) {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("Unable to get EGL14 display: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        // eglInitialize writes the major version to index 0 and the minor version to index 1; the
        // values are not kept.
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("Unable to initialize EGL14: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        // Only one config is asked for. A successful call can still report zero matches in
        // numConfigs, so the count is checked as well.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(mEglDisplay, configAttributes, 0, configs, 0, configs.length, numConfigs, 0)
                || numConfigs[0] <= 0 || configs[0] == null) {
            throw new RuntimeException("Unable to find an EGL config: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        mEglConfig = configs[0];
        // A null sharedContext gives an unshared context, so no textures are shared.
        EGLContext shared = sharedContext != null ? sharedContext.mEglContext : EGL14.EGL_NO_CONTEXT;
        // Client version 2 matches the ES2 renderable bit that the config attributes ask for.
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mEglContext = EGL14.eglCreateContext(mEglDisplay, mEglConfig, shared, contextAttributes, 0);
        if (mEglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("Failed to create EGL context: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    @Override
    public void createSurface(Surface surface) {
        checkIsNotReleased();
        // A second createSurface without releaseSurface throws instead of replacing the first
        // surface.
        if (mEglSurface != EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("Already has an EGLSurface");
        }
        int[] surfaceAttributes = {EGL14.EGL_NONE};
        mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface, surfaceAttributes, 0);
        if (mEglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("Failed to create window surface: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    @Override
    public boolean hasSurface() {
        return mEglSurface != EGL14.EGL_NO_SURFACE;
    }

    @Override
    public void makeCurrent() {
        checkIsNotReleased();
        if (mEglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
        // The same surface is bound for both drawing and reading.
        if (!EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    @Override
    public void detachCurrent() {
        // Unbinds whatever context is current on the calling thread. Unlike the other calls, it
        // does not check for release first.
        if (!EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
            throw new RuntimeException("eglDetachCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    @Override
    public void releaseSurface() {
        // Safe to call repeatedly; when there is no surface it does nothing.
        if (mEglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            mEglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    @Override
    public void release() {
        // Because of this check, a second release throws.
        checkIsNotReleased();
        releaseSurface();
        // The context is unbound before it is destroyed, so the thread no longer holds it when
        // eglDestroyContext runs.
        detachCurrent();
        EGL14.eglDestroyContext(mEglDisplay, mEglContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(mEglDisplay);
        // Resetting the handles is what makes checkIsNotReleased fail from now on.
        mEglContext = EGL14.EGL_NO_CONTEXT;
        mEglDisplay = EGL14.EGL_NO_DISPLAY;
        mEglConfig = null;
    }

    @Override
    public void swapBuffers() {
        checkIsNotReleased();
        if (mEglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("No EGLSurface - can't swap buffers");
        }
        EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    /**
     * Swaps with the frame's presentation time, so the encoder gets the capture timestamp.
     */
    public void swapBuffers(long timeStampNs) {
        checkIsNotReleased();
        if (mEglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("No EGLSurface - can't swap buffers");
        }
        // The nanosecond timestamp applies to the frame submitted by the next swap, so it has to
        // be set before eglSwapBuffers.
        EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEglSurface, timeStampNs);
        EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    private void checkIsNotReleased() {
        // Any one of the three reset values counts as released.
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY || mEglContext == EGL14.EGL_NO_CONTEXT || mEglConfig == null) {
            throw new RuntimeException("This object has been released");
        }
    }
}
