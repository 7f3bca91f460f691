/*
 * Reuses ShortBuffers of three fixed capacities, 2048, 4096 and 8192 shorts, through three
 * synchronized pools holding up to ten each. When a pool is empty a new buffer is allocated.
 * Callers obtain a buffer, fill it and hand it back to recycle, which clears it and routes it to a
 * pool by capacity. A shared zero-filled buffer of the default size represents silence and is
 * never pooled.
 */
package com.ximalaya.ting.android.xmrecorder.data;

import androidx.core.util.Pools;

import com.ximalaya.ting.android.xmutil.Logger;

import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * 作用：数据流缓存管理器
 */
public class Buffer {
    /**
     * Counts only fresh default-size allocations and is used for the log line in obtain.
     */
    private static int newBufferCount = 0;
    private final static int DEF_BUFF_SIZE = 2 * 1024;
    private final static int BUFF_SIZE_2X = 4 * 1024;
    private final static int BUFF_SIZE_4X = 4 * 2 * 1024;
    private final static Pools.SynchronizedPool<ShortBuffer> POOL = new Pools.SynchronizedPool<>(10);//缓存池
    private final static Pools.SynchronizedPool<ShortBuffer> POOL_2X = new Pools.SynchronizedPool<>(10);//缓存池
    private final static Pools.SynchronizedPool<ShortBuffer> POOL_4X = new Pools.SynchronizedPool<>(10);//缓存池
    /**
     * This one instance is handed to every caller of getMutePiece, so its contents must never be
     * written; recycle ignores it.
     */
    private final static ShortBuffer MUTE_PIECE = ShortBuffer.allocate(DEF_BUFF_SIZE);
    static {
        Arrays.fill(MUTE_PIECE.array(), (short) 0);
        MUTE_PIECE.limit(DEF_BUFF_SIZE);
    }


    public static ShortBuffer getMutePiece(){
        return MUTE_PIECE;
    }

    public static ShortBuffer obtain4X() {
        ShortBuffer obtain = POOL_4X.acquire();
        return obtain == null ? ShortBuffer.allocate(BUFF_SIZE_4X) : obtain;
    }

    public static ShortBuffer obtain2X() {
        ShortBuffer obtain = POOL_2X.acquire();
        return obtain == null ? ShortBuffer.allocate(BUFF_SIZE_2X) : obtain;
    }

    public static ShortBuffer obtain() {
        ShortBuffer obtain = POOL.acquire();
        if(obtain == null) {
            Logger.v("XmRecorder", "新建buf ，第i:" + (++newBufferCount));
        }
        return obtain == null ? ShortBuffer.allocate(DEF_BUFF_SIZE) : obtain;
    }

    /**
     * Pools.release throws IllegalStateException when the buffer is already in the pool, so
     * recycling the same buffer twice is silently tolerated. When a pool is full, release returns
     * false and the buffer is simply dropped.
     */
    public static void recycle(ShortBuffer buffer){
        if(buffer == null)return;
        if(buffer == MUTE_PIECE) return;
        //clear数据
        if (buffer.capacity() == DEF_BUFF_SIZE) {
            buffer.clear();
            try {
                POOL.release(buffer);//释放数据
            } catch (IllegalStateException ignored) {

            }
        } else  if (buffer.capacity() == BUFF_SIZE_2X) {
            buffer.clear();
            try {
                POOL_2X.release(buffer);//释放数据
            } catch (IllegalStateException ignored) {

            }
        } else  if (buffer.capacity() == BUFF_SIZE_4X) {
            buffer.clear();
            try {
                POOL_4X.release(buffer);//释放数据
            } catch (IllegalStateException ignored) {

            }
        } else {
            // Any other capacity is rejected, for example a 1000-short buffer allocated elsewhere;
            // it is cleared first and then IllegalArgumentException is thrown.
            buffer.clear();
            throw new IllegalArgumentException( "无法回收到缓冲池，不支持的buffer长度：" + buffer.capacity());
        }
    }

    /**
     * The size is counted in shorts (2048), not bytes.
     */
    public static int getDefaultBuffSizeInShort() {
        return DEF_BUFF_SIZE;
    }
}
