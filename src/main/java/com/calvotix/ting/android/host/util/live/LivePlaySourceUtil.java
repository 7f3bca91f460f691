/*
 * Adds a playSource query parameter to a URL unless the URL already has one.
 */
package com.calvotix.ting.android.host.util.live;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

/**
 * 直播间-播放来源
 *
 *
 */
public class LivePlaySourceUtil {
    /**
     * 在url的末尾插入playSource参数
     */
    public static String appendPlaySourceParamToITing(String url, int playSource) {
        // url must not be null, since it is trimmed first; "x?id=1 " with 3 gives
        // "x?id=1&playSource=3", while a URL that contains "playSource" anywhere is returned as
        // given, without trimming.
        String trimmedUrl = url.trim();
        if (TextUtils.isEmpty(trimmedUrl))
            return "";
        if (trimmedUrl.contains("playSource"))
            return url;
        StringBuilder sb = new StringBuilder();
        sb.append(trimmedUrl);
        sb.append("&");
        sb.append("playSource");
        sb.append("=");
        sb.append(playSource);

        return sb.toString();
    }
}
