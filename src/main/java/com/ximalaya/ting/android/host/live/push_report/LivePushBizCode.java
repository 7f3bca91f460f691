/*
 * Recognizes push business codes that belong to live features, using five fixed string codes, an
 * exact and case-sensitive membership test, and a method that returns a new array of the same five
 * codes.
 */
package com.ximalaya.ting.android.host.live.push_report;

import android.text.TextUtils;

/**
 * 直播推送业务码
 */
public class LivePushBizCode {

    public final static String CODE_0 = "audio";
    public final static String CODE_1 = "live_high_user_stickiness";// 高粘性用户
    public final static String CODE_2 = "live_not_followed";
    public final static String CODE_3 = "live_not_followed_listen";
    public final static String CODE_4 = "live-reserve-business";

    /**
     * 是否为直播相关的推送业务码
     */
    public static boolean isLivePush(String bizCode) {
        if (TextUtils.isEmpty(bizCode)) {
            return false;
        }

        // Each code is compared with plain equals, so a code that differs in case or has extra
        // spaces returns false.
        if (CODE_0.equals(bizCode) || CODE_1.equals(bizCode) || CODE_2.equals(bizCode) || CODE_3.equals(bizCode) || CODE_4.equals(bizCode)) {
            return true;
        } else {
            return false;
        }
    }

    public static String[] getLivePushBizCodes() {
        return new String[]{CODE_0, CODE_1, CODE_2, CODE_3, CODE_4};
    }
}
