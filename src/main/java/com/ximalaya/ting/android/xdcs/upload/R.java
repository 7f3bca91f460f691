package com.ximalaya.ting.android.xdcs.upload;

public final class R {
    private R() {}
}
