package com.ximalaya.ting.android.shareservice;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int color_primary = 2131099775;
        public static final int color_primary_dark = 2131099776;

        private color() {
        }
    }

    public static final class drawable {
        public static final int host_share_community = 2131234401;
        public static final int share_sv_main_share_qq_friend = 2131235917;
        public static final int share_sv_main_share_qq_friend_land = 2131235918;
        public static final int share_sv_main_share_qq_zone = 2131235919;
        public static final int share_sv_main_share_qq_zone_land = 2131235920;
        public static final int share_sv_main_share_weibo = 2131235921;
        public static final int share_sv_main_share_weibo_land = 2131235922;
        public static final int share_sv_main_share_weixin = 2131235923;
        public static final int share_sv_main_share_weixin_circle = 2131235924;
        public static final int share_sv_main_share_weixin_circle_land = 2131235925;
        public static final int share_sv_main_share_weixin_land = 2131235926;
        public static final int weibosdk_empty_failed = 2131235977;
        public static final int weibosdk_common_shadow_top = 2131235976;
        public static final int retry_btn_default = 2131235820;
        public static final int retry_btn_press = 2131235821;
        public static final int retry_btn_selector = 2131235822;

        private drawable() {
        }
    }

    public static final class string {
        public static final int host_app_name = 2131886409;

        private string() {
        }
    }

    public static final class style {
        public static final int Animation = 2131951624;
        public static final int SinaWBShareStyle = 2131951979;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2132082689;

        private xml() {
        }
    }
}
