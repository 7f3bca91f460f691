/*
 * Holds the listening-medal links and the request interval. getDefault fills in built-in values: a
 * medal-wall page link and a deep link, both with ${...} placeholders that are left unfilled here.
 */
package com.ximalaya.ting.android.host.data.model.medal;

import com.ximalaya.ting.android.hybridview.NoProguard;

public class ListenAchievementConfig implements NoProguard {
   // 我的勋章 链接
    public String medalWallLink;
   // 当前分享地址
    public String medalShareLink;
   //请求异常态数据的时间间隔（单位：天）
    public int requestInterval;

    public static ListenAchievementConfig getDefault() {
        ListenAchievementConfig config = new ListenAchievementConfig();
        config.medalWallLink = "https://m.app.example/gatekeeper/medal-manage-h5?_full_with_transparent_bar=1&visitUid=${visitUid}&nativePoped=${nativePoped}&nativeType=${nativeType}";
        config.medalShareLink = "iting://open?msg_type=404&medalId=${medalId}&medalFrom=listenTimeMedalPop&medalTheme=black";

        // The interval is in days, as the field comment says; 10 is the built-in default.
        config.requestInterval = 10; // 10天
        return config;
    }
}
