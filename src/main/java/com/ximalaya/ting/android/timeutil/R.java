package com.ximalaya.ting.android.timeutil;

public final class R {
    public static final class string {
        public static final int app_name=0x7f120020;

        private string() {
        }
    }

    private R() {
    }
}
