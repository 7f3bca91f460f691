package com.ximalaya.ting.android.im.base;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886112;

        private string() {
        }
    }
}
