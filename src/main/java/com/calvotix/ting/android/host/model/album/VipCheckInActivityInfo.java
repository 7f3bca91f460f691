/*
 * Carries a VIP check-in result: whether to show a share button, a link and bubble text, filled
 * from a JSONObject or by Gson through the annotations.
 */
package com.calvotix.ting.android.host.model.album;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class VipCheckInActivityInfo {

    /**
     * A null object returns early and leaves false and null fields; missing keys become false or
     * the empty string.
     */
    public VipCheckInActivityInfo(JSONObject checkInResultObj) {
        if (checkInResultObj == null) {
            return;
        }

        isShowCheckInShareButton = checkInResultObj.optBoolean("isShowButton");
        url = checkInResultObj.optString("url");
        bubbleContent = checkInResultObj.optString("bubbleContent");
    }

    @SerializedName("isShowButton")
    public boolean isShowCheckInShareButton;

    @SerializedName("url")
    public String url;

    @SerializedName("bubbleContent")
    public String bubbleContent;

}
