/*
 * Pools BufferData objects so they can be reused instead of allocated for each use. initBufferSize
 * creates a fixed number of buffers once. getBuffer takes from the get queue, refills it from the
 * recycle queue when it is empty, creates new buffers while a count budget allows, and otherwise
 * sleeps and retries. recycle returns buffers to the recycle queue, and recycleBuffer empties both
 * queues and resets the budget.
 */
package com.calvotix.ting.android.host.download.engine;

import com.calvotix.ting.android.host.download.bean.BufferData;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 用于连续存储大段的数据的缓冲区管理对象。
 */
public class BufferDataMgr {
    private static final int MAX_BYTE_ARRAY_SIZE = 50;

    /**
     * Starts at 50 and grows by one for each buffer getBuffer creates; creation stops at 100, so
     * at most 50 buffers are created on demand between resets, and buffers from initBufferSize are
     * not counted.
     */
    private int mCurDataCount;// 当前申请的数据空间的数量。

    private boolean mAllocateMemory;// 标识是否已经申请空间，防止多次申请空间。

    private Queue<BufferData> mByteArrayGetList = null;// 获取空间列表。

    private Queue<BufferData> mByteArrayRecycleList = null;// 回收空间列表。

    BufferDataMgr() {
        this.mCurDataCount = MAX_BYTE_ARRAY_SIZE;
        this.mAllocateMemory = false;
        this.mByteArrayGetList = new LinkedList<BufferData>();
        this.mByteArrayRecycleList = new LinkedList<BufferData>();
    }

    /**
     * @Description:初始化缓冲池的大小
     * @param:size：申请的内存个数.
     */
    void initBufferSize(int size) {
        // Guarded by the flag, so a second call before recycleBuffer adds nothing.
        if (this.mAllocateMemory) {
            return;
        }

        int i = 0;
        for (i = 0; i < size; ++i) {
            BufferData array = new BufferData();
            this.mByteArrayGetList.offer(array);
        }

        this.mAllocateMemory = true;
    }

    /**
     * @Description:结束清理缓冲库资源。 该过程不考虑线程同步问题。
     */
    void recycleBuffer() {

        this.mByteArrayGetList.clear();
        this.mByteArrayRecycleList.clear();
        this.mAllocateMemory = false;
        this.mCurDataCount = MAX_BYTE_ARRAY_SIZE;
    }

    /**
     * @Description:从缓冲池获取一个缓冲对象，数量达到上限时等待回收
     */
    public BufferData getBuffer() {
        BufferData byteArray = null;

        while (null == byteArray) {
            // Recycled buffers are moved back in one batch, and only once the get list is empty.
            if (this.mByteArrayGetList.size() == 0 && this.mByteArrayRecycleList.size() != 0) {
                synchronized (mByteArrayRecycleList) {
                    mByteArrayGetList.addAll(this.mByteArrayRecycleList);
                    mByteArrayRecycleList.clear();
                }
            }
            synchronized (mByteArrayGetList) {
                byteArray = this.mByteArrayGetList.poll();
            }

            if (null == byteArray) {
                // With the budget used up, the caller sleeps 200 ms and retries in a loop until a
                // buffer is recycled; an interrupt ends the wait with null.
                if (this.mCurDataCount < 100) {
                    byteArray = new BufferData();
                    this.mCurDataCount++;
                } else  {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }

            }
        }

        return byteArray;
    }

    /**
     * @Description: 缓冲区数据回收
     * @param :array：数据添加回缓冲区。(防止线程并发，和对象生命周期无关)
     */

    public void recycle(BufferData array) {
        synchronized (mByteArrayRecycleList) {
            // A recycled buffer becomes available again only when getBuffer next finds its get
            // list empty.
            this.mByteArrayRecycleList.offer(array);
        }
    }
}
