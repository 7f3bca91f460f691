package com.ximalaya.ting.android.host.util.live;

import android.net.Uri;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

public class LivePlaySourceUtil {

    /**
     * 给iting协议添加playSource参数（已有该参数时不添加）
     * @param iting iting开头的协议
     * @param attachedParamValue 要添加的参数
     * @return 添加参数后的协议，为空时返回空字符串
     */
    public static String appendPlaySourceParamToITing(String iting, int attachedParamValue) {
        // An input that is null, empty or only whitespace gives "".
        if (TextUtils.isEmpty(iting)) {
            return "";
        }

        String trimmedIting = iting.trim();
        if (TextUtils.isEmpty(trimmedIting)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(trimmedIting);
            // The trimmed string is used for the checks and for appending. If the scheme is not
            // iting or playSource is already present, the original input is returned unchanged,
            // including surrounding spaces.
            if ("iting".equals(uri.getScheme())) {
                String playSource = uri.getQueryParameter("playSource");
                if (TextUtils.isEmpty(playSource)) {
                    uri = uri.buildUpon().appendQueryParameter("playSource", String.valueOf(attachedParamValue)).build();
                    iting = uri.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iting;
    }

}
