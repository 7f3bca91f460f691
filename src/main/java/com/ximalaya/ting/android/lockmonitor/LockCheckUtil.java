/*
 * Finds the thread holding the monitor that a blocked thread is waiting on, and reports that
 * holder's stack. Each Thread's nativePeer field is read by reflection and passed to
 * DeadLockCheck, which maps it to a native thread id and, for BLOCKED threads, to the native id of
 * the thread it waits on. All live threads are indexed by native id, and a waiter's blockId is
 * looked up in that index to find the owner. init releases the native side again on any non-zero
 * result, and release frees it only when isInit is true.
 */
package com.ximalaya.ting.android.lockmonitor;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockCheckUtil {
    private static final String TAG = "lockCheck";



    /**
     * Snapshot of one thread: Java id, native id, the native id of the thread it is blocked on (-1
     * when it was not BLOCKED at capture), and the Thread itself.
     */
    static class ThreadInfo {
        long threadId;
        int nativeId;
        int blockId;
        Thread thread;
        public ThreadInfo(long threadId, int nativeId, int blockId, Thread thread) {
            this.threadId = threadId;
            this.nativeId = nativeId;
            this.blockId = blockId;
            this.thread = thread;
        }
    }

    /**
     * 方法描述: 判断是否已经初始化过LockCheck库
     * @return true-初始化，false-没有
     */
    public static boolean isInit() {
        return DeadLockCheck.getInstance().isInit();
    }

    /**
     * 方法描述: 初始化LockCheck库，失败时释放
     */
    public static void init() {
        // DeadLockCheck.init returns -1 when the native library did not load, and any non-zero
        // result, that -1 included, is followed by release.
        int resCode = DeadLockCheck.getInstance().init();
        if (resCode != 0) {
            DeadLockCheck.getInstance().release();
        }
    }

    /**
     * 方法描述: 检测具体的某一个线程，返回其所等待的持锁线程的堆栈
     */
    public static String checkLockThread(Thread thread) {

        // Only a BLOCKED thread waits on a monitor owned by another thread; any other state
        // returns null without any native call.
        if (thread == null || thread.getState() != Thread.State.BLOCKED) {
            return null;
        }

        Thread[] allThreads = getAllThreads();
        if(allThreads == null) {
            return null;
        }

        ThreadInfo waitingInfo = getThreadInfo(thread);
        // A blockId of 0 or less means no owner id was obtained; it is -1 if the thread left
        // BLOCKED between the check above and getThreadInfo.
        if (waitingInfo == null || waitingInfo.blockId <= 0) {
            return null;
        }

        Map<Integer, ThreadInfo> threads = new HashMap<Integer, ThreadInfo>();
        ThreadInfo tmpInfo;

        // Null slots in the array fail the nativePeer read and are skipped; if two threads share a
        // native id, the later one wins.
        for (Thread tmp : allThreads) {
            tmpInfo = getThreadInfo(tmp);
            if (tmpInfo != null && tmpInfo.nativeId > 0) {
                threads.put(tmpInfo.nativeId, tmpInfo);
            }

        }

        // Example: a waiter with blockId 1234 finds the thread indexed under nativeId 1234; if
        // that owner was not enumerated, null is returned.
        ThreadInfo owningInfo = threads.get(waitingInfo.blockId);
        if (owningInfo == null || owningInfo.thread == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // This appends the owner's own blockId right after its name, and that value is -1 unless
        // the owner is itself BLOCKED: a RUNNABLE owner "worker" gives "Thread[worker-1] stack.".
        sb.append("Thread[" + owningInfo.thread.getName() + owningInfo.blockId + "] stack.\r\n");

        // The stack is captured now, so its frames may have moved on since the block was detected.
        StackTraceElement[] stackElement = owningInfo.thread.getStackTrace();
        if (stackElement != null) {
            for (StackTraceElement tmp : stackElement) {
                sb.append(tmp.toString());
                sb.append("\r\n");
            }
        }
        return sb.toString();
    }

    /**
     * Returns null when nativePeer is not a Long (a null thread included, since getField catches
     * the failed read) or is 0, so DeadLockCheck never receives a zero peer.
     */
    private static ThreadInfo getThreadInfo(Thread thread) {
        Object nativeObj = getField(Thread.class, thread, "nativePeer");
        long nativeP = 0;
        if (nativeObj instanceof Long) {
            nativeP = (long) nativeObj;
        } else {
            return null;
        }
        if (nativeP == 0) {
            return null;
        }


        long threadId = thread.getId();
        int threadNativeId = DeadLockCheck.getInstance().getThreadNativeId(nativeP);
        int blockThreadNativeId = -1;
        // The owner id is requested only for threads BLOCKED at this moment; all others keep -1.
        if(thread.getState() == Thread.State.BLOCKED) {
            blockThreadNativeId = DeadLockCheck.getInstance().getBlockThreadNativeId(nativeP);
        }
        return new ThreadInfo(threadId, threadNativeId, blockThreadNativeId, thread);
    }

    /**
     * 方法描述: 检测所有线程，打印每个阻塞线程所等待的持锁线程的堆栈
     */
    public void checkLockAll() {
        // The native-id index and the waiter list are built in one pass, and owners are resolved
        // only afterwards, because an owner may come later in the array than its waiter.
        Thread[] allThreads = getAllThreads();

        ThreadInfo threadInfo;
        List<ThreadInfo> waitingsList = new ArrayList<ThreadInfo>();
        Map<Integer, ThreadInfo> threads = new HashMap<Integer, ThreadInfo>();
        long threadId;
        int threadNativeId;
        int blockThreadNativeId;
        Thread.State state;

        for (Thread tmp : allThreads) {
            Object pObj = getField(Thread.class, tmp, "nativePeer");
            long nativeP = 0;
            if (pObj instanceof Long) {
                nativeP = (long) pObj;
            } else {
                continue;
            }
            if (nativeP == 0) {
                continue;
            }


            threadId = tmp.getId();
            threadNativeId = DeadLockCheck.getInstance().getThreadNativeId(nativeP);
            blockThreadNativeId = -1;
            state = tmp.getState();
            if (state == Thread.State.BLOCKED) {
                blockThreadNativeId = DeadLockCheck.getInstance().getBlockThreadNativeId(nativeP);
            }

            // Only a native id of exactly 0 is dropped here; negative ids are still indexed.
            if (threadNativeId == 0) {
                continue;
            }
            threadInfo = new ThreadInfo(threadId, threadNativeId, blockThreadNativeId, tmp);
            threads.put(threadNativeId, threadInfo);
            // A thread counts as a waiter only when a positive owner id was obtained.
            if (blockThreadNativeId > 0) {
                waitingsList.add(threadInfo);
            }

        }
        for (int i = 0; i < waitingsList.size(); i++) {
            ThreadInfo waitingInfo = waitingsList.get(i);
            if (waitingInfo == null || waitingInfo.blockId <= 0) {
                continue;
            }
            ThreadInfo owningInfo = threads.get(waitingInfo.blockId);

            // A waiter whose owner id matches no enumerated thread is skipped silently.
            if (owningInfo == null) {
                continue;
            } else {
                // Ids and names are joined with no separator, e.g. id 12 and name "main" give
                // "12main".
                Log.i(TAG, "checkLock: " + waitingInfo.threadId + waitingInfo.thread.getName() + " is blocked because of thread " + owningInfo.threadId + owningInfo.thread.getName());
            }

            StringBuilder sb = new StringBuilder();
            sb.append("Thread[" + owningInfo.thread.getName() + "] stack.\r\n");
            StackTraceElement[] stackElement = owningInfo.thread.getStackTrace();
            for (StackTraceElement tmp : stackElement) {
                sb.append(tmp.toString());
                sb.append("\r\n");
            }
            Log.i(TAG, sb.toString());
        }
    }

    public static void release() {
        // Native release runs only once isInit confirms that the library loaded and that the
        // native side reports itself initialized.
        if (DeadLockCheck.getInstance().isInit()) {
            Log.i(TAG, "release");
            DeadLockCheck.getInstance().release();
        }
    }

    // Thread tools -------------

    private static Thread[] getAllThreads() {
        // Climbing to the root ThreadGroup makes enumerate cover every group, not just the
        // caller's.
        ThreadGroup topGroup = Thread.currentThread().getThreadGroup();
        while(topGroup.getParent()!=null){
            topGroup=topGroup.getParent();
        }
        // activeCount is an estimate: enumerate fills at most tmp.length slots, so threads started
        // in between may be missed and unused slots stay null.
        Thread[] tmp = new Thread[topGroup.activeCount()];
        topGroup.enumerate(tmp);
        return tmp;
    }

    /**
     * Reads a declared field, private ones included, by reflection; any failure, such as a missing
     * field or a null obj for an instance field, is printed and yields null.
     */
    private static Object getField(Class clazz, Object obj, String fieldName) {
        Field field = null;
        Object fieldValue = null;
        try {
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            fieldValue = field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldValue;
    }

}
