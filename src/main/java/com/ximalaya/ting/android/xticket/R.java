package com.ximalaya.ting.android.xticket;

public final class R {

    private R() {

    }
}
