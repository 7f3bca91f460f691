/*
 * Result codes and task types for live-room entry records.
 */
package com.ximalaya.ting.android.host.live.enter_record;

public class XmLiveEnterConstants {


    /**
     * Result codes use zero for success and negative values for failures, running from -1 through
     * -13 with no gaps.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_OTHER_EXCEPT = -1;
    public static final int CODE_FAST_EXIT = -2;
    public static final int CODE_APP_CRASH = -3;
    public static final int CODE_DETAIL_FAIL = -4;
    public static final int CODE_IMLOGIN_FAIL = -5;
    public static final int CODE_330PRE_FAIL = -6;
    public static final int CODE_122PRE_FAIL = -7;
    public static final int CODE_176PRE_FAIL = -8;
    public static final int CODE_342PRE_FAIL = -9;
    public static final int CODE_354PRE_FAIL = -10;
    public static final int CODE_358PRE_FAIL = -11;
    public static final int CODE_ROOM_PARAMS_WRONG = -12;
    public static final int CODE_UNABLE_TO_OPENPAGE = -13;


    /**
     * Task types are positive, from 1 to 4, so they never collide with the result codes.
     */
    public static final int TASK_PRE_ITING = 1;
    public static final int TASK_DIRECT_ITING = 2;
    public static final int TASK_ALLROOM_START = 3;
    public static final int TASK_SCROLL_SWITCH = 4;


}
