/*
 * Holds a lazily created singleton that loads the live_encrypt native library when the class
 * initializes, then passes each bundle name to one of three native methods and returns their
 * strings unchanged.
 */
package com.ximalaya.ting.android.live.lib.encipher;

/**
 * 通过 native 库 live_encrypt 获取签名、课程密钥和 ASR token
 */
public class LiveEncryptUtil {
    private static final class InstanceHolder {
        private static final LiveEncryptUtil INSTANCE = new LiveEncryptUtil();
    }

    private LiveEncryptUtil() {
    }

    public static LiveEncryptUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static {
        // Runs once, during class initialization and before any native method can be called; if
        // the library cannot be loaded, the class fails to initialize.
        System.loadLibrary("live_encrypt");
    }

    public String getSignKeyNative(String bundleName) {
        return ZUvHJclkKo(bundleName);
    }

    public String getCourseKeyNative(String bundleName) {
        return zupQAsBiNy(bundleName);
    }

    public String getAsrTokenNative(String bundleName) {
        return eXqddjLAsE(bundleName);
    }

    private native String ZUvHJclkKo(String bundleName);
    private native String zupQAsBiNy(String bundleName);
    public native String eXqddjLAsE(String bundleName);
}
