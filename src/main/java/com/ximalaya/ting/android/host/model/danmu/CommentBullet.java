/*
 * Carries one bullet comment: who sent it (uid, nickname, small header, vip flag), when it appears
 * (startTime), what it says or which gift it shows (name, quantity, cover), its colour and its
 * like state. Gson fills the fields by their names, and the setters let a bullet also be assembled
 * in code.
 */
package com.ximalaya.ting.android.host.model.danmu;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CommentBullet {
    /**
     * type is kept as a bare int; this class gives its values no meaning and checks none.
     */
    private int type;
    private int startTime;
    private String giftName;
    private int giftQuantity;
    private String giftCoverPath;
    private String content;
    private long uid;
    /**
     * bulletColor and bulletColorType are two independent ints; setting one never changes the
     * other.
     */
    private int bulletColor;
    private int bulletColorType;
    private int likes;
    /**
     * Gson matches JSON keys to field names, so this field reads the key isLiked; it has a getter
     * but no setter, so only parsing sets it.
     */
    private boolean isLiked;
    private boolean isVip;
    /**
     * Both id and uid are primitive longs, so an unset value reads as 0, never null.
     */
    private long id;
    private String nickname;
    private String smallHeader;
    private String avatar;
    private long trackId;

    public int getType() {
        return type;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftQuantity() {
        return giftQuantity;
    }

    public String getGiftCoverPath() {
        return giftCoverPath;
    }

    public String getContent() {
        return content;
    }

    public long getUid() {
        return uid;
    }

    public int getBulletColor() {
        return bulletColor;
    }

    public int getBulletColorType() {
        return bulletColorType;
    }

    public int getLikes() {
        return likes;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isVip() {
        return isVip;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSmallHeader() {
        return smallHeader;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSmallHeader(String smallHeader) {
        this.smallHeader = smallHeader;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setBulletColor(int bulletColor) {
        this.bulletColor = bulletColor;
    }

    public void setBulletColorType(int bulletColorType) {
        this.bulletColorType = bulletColorType;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setGiftCoverPath(String giftCoverPath) {
        this.giftCoverPath = giftCoverPath;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftQuantity(int giftQuantity) {
        this.giftQuantity = giftQuantity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }
}
