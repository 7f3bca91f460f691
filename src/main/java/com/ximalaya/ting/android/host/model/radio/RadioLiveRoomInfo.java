/*
 * Reads a radio's live-room snapshot from JSON once, in the constructor, then exposes the live
 * flag, the room link string and the avatar through getters and setters.
 */
package com.ximalaya.ting.android.host.model.radio;

import org.json.JSONObject;

/**
 * 电台直播房间信息
 */
public class RadioLiveRoomInfo {

    /** 电台是否处于直播状态 */
    private boolean liveActive;
    /** 电台房间 */
    private String liveRoomITing;
    /** 电台头像 */
    private String anchorAvatar;

    public RadioLiveRoomInfo(JSONObject json) {
        // A null object leaves liveActive false and both strings null; each key below is copied
        // only when present, so absent keys keep those defaults too.
        if(json == null) {
            return;
        }
        if(json.has("anchorAvatar")) {
            setAnchorAvatar(json.optString("anchorAvatar"));
        }

        if(json.has("liveActive")) {
            setLiveActive(json.optBoolean("liveActive"));
        }

        if(json.has("liveRoomITing")) {
            setLiveRoomITing(json.optString("liveRoomITing"));
        }

    }

    public boolean isLiveActive() {
        return liveActive;
    }

    public void setLiveActive(boolean liveActive) {
        this.liveActive = liveActive;
    }

    public String getLiveRoomITing() {
        return liveRoomITing;
    }

    public void setLiveRoomITing(String liveRoomITing) {
        this.liveRoomITing = liveRoomITing;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }
}
