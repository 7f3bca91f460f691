/*
 * Picks the report dialog title for a content type from the "toc" / "title_tip" JSON in
 * ConfigureCenter, falling back to 举报.
 */
package com.ximalaya.ting.android.host.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;

import org.json.JSONObject;

/**
 * 公共举报的工具
 * <p>
 * 不同内容不同标题，需要服务端配合的
 */
public class ReportUtil {


    /**
     * 获取举报的标题
     *
     * @param type 举报的id类型
     * @return 举报的标题
     */
    public static String getReportTitleByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return "举报";
        } else {
            JSONObject tocJson = ConfigureCenter.getInstance().getJson("toc", "title_tip");
            // Missing config, an absent key and an empty value all fall back to the default title.
            if (tocJson != null && tocJson.has(type) && !TextUtils.isEmpty(tocJson.optString(type))) {
                return tocJson.optString(type);
            } else {
                return "举报";
            }
        }
    }

}
