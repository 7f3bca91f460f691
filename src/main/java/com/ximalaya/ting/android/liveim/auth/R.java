package com.ximalaya.ting.android.liveim.auth;

public final class R {
    private R() {
    }
}
