package com.ximalaya.ting.android.lockmonitor;

import android.os.Build;

public class DeadLockCheck {

    private static boolean mLibLoad;

    static {
        // Loads the native library once, at class initialization; every native method below
        // depends on it, so isInit, init and release skip them when mLibLoad is false.
        try {
            System.loadLibrary("lockmonitor-lib");
            mLibLoad = true;
        } catch (Throwable e) {
            e.printStackTrace();
            mLibLoad = false;
        }
    }


    private DeadLockCheck() {}

    public static DeadLockCheck getInstance() {
        return DeadLockCheckHolder.INSTANCE;
    }

    /**
     * The holder class makes the singleton lazy and thread-safe through class initialization.
     */
    private static class DeadLockCheckHolder {
        private static DeadLockCheck INSTANCE = new DeadLockCheck();
    }

    /**
     * 方法描述: 是否已初始化
     * @return 已初始化返回true,否则返回false
     */
    public boolean isInit() {
        return mLibLoad && nativeIsInit();
    }

    /**
     * 方法描述: 初始化
     */
    public int init() {
        // Native init receives the platform API level; -1 when the library did not load.
        // LockCheckUtil treats any non-zero result as failure and releases.
        return mLibLoad ? nativeInit(Build.VERSION.SDK_INT) : -1;
    }


    /**
     * 方法描述: 由线程的nativePeer获取线程的native id
     */
    public int getThreadNativeId(long peer) {
        return nativePeerToThreadNativeId(peer);
    }

    public int getBlockedThreadNativeId(long peer) {
        return getBlockThreadNativeId(peer);
    }

    public void release() {
        if (mLibLoad) {
            nativeRelease();
        }
    }

    public native void nativeRelease();

    public native boolean nativeIsInit();

    public native int nativeInit(int api);

    public native int nativePeerToThreadNativeId(long peer);

    public native int getBlockThreadNativeId(long peer);
}
