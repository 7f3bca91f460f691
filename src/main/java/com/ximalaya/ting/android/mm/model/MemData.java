/*
 * Holds one snapshot of process memory and thread figures as plain mutable fields, each 0 until a
 * setter fills it. The Dalvik heap and native heap values are written as groups through dvmHeap
 * and nativeHeap, while the remaining counts and the total PSS have one setter each. dvmHeap also
 * derives the use ratio once at write time, so reading it later never recomputes it.
 */
package com.ximalaya.ting.android.mm.model;

public class MemData {
    /**
     * Fraction of the maximum Dalvik heap in use, written only by dvmHeap.
     */
    private double mDvmHeapUseRate;
    private long mDvmHeapUsed;
    private long mDvmHeapMax;
    private long mTotalPss;
    private long mNativeHeapSize;
    private long mNativeHeapAllocatedSize;
    private long mNativeHeapFreeSize;
    private long mDuration;
    private int mGcInvocationCount;
    private int mThreadCount;
    private int mFdCount;
    private int mDaemonThreadCount;
    private int mUserThreadCount;
    private int mIoLeakCount;

    public void dvmHeap(long max, long used) {
        this.mDvmHeapMax = max;
        this.mDvmHeapUsed = used;
        // The division runs in float and the result is then widened to double, so max 256 and used
        // 64 store 0.25. A max of 0 gives Infinity, or NaN when used is also 0, and throws no
        // exception.
        this.mDvmHeapUseRate = (float) used / max;
    }

    /**
     * The three values are stored as given, and nothing checks that allocated plus free adds up to
     * total.
     */
    public void nativeHeap(long total, long allocated, long free) {
        this.mNativeHeapSize = total;
        this.mNativeHeapAllocatedSize = allocated;
        this.mNativeHeapFreeSize = free;
    }

    public long getTotalPss() {
        return mTotalPss;
    }

    public void setTotalPss(long totalPss) {
        this.mTotalPss = totalPss;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getDvmHeapMax() {
        return mDvmHeapMax;
    }

    public long getDvmHeapUsed() {
        return mDvmHeapUsed;
    }

    public double getDvmHeapUseRate() {
        return mDvmHeapUseRate;
    }

    public long getNativeHeapSize() {
        return mNativeHeapSize;
    }

    public long getNativeHeapAllocatedSize() {
        return mNativeHeapAllocatedSize;
    }

    public long getNativeHeapFreeSize() {
        return mNativeHeapFreeSize;
    }

    public int getGcInvocationCount() {
        return mGcInvocationCount;
    }

    public void setGcInvocationCount(int gcInvocationCount) {
        mGcInvocationCount = gcInvocationCount;
    }

    public int getThreadCount() {
        return mThreadCount;
    }

    public void setThreadCount(int threadCount) {
        this.mThreadCount = threadCount;
    }

    public int getFdCount() {
        return mFdCount;
    }

    public void setFdCount(int fdCount) {
        mFdCount = fdCount;
    }

    public int getDaemonThreadCount() {
        return mDaemonThreadCount;
    }

    public void setDaemonThreadCount(int daemonThreadCount) {
        mDaemonThreadCount = daemonThreadCount;
    }

    public int getUserThreadCount() {
        return mUserThreadCount;
    }

    public void setUserThreadCount(int userThreadCount) {
        this.mUserThreadCount = userThreadCount;
    }

    public int getIoLeakCount() {
        return mIoLeakCount;
    }

    public void setIoLeakCount(int ioLeakCount) {
        mIoLeakCount = ioLeakCount;
    }

}
