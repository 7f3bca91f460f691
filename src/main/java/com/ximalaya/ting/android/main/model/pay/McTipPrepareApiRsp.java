/*
 * Gson envelope for the tip-prepare response, holding a status code, the message from the JSON key
 * msg, and the payload.
 */
package com.ximalaya.ting.android.main.model.pay;

import com.google.gson.annotations.SerializedName;

/**
 * mc礼物打赏准备信息的数据返回model
 */
public class McTipPrepareApiRsp {

    @SerializedName("ret")
    public int ret;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public McTipPrepareModel data;

}
