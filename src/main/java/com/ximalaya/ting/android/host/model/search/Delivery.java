/*
 * Search delivery item with a title, subtitle, icon, URL, type, strategy info and request id. It
 * can be built in two ways: the String constructor reads keys with org.json and copies each key
 * that is present, while the static parse maps the whole string with Gson.
 */
package com.ximalaya.ting.android.host.model.search;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Delivery {

    private String title;
    private String subTitle;
    private String icon;
    private String url;
    private String type;
    private String abInfo;//策略信息
    /**
     * The constructor does not read this key; only parse, through Gson's field-name mapping, or
     * setXmRequestId can set it.
     */
    private String xmRequestId;

    /**
     * Invalid JSON is caught and printed, leaving every field null; a missing key also leaves its
     * field null.
     */
    public Delivery(String jsonString){
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("title")) {
                setTitle(jsonObject.optString("title"));
            }
            if (jsonObject.has("subTitle")) {
                setSubTitle(jsonObject.optString("subTitle"));
            }
            if (jsonObject.has("icon")) {
                setIcon(jsonObject.optString("icon"));
            }

            if (jsonObject.has("url")) {
                setUrl(jsonObject.optString("url"));
            }
            if (jsonObject.has("type")) {
                setType(jsonObject.optString("type"));
            }

            if (jsonObject.has("abInfo")) {
                setAbInfo(jsonObject.optString("abInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAbInfo() {
        return abInfo;
    }

    public void setAbInfo(String abInfo) {
        this.abInfo = abInfo;
    }

    /**
     * Returns null for null or empty input and for any exception thrown during parsing. The class
     * has no no-argument constructor, so Gson creates the object without running the String
     * constructor and sets the fields directly by name.
     */
    public static Delivery parse(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(jsonStr, Delivery.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getXmRequestId() {
        return xmRequestId;
    }

    public void setXmRequestId(String xmRequestId) {
        this.xmRequestId = xmRequestId;
    }
}
