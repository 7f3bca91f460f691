/*
 * RTC provider enum; each constant carries a package-private integer type code.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

public enum Provider {

    ZEGO(1);

    int type;

    Provider(int type) {
        this.type = type;
    }


}
