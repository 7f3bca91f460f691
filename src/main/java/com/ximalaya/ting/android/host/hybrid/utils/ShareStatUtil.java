/*
 * Tells a web page that a share succeeded by running a script that dispatches an xm.share.success
 * DOM event. statShareSuccessInfo builds a javascript: URL that calls an inline function with an
 * object literal holding source and channel. Both values are escaped through escapeJsString before
 * being quoted.
 */
package com.ximalaya.ting.android.host.hybrid.utils;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.hybridview.utils.WebUtils;

public class ShareStatUtil {

    public static final String LOAD_SHARE_STAT_JS = "(function(data) {" +
            "try {" +
            "var event = document.createEvent(\"Event\");" +
            "event.initEvent(\"xm.share.success\");" +
            "event.data = data;" +
            "document.dispatchEvent(event);" +
            "} catch (e) {}" +
            "})({";
    /**
     * Closes the object literal and the function call that LOAD_SHARE_STAT_JS opened.
     */
    public static final String LOAD_SHARE_STAT_JS_END = "});";

    /**
     * 向页面派发分享成功事件
     */
    public static void statShareSuccessInfo(WebView webView, String spreadId, String channelId) {
        StringBuilder statJsSb = new StringBuilder();
        statJsSb.append("javascript:").append(LOAD_SHARE_STAT_JS);
        statJsSb.append("source:")
                .append("\"")
                .append(escapeJsString(spreadId))
                .append("\"")
                .append(",")
                .append("channel:")
                .append("\"")
                .append(escapeJsString(channelId)).append("\"");
        statJsSb.append(LOAD_SHARE_STAT_JS_END);
        WebUtils.loadJavasctiptCode(webView, statJsSb.toString());
    }

    // 转义后再放入双引号包裹的JS字符串中
    private static String escapeJsString(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled; for example, a"b becomes a\"b. A null value becomes the text null.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}
