/*
 * Carries the sale guidance shown on an album page: texts, a button with its action, a bar type
 * and an expiry time. parse turns an org.json object into this class through Gson, whose
 * SerializedName keys match the JSON field names. The ACTION_ID constants name the buttonActionId
 * values 1 and 2.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 专辑页售卖引导信息
 */
public class AlbumPageSaleGuidanceInfo implements Serializable {

    //购买
    public static final int ACTION_ID_BUY_ALBUM = 1;
    //跳转打点
    public static final int ACTION_ID_JUMP_URL = 2;


    //描述
    @SerializedName("description")
    public String description;

    //播放完毕的语音地址
    @SerializedName("playFinishedVoiceUrl")
    public String playFinishedVoiceUrl;

    // 试听结束后面的内容
    @SerializedName("guidance")
    public String guidance;

    //bar展示类型
    @SerializedName("middleBarType")
    public int middleBarType;

    //过期时间
    @SerializedName("expireTime")
    public long expireTime;

    //按钮文案
    @SerializedName("buttonText")
    public String buttonText;

    //按钮跳转的url
    @SerializedName("buttonActionUrl")
    public String buttonActionUrl;

    //跳转动作	1_购买  2_单纯的跳转
    @SerializedName("buttonActionId")
    public int buttonActionId;

    // 是否展示券后价
    @SerializedName("showPrice")
    public boolean showPrice;

    @SerializedName("dataAnalysis")
    public String dataAnalysis;

    /**
     * Returns null for null input, and also when Gson fails on the text, after printing the stack
     * trace. Keys absent from the JSON leave fields at Java defaults, so middleBarType and
     * buttonActionId read 0, showPrice reads false and strings read null.
     */
    public static AlbumPageSaleGuidanceInfo parse(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        AlbumPageSaleGuidanceInfo guidanceInfo = null;
        try {
            Gson gson = new Gson();
            // Goes through toString because Gson reads JSON text, not org.json objects.
            guidanceInfo = gson.fromJson(jsonObj.toString(), AlbumPageSaleGuidanceInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guidanceInfo;
    }

}
