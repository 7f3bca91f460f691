/*
 * Bridges view callbacks to one rendering thread. The public methods and the
 * SurfaceTextureListener callbacks only set fields of a GLThread under its monitor and wake it.
 * That thread's loop waits on the same monitor and runs queued events first. It tears EGL state
 * down while paused or without a texture, and otherwise creates the context and window surface
 * lazily, calls the Renderer and swaps buffers. Nothing renders until setRenderer starts the
 * thread, and re-attaching after a detach starts a fresh thread, so the renderer sees
 * onSurfaceCreated again.
 */
package com.ximalaya.ting.android.alphamovie;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES on its own thread, like GLSurfaceView: set the EGL
 * version and config, then a Renderer. Frames are drawn on request (RENDERMODE_WHEN_DIRTY, the
 * default) or continuously. onPause/onResume follow the host's lifecycle; with
 * setPreserveEGLContextOnPause(true) the EGL context survives a pause.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "GLTextureView";
    /**
     * Key for the client version in the context attribute list built by ensureContext, paired with
     * clientVersion; EGL10 has no constant for it.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Value for EGL_RENDERABLE_TYPE, so eglChooseConfig only returns configs that can render
     * OpenGL ES 2.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * In WHEN_DIRTY the loop draws only after a request (requestRender, a new texture or size, a
     * pause change); CONTINUOUSLY draws on every pass while a surface exists.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /** Same contract as GLSurfaceView.Renderer; all calls come on the GL thread. */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    /** App-wide log sink; null logs to android.util.Log only. */
    private static volatile ILogger sLogger;

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    /** Logs an error line and, with a logger set, reports it as a playback failure too. */
    static void logError(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg);
            logger.postError(tag + ": " + msg);
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * Read by ensureContext only when it builds a context, so a change applies to the next new
     * context.
     */
    private int clientVersion = 2;
    /**
     * Bit sizes in the order red, green, blue, alpha, depth, stencil, copied one-to-one into the
     * config request; the default is 8-bit RGBA, 16-bit depth, no stencil.
     */
    private int[] configSpec = {8, 8, 8, 8, 16, 0};
    /**
     * Read by the GL loop while paused: false also destroys context and display, so resuming calls
     * onSurfaceCreated again; true rebuilds only the surface.
     */
    private boolean preserveEGLContextOnPause;
    /**
     * Null until setRenderer; every forwarding method checks it, so earlier calls are dropped, not
     * queued.
     */
    private GLThread glThread;
    private Renderer renderer;
    private boolean detached;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        configSpec = new int[]{red, green, blue, alpha, depth, stencil};
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        preserveEGLContextOnPause = preserve;
    }

    public boolean getPreserveEGLContextOnPause() {
        return preserveEGLContextOnPause;
    }

    /** Starts the GL thread; call once, after the EGL settings. */
    public void setRenderer(Renderer renderer) {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        glThread = new GLThread(renderer);
        glThread.start();
        // If the texture already exists, onSurfaceTextureAvailable fired before any thread
        // existed, so the surface is handed over here; otherwise that callback delivers it later.
        if (isAvailable()) {
            glThread.surfaceAvailable(getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    public void setRenderMode(int renderMode) {
        if (glThread != null) {
            glThread.setRenderMode(renderMode);
        }
    }

    public void requestRender() {
        if (glThread != null) {
            glThread.requestRender();
        }
    }

    /** Runs r on the GL thread before the next frame. */
    public void queueEvent(Runnable r) {
        if (glThread != null) {
            glThread.queueEvent(r);
        }
    }

    public void onPause() {
        if (glThread != null) {
            glThread.setPaused(true);
        }
    }

    public void onResume() {
        if (glThread != null) {
            glThread.setPaused(false);
        }
    }

    /** A view attached again after a detach gets a new GL thread for its renderer. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach detached is false and nothing happens. After a detach the old thread
        // is exiting, so its render mode and pause state are copied to the replacement.
        if (detached && renderer != null) {
            int mode = glThread.renderMode;
            boolean wasPaused = glThread.paused;
            glThread = new GLThread(renderer);
            glThread.setRenderMode(mode);
            glThread.setPaused(wasPaused);
            glThread.start();
            if (isAvailable()) {
                glThread.surfaceAvailable(getSurfaceTexture(), getWidth(), getHeight());
            }
        }
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only asks the thread to stop and does not wait; its finally block releases EGL state on
        // the GL thread.
        if (glThread != null) {
            glThread.requestExit();
        }
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.surfaceAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.sizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Blocks until the GL thread has dropped its EGL window surface, because returning true
        // lets the TextureView release the SurfaceTexture right after this callback.
        if (glThread != null) {
            glThread.surfaceDestroyed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private final class GLThread extends Thread {
        private final Renderer renderer;
        /**
         * FIFO guarded by the thread's monitor; the loop takes one event per pass, ahead of any
         * drawing.
         */
        private final ArrayList<Runnable> events = new ArrayList<>();
        private SurfaceTexture surfaceTexture;
        private int width;
        private int height;
        /**
         * Both start true, so the first pass with a usable surface draws and calls
         * onSurfaceChanged even in WHEN_DIRTY mode.
         */
        private boolean sizeChanged = true;
        private boolean renderRequested = true;
        private int renderMode = RENDERMODE_WHEN_DIRTY;
        private boolean paused;
        private boolean exit;

        private EGL10 egl;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext context;
        private EGLSurface surface;
        private GL10 gl;

        GLThread(Renderer renderer) {
            super("GLTextureView-GLThread");
            this.renderer = renderer;
        }

        synchronized void surfaceAvailable(SurfaceTexture texture, int w, int h) {
            surfaceTexture = texture;
            width = w;
            height = h;
            sizeChanged = true;
            renderRequested = true;
            notifyAll();
        }

        synchronized void sizeChanged(int w, int h) {
            width = w;
            height = h;
            sizeChanged = true;
            renderRequested = true;
            notifyAll();
        }

        void surfaceDestroyed() {
            synchronized (this) {
                surfaceTexture = null;
                notifyAll();
                // The loop sees surfaceTexture null, destroys the EGL surface and calls notifyAll,
                // ending this wait. If the thread has already exited, its finally block has
                // cleared surface, so no wait happens. An interrupt stops waiting and restores the
                // flag.
                while (surface != null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }

        synchronized void setRenderMode(int mode) {
            renderMode = mode;
            notifyAll();
        }

        synchronized void requestRender() {
            renderRequested = true;
            notifyAll();
        }

        synchronized void queueEvent(Runnable r) {
            events.add(r);
            notifyAll();
        }

        synchronized void setPaused(boolean p) {
            paused = p;
            // Makes a WHEN_DIRTY view draw again on resume without an extra requestRender.
            renderRequested = true;
            notifyAll();
        }

        synchronized void requestExit() {
            exit = true;
            notifyAll();
        }

        @Override
        public void run() {
            // loop returns only when exit is set. An interrupted wait ends the thread quietly, and
            // a RuntimeException (failed EGL setup or one from the renderer) is logged and ends it
            // too. Cleanup then wakes any surfaceDestroyed caller.
            try {
                loop();
            } catch (InterruptedException ignored) {
            } catch (RuntimeException e) {
                logError(TAG, "GL thread failed: " + Log.getStackTraceString(e));
            } finally {
                synchronized (this) {
                    destroySurface();
                    destroyContext();
                    notifyAll();
                }
            }
        }

        private void loop() throws InterruptedException {
            while (true) {
                Runnable event = null;
                boolean draw = false;
                boolean changed = false;
                int w;
                int h;
                SurfaceTexture texture;
                // Work is chosen and size and texture copied under the monitor. The event or the
                // renderer then runs outside it, so UI-thread setters are not blocked during a
                // frame.
                synchronized (this) {
                    while (true) {
                        // Exit is checked before events, so pending events are discarded once exit
                        // is requested.
                        if (exit) {
                            return;
                        }
                        if (!events.isEmpty()) {
                            event = events.remove(0);
                            break;
                        }
                        // Each such pass releases the surface, and the context unless kept on
                        // pause; the destroy methods check for null, so repeats are harmless.
                        if (paused || surfaceTexture == null) {
                            destroySurface();
                            if (paused && !preserveEGLContextOnPause) {
                                destroyContext();
                            }
                            notifyAll();
                        }
                        // A zero size waits for onSurfaceTextureSizeChanged. The flags are cleared
                        // here, so requests made during the draw lead to another pass.
                        if (!paused && surfaceTexture != null && width > 0 && height > 0
                                && (renderRequested || renderMode == RENDERMODE_CONTINUOUSLY)) {
                            draw = true;
                            changed = sizeChanged;
                            sizeChanged = false;
                            renderRequested = false;
                            break;
                        }
                        wait();
                    }
                    w = width;
                    h = height;
                    texture = surfaceTexture;
                }
                if (event != null) {
                    event.run();
                    continue;
                }
                if (draw) {
                    // The context must exist before createSurface makes it current. Example: after
                    // a pause with the context kept, only the surface is rebuilt, so changed is
                    // true and onSurfaceChanged runs without onSurfaceCreated.
                    boolean newContext = ensureContext();
                    if (surface == null) {
                        if (!createSurface(texture)) {
                            // The request was already cleared, so in WHEN_DIRTY mode the next try
                            // waits for another request; CONTINUOUSLY retries on the next pass.
                            continue;
                        }
                        changed = true;
                    }
                    if (newContext) {
                        renderer.onSurfaceCreated(gl, config);
                        changed = true;
                    }
                    if (changed) {
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    renderer.onDrawFrame(gl);
                    // Dropping the surface makes the next draw create a new one and call
                    // onSurfaceChanged again.
                    if (!egl.eglSwapBuffers(display, surface)) {
                        logError(TAG, "eglSwapBuffers failed: " + egl.eglGetError());
                        destroySurface();
                    }
                }
            }
        }

        /** Makes display, config and context; true when a new context was created. */
        private boolean ensureContext() {
            if (context != null) {
                return false;
            }
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The array receives the EGL major and minor version, unused here.
            egl.eglInitialize(display, new int[2]);
            int[] attribs = {
                    EGL10.EGL_RED_SIZE, configSpec[0],
                    EGL10.EGL_GREEN_SIZE, configSpec[1],
                    EGL10.EGL_BLUE_SIZE, configSpec[2],
                    EGL10.EGL_ALPHA_SIZE, configSpec[3],
                    EGL10.EGL_DEPTH_SIZE, configSpec[4],
                    EGL10.EGL_STENCIL_SIZE, configSpec[5],
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Only one config is requested; no match throws, ending the thread through run's
            // catch.
            if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
                throw new RuntimeException("no EGL config matches");
            }
            config = configs[0];
            int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE};
            context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                context = null;
                throw new RuntimeException("eglCreateContext failed: " + egl.eglGetError());
            }
            gl = (GL10) context.getGL();
            return true;
        }

        private boolean createSurface(SurfaceTexture texture) {
            surface = egl.eglCreateWindowSurface(display, config, texture, null);
            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                surface = null;
                logError(TAG, "eglCreateWindowSurface failed: " + egl.eglGetError());
                return false;
            }
            // Making surface and context current on this thread is what every later renderer call
            // relies on; on failure the new surface is released.
            if (!egl.eglMakeCurrent(display, surface, surface, context)) {
                logError(TAG, "eglMakeCurrent failed: " + egl.eglGetError());
                destroySurface();
                return false;
            }
            return true;
        }

        private void destroySurface() {
            if (surface != null) {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, surface);
                surface = null;
            }
        }

        private void destroyContext() {
            if (context != null) {
                egl.eglDestroyContext(display, context);
                context = null;
            }
            // With the display terminated, ensureContext sees context null and gets and
            // initializes the display again.
            if (display != null) {
                egl.eglTerminate(display);
                display = null;
            }
        }
    }
}
