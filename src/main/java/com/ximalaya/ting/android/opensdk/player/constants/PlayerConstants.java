/*
 * Shared int codes for the player's states, the preference keys for car Bluetooth handling, and
 * static debug and error-reporting switches that any code in the process can change.
 */
package com.ximalaya.ting.android.opensdk.player.constants;

/**
 * The player's states (as XmPlayerControl reports them) and its switches.
 */
public class PlayerConstants {
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_ERROR = 7;
    public static final int STATE_END = 8;
    /**
     * PREPARING is 9 and not between INITIALIZED and PREPARED, so the numbers do not follow play
     * order; compare states for equality, not by size.
     */
    public static final int STATE_PREPARING = 9;

    public static final String TINGMAIN_KEY_CAR_BLUETOOTH_LIST = "tingmain_key_car_bluetooth_list";
    public static final String TINGMAIN_KEY_FILTER_CAR_BLUETOOTH = "tingmain_key_filter_car_bluetooth";
    public static final String TINGMAIN_KEY_CAR_BLUETOOTH_CONTROL_PLAY_TIME = "tingmain_key_car_bluetooth_control_play_time";

    /**
     * Plain mutable statics with no synchronization.
     */
    public static boolean isDebug = false;
    public static boolean isDebugPlayer = false;
    public static boolean sStatisticPlayError = true;
}
