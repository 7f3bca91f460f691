/*
 * Global player flags: two debug switches and whether play errors are counted; they are mutable
 * statics, so any code may change them at run time.
 */
package com.ximalaya.ting.android.player;

/** The player's switches. */
public class XMediaPlayerConstants {
    public static boolean isDebug = false;
    public static boolean isDebugPlayer = false;
    public static boolean sStatisticPlayError = true;
}
