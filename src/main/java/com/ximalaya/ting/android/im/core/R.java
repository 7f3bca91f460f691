package com.ximalaya.ting.android.im.core;

public final class R {
    private R() {}
}
