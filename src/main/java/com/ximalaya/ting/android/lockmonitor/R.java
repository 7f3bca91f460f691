package com.ximalaya.ting.android.lockmonitor;

final public class R {
    private R() {
    }
}
