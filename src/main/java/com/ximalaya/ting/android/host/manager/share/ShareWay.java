/*
 * Lists the ways content can be shared, each carrying a string code from "1" to "5".
 */
package com.ximalaya.ting.android.host.manager.share;

/**
 * 分享方式
 **/
public enum ShareWay {
    LINK("1"),
    SYS_POSTER("2"),
    CUSTOM_POSTER("3"),
    P_C_POSTER("4"),
    ACHIEVEMENT_POSTER("5");

    private final String mValue;

    ShareWay(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
