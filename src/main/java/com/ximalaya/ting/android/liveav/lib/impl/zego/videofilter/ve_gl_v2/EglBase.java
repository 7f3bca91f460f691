package com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.ve_gl_v2;

import android.opengl.EGL14;
import android.view.Surface;

/**
 * An EGL context with at most one window surface, for a video filter thread that renders into the
 * surface the RTC engine hands it. The app runs on API 21+, so the context is always an
 * EglBase14.
 */
public abstract class EglBase {
    /**
     * RGB 888, OpenGL ES 2, and recordable, so the surface can feed a video encoder.
     */
    public static final int[] CONFIG_RECORDABLE = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EglBase14.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
    };

    /**
     * A context another EglBase can share textures with.
     */
    public interface Context {
    }

    /**
     * A new context sharing with sharedContext (null for none), using the given config
     * attributes.
     */
    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase14((EglBase14.Context) sharedContext, configAttributes);
    }

    public abstract void createSurface(Surface surface);

    public abstract boolean hasSurface();

    public abstract void makeCurrent();

    /**
     * Leaves the context unbound from this thread.
     */
    public abstract void detachCurrent();

    public abstract void releaseSurface();

    public abstract void release();

    public abstract void swapBuffers();
}
