package com.ximalaya.ting.android.configurecenter;

import android.text.TextUtils;

import java.util.List;

/** Helpers of the config requests. */
class ConfigureUtil {

    /** The group names joined by ',' (blank names skipped); "" for none. */
    static String generateGroupParams(List<String> groupNames) {
        if (groupNames == null || groupNames.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String name : groupNames) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(name.trim());
        }
        return sb.toString();
    }
}
