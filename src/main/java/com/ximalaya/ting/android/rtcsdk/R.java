package com.ximalaya.ting.android.rtcsdk;

public final class R {
    private R() {
    }
}
