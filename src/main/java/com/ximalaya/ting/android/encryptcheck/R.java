package com.ximalaya.ting.android.encryptcheck;

public final class R {
    private R() {
    }

}
