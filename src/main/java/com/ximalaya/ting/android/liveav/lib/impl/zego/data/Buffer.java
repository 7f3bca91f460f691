package com.ximalaya.ting.android.liveav.lib.impl.zego.data;

import androidx.core.util.Pools;

import java.nio.ByteBuffer;

/**
 * Contains static and statically accessed buffer methods.
 */

public class Buffer {

    /**
     * Recycled memory pool
     */
    private static final Pools.SynchronizedPool<ByteBuffer> POOL_MIN = new Pools.SynchronizedPool<>(10);
    private static final Pools.SynchronizedPool<ByteBuffer> POOL_MAX = new Pools.SynchronizedPool<>(10);

    /**
     * Defines buffer sizes
     */
    private static final int BUFF_MAX_SIZE = 1024;
    private static final int BUFF_MIN_SIZE = 256;

    /**
     * Obtains a buffer, taken from a pool where possible
     *
     * @param size Buffer Capacity
     * @return Byte Buffer
     */
    public static ByteBuffer obtain(int size) {

        ByteBuffer byteBuffer = null;

        // Sizes below 256 get a 256-byte buffer and sizes from 256 to 1023 a 1024-byte one, so
        // capacity can exceed the request: obtain(100) yields capacity 256. Negative sizes also
        // land in the first branch.
        if (size < BUFF_MIN_SIZE) {
            byteBuffer = POOL_MIN.acquire();
            if (byteBuffer == null) {
                byteBuffer = ByteBuffer.allocate(BUFF_MIN_SIZE);
            }

        } else if (size < BUFF_MAX_SIZE) {
            byteBuffer = POOL_MAX.acquire();
            if (byteBuffer == null) {
                byteBuffer = ByteBuffer.allocate(BUFF_MAX_SIZE);
            }
        }

        // Sizes of 1024 and above are allocated at exactly the requested size; of these, only a
        // 1024 request matches a pool size on recycle.
        if (byteBuffer == null) {
            byteBuffer = ByteBuffer.allocate(size);
        }

        return byteBuffer;
    }

    /**
     * @param buff buffer to be recycled
     */
    public static void recycle(ByteBuffer buff) {

        if (buff == null) {
            return;
        }

        // Pooling goes by capacity alone, so any buffer of capacity 256 or 1024 is pooled,
        // wherever it came from. clear resets position and limit but leaves the old bytes in
        // place.
        if (buff.capacity() == BUFF_MIN_SIZE) {
            buff.clear();
            try {
                POOL_MIN.release(buff);
            } catch (IllegalStateException e) {
                // ignored, the buffer is simply not pooled
            }

        } else if (buff.capacity() == BUFF_MAX_SIZE) {
            buff.clear();
            try {
                POOL_MAX.release(buff);
            } catch (IllegalStateException e) {
                // ignored, the buffer is simply not pooled
            }

        } else {
            buff.clear();
        }
    }
}
