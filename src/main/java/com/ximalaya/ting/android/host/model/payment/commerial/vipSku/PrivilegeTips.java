/*
 * A serializable Gson model pairing a privilege tip text with a number of days.
 */
package com.ximalaya.ting.android.host.model.payment.commerial.vipSku;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivilegeTips implements Serializable {
    /**
     * 提示文案
     */
    @SerializedName("privilegeTipsText")
    public String privilegeTipsText;
    /**
     * 天数
     */
    @SerializedName("expireDays")
    public int expireDays;

}
