/*
 * Pools BufferData objects for reuse. Buffers are handed out from a get queue and returned to a
 * recycle queue, and the recycle queue is moved into the get queue when the get queue runs dry.
 * When both queues are empty, getBuffer creates new buffers up to a cap, then waits in 200 ms
 * steps until one is recycled. recycleBuffer drops both queues and resets the counter, after which
 * initBufferSize may pre-fill the pool again.
 */
package com.ximalaya.ting.android.host.download.engine;

import com.ximalaya.ting.android.host.download.bean.BufferData;

import java.util.LinkedList;
import java.util.Queue;

public class BufferDataMgr {

    // 最大ByteArrayData对象数
    private static final int MAX_BYTE_ARRAY_SIZE = 50;

    private Queue<BufferData> mByteArrayGetList = null;
    private Queue<BufferData> mByteArrayRecycleList = null;
    /**
     * Counts buffers created on demand in getBuffer. It starts at 50, not at the pre-filled count,
     * so with the cap of 100, at most 50 extra buffers are created between resets.
     */
    private int mCurDataCount = MAX_BYTE_ARRAY_SIZE;
    private boolean mAllocateMemory = false;

    BufferDataMgr()
    {
        mByteArrayGetList = new LinkedList<BufferData>();
        mByteArrayRecycleList = new LinkedList<BufferData>();
    }

    /**
     * Runs once until recycleBuffer clears the flag; the engine pre-fills 40 buffers here.
     */
    void initBufferSize(int size){
        if(mAllocateMemory){
            return;
        }

        for(int i=0; i<size; ++i){
            BufferData data = new BufferData();
            mByteArrayGetList.offer(data);
        }
        mAllocateMemory = true;
    }

    /**
     * Buffers already handed out are not tracked, so after this they are dropped from the pool
     * unless recycle is called again.
     */
    void recycleBuffer(){
        mByteArrayGetList.clear();
        mByteArrayRecycleList.clear();
        mAllocateMemory = false;
        mCurDataCount = MAX_BYTE_ARRAY_SIZE;
    }

    public BufferData getBuffer()
    {
        BufferData byteArrayData = null;
        while (byteArrayData == null)
        {
            // 从get表里取
            if ((mByteArrayGetList.size() == 0) && (mByteArrayRecycleList.size() != 0))
            {
                synchronized(mByteArrayRecycleList)
                {
                    mByteArrayGetList.addAll(mByteArrayRecycleList);
                    mByteArrayRecycleList.clear();
                }
            }

            synchronized(mByteArrayGetList)
            {
                byteArrayData = mByteArrayGetList.poll();
            }
            if (byteArrayData == null)
            {
                // new的个数是否超标
                if (mCurDataCount < MAX_BYTE_ARRAY_SIZE * 2)
                {
                    byteArrayData = new BufferData();
                    ++mCurDataCount;
                }
                else
                {
                    // sleep 200ms
                    try {
                        // Sleeps rather than waiting on a signal, and the loop re-checks both
                        // queues after each pause. An interrupt restores the flag and returns
                        // null, so callers must handle null.
                        Thread.sleep(200);
                    }catch (InterruptedException e){
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            }
        }

        return byteArrayData;
    }

    public void recycle(BufferData data)
    {
        synchronized(mByteArrayRecycleList)
        {
            // The buffer stays unavailable to getBuffer until the get queue empties.
            mByteArrayRecycleList.offer(data);
        }
    }
}
