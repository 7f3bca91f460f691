/*
 * Carries the anchor's live status bar: texts, a link, the live room and live ids, status codes
 * and reservation state. parse copies each key with org.json opt methods, so a missing key gives
 * an empty string, 0 or false instead of failing.
 */
package com.ximalaya.ting.android.host.model.album;

import org.json.JSONObject;

// 主播直播状态模块
public class AlbumSingleAnchorNoticeBar {
    /**
     * Plain int codes, declared static but not final.
     */
    public static int LIVING_STOPPING = 1;
    public static int LIVE_TYPE_FIRST_LIVE =2;

    public static int LIVING_WILL = 5;

    public static int LIVING_NOW =  9;
    public String header;

    public String content;
    public String url;
    public String liveRoomName;
    public boolean currentAnchorIsLiving;
    public long liveAnchorId;
    public long liveRoomId;
    public long liveId;
    public long startTime;
    public int liveStatus;
    public int bizType;
    public boolean reserveStatus;
    public int liveType;
    public String icon;

    /**
     * Returns null only for null input. Otherwise, strings absent from the JSON come back as empty
     * strings, not null, so url and icon need an emptiness check rather than a null check.
     */
    public static AlbumSingleAnchorNoticeBar parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            AlbumSingleAnchorNoticeBar model = new AlbumSingleAnchorNoticeBar();
            model.header = jsonObject.optString("header");
            model.content = jsonObject.optString("content");
            model.url = jsonObject.optString("url");
            model.liveRoomName = jsonObject.optString("liveRoomName");
            model.currentAnchorIsLiving = jsonObject.optBoolean("currentAnchorIsLiving");
            model.liveAnchorId = jsonObject.optLong("liveAnchorId");
            model.liveRoomId = jsonObject.optLong("liveRoomId");
            model.liveId = jsonObject.optLong("liveId");
            model.liveStatus = jsonObject.optInt("liveStatus");
            model.bizType =  jsonObject.optInt("bizType");
            model.reserveStatus = jsonObject.optBoolean("reserveStatus");
            model.startTime = jsonObject.optLong("startTime");
            model.liveType = jsonObject.optInt("liveType");
            model.icon = jsonObject.optString("icon");
            return model;
        }
        return null;
    }
}
