/*
 * Carries one entry of the followed-albums feed: the album, its latest track, price and VIP flags,
 * and the unread count. Most fields have only a setter, so code that builds an entry by hand can
 * set album, track and price data. vipFreeType, isVipFree, isPreferred and nickname have only
 * getters, so they get values only from reflection-based JSON parsing, which matches keys to field
 * names.
 */
package com.ximalaya.ting.android.host.data.model.feed;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AttentionModel {
    private int albumId;
    private String albumCover;
    private String albumTitle;
    private int dynamicType;
    private String displayDiscountedPrice;
    private String displayPrice;
    /**
     * Gson reads this from the JSON key isPaid, the field name; setIsPaid and isPaid() both use
     * this field.
     */
    private boolean isPaid;
    private long lastUpdateAt;
    private int priceTypeEnum;
    private int status;
    private int serialState;
    private boolean top;
    private String timeline;
    private int trackId;
    private String trackTitle;
    private int trackType;
    private int uid;
    /**
     * This setter, like the others, stores the value as given, with no range check.
     */
    private int unreadNum;
    private int vipFreeType;
    /**
     * Both flags stay false when the JSON lacks them, since nothing else in the class sets them.
     */
    private boolean isVipFree;
    private boolean isPreferred;
    /**
     * Null unless the JSON carries nickname.
     */
    private String nickname;

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setDisplayDiscountedPrice(String displayDiscountedPrice) {
        this.displayDiscountedPrice = displayDiscountedPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public void setLastUpdateAt(long lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public void setPriceTypeEnum(int priceTypeEnum) {
        this.priceTypeEnum = priceTypeEnum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSerialState(int serialState) {
        this.serialState = serialState;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getVipFreeType() {
        return vipFreeType;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public boolean isPreferred() {
        return isPreferred;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Apart from isPaid, serialState is the only field with both a setter and a getter.
     */
    public int getSerialState() {
        return serialState;
    }
}
