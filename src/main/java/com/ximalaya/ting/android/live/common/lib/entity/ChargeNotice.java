/*
 * Parses the charge-reminder config JSON into two tip texts and an enter-room popup flag. A
 * per-instance flag records whether the unpaid notice has already been shown.
 */
package com.ximalaya.ting.android.live.common.lib.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class ChargeNotice {
    private static ChargeNotice config;
    public String balanceNotEnoughTip;
    public String onEnterRoomTip;
    public boolean popTipOnEnterRoom;
    public boolean noticed = false;//单条记录。未充值通知是否已经弹出过

    public static ChargeNotice parse(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            // Empty input yields null, as does JSON without a "data" object or any parse failure,
            // which is only logged.
            return null;
        }
        JSONObject jsonObject = null;
        ChargeNotice chargeNotice = null;
        try {
            jsonObject = new JSONObject(configJson);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null) {
                chargeNotice = new ChargeNotice();
                chargeNotice.balanceNotEnoughTip = dataObj.optString("balanceNotEnoughTip");
                chargeNotice.onEnterRoomTip = dataObj.optString("onEnterRoomTip");
                // optBoolean gives false when the key is missing, so the popup is off by default.
                chargeNotice.popTipOnEnterRoom = dataObj.optBoolean("popTipOnEnterRoom");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chargeNotice;
    }

    public static ChargeNotice getConfig() {
        return config;
    }

}
