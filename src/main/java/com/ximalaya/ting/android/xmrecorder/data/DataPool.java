/*
 * Implements a blocking FIFO of shorts on one fixed array holding four default buffers (8192
 * shorts), shared by a producer calling put and a consumer calling poll under one lock. Unread
 * data lies between mOffset and mLength. put moves unread data to the front to make room, or waits
 * when the array is full. poll never blocks and returns a Buffer of the requested length, padding
 * it with zeros when too little data is held. Every put, poll and flushData calls notifyAll, which
 * wakes a producer blocked in put.
 */
package com.ximalaya.ting.android.xmrecorder.data;

import com.ximalaya.ting.android.xmutil.Logger;

import java.nio.ShortBuffer;

public class DataPool {
    private final Object mLock = new Object();
    private final short[] mShortData;//大数组
    private final int mSize;//缓存池大小
    private volatile int mLength;//当前有效数据的位置
    private volatile int mOffset;//数据偏移的位置

    private boolean isIgnore = false;

    /**
     * 用于存储流
     *
     * @param size 池的大小
     */
    private DataPool(int size) {
        mShortData = new short[size];
        mSize = size;
    }

    public static DataPool allocateBigPool() {
        return new DataPool(Buffer.getDefaultBuffSizeInShort() * 4);//申请四个缓存空间的大区
    }

    /**
     * 用数据到容器的头部
     */
    private void alignData() {
        if ((mLength - mOffset) >= 0) {
            // Moves the unread range to index 0 so the consumed space becomes free at the end. For
            // example, with mOffset 2048 and mLength 8192, it moves 6144 shorts and leaves 2048
            // free.
            System.arraycopy(mShortData, mOffset, mShortData, 0, (mLength - mOffset));
            mLength = mLength - mOffset;
            mOffset = 0;
        }
    }

    public void put(ShortBuffer src) {
        // The third argument is the limit, not a count; the inner put copies limit minus position
        // shorts.
        put(src.array(), src.position(), src.limit());
    }


    private void put(short[] shortData, int position, int length) {
        synchronized (mLock) {
            // Re-checks after every wake-up, compacting first if some data has been consumed.
            // Example: with size 8192, mLength 8192, mOffset 0 and 2048 shorts to write, it waits
            // until poll advances mOffset.
            while ((length - position) > (mSize - mLength)) {
                if (mOffset != 0) {
                    //如果当前容器不为空，那么合并数据
                    alignData();
                } else {
                    //没有空余空间，数据也没有消耗，那么等待数据消耗
                    try {
                        mLock.wait();
                        //丢弃当前pcm buf
                        if(isIgnore){
                            Logger.v("ignore","丢弃当前buf ：" + shortData.length+ " len:"+(length - position));
                            isIgnore = false;
                            return;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag and returns without storing the data.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            System.arraycopy(shortData, position, mShortData, mLength, (length - position));
            mLength += (length - position);
            mLock.notifyAll();
        }
    }

    /**
     * length must not exceed the 2048-short capacity of Buffer.obtain. With 3000 shorts held and
     * length 2048, it copies 2048 and advances mOffset. With only 1000 held, it copies 1000,
     * zero-fills the remaining 1048 and marks everything as read.
     */
    public ShortBuffer poll(int length) {
        synchronized (mLock) {
            ShortBuffer obtain = Buffer.obtain();
            if (length <= (mLength - mOffset)) {
                System.arraycopy(mShortData, mOffset, obtain.array(), 0, length);
                mOffset += length;
            } else {
                System.arraycopy(mShortData, mOffset, obtain.array(), 0, (mLength - mOffset));
                for (int i = 0; i < (length - (mLength - mOffset)); i++) {
                    obtain.put(((mLength - mOffset)) + i, (short) 0);
                }
                mOffset = mLength;
            }
            obtain.limit(length);
            //变化通知
            mLock.notifyAll();
            // Once the pool is fully drained, both indexes reset to 0, so the next put writes from
            // the front without compacting.
            if (mOffset == mLength) {
                mOffset = 0;
                mLength = 0;
            }
            return obtain;
        }
    }

    public int getDataSize() {
        synchronized (mLock) {
            return mLength - mOffset;
        }
    }

    /**
     * Returns the fixed capacity in shorts, whereas getDataSize counts only the data currently
     * held.
     */
    public int getDataPoolSize() {
        return mShortData.length;
    }

    /**
     * 将数据的偏移量归零
     */
    public void flushData() {
        synchronized (mLock) {
            mOffset = 0;
            mLength = 0;
            //变化通知
            mLock.notifyAll();
        }
    }

    @Override
    public String toString() {
        return "DataPool{" +
            "mLength=" + mLength +
            ", mOffset=" + mOffset +
            ", mSize=" + mSize +
            ", mShortData=" + mShortData.length +
            ", mLock=" + mLock +
            '}';
    }
}
