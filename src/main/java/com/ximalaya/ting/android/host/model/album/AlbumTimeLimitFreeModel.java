/*
 * Model for a time-limited free offer, filled field by field from an org.json object by parse.
 */
package com.ximalaya.ting.android.host.model.album;

import org.json.JSONObject;

// 限时免费的数据模型
public class AlbumTimeLimitFreeModel  {

    public long expireTime; // 限免过期时间
    public boolean showPrice; // 是否展示券后价
    public String guidance; // 对应文本框的文案
    public String description; // 对应标题
    public String buttonText; // 对应按钮文案
    public String buttonActionUrl; // 按钮点击的时候跳转，或者进行埋点，具体要看ActionId字段
    public int buttonActionId; // 1:购买 2:打开url

    /**
     * Null input returns null; missing keys give 0, false or empty strings. An absent
     * buttonActionId therefore reads 0, which is neither 1 (buy) nor 2 (open url).
     */
    public static AlbumTimeLimitFreeModel parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            AlbumTimeLimitFreeModel model = new AlbumTimeLimitFreeModel();
            model.expireTime = jsonObject.optLong("expireTime");
            model.showPrice = jsonObject.optBoolean("showPrice");
            model.guidance = jsonObject.optString("guidance");
            model.description = jsonObject.optString("description");
            model.buttonText = jsonObject.optString("buttonText");
            model.buttonActionUrl = jsonObject.optString("buttonActionUrl");
            model.buttonActionId = jsonObject.optInt("buttonActionId");
            return model;
        }
        return null;
    }
}
