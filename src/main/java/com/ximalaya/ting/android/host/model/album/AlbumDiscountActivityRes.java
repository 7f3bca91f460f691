/*
 * Carries a discount activity's text, button state and start and end timestamps read from JSON.
 * parse copies each key with opt defaults, so missing keys become empty strings or 0. Only a null
 * input yields null.
 */
package com.ximalaya.ting.android.host.model.album;

import org.json.JSONObject;

public class AlbumDiscountActivityRes {

    public String content;
    public int status;//免费距结束少于一天时，按钮内容的状态标识。1为状态结束前一天时提醒文案，0为倒数日数，button上标显示。
    public String buttonContent;//先返回标题对应内容，长度小于9，超出则取前8位加三个点
    public long superscriptDiscountEnd;//精确到时分秒的折扣结束时间戳(毫秒)，用以实现结束时倒计时前的“1”
    public long superscriptDiscountStart;//精确到时分秒的折扣开始时间戳(毫秒)


    public static AlbumDiscountActivityRes parse(JSONObject object) {
        if (object != null) {
            AlbumDiscountActivityRes res = new AlbumDiscountActivityRes();
            res.content = object.optString("content");
            res.status = object.optInt("status");
            res.buttonContent = object.optString("buttonContent");
            res.superscriptDiscountEnd = object.optLong("superscriptDiscountEnd");
            res.superscriptDiscountStart = object.optLong("superscriptDiscountStart");
            return res;
        }
        return null;
    }
}
