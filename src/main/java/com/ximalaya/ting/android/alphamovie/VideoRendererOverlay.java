/*
 * Draws video frames on the view's GL thread. onSurfaceCreated builds the shader program and an
 * external texture wrapped in a SurfaceTexture, whose Surface goes to the registered listener.
 * Each onFrameAvailable flags a frame and asks the view to render; onDrawFrame latches it with
 * updateTexImage, clears to transparent and draws a four-vertex strip. updateRadio rewrites the
 * quad's corners from any thread, and onDrawFrame copies them into the vertex buffer under a lock
 * on the array.
 */
package com.ximalaya.ting.android.alphamovie;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of AlphaMovieView: the player decodes into a SurfaceTexture (external OES texture)
 * whose frames hold the alpha mask in the left half and the colour in the right half; the
 * Constants.shader.alphaShader combines them, optionally fading the top range of the picture.
 * The quad is placed in the view according to the scale type (updateRadio).
 */
public class VideoRendererOverlay implements IRender, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "VideoRendererOverlay";
    private static final int FLOAT_SIZE = 4;
    /**
     * Bytes between consecutive vertices, four floats each; position starts at float 0 and texture
     * coordinates at float 2.
     */
    private static final int STRIDE = 4 * FLOAT_SIZE;

    /** Told (on the GL thread) when a new Surface for the player exists. */
    public interface OnSurfacePrepareListener {
        void surfacePrepared(Surface surface);
    }

    private final GLTextureView view;
    /**
     * A private copy, so updateRadio's edits leave the defaults untouched; the array also serves
     * as the lock for those edits.
     */
    private final float[] vertices = Constants.verticalData.defaultTriangleVerticesData.clone();
    /**
     * Direct native-order buffer as glVertexAttribPointer needs, refilled from vertices whenever
     * verticesChanged is set.
     */
    private final FloatBuffer vertexBuffer;
    private volatile boolean verticesChanged = true;

    private OnSurfacePrepareListener onSurfacePrepareListener;
    /**
     * surfaceTexture and updateSurface are guarded by this object's monitor, shared with
     * onFrameAvailable.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * 0 means no texture yet, so createSurface skips the delete.
     */
    private int textureId;
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int topAlphaRangeHandle;
    private int topAlphaRatioHandle;
    /**
     * Set from any thread and passed to the shader as a uniform on each drawn frame.
     */
    private volatile float topLinearAlphaRange;
    private boolean updateSurface;
    /** After completion the view is cleared until the next first frame. */
    private volatile boolean showFrame;

    public VideoRendererOverlay(GLTextureView view) {
        this.view = view;
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * FLOAT_SIZE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices).position(0);
    }

    public void setOnSurfacePrepareListener(OnSurfacePrepareListener listener) {
        this.onSurfacePrepareListener = listener;
    }

    @Override
    public void setTopLinearAlphaRange(float rangePercent) {
        topLinearAlphaRange = rangePercent;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = createProgram(Constants.shader.vertexShader, Constants.shader.alphaShader);
        positionHandle = GLES20.glGetAttribLocation(program, "a_position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        topAlphaRangeHandle = GLES20.glGetUniformLocation(program, "f_drawTopAlphaRange");
        topAlphaRatioHandle = GLES20.glGetUniformLocation(program, "f_drawTopAlphaRatio");
        // Runs once per new EGL context, so the texture is rebuilt in it and the listener receives
        // a new Surface each time.
        createSurface();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this) {
            // updateTexImage needs the GL thread with the context current. The flag is read and
            // cleared under the same lock onFrameAvailable sets it with, so no frame signal is
            // lost.
            if (updateSurface && surfaceTexture != null) {
                surfaceTexture.updateTexImage();
                updateSurface = false;
            }
        }
        // Clearing on every call means that before the first frame, after completion, or when the
        // program failed to build, the view shows nothing.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (!showFrame || program == 0) {
            return;
        }
        // Copying under the vertices lock keeps a half-written update from being uploaded.
        if (verticesChanged) {
            synchronized (vertices) {
                vertexBuffer.position(0);
                vertexBuffer.put(vertices).position(0);
                verticesChanged = false;
            }
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Both attributes read one interleaved buffer, stepping STRIDE bytes: position from offset
        // 0, texture coordinates from offset 2.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, STRIDE, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        vertexBuffer.position(2);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, STRIDE, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glUniform1f(topAlphaRangeHandle, topLinearAlphaRange);
        GLES20.glUniform1f(topAlphaRatioHandle, 0f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blocks until the GPU has executed these commands, before the GL thread swaps buffers.
        GLES20.glFinish();
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture texture) {
        updateSurface = true;
        view.requestRender();
    }

    /** Replaces the player surface: a new SurfaceTexture is made on the GL thread and announced. */
    @Override
    public void updateSurfaceTure() {
        // Queued to the GL thread because creating the texture needs the current context.
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                createSurface();
            }
        });
    }

    @Override
    public void onFirstFrame() {
        showFrame = true;
        view.requestRender();
    }

    @Override
    public void onCompletion() {
        showFrame = false;
        view.requestRender();
    }

    /**
     * Places the quad for a video of videoWidth x videoHeight (the shown half) in the view:
     * *_FILL types cover the view, *_INSIDE types fit in it, aligned to the named edge (or centred);
     * FIT_XY stretches.
     */
    @Override
    public void updateRadio(int scaleType, int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        // A size of zero or less leaves the quad unchanged and avoids dividing by zero.
        if (viewWidth <= 0 || viewHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Units are normalized device coordinates, -1 to 1 across the view; FIT_XY keeps the full
        // range.
        float left = -1f, right = 1f, top = 1f, bottom = -1f;
        if (scaleType != Constants.FIT_XY) {
            float sx = (float) viewWidth / videoWidth;
            float sy = (float) viewHeight / videoHeight;
            boolean fill = scaleType == Constants.CENTER_CROP || scaleType == Constants.TOP_FILL
                    || scaleType == Constants.LEFT_FILL || scaleType == Constants.RIGHT_FILL
                    || scaleType == Constants.BOTTOM_FILL;
            // The listed fill types take the larger factor, covering the view and overflowing one
            // axis; any other type takes the smaller and fits inside. Example: view 1000 x 1000,
            // video 500 x 1000, sx 2, sy 1. Inside takes 1: w 1.0, h 2.0, x from -0.5 to 0.5. Fill
            // takes 2: w 2.0, h 4.0, y from -2 to 2, cropped by the view.
            float s = fill ? Math.max(sx, sy) : Math.min(sx, sy);
            float w = videoWidth * s / viewWidth * 2f;
            float h = videoHeight * s / viewHeight * 2f;
            left = -w / 2f;
            top = h / 2f;
            // Only one edge is pinned and the other axis stays centred. With h 4.0, TOP_FILL gives
            // top 1 and bottom -3; BOTTOM_FILL gives top 3 and bottom -1.
            if (scaleType == Constants.TOP_FILL || scaleType == Constants.TOP_INSIDE) {
                top = 1f;
            } else if (scaleType == Constants.BOTTOM_FILL || scaleType == Constants.BOTTOM_INSIDE) {
                top = -1f + h;
            } else if (scaleType == Constants.LEFT_FILL || scaleType == Constants.LEFT_INSIDE) {
                left = -1f;
            } else if (scaleType == Constants.RIGHT_FILL || scaleType == Constants.RIGHT_INSIDE) {
                left = 1f - w;
            }
            right = left + w;
            bottom = top - h;
        }
        synchronized (vertices) {
            // rows are x, y, u, v: top left, top right, bottom left, bottom right
            vertices[0] = left;
            vertices[1] = top;
            vertices[4] = right;
            vertices[5] = top;
            vertices[8] = left;
            vertices[9] = bottom;
            vertices[12] = right;
            vertices[13] = bottom;
            verticesChanged = true;
        }
        // Redraws so the new placement shows even when no new video frame arrives.
        view.requestRender();
    }

    private void createSurface() {
        synchronized (this) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            updateSurface = false;
        }
        // The previous texture is deleted first, so repeated calls keep one texture.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // External textures accept only clamp-to-edge wrapping and non-mipmap filters, which these
        // settings keep to.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        SurfaceTexture texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(this);
        synchronized (this) {
            surfaceTexture = texture;
        }
        Surface surface = new Surface(texture);
        // Called on the GL thread, from onSurfaceCreated or a queued event.
        OnSurfacePrepareListener listener = onSurfacePrepareListener;
        if (listener != null) {
            listener.surfacePrepared(surface);
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile logs, deletes the shader and returns 0, which createProgram treats as
        // failure.
        if (compiled[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Either shader failing gives program 0, and onDrawFrame then only clears.
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
