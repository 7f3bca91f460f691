/*
 * Product business modes, each storing an integer type from 0 to 3.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

/**
 * xm的产品模式
 */
public enum  XmBusinessMode {

    Default(0),
    PiaXi(1),
    MyClub(2),
    KTV(3);

    int type;

    XmBusinessMode(int type) {
        this.type = type;
    }


}
