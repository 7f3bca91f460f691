package com.ximalaya.ting.android.host.model.vip;

import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class FamilyVipTipInfo {

    public static FamilyVipTipInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FamilyVipTipInfo model = new FamilyVipTipInfo();
        model.readJson(json);
        return model;
    }

    /** Fills the fields from the JSON keys of the same names; absent keys leave a field as it is. */
    private void readJson(JSONObject json) {
        if (json == null) {
            return;
        }

    }
}
