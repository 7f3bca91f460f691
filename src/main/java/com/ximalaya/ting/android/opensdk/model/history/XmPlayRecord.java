/*
 * Collects what is known about one playback: what was played (album, live room, program, video and
 * other ids), where it came from (play source, recommendation tags, trace ids), how it went (start
 * and end times, durations, block counts, pauses, screen-off time, tone quality) and which device
 * it was sent to. It is a plain mutable bean with no serialization of its own, filled through
 * setters and read through getters. Besides the one-to-one accessors, it has four snake_case
 * getters, getConnect_device, getConnect_deviceName, getConnect_type and getTrack_url, which
 * return existing fields under a second name. The two switch lists are created eagerly and have no
 * setters, so callers add to the returned lists in place.
 */
package com.ximalaya.ting.android.opensdk.model.history;

import java.util.List;

/** One play of a sound as reported to the play statistics: what, from where, how long, on what device. */
public class XmPlayRecord {

    private long activityId;
    private long albumId;
    private long anchorId;
    private int blockCount;
    private long blockDuration;
    private int breakSecond;
    private long channelGroupId;
    private int channelType;
    /**
     * clientTraffic is a long, so values above 2,147,483,647 still fit.
     */
    private long clientTraffic;
    /**
     * connectDevice, connectDeviceName and connectType also have snake_case getters further down
     * that read these same fields.
     */
    private int connectDevice;
    private String connectDeviceName;
    private int connectType;
    /**
     * duration, listenedDuration, showDurationSec and videoDuration are ints, while blockDuration,
     * vagueDuration and the millisecond fields are longs. The class applies no unit conversion
     * between them, so whoever calls the setter decides the unit.
     */
    private int duration;
    private long endTime;
    private long feedId;
    private long id;
    /**
     * These boolean flags are false on a new record, and only their setters change them.
     */
    private boolean isCloseScreen;
    private boolean isContinueStat;
    private boolean isPlayBackProgress;
    private boolean isPodcastAlbum;
    private boolean isScreenPlay;
    private int listenedDuration;
    private long liveRoomId;
    /**
     * loadingMillisecond and screenOffMillisecond are longs. An int of milliseconds would overflow
     * after 2,147,483,647 ms, about 24.8 days.
     */
    private long loadingMillisecond;
    private int nextType;
    private long oneKeyChannelId;
    /**
     * The class does not accumulate pauses itself; setPauseAllTime overwrites the previous value.
     */
    private long pauseAllTime;
    private String permissionSource;
    /**
     * playId, tid and the trace ids are strings stored as given, and they are null when unset.
     */
    private String playId;
    /**
     * playMode, playSource, playType, showType, nextType and channelType are unchecked int codes;
     * any value passed to the setter is stored.
     */
    private int playMode;
    private int playSource;
    private int playType;
    private String playUrl;
    private long programId;
    private long programScheduleId;
    /**
     * These carry the same names as the album model's recommendation fields, but nothing here
     * links the two, so copying them over is up to the caller.
     */
    private String recSrc;
    private String recTrack;
    private long screenOffMillisecond;
    /**
     * An int, unlike the long ids around it, so values beyond the int range cannot be stored.
     */
    private int sessionId;
    private int showDurationSec;
    private int showType;
    /**
     * startTime and endTime are independent longs. Nothing here checks that endTime is not before
     * startTime, or derives a duration from them.
     */
    private long startTime;
    /**
     * An int position set by the caller; nothing clamps it to the duration.
     */
    private int startedPosition;
    /**
     * Never null from construction. getSwitchInSecs returns this same list, not a copy, so adding
     * to the result changes the record.
     */
    private List<Integer> switchInSecs = new java.util.ArrayList<>();
    /**
     * Paired with switchInSecs by name but kept as a separate list; nothing here keeps the two the
     * same length.
     */
    private List<Integer> switchOutSecs = new java.util.ArrayList<>();
    private String tid;
    /**
     * tingListId, uploadId, videoId and the other long ids use 0 as their unset value.
     */
    private long tingListId;
    private int toneQuality;
    private String ubtPrevTraceId;
    private String ubtSource;
    private String ubtTraceId;
    private long uploadId;
    private long vagueDuration;
    private int videoDuration;
    private long videoId;
    private String xmUploadPlayResource;

    /**
     * Leaves every number at 0, every string null and every flag false; only the two switch lists
     * exist from the start.
     */
    public XmPlayRecord() {
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public long getBlockDuration() {
        return blockDuration;
    }

    public void setBlockDuration(long blockDuration) {
        this.blockDuration = blockDuration;
    }

    public int getBreakSecond() {
        return breakSecond;
    }

    public void setBreakSecond(int breakSecond) {
        this.breakSecond = breakSecond;
    }

    public long getChannelGroupId() {
        return channelGroupId;
    }

    public void setChannelGroupId(long channelGroupId) {
        this.channelGroupId = channelGroupId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public long getClientTraffic() {
        return clientTraffic;
    }

    public void setClientTraffic(long clientTraffic) {
        this.clientTraffic = clientTraffic;
    }

    public int getConnectDevice() {
        return connectDevice;
    }

    public void setConnectDevice(int connectDevice) {
        this.connectDevice = connectDevice;
    }

    public String getConnectDeviceName() {
        return connectDeviceName;
    }

    public void setConnectDeviceName(String connectDeviceName) {
        this.connectDeviceName = connectDeviceName;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    /**
     * Alias for connectDevice under a snake_case name, so either getter gives the same value.
     * There is no matching setter, so change the value through setConnectDevice.
     */
    public int getConnect_device() {
        return connectDevice;
    }

    /**
     * Same field as getConnectDeviceName; set it with setConnectDeviceName.
     */
    public String getConnect_deviceName() {
        return connectDeviceName;
    }

    /**
     * Returns connectType, the same value as getConnectType.
     */
    public int getConnect_type() {
        return connectType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isCloseScreen() {
        return isCloseScreen;
    }

    public void setCloseScreen(boolean isCloseScreen) {
        this.isCloseScreen = isCloseScreen;
    }

    public boolean isContinueStat() {
        return isContinueStat;
    }

    public void setContinueStat(boolean isContinueStat) {
        this.isContinueStat = isContinueStat;
    }

    public boolean isPlayBackProgress() {
        return isPlayBackProgress;
    }

    public void setPlayBackProgress(boolean isPlayBackProgress) {
        this.isPlayBackProgress = isPlayBackProgress;
    }

    public boolean isPodcastAlbum() {
        return isPodcastAlbum;
    }

    /**
     * This setter keeps the is prefix (setIsPodcastAlbum), unlike the other flag setters such as
     * setCloseScreen.
     */
    public void setIsPodcastAlbum(boolean isPodcastAlbum) {
        this.isPodcastAlbum = isPodcastAlbum;
    }

    public boolean isScreenPlay() {
        return isScreenPlay;
    }

    public void setScreenPlay(boolean isScreenPlay) {
        this.isScreenPlay = isScreenPlay;
    }

    public int getListenedDuration() {
        return listenedDuration;
    }

    public void setListenedDuration(int listenedDuration) {
        this.listenedDuration = listenedDuration;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public long getLoadingMillisecond() {
        return loadingMillisecond;
    }

    public void setLoadingMillisecond(long loadingMillisecond) {
        this.loadingMillisecond = loadingMillisecond;
    }

    public int getNextType() {
        return nextType;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

    public long getOneKeyChannelId() {
        return oneKeyChannelId;
    }

    public void setOneKeyChannelId(long oneKeyChannelId) {
        this.oneKeyChannelId = oneKeyChannelId;
    }

    public long getPauseAllTime() {
        return pauseAllTime;
    }

    public void setPauseAllTime(long pauseAllTime) {
        this.pauseAllTime = pauseAllTime;
    }

    public String getPermissionSource() {
        return permissionSource;
    }

    public void setPermissionSource(String permissionSource) {
        this.permissionSource = permissionSource;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public long getProgramScheduleId() {
        return programScheduleId;
    }

    public void setProgramScheduleId(long programScheduleId) {
        this.programScheduleId = programScheduleId;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public void setRecSrc(String recSrc) {
        this.recSrc = recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public void setRecTrack(String recTrack) {
        this.recTrack = recTrack;
    }

    public long getScreenOffMillisecond() {
        return screenOffMillisecond;
    }

    public void setScreenOffMillisecond(long screenOffMillisecond) {
        this.screenOffMillisecond = screenOffMillisecond;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getShowDurationSec() {
        return showDurationSec;
    }

    public void setShowDurationSec(int showDurationSec) {
        this.showDurationSec = showDurationSec;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStartedPosition() {
        return startedPosition;
    }

    public void setStartedPosition(int startedPosition) {
        this.startedPosition = startedPosition;
    }

    /**
     * Returns the record's own list. There is no setter, so callers append to it rather than
     * replace it.
     */
    public List<Integer> getSwitchInSecs() {
        return switchInSecs;
    }

    /**
     * Same contract as getSwitchInSecs, applied to the switch-out list.
     */
    public List<Integer> getSwitchOutSecs() {
        return switchOutSecs;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public long getTingListId() {
        return tingListId;
    }

    public void setTingListId(long tingListId) {
        this.tingListId = tingListId;
    }

    public int getToneQuality() {
        return toneQuality;
    }

    public void setToneQuality(int toneQuality) {
        this.toneQuality = toneQuality;
    }

    /**
     * Alias for playUrl: getTrack_url and getPlayUrl always return the same string, and setPlayUrl
     * is the only way to change it.
     */
    public String getTrack_url() {
        return playUrl;
    }

    public String getUbtPrevTraceId() {
        return ubtPrevTraceId;
    }

    public void setUbtPrevTraceId(String ubtPrevTraceId) {
        this.ubtPrevTraceId = ubtPrevTraceId;
    }

    public String getUbtSource() {
        return ubtSource;
    }

    public void setUbtSource(String ubtSource) {
        this.ubtSource = ubtSource;
    }

    public String getUbtTraceId() {
        return ubtTraceId;
    }

    public void setUbtTraceId(String ubtTraceId) {
        this.ubtTraceId = ubtTraceId;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public long getVagueDuration() {
        return vagueDuration;
    }

    public void setVagueDuration(long vagueDuration) {
        this.vagueDuration = vagueDuration;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getXmUploadPlayResource() {
        return xmUploadPlayResource;
    }

    public void setXmUploadPlayResource(String xmUploadPlayResource) {
        this.xmUploadPlayResource = xmUploadPlayResource;
    }
}
