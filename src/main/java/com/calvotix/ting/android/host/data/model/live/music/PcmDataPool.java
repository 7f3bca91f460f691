/*
 * Holds PCM bytes in one fixed array. Writers append at mLength and readers consume from mOffset,
 * both under mLock. write blocks while there is not enough free tail space. Before waiting it
 * first compacts away bytes already read, and a read wakes it. read never blocks: it pads a short
 * result with zeros. release stops reads and writes until init is called again.
 */
package com.calvotix.ting.android.host.data.model.live.music;

import android.util.Log;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 对一个byte数组对象的封装，支持同时读写
 *
 * Note: 同一时间只支持同一线程对其进行读写操作
 *
 */

public class PcmDataPool {
    public final String TAG = "PcmDataPool";
    /**
     * The unread bytes are always mDataBytes[mOffset, mLength), with 0 <= mOffset <= mLength <=
     * mSize.
     */
    private byte[] mDataBytes; // 存放数据数组
    private int mOffset; // 读取的的偏移量
    private int mLength; // 写入的数据的长度
    private int mSize; // 内部最大的空间分配大小
    private final static int DEFAULT_SIZE = 1024 * 24; // 24k的空间大小
    private final Object mLock = new byte[0];
    /**
     * This flag is checked before the lock is taken at the start of write and read.
     */
    private boolean mIsRelease = false; // 标志位, 当释放pool的时候为true，不再读写数据

    /**
     * 构造函数, 同 PcmDataPool(int size)
     */
    public PcmDataPool() {
        mDataBytes = new byte[DEFAULT_SIZE];
        mSize = DEFAULT_SIZE;
    }

    /**
     * 构造函数, 可指定内部分配的空间大小, 建议size大于最小帧的大小
     *
     * @param size
     */
    public PcmDataPool(int size) {
        mDataBytes = new byte[size];
        mSize = size;
    }

    
    /**
     * Clears the counters and the release flag so a released pool can be used again. The array is
     * kept, not reallocated.
     */
    public void init() {
        synchronized (mLock) {
            mLength = 0;
            mOffset = 0;
            mIsRelease = false; // 释放标志位
        }
    }

    /**
     * 内部方法, 将空间内的数据首部对齐首地址
     */
    private void alignData() {
        // Always called under mLock. For example, with mOffset 1000 and mLength 3000, it moves
        // 2000 bytes to index 0, giving mLength 2000 and mOffset 0, which frees 1000 bytes at the
        // tail.
        System.arraycopy(mDataBytes, mOffset, mDataBytes, 0, mLength - mOffset);
        mLength = mLength - mOffset;
        mOffset = 0;
    }

    /**
     * 写操作, 当剩余的空间不足容纳输入的数据时候, 阻塞线程
     * @param byteArray 输入的数据
     * @param offset    偏移量
     * @param length    写入的长度
     */
    public void write(byte[] byteArray, int offset, int length) {
        if (mIsRelease) {
            log("write failed! input [offset: " + offset + ", " + "length: " + length + "]\n" +
                    " current[  mSize: " + mSize + ", mLength: " + mLength + "]", true);
            return;
        }
        synchronized (mLock) {
            // The byte count is length - offset, so length works as an end index. For example,
            // offset 100 and length 500 copies the 400 bytes byteArray[100..500). The loop
            // compacts when read bytes sit at the front. Otherwise it waits for a read or a
            // release, and then checks the space again.
            while ((length - offset) > (mSize - mLength) && !mIsRelease) {
                if (mOffset != 0) {
                    // 将之前的位置头部都移动到首地址，重新分配空余控件
                    alignData();
                } else {
                    try {
                        mLock.wait(); // 当写的数据大小大于最大的空间，使得线程块住
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt status and drops this write.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }

            System.arraycopy(byteArray, offset, mDataBytes, mLength, length - offset);
            mLength += (length - offset);
            // Wakes threads waiting on the lock after the data is added.
            mLock.notifyAll();
        }
    }

    /**
     * 读操作, 返回为n个byte对象, 当可读数据量不能满足大小时, 用零补齐至n大小
     *
     * @param n 读取的的大小
     * @return 返回读取的数据
     */
    public byte[] read(int n) {
        if (mIsRelease) {
            return null;
        }
        synchronized (mLock) {
            // For example, with mLength 3000, mOffset 2500 and n 1024, the 500 unread bytes are
            // copied. The remaining 524 bytes stay zero and mOffset becomes 3000.
            byte[] result = new byte[n]; // 只会被初始化为0
            if (n > mLength - mOffset) {
                Logger.i(TAG, "read, PcmDataPool mLength = " + mLength + " mOffset = " + mOffset +
                        ", mLength - mOffset = " + (mLength - mOffset) + " <= " + n);
                System.arraycopy(mDataBytes, mOffset, result, 0, mLength - mOffset);
                for (int i = 0; i < n - (mLength - mOffset); i++) {
                    result[mLength - mOffset + i] = 0;
                }
                mOffset = mLength;
            } else {
                Logger.i(TAG, "read, PcmDataPool mLength = " + mLength + " mOffset = " + mOffset +
                        ", mLength - mOffset = " + (mLength - mOffset) + " >= " + n);
                System.arraycopy(mDataBytes, mOffset, result, 0, n);
                mOffset += n;
            }
            mLock.notifyAll();
            // Once everything is consumed, both counters go back to 0, so the next write has the
            // full mSize without compacting.
            if (mOffset == mLength) {
                mOffset = 0;
                mLength = 0;
            }
            return result;
        }
    }

    /**
     * 返回内部有效的数据长度
     *
     * @return
     */
    public int length() {
        synchronized (mLock) {
            return mLength - mOffset;
        }
    }

    /**
     * 日志
     *
     * @param ref
     * @param commitXDCS    是否提交到XDCS
     */
    private void log(String ref, boolean commitXDCS) {
        // Logcat output depends on the debug flag, while the XDCS report depends only on
        // commitXDCS.
        if (ConstantsOpenSdk.isDebug) {
            Log.i(TAG, ref);
        }
        if (commitXDCS) {
            XDCSCollectUtil.statErrorToXDCS(TAG, ref);
        }
    }

    /**
     * 释放实例，当写完整个数据的时候调用以下
     */
    public void release() {
        // Empties the pool and wakes one waiting writer, so its loop sees mIsRelease and exits.
        synchronized (mLock) {
            mOffset = 0;
            mLength = 0;
            mIsRelease = true; // 置为true, 不再读和写
            mLock.notify(); // 解除阻塞线程
        }
    }
}
