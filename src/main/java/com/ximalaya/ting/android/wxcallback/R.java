package com.ximalaya.ting.android.wxcallback;

public final class R {

    private R() {
    }
}
