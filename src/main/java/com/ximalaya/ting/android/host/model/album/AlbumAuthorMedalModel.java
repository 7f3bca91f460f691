/*
 * Holds one album author medal: three icon address variants, a link, a type, a level and the icon
 * size. parse fills it from a JSONObject, and getIconUrl chooses which icon to show.
 */
package com.ximalaya.ting.android.host.model.album;

import android.text.TextUtils;

import org.json.JSONObject;

public class AlbumAuthorMedalModel {

    // 图标
    public String icon;
    public String colorIcon;
    public String darkIcon;
    public String url;
    // 勋章的类型
    public int medalType;
    // 勋章的等级
    public int level;
    // 图标的高度
    public int iconHeight;
    // 图标的宽度
    public int iconWidth;

    // 依次取 colorIcon、icon，都为空时返回 darkIcon
    public String getIconUrl() {
        if (!TextUtils.isEmpty(colorIcon)) {
            return colorIcon;
        } else if(!TextUtils.isEmpty(icon)){
            return icon;
        } else {
            return darkIcon;
        }
    }

    /**
     * Returns null only for a null object. Otherwise it always returns a model. If a read throws,
     * the exception is printed and the partly filled model is still returned, with unread fields
     * left at null or 0.
     */
    public static AlbumAuthorMedalModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlbumAuthorMedalModel model = new AlbumAuthorMedalModel();
        try {
            // The has() check keeps a missing string key at null, rather than the empty string
            // that optString returns for an absent key.
            if (jsonObject.has("icon")) {
                model.icon = jsonObject.optString("icon");
            }
            if (jsonObject.has("colorIcon")) {
                model.colorIcon = jsonObject.optString("colorIcon");
            }
            if (jsonObject.has("darkIcon")) {
                model.darkIcon = jsonObject.optString("darkIcon");
            }
            if (jsonObject.has("url")) {
                model.url = jsonObject.optString("url");
            }
            // optInt yields 0 for a value it cannot read as a number, so a bad medalType looks the
            // same as an absent one.
            if (jsonObject.has("medalType")) {
                model.medalType = jsonObject.optInt("medalType");
            }
            if (jsonObject.has("level")) {
                model.level = jsonObject.optInt("level");
            }
            if (jsonObject.has("iconHeight")) {
                model.iconHeight = jsonObject.optInt("iconHeight");
            }
            if (jsonObject.has("iconWidth")) {
                model.iconWidth = jsonObject.optInt("iconWidth");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }
}
