package com.ximalaya.chitchat.model;

/**
 * One caption (字幕) event of the room's speech-to-text stream, parsed by Gson from the event's
 * JSON: who speaks (uid, name, avatar) and the text. type 1 is text still being recognised
 * (unconfirmed, replaced by the next event); other types are confirmed text.
 */
public class CaptionItemModel {

    private long uid;
    private String name;
    private String avatar;
    private String data;
    private int type;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
