package com.ximalaya.ting.android.opensdk.player.manager;

/**
 * Values the app hands to the player side (set through XmPlayerManager): child mode and its age
 * range, the oaid, the session id, the listen-task save intervals, and player switches.
 */
public class CrossProcessTransferValueManager {
    /** Null until the app has told the player whether child mode is on. */
    public static Boolean isChildModeForPlayer;
    public static String sChildModeSelectedAgeRange;
    public static int mainSessionId;
    /** Retry a failed play once (on by default). */
    public static boolean playErrRetry = true;
    /** Null until set: whether to hold a wake lock while playing. */
    public static Boolean useWakeLockConfig;
    public static boolean accessibilityModeChange;
    /** How often the listen tasks save their time (ms). */
    public static long listenTaskSaveIntervalTime = 60 * 1000L;
    public static long listenTaskSaveIntervalTimeNew = 60 * 1000L;

    private static String sOaid;
    private static String sEncryptOaid;

    public static String getOAID() {
        return sOaid;
    }

    public static String getEncryptOAID() {
        return sEncryptOaid;
    }

    public static void setOAID(String oaid, String encryptOaid) {
        sOaid = oaid;
        sEncryptOaid = encryptOaid;
    }
}
