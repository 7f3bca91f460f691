/*
 * Runs video frames through an effect renderer on a dedicated GL thread. allocateAndStart starts
 * that thread with an EGL context and an input SurfaceTexture; dequeueInputBuffer then, on every
 * size change, binds an EGL surface to the SDK client's SurfaceTexture. Each frame arriving on the
 * input SurfaceTexture triggers onFrameAvailable, which copies it into a 2D texture through a
 * framebuffer, lets the renderer process it and draws the result, or the unprocessed copy if
 * processing fails, to the output surface. Setup and teardown steps are posted to the filter
 * thread, and the caller blocks on a latch until each finishes.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.bytes;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.ximalaya.ting.android.liveav.lib.beauty.IXmBytesEffectRenderFunc;
import com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.ve_gl_v2.EglBase;
import com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.ve_gl_v2.EglBase14;
import com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.ve_gl_v2.GlRectDrawer;
import com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.ve_gl_v2.GlUtil;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * 每个流的视频滤镜 都是新建的
 */

public class ZegoBytedEffectFilter extends ZegoVideoFilter implements SurfaceTexture.OnFrameAvailableListener {

    private ZegoVideoFilter.Client mClient;

    private HandlerThread          mFilterHandlerThread = null;
    private volatile Handler       mFilterHandler = null;
    private boolean                mIsEgl14 = false;
    private EglBase                mFilterEglContext = null;
    private GlRectDrawer           mFilterDrawer = null;
    private SurfaceTexture         mInputSurfaceTexture = null;
    private Surface                mOutputSurface = null;
    private final float[]          mInputSurfaceTextureMatrix = new float[16];
    private int                    mInputTextureId = 0;
    /**
     * Zero in this field and in m2dTextureId means not yet allocated; setOutputSurface resets both
     * so the next frame reallocates them at the new size.
     */
    private int                    mParse2dFrameBufferId = 0;
    private int                    m2dTextureId = 0;
    /**
     * Stays 0 until the first dequeueInputBuffer, so that first call always counts as a size
     * change and builds the output surface.
     */
    private int                    mOutputWidth = 0;
    private int                    mOutputHeight = 0;

    private final float[]          mIdentityMatrix = new float[16];
    private final float[]          mFlipMatrix = new float[16];

    private final IXmBytesEffectRenderFunc mByteEffectTool;

    public ZegoBytedEffectFilter(IXmBytesEffectRenderFunc effectTool){
        this. mByteEffectTool = effectTool;
        initMatrix();
    }

    /**
     * Builds a texture-coordinate matrix that moves the centre (0.5, 0.5) to the origin, rotates
     * 180 degrees about the x axis, then moves back, mirroring the image vertically about its
     * centre.
     */
    private void initMatrix(){
        android.opengl.Matrix.setIdentityM(mIdentityMatrix, 0);
        android.opengl.Matrix.setIdentityM(mFlipMatrix, 0);
        android.opengl.Matrix.translateM(mFlipMatrix, 0, 0.5f, 0.5f, 0.f);
        float[] googleToOrigin = new float[16];
        Matrix.setRotateEulerM(googleToOrigin, 0, 180, 0.0f, 0.0f);
        Matrix.multiplyMM(mFlipMatrix, 0, mFlipMatrix, 0, googleToOrigin, 0);
        Matrix.translateM(mFlipMatrix, 0, -0.5f, -0.5f, 0.f);
    }

    @Override
    protected int supportBufferType() {
        return 8;
    }

    @Override
    protected void allocateAndStart(ZegoVideoFilter.Client client) {
        mClient = client;
        mFilterHandlerThread = new HandlerThread("video-filter");
        mFilterHandlerThread.start();
        mFilterHandler = new Handler(mFilterHandlerThread.getLooper());

        final CountDownLatch barrier = new CountDownLatch(1);

        // The SurfaceTexture is created on the filter thread, whose looper therefore delivers its
        // onFrameAvailable callbacks, so frame processing runs on the same thread as the EGL
        // context.
        mFilterHandler.post(new Runnable() {
            @Override
            public void run() {
                mFilterEglContext = EglBase.create(null, EglBase.CONFIG_RECORDABLE);

                mInputSurfaceTexture = new SurfaceTexture(0);
                mInputSurfaceTexture.setOnFrameAvailableListener(ZegoBytedEffectFilter.this);
                // Detached now so onFrameAvailable can attach it to a real OES texture once an EGL
                // surface is current.
                mInputSurfaceTexture.detachFromGLContext();

                mIsEgl14 = EglBase14.isEGL14Supported();

                barrier.countDown();
            }
        });

        // Blocks until the context and input texture exist, so getSurfaceTexture cannot return
        // null afterwards; if interrupted, the stack trace is printed and the method returns
        // without waiting.
        try {
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stopAndDeAllocate() {
        final CountDownLatch barrier = new CountDownLatch(1);

        // GL objects must be deleted on the thread holding the context, so release runs on the
        // filter thread and the looper is quit only after it completes; runnables posted after
        // quit would never run.
        mFilterHandler.post(new Runnable() {

            @Override
            public void run() {
                release();
                barrier.countDown();
            }
        });

        try {
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mFilterHandler = null;
        mFilterHandlerThread.quit();
        mFilterHandlerThread = null;

        mClient.destroy();
        mClient = null;
    }

    @Override
    protected int dequeueInputBuffer(int width, int height, int stride) {

        // Only tightly packed 4-byte pixels are accepted, e.g. width 720 needs stride 2880; any
        // padding rejects the buffer.
        if (stride != width * 4) {
            // 贴纸surface 对齐要求必须为4
            return -1;
        }

        if ((mOutputWidth != width) || (mOutputHeight != height)) {
            // A negative result from the client is passed back as -1 and the output surface is
            // left untouched.
            if (mClient.dequeueInputBuffer(width, height, stride) < 0)
                return -1;
            final SurfaceTexture surfaceTexture = mClient.getSurfaceTexture();
            final CountDownLatch barrier = new CountDownLatch(1);
            // The surface rebuild touches GL state, so it runs on the filter thread while this
            // thread waits for it before reporting success.
            mFilterHandler.post(new Runnable() {
                @Override
                public void run() {
                    setOutputSurface(surfaceTexture, width, height);

                    barrier.countDown();
                }
            });

            try {
                barrier.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Frames reach the filter through the SurfaceTexture from getSurfaceTexture, so there is no
     * byte buffer to queue.
     */
    @Override
    protected void queueInputBuffer(int i, int i1, int i2, int i3, long l) {
        // Do nothing, automatically
    }

    @Override
    protected SurfaceTexture getSurfaceTexture() {
        return mInputSurfaceTexture;
    }

    @Override
    protected ByteBuffer getInputBuffer(int i) {
        return null;
    }

    @Override
    protected void onProcessCallback(int i, int i1, int i2, long l) {

    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The input texture is attached lazily because setOutputSurface detaches and deletes it on
        // every resize.
        if (mInputTextureId == 0) {
            mInputTextureId = GlUtil.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            surfaceTexture.attachToGLContext(mInputTextureId);
        }
        // Latches the newest frame into the OES texture; it must precede reading the timestamp and
        // transform matrix, which describe the latched frame.
        surfaceTexture.updateTexImage();

        // 帧时间戳
        long surfaceTextureTimestamp = surfaceTexture.getTimestamp();
        surfaceTexture.getTransformMatrix(mInputSurfaceTextureMatrix);

        if (mFilterDrawer == null)
            mFilterDrawer = new GlRectDrawer();

        // 预先设置全透明
        if (m2dTextureId == 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            m2dTextureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
            // Allocates storage with no pixel data at the current output size, so the texture
            // matches the surface the frame is drawn to.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mOutputWidth, mOutputHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            mParse2dFrameBufferId = GlUtil.generateFrameBuffer(m2dTextureId);
        } else {
            // Rebinding the stored framebuffer makes the OES draw below write into m2dTextureId
            // rather than the output surface.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mParse2dFrameBufferId);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The product applies the flip matrix to texture coordinates before the SurfaceTexture's
        // own transform; the clone gives the multiply a separate input copy while the result is
        // written back into the same array.
        android.opengl.Matrix.multiplyMM(mInputSurfaceTextureMatrix, 0, mInputSurfaceTextureMatrix.clone(), 0, mFlipMatrix, 0);
        mFilterDrawer.drawOes(mInputTextureId, mInputSurfaceTextureMatrix, mOutputWidth, mOutputHeight, 0, 0, mOutputWidth, mOutputHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);


        int newTextureID = mByteEffectTool.prepareTexture(mOutputWidth, mOutputHeight);
        boolean result = mByteEffectTool.process(m2dTextureId, newTextureID, mOutputWidth, mOutputHeight, 0, surfaceTextureTimestamp);

        // Rebinding the default framebuffer after the effect call makes the clear and final draw
        // target the output surface whatever binding the call leaves.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if(result){
            mFilterDrawer.drawRgb(newTextureID, mIdentityMatrix, mOutputWidth, mOutputHeight, 0, 0, mOutputWidth, mOutputHeight);

        }else{
            // When processing fails, the unprocessed 2D copy is shown so the stream keeps getting
            // frames.
            mFilterDrawer.drawRgb(m2dTextureId, mIdentityMatrix, mOutputWidth, mOutputHeight, 0, 0, mOutputWidth, mOutputHeight);

        }

        if (mIsEgl14) {
            EglBase14 egl14 = (EglBase14) mFilterEglContext;
            // The EGL14 path passes the frame timestamp along with the swap so the output frame
            // keeps the input frame's time.
            egl14.swapBuffers(surfaceTextureTimestamp);
        } else {
            mFilterEglContext.swapBuffers();
        }
    }


    /**
     * Runs on the filter thread: tears down the GL objects and effect state tied to any previous
     * surface, then binds a new EGL surface at the given size.
     */
    private void setOutputSurface(SurfaceTexture surfaceTexture, int width, int height) {
        if (mFilterEglContext.hasSurface()) {
            // The context must be current for the glDelete calls below to free objects in this
            // context.
            mFilterEglContext.makeCurrent();
            if (m2dTextureId != 0) {
                int[] Textures = new int[]{m2dTextureId};
                GLES20.glDeleteTextures(1, Textures, 0);
                m2dTextureId = 0;
            }

            if (mParse2dFrameBufferId != 0) {
                int[] FramebufferIds = new int[]{mParse2dFrameBufferId};
                GLES20.glDeleteFramebuffers(1, FramebufferIds, 0);
                mParse2dFrameBufferId = 0;
            }

            if (mFilterDrawer != null) {
                mFilterDrawer.release();
                mFilterDrawer = null;
            }

            if (mInputTextureId != 0) {
                // Detaching lets onFrameAvailable attach the SurfaceTexture to a fresh texture
                // once the new surface exists.
                mInputSurfaceTexture.detachFromGLContext();
                int[] textures = new int[]{mInputTextureId};
                GLES20.glDeleteTextures(1, textures, 0);
                mInputTextureId = 0;
            }

            mByteEffectTool.destroyEffectManager();
            mByteEffectTool.releaseImgUtil();

            mFilterEglContext.releaseSurface();
            mFilterEglContext.detachCurrent();
        }

        if (mOutputSurface != null) {
            mOutputSurface.release();
            mOutputSurface = null;
        }

        // Setting the buffer size before wrapping it in a Surface makes the frames produced match
        // width by height.
        surfaceTexture.setDefaultBufferSize(width, height);
        mOutputSurface = new Surface(surfaceTexture);

        mOutputWidth = width;
        mOutputHeight = height;

        mFilterEglContext.createSurface(mOutputSurface);

        // The effect renderer is initialised only after makeCurrent, so its GL setup happens in
        // this context.
        mFilterEglContext.makeCurrent();

        mByteEffectTool.initEffectManager();
        mByteEffectTool.recoverStatus();
    }

    /**
     * Unlike setOutputSurface, releases the EGL context itself and resets the output size, leaving
     * the filter unusable until allocateAndStart runs again.
     */
    private void release() {
        if (mFilterEglContext.hasSurface()) {
            mFilterEglContext.makeCurrent();
            if (m2dTextureId != 0) {
                int[] Textures = new int[]{m2dTextureId};
                GLES20.glDeleteTextures(1, Textures, 0);
                m2dTextureId = 0;
            }

            if (mParse2dFrameBufferId != 0) {
                int[] FramebufferIds = new int[]{mParse2dFrameBufferId};
                GLES20.glDeleteFramebuffers(1, FramebufferIds, 0);
                mParse2dFrameBufferId = 0;
            }

            if (mFilterDrawer != null) {
                mFilterDrawer.release();
                mFilterDrawer = null;
            }

            if (mInputTextureId != 0) {
                mInputSurfaceTexture.detachFromGLContext();
                int[] textures = new int[]{mInputTextureId};
                GLES20.glDeleteTextures(1, textures, 0);
                mInputTextureId = 0;
            }

            mByteEffectTool.releaseImgUtil();
            mByteEffectTool.destroyEffectManager();
        }

        mFilterEglContext.release();
        mFilterEglContext = null;

        mOutputWidth = 0;
        mOutputHeight = 0;

        if (mOutputSurface != null) {
            mOutputSurface.release();
            mOutputSurface = null;
        }

        if (mInputSurfaceTexture != null) {
            // The listener is removed before release so no further frame callbacks reach this
            // filter.
            mInputSurfaceTexture.setOnFrameAvailableListener(null);
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }
    }
}
