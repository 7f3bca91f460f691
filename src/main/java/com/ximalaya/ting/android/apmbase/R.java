package com.ximalaya.ting.android.apmbase;

public final class R {
    private R() {
        //抑制构造.
    }
}
