package com.ximalaya.ting.android.detect;

public final class R {
    private R() {
    }
}
