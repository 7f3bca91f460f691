/*
 * Keeps a process-wide free list of LogItemModule objects so log items can be reused instead of
 * allocated for each write. obtainLogItem pops the head, or creates a new item when the list is
 * empty, and recycleLogItem clears an item and pushes it back. The list is linked through each
 * item's next field, and both operations hold one lock.
 */
package com.ximalaya.ting.android.im.imlog.cachepool;

import com.ximalaya.ting.android.im.imlog.data.LogItemModule;

import java.util.concurrent.atomic.AtomicInteger;

public class IMLogItemPool {
    private final static int POOL_SIZE_MAX=50;
    private AtomicInteger mPoolSize=new AtomicInteger(0);
    private LogItemModule mCachePoolHead;
    private final Object mPoolLock = new Object[0];

    private IMLogItemPool(){

    }

    private static class InnerHolder{
        private static final IMLogItemPool CACHEPOOL = new IMLogItemPool();
    }

    public static IMLogItemPool getInstance(){
        return InnerHolder.CACHEPOOL;
    }

    public LogItemModule obtainLogItem(){
        synchronized (mPoolLock){
            if (mCachePoolHead == null) {
                LogItemModule logItem=new LogItemModule();
                logItem.setNext(null);
                return logItem;
            }else{
                LogItemModule logItem = mCachePoolHead;
                mCachePoolHead = logItem.getNext();
                logItem.setNext(null);
                mPoolSize.decrementAndGet();
                return logItem;
            }
        }
    }

    public void recycleLogItem(LogItemModule logItem) {
        synchronized (mPoolLock){
            // At most 50 items are kept; a recycled item beyond that is not linked in and is left
            // to the garbage collector.
            if (mPoolSize.get()<POOL_SIZE_MAX){
                logItem.clear();
                logItem.setNext(mCachePoolHead);
                mCachePoolHead = logItem;
                mPoolSize.incrementAndGet();
            }
        }
    }
}
