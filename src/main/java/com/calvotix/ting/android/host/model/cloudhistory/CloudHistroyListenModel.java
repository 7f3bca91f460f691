/*
 * Represents one synced play-history entry and converts it in both directions. It builds JSON
 * bodies for the merge and batch-delete requests, and player objects for each kind of entry:
 * regular track, live room, radio schedule, one-key channel, club replay and locally read book.
 * The meaning of itemId, childId, itemTitle and childTitle changes with the kind, and no converter
 * checks type, so the caller must pick the one that matches the entry.
 */
package com.calvotix.ting.android.host.model.cloudhistory;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步历史云同步item
 */

public class CloudHistroyListenModel {
    //开始时间ms
    private long startedAt;
    //完成时间ms
    private long endedAt;
    /**
     * Entry kind; the converters below do not read it, so it only travels in the JSON bodies and
     * through getType.
     */
    private int type;
    private long itemId;
    //子项目Id
    private long childId;
    private long campGroupId;
    /**
     * Gson fills this field from either the activityTag or the activityLabel key and writes it
     * back under activityTag.
     */
    @SerializedName(value = "activityTag", alternate = {"activityLabel"})
    private String activityTag;
    //来自终端设备类型
    private int platform;
    /**
     * Starts at 0 unless setDirection changes it; no method here reads it.
     */
    private int direction = 0;

    // 设备类型
    private int deviceType;

    // 设备名称
    private String deviceName;

    // 设备 id
    private String deviceId;

    /**
     * Stored only; neither JSON body nor any converter includes it.
     */
    private boolean isSubscribe;
    /*删除时间点*/
    private long deleteTime;

    private String childTitle;
    private boolean isPaid;
    private int length;
    //break second
    private int breakSecond;
    private String itemTitle;
    private String itemCoverUrl;
    //作者uid
    private long uid;
    // 2 for one-key listening, 0 otherwise
    private int playSource;
    // the LivePlayType of live and club entries
    private int bizSubType;
    // 3 when a one-key listening entry is a radio channel
    private int channelType;
    private String anchorNickName;
    private int trackType;
    private int vipFreeType;
    private boolean isVipFree;
    private boolean isAlbumTimeLimited;
    private long expireTime;
    private String albumSubscript;
    private int modelId;

    public CloudHistroyListenModel() {
    }

    /**
     * Fields not listed here keep their defaults: 0 for numbers, false for flags and null for
     * strings. So playSource is 0 and bizSubType is left out of the merge JSON.
     */
    public CloudHistroyListenModel(long startedAt,
                                   long endedAt,
                                   int type,
                                   long itemId,
                                   long childId,
                                   int breakSecond,
                                   long deleteTime) {
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.type = type;
        this.itemId = itemId;
        this.childId = childId;
        this.breakSecond = breakSecond;
        this.deleteTime = deleteTime;
    }

    /**
     * Like the seven-argument constructor, with the play source (2 for one-key listening).
     */
    public CloudHistroyListenModel(long startedAt,
                                   long endedAt,
                                   int type,
                                   int playSource,
                                   long itemId,
                                   long childId,
                                   int breakSecond,
                                   long deleteTime) {
        // Delegates first so all shared fields are set before playSource is stored. The argument
        // order differs from the other constructor, with playSource before itemId.
        this(startedAt, endedAt, type, itemId, childId, breakSecond, deleteTime);
        this.playSource = playSource;
    }

    /**
     * 网络同步用
     */
    public JSONObject getMergeHistoryJsonObject() {
        // Every value is written as a string rather than a number.
        JSONObject jsonObject = new JSONObject();
        try {
            // An entry whose start and end are equal is treated as still open and gets the current
            // time as its end. Example: startedAt and endedAt both 1000 send endedAt as the clock
            // value at the call, while 1000 and 5000 send 5000.
            if (startedAt == endedAt) {
                jsonObject.put("endedAt", String.valueOf(System.currentTimeMillis()));
            } else {
                jsonObject.put("endedAt", String.valueOf(endedAt));
            }
            jsonObject.put("startedAt", String.valueOf(startedAt));
            jsonObject.put("type", String.valueOf(type));
            jsonObject.put("itemId", String.valueOf(itemId));
            jsonObject.put("childId", String.valueOf(childId));
            jsonObject.put("breakSecond", String.valueOf(breakSecond));
            jsonObject.put("playSource", String.valueOf(playSource));
            // A zero bizSubType is left out of the body entirely instead of being sent as "0".
            if (bizSubType != 0) {
                jsonObject.put("bizSubType", String.valueOf(bizSubType));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the method returns null, so callers must check for it.
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Builds the body for deleting one entry from only type, itemId, childId and deleteTime, all
     * as strings, or returns null if building fails.
     */
    public JSONObject getBatchDeleteHistoryJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", String.valueOf(type));
            jsonObject.put("itemId", String.valueOf(itemId));
            jsonObject.put("childId", String.valueOf(childId));
            jsonObject.put("deleteTime", String.valueOf(deleteTime));
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }


    /**
     * Treats itemId as the album and childId as the track; the album cover also becomes the
     * track's large cover.
     */
    public Track getCloudTrack() {
        Track track = new Track();
        track.setKind("track");
        SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
        subordinatedAlbum.setAlbumTitle(itemTitle);
        subordinatedAlbum.setAlbumId(itemId);
        subordinatedAlbum.setCoverUrlSmall(itemCoverUrl);
        track.setCoverUrlLarge(itemCoverUrl);
        track.setAlbum(subordinatedAlbum);
        track.setDataId(childId);
        track.setTrackTitle(childTitle);
        track.setUid(uid);
        track.setPaid(isPaid);
        track.setDuration(length);
        // breakSecond is in seconds and the resume position in milliseconds, so 90 becomes 90000.
        track.setLastPlayedMills(breakSecond * 1000);
        return track;
    }

    /**
     * Uses itemId as the data id, itemTitle as the title and childTitle as the intro. The start
     * time becomes the creation time, and no resume position is set.
     */
    public Track getLiveTrack() {
        Track track = new Track();
        track.setKind("live_flv");

        track.setDataId(itemId);
        //播放标题
        track.setTrackTitle(itemTitle);
        //播放子标题
        track.setTrackIntro(childTitle);
        //播放图片
        track.setCoverUrlSmall(itemCoverUrl);
        track.setCreatedAt(startedAt);
        return track;
    }

    /**
     * Treats itemId as the radio and childId as the program; the end time becomes the update time.
     */
    public Radio getCloudRadio() {
        Radio radio = new Radio();
        radio.setKind("schedule");
        radio.setCoverUrlSmall(itemCoverUrl);
        radio.setDataId(itemId);
        radio.setProgramId(childId);
        radio.setRadioName(itemTitle);
        radio.setProgramName(childTitle);
        radio.setUpdateAt(endedAt);
        return radio;
    }

    /**
     * A one-key listening entry: itemId is fixed, childId is the channel and childTitle its name.
     */
    public Track getOneKeyTrack() {
        Track track = new Track();
        track.setKind("track");
        // childId serves as both data id and channel id, and childTitle as both channel name and
        // track title.
        track.setDataId(childId);
        track.setChannelId(childId);
        track.setChannelName(childTitle);
        track.setChannelPic(itemCoverUrl);
        track.setChannelType(channelType);
        track.setTrackTitle(childTitle);
        track.setCoverUrlSmall(itemCoverUrl);
        track.setCoverUrlLarge(itemCoverUrl);
        // A fixed play source value; the playSource field is not read here.
        track.setPlaySource(7001);
        // Same seconds-to-milliseconds conversion as for regular tracks.
        track.setLastPlayedMills(breakSecond * 1000);
        return track;
    }

    /**
     * A club entry: itemId is the room, itemTitle its title and childTitle the subtitle.
     */
    public Track getMyClubTrack() {
        Track track = new Track();
        // Like the live conversion, but with both covers set and the room id copied into
        // liveRoomId as well; no resume position is set.
        track.setKind("myclub_replay_track");
        track.setDataId(itemId);
        track.setLiveRoomId(itemId);
        track.setTrackTitle(itemTitle);
        track.setTrackIntro(childTitle);
        track.setCoverUrlSmall(itemCoverUrl);
        track.setCoverUrlLarge(itemCoverUrl);
        track.setCreatedAt(startedAt);
        return track;
    }

    /**
     * A book read aloud on the device: itemId is the book track, childId its channel, itemTitle the
     * book and childTitle the chapter.
     */
    public Track getLocalReadTrack() {
        Track track = new Track();
        track.setKind("track");
        track.setDataId(itemId);
        track.setChannelId(childId);
        SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
        subordinatedAlbum.setAlbumTitle(itemTitle);
        subordinatedAlbum.setCoverUrlSmall(itemCoverUrl);
        track.setAlbum(subordinatedAlbum);
        // Falls back to the book title when the chapter title is null or empty. A childTitle of
        // "Chapter 3" is used as is, while "" gives itemTitle.
        track.setTrackTitle(childTitle != null && childTitle.length() > 0 ? childTitle : itemTitle);
        // The same cover is used for the album's small image and the track's large image.
        track.setCoverUrlLarge(itemCoverUrl);
        track.setDuration(length);
        track.setLastPlayedMills(breakSecond * 1000);
        return track;
    }

    public int getPlaySource() {
        return playSource;
    }

    /**
     * Overrides the value the eight-argument constructor set; it is copied into the merge JSON as
     * is.
     */
    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getBizSubType() {
        return bizSubType;
    }

    /**
     * Setting 0 removes the key from the merge JSON.
     */
    public void setBizSubType(int bizSubType) {
        this.bizSubType = bizSubType;
    }

    /**
     * Read-only: channelType and the following fields up to modelId have no setter in this class.
     */
    public int getChannelType() {
        return channelType;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public int getTrackType() {
        return trackType;
    }

    public int getVipFreeType() {
        return vipFreeType;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public boolean isAlbumTimeLimited() {
        return isAlbumTimeLimited;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getAlbumSubscript() {
        return albumSubscript;
    }

    public int getModelId() {
        return modelId;
    }

    public String getChildTitle() {
        return childTitle;
    }

    public void setChildTitle(String childTitle) {
        this.childTitle = childTitle;
    }

    public String getItemCoverUrl() {
        return itemCoverUrl;
    }

    public void setItemCoverUrl(String itemCoverUrl) {
        this.itemCoverUrl = itemCoverUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    /**
     * Read only by the batch-delete body; the merge body ignores it.
     */
    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPlatform() {
        return platform;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    /**
     * Sent to the server in whole seconds and multiplied by 1000 only when a Track is built.
     */
    public int getBreakSecond() {
        return breakSecond;
    }

    public void setBreakSecond(int breakSecond) {
        this.breakSecond = breakSecond;
    }


    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public long getCampGroupId() {
        return campGroupId;
    }
}
