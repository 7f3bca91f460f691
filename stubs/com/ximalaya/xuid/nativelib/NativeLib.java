package com.ximalaya.xuid.nativelib;

import android.os.Build;

/**
 * Stand-in for the JNI bridge of the native xuid library (device id, ticket and body codec),
 * which is not part of this build. Every native entry point fails with
 * UnsupportedOperationException, which the wrappers (XuidCC, BodyCodec) report as a native
 * failure. Only the OS version query, which needs no native code, gives a real answer.
 */
public final class NativeLib {

    private NativeLib() {
    }

    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("native xuid library is not available");
    }

    public static int kCONeLyBJV(String[] params) {
        throw unavailable();
    }

    public static void TKpZTbIUTT() {
        throw unavailable();
    }

    public static String dxbPWlbbFU(String[] params) {
        throw unavailable();
    }

    public static String kbukbGmoyV(String[] params) {
        throw unavailable();
    }

    public static String vDMzsjQFqU(String[] params) {
        throw unavailable();
    }

    public static Object[] OqGZCCLxqY(String body, int mode) {
        throw unavailable();
    }

    public static String fVkFgmJBhr(Object[] headerAndBody) {
        throw unavailable();
    }

    public static String WJlKiKFKWm(String code) {
        throw unavailable();
    }

    public static String tLUCarYQAx(String str) {
        throw unavailable();
    }

    public static String GqWplCOShI(String str) {
        throw unavailable();
    }

    public static String LkWiDcDmqL(String str) {
        throw unavailable();
    }

    public static String UtcYmSwoxG(String str) {
        throw unavailable();
    }

    public static String KAJHJiyKLS(String str) {
        throw unavailable();
    }

    public static String iRYkpMEkNE(String str) {
        throw unavailable();
    }

    /** The OS version (Build.VERSION.RELEASE). */
    public static String UyqbOaUeMm() {
        return Build.VERSION.RELEASE;
    }
}
