/*
 * Holds one speaker's group of caption text, identified by uid, name and avatar, split into a
 * confirmed part and an unconfirmed part that getFullContent joins.
 */
package com.ximalaya.chitchat.model;

/**
 * 正文分组
 */
public class CaptionGroupModel {

    private long uid;
    private String name;
    private String avatar;
    private String dataConfirmed;
    private String dataUnconfirmed;

    /**
     * Leaves uid at 0 and every string null until the setters run.
     */
    public CaptionGroupModel() {
    }

    public CaptionGroupModel(long uid, String name, String avatar, String dataConfirmed, String dataUnconfirmed) {
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
        this.dataConfirmed = dataConfirmed;
        this.dataUnconfirmed = dataUnconfirmed;
    }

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

    public String getDataConfirmed() {
        return dataConfirmed;
    }

    public void setDataConfirmed(String dataConfirmed) {
        this.dataConfirmed = dataConfirmed;
    }

    public String getDataUnconfirmed() {
        return dataUnconfirmed;
    }

    public void setDataUnconfirmed(String dataUnconfirmed) {
        this.dataUnconfirmed = dataUnconfirmed;
    }

    /**
     * Confirmed text comes first. A null part counts as empty, so the result is never null; for
     * example, "Hello" and null give "Hello".
     */
    public String getFullContent(){
        StringBuilder sb = new StringBuilder();
        sb.append(dataConfirmed != null ? dataConfirmed : "");
        sb.append(dataUnconfirmed != null ? dataUnconfirmed : "");
        return sb.toString();
    }


}
