package com.ximalaya.ting.android.configurecenter;

public final class R {
    private R() {
    }
}
