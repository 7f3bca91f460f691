/*
 * Detects objects that outlive their destroy callback, using weak references tied to one reference
 * queue. watch registers objects in mRefs. onObjectDestroy moves the matching reference into
 * mDestroyedRefSet and stamps its destroy time, while mLeakSentinel decides when a check runs.
 * checkLeakWithGc forces a collection, and once the sentinel reports a GC, triggerCheckLeak runs
 * on the idle executor. That check drops collected references, counts survivors destroyed before
 * the sentinel timestamp, and after enough checks moves them into mConfirmedLeakRef and logs a
 * LeakInfo. The getters read alive, all and confirmed entries from these shared synchronized sets.
 */
package com.ximalaya.ting.android.mm.watcher;

import android.text.TextUtils;

import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.mm.executor.AndroidIdleExecutor;
import com.ximalaya.ting.android.mm.executor.Retryable;
import com.ximalaya.ting.android.mm.internal.ProcessUtils;
import com.ximalaya.ting.android.mm.leak.LeakInfo;
import com.ximalaya.ting.android.mm.model.OomRecord;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 内存泄漏监控
 */
public class LeakWatcher {
    /**
     * Created by the first destroy callback. Its timestamp is the cutoff passed to
     * triggerCheckLeak, and it is reset to null after each check it triggers, so the next destroy
     * starts a new round.
     */
    private LeakSentinel mLeakSentinel = null;

    /**
     * 当前process可知的已经destroy生命周期的页面或对象
     * 随ReferenceQueue中的对象一起创建与移除
     */
    private Set<IdentityKeyedWeakReference> mDestroyedRefSet = Collections.synchronizedSet(new HashSet<IdentityKeyedWeakReference>());
    /**
     * 存储所有WeakRef，即IdentityKeyedWeakReference
     * IdentityKeyedWeakReference关联了mReferenceQueue
     * 当WeakRef引用的对象被回收时，将会加入mReferenceQueue
     * 随mReferenceQueue中的对象一起移除
     */
    private Set<IdentityKeyedWeakReference> mRefs = Collections.synchronizedSet(new HashSet<IdentityKeyedWeakReference>());

    /**
     * 确认了泄露的IdentityKeyedWeakReference
     */
    private final Set<IdentityKeyedWeakReference> mConfirmedLeakRef = Collections.synchronizedSet(new HashSet<IdentityKeyedWeakReference>());

    /**
     * 用来存储WeakRef回收时，WeakRef进入ReferenceQueue
     */
    private ReferenceQueue<Object> mReferenceQueue = new ReferenceQueue<>();

    /**
     * Leak checks are queued on this executor instead of running on the caller's thread.
     */
    private AndroidIdleExecutor mWatchExecutor = AndroidIdleExecutor.getInstance();

    /**
     * Receives confirmed leaks from handleLeak. While it is null, leaks are still recorded in
     * mConfirmedLeakRef but not logged.
     */
    private IModuleLogger mLogger;

    private LeakWatcher() {

    }

    public static LeakWatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setLogger(IModuleLogger logger) {
        this.mLogger = logger;
    }

    /**
     * 获取存活的component
     */
    public List<OomRecord.ComponentInfo> getAliveComponents() {
        if (mRefs == null || mRefs.isEmpty()) {
            return Collections.emptyList();
        }
        // Only references whose referent is still reachable produce an entry, so the list can be
        // shorter than mRefs.
        return refSetToClassNameList(mRefs);
    }

    /**
     * 获取所有(存活+其他)记录的component
     */
    public List<OomRecord.ComponentInfo> getAllComponents() {
        if ((mRefs == null || mRefs.isEmpty()) && (mDestroyedRefSet == null || mDestroyedRefSet.isEmpty())) {
            return Collections.emptyList();
        }
        // Watched objects that are still alive come first, followed by destroyed ones that have
        // not yet been collected.
        List<OomRecord.ComponentInfo> result = new ArrayList<>(refSetToClassNameList(mRefs));
        List<OomRecord.ComponentInfo> destroyRefs = refSetToClassNameList(mDestroyedRefSet);
        if (destroyRefs != null && !destroyRefs.isEmpty()) {
            result.addAll(destroyRefs);
        }
        return result;
    }

    /**
     * Returns null rather than an empty list when nothing is confirmed, so callers must check for
     * null. The loop holds the set's lock because iterating a synchronized set is not atomic on
     * its own.
     */
    public ArrayList<String> getLeakKeyList() {
        if (mConfirmedLeakRef == null || mConfirmedLeakRef.isEmpty()) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        synchronized (mConfirmedLeakRef) {
            for (IdentityKeyedWeakReference reference : mConfirmedLeakRef) {
                result.add(reference.key);
            }
        }
        return result;
    }

    public int getLeakCount() {
        if (mConfirmedLeakRef == null || mConfirmedLeakRef.isEmpty()) {
            return 0;
        }
        return mConfirmedLeakRef.size();
    }

    public void watch(Object component) {
        if (component == null) {
            return;
        }
        // The key is derived from the class and object hashes, so the same object later passed to
        // onObjectDestroy(Object) or removeWatch maps to the same key.
        watch(generateRefKey(component), component);
    }

    public void watch(String key, Object component) {
        if (component == null) {
            return;
        }
        // The reference is registered with mReferenceQueue, so once the referent is collected it
        // is enqueued and removeWeaklyReachableReferences can drop it.
        IdentityKeyedWeakReference newRef = new IdentityKeyedWeakReference(component, key, mReferenceQueue);
        // If the set already holds an equal reference, the new one is discarded and the existing
        // entry keeps its data.
        if (mRefs.contains(newRef)) {
            return;
        }
        mRefs.add(newRef);
    }

    public void removeWatch(Object component) {
        if (component == null) {
            return;
        }
        IdentityKeyedWeakReference reference = new IdentityKeyedWeakReference(component, generateRefKey(component), mReferenceQueue);
        mRefs.remove(reference);
        mDestroyedRefSet.remove(reference);
    }

    /**
     * The key is the hex class hash, then "$", then the hex object hash. For example, a class hash
     * of 0x1a2b and an object hash of 0x3c give "1a2b$3c". A null component gets a fixed key,
     * which removeNullReference later treats as invalid.
     */
    static String generateRefKey(Object component) {
        if (component == null) {
            return Integer.toHexString(3392903);
        }
        return Integer.toHexString(component.getClass().hashCode()) + "$" + Integer.toHexString(component.hashCode());
    }

    /**
     * 生命周期回调
     */
    public void onObjectDestroy(Object component) {
        onObjectDestroy(generateRefKey(component));
    }

    /**
     * 生命周期回调
     */
    public void onObjectDestroy(String watchedKey) {
        // Linear search by key. Only the first match is moved, so two watched objects sharing a
        // key need one destroy call each.
        IdentityKeyedWeakReference targetWeakRef = null;
        for (IdentityKeyedWeakReference reference : mRefs) {
            if (reference != null) {
                if (reference.key != null && reference.key.equals(watchedKey)) {
                    targetWeakRef = reference;
                    break;
                }
            }
        }
        // Removing null changes nothing, so an unknown key leaves both sets untouched and returns
        // below.
        mRefs.remove(targetWeakRef);
        if (targetWeakRef == null) {
            return;
        }
        // destroyTime is compared with the sentinel timestamp in triggerCheckLeak, so only objects
        // destroyed before that cutoff are counted.
        targetWeakRef.destroyTime = System.currentTimeMillis();
        mDestroyedRefSet.add(targetWeakRef);

        // The first destroy only opens a sentinel; no check is triggered.
        if (mLeakSentinel == null) {
            mLeakSentinel = new LeakSentinel();
        } else {
            //如果此次调用，与上一次gc以后的调用不处在同一个sentinel(触发gc与检装泄露之间的调用，无效)
            if (!mLeakSentinel.hasPerformGc()) {
                // No GC has happened since the sentinel was made, so the cutoff moves forward to
                // include this destroy.
                mLeakSentinel.updateTimestamp();
            } else {
                //如果有执行过gc，与执行泄露检查
                triggerCheckLeak(mLeakSentinel.getTimestamp());
                mLeakSentinel = null;
            }
        }
    }

    public void triggerCheckLeak(final long confirmTime) {
        mWatchExecutor.execute(new Retryable() {
            @Override
            public Result run() {
                // Collected references are cleared out first, so the loop below counts only
                // objects that are still reachable.
                removeWeaklyReachableReferences(confirmTime);
                for (IdentityKeyedWeakReference weakRef : mDestroyedRefSet) {
                    if (weakRef == null) {
                        continue;
                    }
                    //此对象是在confirmTime以前被destroy的
                    if ((weakRef.destroyTime <= confirmTime) && !gone(weakRef)) {
                        // Each check that finds the object still reachable adds one. With the
                        // threshold at its default of 0, the first such check confirms the leak;
                        // with a threshold of 2, the third check does.
                        weakRef.count++;
                        if (weakRef.count > thresholdObjectLeakCheckNum) {
                            handleLeak(weakRef);
                        }
                    }
                }
                // Confirmed leaks leave the destroyed set, so later checks neither recount nor
                // relog them.
                mDestroyedRefSet.removeAll(mConfirmedLeakRef);
                return Result.DONE;
            }
        });
    }

    /**
     * Nothing is checked when there is no sentinel or no destroyed object. If a GC was already
     * seen, the check runs without forcing another. Otherwise a collection is forced, and RETRY is
     * returned only if the sentinel still reports no GC afterwards.
     */
    public Retryable.Result checkLeakWithGc() {
        if (mLeakSentinel == null || mDestroyedRefSet == null || mDestroyedRefSet.isEmpty()) {
            return Retryable.Result.DONE;
        }
        if (mLeakSentinel.hasPerformGc()) {
           triggerCheckLeak(mLeakSentinel.getTimestamp());
           mLeakSentinel = null;
           return Retryable.Result.DONE;
        }
        mLeakSentinel.updateTimestamp();
        triggerGc();
        if (mLeakSentinel.hasPerformGc()) {
            triggerCheckLeak(mLeakSentinel.getTimestamp());
            mLeakSentinel = null;
            return Retryable.Result.DONE;
        } else {
            mLeakSentinel.updateTimestamp();
            return Retryable.Result.RETRY;
        }
    }

    /**
     * 触发gc
     */
    private void triggerGc() {
        // Requests a collection, waits 200 ms to give weak references time to be cleared and
        // enqueued, then runs pending finalizers.
        Runtime.getRuntime().gc();
        try {
            Thread.sleep(200);
        } catch (InterruptedException ignored) {
        }
        System.runFinalization();
    }

    /**
     * 确认当前持有的引用是否已经不存在
     */
    private boolean gone(IdentityKeyedWeakReference weakRef) {
        // True when the destroyed set is absent or no longer holds the reference.
        return mDestroyedRefSet == null || !mDestroyedRefSet.contains(weakRef);
    }

    /**
     * 从ReferenceQueue中移除所有引用
     *
     * @param createTime destroyTime不晚于该时间的已回收引用将从mDestroyedRefSet中移除
     */
    private void removeWeaklyReachableReferences(long createTime) {
        IdentityKeyedWeakReference ref;
        // The queue is drained completely. An enqueued reference destroyed after the cutoff stays
        // in the set here, but it is removed below because its referent is already cleared.
        while ((ref = (IdentityKeyedWeakReference) mReferenceQueue.poll()) != null) {
            if (createTime >= ref.destroyTime) {
                mDestroyedRefSet.remove(ref);
            }
        }

        //清理已被回收或无效的引用
        removeNullReference(mRefs);
        removeNullReference(mDestroyedRefSet);
    }

    /**
     * 移除死引用
     */
    private synchronized void removeNullReference(Set<IdentityKeyedWeakReference> refSet) {
        if (refSet == null || refSet.isEmpty()) {
            return;
        }
        Iterator<IdentityKeyedWeakReference> iterator = refSet.iterator();
        while (iterator.hasNext()) {
            IdentityKeyedWeakReference reference = iterator.next();
            // Drops null entries, references whose referent was collected, and references carrying
            // the key that generateRefKey gives a null component.
            if (reference == null || reference.get() == null || TextUtils.equals(Integer.toHexString(3392903), reference.key)) {
                iterator.remove();
            }
        }
    }

    /**
     * 处理泄露相关
     */
    private void handleLeak(IdentityKeyedWeakReference ref) {
        if (ref == null) {
            return;
        }
        if (ref.get() == null) {
            return;
        }
        // The reference is recorded as confirmed before the second read. It therefore counts as a
        // leak even if the referent is cleared just afterwards and no log is written.
        synchronized (mConfirmedLeakRef) {
            mConfirmedLeakRef.add(ref);
        }
        Object obj = ref.get();
        if (obj == null) {
            return;
        }
        LeakInfo leakInfo = new LeakInfo();
        leakInfo.processName = ProcessUtils.getProcessName();
        leakInfo.leakComponent = obj.getClass().getName();
        leakInfo.componentCreateTime = ref.createTime;
        leakInfo.componentDestroyTime = ref.destroyTime;
        leakInfo.leakConfirmTime = System.currentTimeMillis();
        // Heap in use at confirmation time, computed as total bytes minus free bytes.
        leakInfo.heapSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        if (mLogger != null) {
            mLogger.log("memory", "apm", "memory_leak", leakInfo);
        }
    }

    private List<OomRecord.ComponentInfo> refSetToClassNameList(Set<IdentityKeyedWeakReference> refs) {
        if (refs == null || refs.isEmpty()) {
            return Collections.emptyList();
        }
        List<OomRecord.ComponentInfo> result = new ArrayList<>();
        for (IdentityKeyedWeakReference ref : refs) {
            Object referent = ref != null ? ref.get() : null;
            if (referent != null) {
                OomRecord.ComponentInfo historyProcess = new OomRecord.ComponentInfo();
                historyProcess.className = referent.getClass().getName();
                historyProcess.createTime = ref.createTime;
                historyProcess.destroyTime = ref.destroyTime;
                result.add(historyProcess);
            }
        }
        return result;
    }

    private static class SingletonHolder {
        /**
         * The holder class defers creating the single instance until getInstance first runs, and
         * JVM class initialization builds it once.
         */
        private static final LeakWatcher INSTANCE = new LeakWatcher();
    }

    public static final String REF_CLASS_NAME = IdentityKeyedWeakReference.class.getName();

    /**
     * Number of checks an object must survive before it is confirmed; its count must exceed this
     * value, so the default of 0 means one check is enough.
     */
    private int thresholdObjectLeakCheckNum;

    public void setThresholdObjectLeakCheckNum(int thresholdObjectLeakCheckNum) {
        this.thresholdObjectLeakCheckNum = thresholdObjectLeakCheckNum;
    }
}
