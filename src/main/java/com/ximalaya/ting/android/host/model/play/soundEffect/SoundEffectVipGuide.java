/*
 * Holds the three Gson-mapped strings for the VIP guide at the bottom of the sound effect VIP
 * panel: prompt text, button label and button target address.
 */
package com.ximalaya.ting.android.host.model.play.soundEffect;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SoundEffectVipGuide implements Serializable {

    /** 音效VIP面板 底部VIP引导提示 */
    @SerializedName("text")
    public String text;

    /** 音效VIP面板 底部VIP引导按钮 */
    @SerializedName("buttonText")
    public String buttonText;

    /** 音效VIP面板 底部VIP引导按钮跳转地址 */
    @SerializedName("buttonUrl")
    public String buttonUrl;
}
