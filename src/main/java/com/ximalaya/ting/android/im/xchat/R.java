package com.ximalaya.ting.android.im.xchat;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int rc_corner_voice_style = 2131235349;
        public static final int rc_bg_voice_popup = 2131235348;
        public static final int rc_ic_volume_0 = 2131235350;
        public static final int rc_ic_volume_1 = 2131235351;
        public static final int rc_ic_volume_2 = 2131235352;
        public static final int rc_ic_volume_3 = 2131235353;
        public static final int rc_ic_volume_4 = 2131235354;
        public static final int rc_ic_volume_5 = 2131235355;
        public static final int rc_ic_volume_6 = 2131235356;
        public static final int rc_ic_volume_7 = 2131235357;
        public static final int rc_ic_volume_8 = 2131235358;
        public static final int rc_ic_volume_cancel = 2131235359;
        public static final int rc_ic_volume_wraning = 2131235360;

        private drawable() {
        }
    }

    public static final class id {
        public static final int rc_audio_state_image = 2131365564;
        public static final int rc_audio_state_text = 2131365565;
        public static final int rc_audio_timer = 2131365566;

        private id() {
        }
    }

    public static final class layout {
        public static final int rc_wi_vo_popup = 2131559502;

        private layout() {
        }
    }

    public static final class string {
        public static final int rc_voice_cancel = 2131887073;
        public static final int app_name = 2131886112;
        public static final int rc_voice_failure = 2131887074;
        public static final int rc_voice_rec = 2131887075;
        public static final int rc_voice_short = 2131887076;
        public static final int rc_voice_too_long = 2131887077;
        public static final int rc_voip_occupying = 2131887078;

        private string() {
        }
    }
}
