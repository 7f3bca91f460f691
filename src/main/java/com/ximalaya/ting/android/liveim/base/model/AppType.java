/*
 * Kinds of client application, each tied to a fixed integer exposed through getType.
 */
package com.ximalaya.ting.android.liveim.base.model;

public enum  AppType {
    XM_APP(1),
    XM_LIVE_APP(2),
    ZHEER_APP(3),
    MY_CLUB_APP(4),
    XM_LITE_APP(5),
    XM_HD_APP(6),
    XIAODU_APP(7),
    ;
    AppType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    int type;
}
