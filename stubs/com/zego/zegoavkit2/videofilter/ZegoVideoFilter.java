// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2.videofilter;

import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;

public abstract class ZegoVideoFilter {
    public static final int BUFFER_TYPE_MEM = 0x01;
    public static final int BUFFER_TYPE_ASYNC_PIXEL_BUFFER = 0x02;
    public static final int BUFFER_TYPE_SURFACE_TEXTURE = 0x04;
    public static final int BUFFER_TYPE_HYBRID_MEM_GL_TEXTURE_2D = 0x08;
    public static final int BUFFER_TYPE_SYNC_GL_TEXTURE_2D = 0x10;
    public static final int BUFFER_TYPE_ASYNC_I420_MEM = 0x40;

    /** The engine side a filter hands its processed frames to. */
    public interface Client {
        void destroy();

        int dequeueInputBuffer(int width, int height, int stride);

        ByteBuffer getInputBuffer(int index);

        void queueInputBuffer(int index, int width, int height, int stride, long timestampNs);

        SurfaceTexture getSurfaceTexture();

        void onProcessCallback(int textureId, int width, int height, long timestampNs);
    }

    protected abstract void allocateAndStart(Client client);

    protected abstract void stopAndDeAllocate();

    protected abstract int supportBufferType();

    protected abstract int dequeueInputBuffer(int width, int height, int stride);

    protected abstract ByteBuffer getInputBuffer(int index);

    protected abstract void queueInputBuffer(int index, int width, int height, int stride, long timestampNs);

    protected abstract SurfaceTexture getSurfaceTexture();

    protected abstract void onProcessCallback(int textureId, int width, int height, long timestampNs);
}
