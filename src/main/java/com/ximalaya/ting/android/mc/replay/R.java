package com.ximalaya.ting.android.mc.replay;

public final class R {
    private R() {}
}
