/*
 * Holds integer codes for IM connection states and maps a numeric code to the core
 * IMConnectionStatus enum through its lookup map, falling back to IM_IDLE when the code has no
 * entry.
 */
package com.ximalaya.ting.android.im.base.constants;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;

public class ImConnectionState {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOGINING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_TESTING = 3;
    public static final int STATE_DISCONNECT = 4;
    public static final int STATE_KICKOUT = 5;
    public static final int STATE_NO_NETWORK = 6;
    public static final int STATE_TOKEN_WRONG = 7;

    public static IMConnectionStatus getEnumByStatusCode(int code) {
        IMConnectionStatus enumStatus = IMConnectionStatus.mStatusMsp.get(code);
        return enumStatus == null ? IMConnectionStatus.IM_IDLE : enumStatus;
    }
}
