/*
 * Holds a push message as plain fields, with no Parcelable support and no logic.
 */
package com.ximalaya.ting.android.opensdk.model.push;



/** A push message: its id, texts, image, link, the notification channel and style, and the raw json it came as. */
public class PushBaseModel {

    private int guardStatus;
    /**
     * Read through isLightScreen(), the only boolean here; it starts false.
     */
    private boolean isLightScreen;
    private String message;
    private String msgId;
    /**
     * notifyStyle and guardStatus are ints whose values this class never checks or maps.
     */
    private int notifyStyle;
    /**
     * This is the only field with a setter. On an object made with new, every other field keeps 0,
     * false or null, because nothing in this class assigns them.
     */
    private String originalModelStr;
    private String pushChannel;
    private String pushChannelId;
    private String pushChannelName;
    private String pushImageUrl;
    private String recSrc;
    private String recTrack;
    private String smallSubText;
    private String title;
    /**
     * url and pushImageUrl are returned as stored, with no check that they are well formed or
     * non-empty.
     */
    private String url;

    public PushBaseModel() {
    }

    public int getGuardStatus() {
        return guardStatus;
    }

    public boolean isLightScreen() {
        return isLightScreen;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getNotifyStyle() {
        return notifyStyle;
    }

    public String getOriginalModelStr() {
        return originalModelStr;
    }

    public void setOriginalModelStr(String originalModelStr) {
        this.originalModelStr = originalModelStr;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getPushChannelId() {
        return pushChannelId;
    }

    public String getPushChannelName() {
        return pushChannelName;
    }

    public String getPushImageUrl() {
        return pushImageUrl;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public String getSmallSubText() {
        return smallSubText;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
