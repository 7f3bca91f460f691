package com.ximalaya.ting.android.host.model.vip;

import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class FamilyVipTipInfo {
    /** The tip text; the server sends it as "guidance" (or "text"). */
    public String text;
    public String icon;
    public String url;
    public boolean showInvitation;

    public static FamilyVipTipInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FamilyVipTipInfo model = new FamilyVipTipInfo();
        model.readJson(json);
        return model;
    }

    /**
     * Fills the fields from the JSON keys of the same names ("guidance" or "text" for text); absent
     * keys leave a field as it is.
     */
    private void readJson(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("guidance")) {
            text = json.optString("guidance");
        } else if (json.has("text")) {
            text = json.optString("text");
        }
        if (json.has("icon")) {
            icon = json.optString("icon");
        }
        if (json.has("url")) {
            url = json.optString("url");
        }
        if (json.has("showInvitation")) {
            showInvitation = json.optBoolean("showInvitation");
        }
    }
}
