package com.ximalaya.ting.android.launcherbadge;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static final int badge_notification_default = 0x7f080061;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f120020;
    }
}
