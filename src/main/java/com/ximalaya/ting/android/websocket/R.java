package com.ximalaya.ting.android.websocket;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f120020;

        private string() {
        }
    }
}
