/*
 * Gson-mapped check-in data: icon path, reminder and reward text, server date, play duration,
 * signature, reward type and a URL. Icon, reminder and reward have getters only, so only
 * deserialization fills them; the other fields also have setters.
 */
package com.calvotix.ting.android.host.model.account;

import com.google.gson.annotations.SerializedName;

public class SignInEntry {

    @SerializedName("iconPath")
    private String iconPath;

    @SerializedName("checkInReminder")
    private String checkInReminder;

    /**
     * The server date is kept as the raw string from the response and never parsed here.
     */
    @SerializedName("serverDate")
    private String serverDate;

    /**
     * A long with no unit given here; when the key is absent it is 0.
     */
    @SerializedName("playDuration")
    private long playDuration;

    @SerializedName("checkInReward")
    private String checkInReward;

    @SerializedName("signature")
    private String signature;

    @SerializedName("rewardType")
    private int rewardType;

    /**
     * The JSON key url is exposed as getJumpUrl and setJumpUrl, not as getUrl.
     */
    @SerializedName("url")
    private String url;


    public String getIconPath() {
        return iconPath;
    }

    public String getCheckInReminder() {
        return checkInReminder;
    }

    public String getCheckInReward() {
        return checkInReward;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public String getJumpUrl() {
        return url;
    }

    public void setJumpUrl(String url) {
        this.url = url;
    }
}
