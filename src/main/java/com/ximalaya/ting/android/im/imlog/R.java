package com.ximalaya.ting.android.im.imlog;

final public class R {
    private R() {
    }
}
