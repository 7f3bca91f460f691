/*
 * Describes a popup with an id, title, link and delay, built from either an org.json JSONObject or
 * a Gson JsonObject. The two parse overloads treat missing keys differently: the org.json one
 * fills title and link with empty strings, while the Gson one leaves them null. canShowPop treats
 * both cases alike, since TextUtils.isEmpty is true for null and for empty.
 */
package com.ximalaya.ting.android.host.model.album;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import org.json.JSONObject;

// 弹窗消息模块
public class AlbumPopupInfo {

    public long popupId;
    public String title;
    public String link;
    public int popDelayInSeconds;

    /**
     * A popup counts as showable only when it has a link; title and delay play no part in the
     * check.
     */
    public boolean canShowPop() {
        return !TextUtils.isEmpty(link);
    }

    public static AlbumPopupInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlbumPopupInfo popupInfo = new AlbumPopupInfo();
        try {
            // The opt methods return the given defaults instead of throwing, so missing or
            // mistyped keys give 0 or empty strings.
            popupInfo.popupId = jsonObject.optLong("popupId", 0);
            popupInfo.title = jsonObject.optString("title", "");
            popupInfo.link = jsonObject.optString("link", "");
            popupInfo.popDelayInSeconds = jsonObject.optInt("popDelayInSeconds", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return popupInfo;
        }
        return popupInfo;
    }

    public static AlbumPopupInfo parse(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlbumPopupInfo popupInfo = new AlbumPopupInfo();
        try {
            // A present key whose value cannot convert, for example a JSON null or a nested
            // object, throws. The catch then returns the object with the earlier fields set and
            // the rest at defaults, so a bad title still keeps popupId.
            if (jsonObject.has("popupId")) {
                popupInfo.popupId = jsonObject.get("popupId").getAsLong();
            }
            if (jsonObject.has("title")) {
                popupInfo.title = jsonObject.get("title").getAsString();
            }
            if (jsonObject.has("link")) {
                popupInfo.link = jsonObject.get("link").getAsString();
            }
            if (jsonObject.has("popDelayInSeconds")) {
                popupInfo.popDelayInSeconds = jsonObject.get("popDelayInSeconds").getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return popupInfo;
        }
        return popupInfo;
    }
}
