/*
 * Decides whether a link, or a bare msg_type value, opens a live room page. Both methods accept
 * the same ten msg_type strings, and the URL form also requires the iting scheme.
 */
package com.ximalaya.ting.android.host.live.util;

import android.net.Uri;
import android.text.TextUtils;

public class LiveItingUtil {

    /**
     * 是否为直播的it协议
     * @param url
     * @return
     */
    public static boolean isOpenLiveRoomPageIting(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            // The scheme comparison is exact and case-sensitive, so an http link, or an iting link
            // with no msg_type parameter, falls through to false.
            if (uri != null && "iting".equals(uri.getScheme())) {
                String msgType = uri.getQueryParameter("msg_type");

                if ("52".equals(msgType) || "201".equals(msgType) || "137".equals(msgType)
                        || "323".equals(msgType) || "330".equals(msgType) || "358".equals(msgType)
                        || "342".equals(msgType) || "354".equals(msgType) || "122".equals(msgType)
                        || "176".equals(msgType)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 按 msg_type 判断是否为直播的it协议
     * @param msgType
     * @return
     */
    public static boolean isOpenLiveRoomPageItingByMsgType(String msgType) {
        // Uses the same ten values as the URL check. A null msgType matches none of them and
        // returns false.
        if ("52".equals(msgType) || "201".equals(msgType) || "137".equals(msgType)
                || "323".equals(msgType) || "330".equals(msgType) || "358".equals(msgType)
                || "342".equals(msgType) || "354".equals(msgType) || "122".equals(msgType)
                || "176".equals(msgType)) {
            return true;
        }

        return false;
    }
}
