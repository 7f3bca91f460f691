/*
 * Beautification modes with integer type codes; NONE is -1 and the others run from 1 to 4.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

public enum  VideoBeautifyType {

    NONE(-1),
    POLISH_ONLY(1),
    WHITEN_ONLY(2),
    POLISH_FULL_WHITE(3),
    POLISH_SKIN_WHITE(4);

    int type;

    VideoBeautifyType(int type) {
       this.type = type;
    }
}
