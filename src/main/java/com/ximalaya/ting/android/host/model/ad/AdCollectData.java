/*
 * Carries the fields of one ad event record, adding ad identity, placement, display and playback
 * details to BaseAdCollectData. Every field has a plain getter and setter with no checks. Boxed
 * fields (Integer, Long, Boolean) stay null until set, so Gson, which skips nulls by default,
 * leaves them out of its output. Primitive fields always have a value, 0 or false if never set, so
 * an unset primitive cannot be told apart from a real zero. Only recSrc and recTrack are written
 * under snake_case names.
 */
package com.ximalaya.ting.android.host.model.ad;

import com.google.gson.annotations.SerializedName;

public class AdCollectData extends BaseAdCollectData{

    /**
     * 手机的android id
     */
    private String androidId;

    /**
     *广告来源
     */
    private String adSource;
    /**
     * 动画类型
     */
    private int animationType;
    /**
     *广告类型
     */
    private String obType;
    /**
     *  请求时间
     */
    private String time;
    /**
     *  trackId
     */
    private String trackId;
    /**
     * showType, categoryId and frames are ints, so they report 0 when unset. showToken stays null.
     */
    private int showType;
    private String showToken;
    private int categoryId;
    private int frames;
    /**
     * 广告位置标识
     */
    private int showPlace;

    /**
     * Primitive, so an unset scene reads as 0.
     */
    private int adScene;

    /**
     * 对应广告的主播id
     */
    private long anchorUid;
    /**
     * 	是否为插播广告，0为不是插播广告，1是插播广告
     */
    private int insertSoundOrder;
    /**
     * 关键词id
     */
    private Integer keywordId;
    /**
     * 广播id
     */
    private String radioId;
    /**
     * Boxed, unlike categoryId, so it stays null and is omitted until a caller sets it.
     */
    private Integer sourcePage;
    private String sourceId;

    /**
     * Stored and returned exactly as given, with no parsing.
     */
    private String adpr;
    /**
     * 是否显示在屏幕内
     */
    private Integer isDisplayedInScreen;

    /**
     * Kept as a String. No numeric check is made.
     */
    private String dspPositionId;
    /**
     * 当前专辑id
     */
    private Long albumId;
    /**
     * 桶id
     */
    private String bucketIds;
    /**
     * Free-form String with no accepted values enforced here.
     */
    private String type;
    /**
     * 广播id
     */
    private Long broadcastId;

    /**
     * A String here, while anchorUid is a long.
     */
    private String uid;

    /**
     * 广告真实落地页链接
     */
    private String realLink;

    /**
     * 下拉刷新所处阶段
     */
    private String dropDownStage;

    /**
     * 播放完成类型
     */
    private Integer completeType;

    /**
     * 广告桶id列表
     */
    private String adBucketIds;

    /**
     * Plain String with no format enforced.
     */
    private String popupId;

    /**
     * 指定序列化字段名称
     */
    @SerializedName("rec_src")
    private String recSrc;
    /**
     * Written under "rec_track", just as recSrc is written under "rec_src".
     */
    @SerializedName("rec_track")
    private String recTrack;

    /**
     * Boxed, so it stays null until set.
     */
    private Integer bootUpOrder;

    /**
     * 关闭按钮样式
     */
    private Integer closeStyle;

    /**
     * homeRank, sequence and rank are separate Strings; nothing here ties them together.
     */
    private String homeRank;

    private String sequence;

    /**
     * isPrompted, isSkip and isEffectiveExposure are Boolean objects. Their getters return null
     * until a setter runs, so unboxing them straight into boolean throws NullPointerException.
     */
    private Boolean isPrompted;

    private Boolean isSkip;

    /**
     * 是否为有效曝光
     */
    private Boolean isEffectiveExposure;

    /**
     * Boxed, but setVisibleParty takes a primitive boolean, so once set it can never go back to
     * null.
     */
    private Boolean visibleParty;

    /**
     * Boxed, so it stays null until set.
     */
    private Integer columnSequence;

    private String rank;

    /**
     * 广告id列表
     */
    private String adIds;

    /**
     * Primitive, so an unset display type reads as 0.
     */
    private int displayType;

    /**
     * Primitive boolean, so it is false until set.
     */
    private boolean isAutoCloseSoundPatch;

    /**
     * Plain String, returned as stored.
     */
    private String playPageRevision;

    /**
     * 沉浸屏
     */
    private int immersiveScreen;

    /**
     * 散列互斥播放控制
     */
    private boolean scatterMutexPlayControl;

    /**
     * 素材时长来源
     */
    private int durationShowSrc;

    /**
     * Plain String with no accepted values enforced.
     */
    private String action;

    /**
     * gtDurationShowType and durationPicStyle are ints that default to 0.
     */
    private int gtDurationShowType;

    private int durationPicStyle;

    /**
     * The field behind this accessor, gestureCode, is declared just below; field order does not
     * change behaviour.
     */
    public String getGestureCode() {
        return gestureCode;
    }

    public void setGestureCode(String gestureCode) {
        this.gestureCode = gestureCode;
    }

    private String gestureCode;

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * The field behind this accessor, subcategoryId, is declared further down, after the rec
     * accessors.
     */
    public int getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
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


    private int subcategoryId;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getShowToken() {
        return showToken;
    }

    public void setShowToken(String showToken) {
        this.showToken = showToken;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getFrames() {
        return frames;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public int getShowPlace() {
        return showPlace;
    }

    public void setShowPlace(int showPlace) {
        this.showPlace = showPlace;
    }

    public int getAdScene() {
        return adScene;
    }

    public void setAdScene(int adScene) {
        this.adScene = adScene;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public int getInsertSoundOrder() {
        return insertSoundOrder;
    }

    public void setInsertSoundOrder(int insertSoundOrder) {
        this.insertSoundOrder = insertSoundOrder;
    }

    public Integer getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(Integer keywordId) {
        this.keywordId = keywordId;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public Integer getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(Integer sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAdpr() {
        return adpr;
    }

    public void setAdpr(String adpr) {
        this.adpr = adpr;
    }

    /**
     * Returns the Integer itself, not a boolean, and null when it was never set.
     */
    public Integer isDisplayedInScreen() {
        return isDisplayedInScreen;
    }

    public void setDisplayedInScreen(Integer displayedInScreen) {
        isDisplayedInScreen = displayedInScreen;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getBucketIds() {
        return bucketIds;
    }

    public void setBucketIds(String bucketIds) {
        this.bucketIds = bucketIds;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(Long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getRealLink() {
        return realLink;
    }

    public void setRealLink(String realLink) {
        this.realLink = realLink;
    }

    public String getDropDownStage() {
        return dropDownStage;
    }

    public void setDropDownStage(String dropDownStage) {
        this.dropDownStage = dropDownStage;
    }

    public Integer getCompleteType() {
        return completeType;
    }

    public void setCompleteType(Integer completeType) {
        this.completeType = completeType;
    }

    public String getAdBucketIds() {
        return adBucketIds;
    }

    public void setAdBucketIds(String adBucketIds) {
        this.adBucketIds = adBucketIds;
    }

    public String getPopupId() {
        return popupId;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public Integer getBootUpOrder() {
        return bootUpOrder;
    }

    public void setBootUpOrder(Integer bootUpOrder) {
        this.bootUpOrder = bootUpOrder;
    }

    public Integer getCloseStyle() {
        return closeStyle;
    }

    public void setCloseStyle(Integer closeStyle) {
        this.closeStyle = closeStyle;
    }

    public Integer getColumnSequence() {
        return columnSequence;
    }

    public void setColumnSequence(Integer columnSequence) {
        this.columnSequence = columnSequence;
    }

    /**
     * The field behind this accessor, sponsorStyle, is declared further down.
     */
    public String getSponsorStyle() {
        return sponsorStyle;
    }

    public void setSponsorStyle(String sponsorStyle) {
        this.sponsorStyle = sponsorStyle;
    }

    public Boolean getPrompted() {
        return isPrompted;
    }

    public void setPrompted(Boolean prompted) {
        isPrompted = prompted;
    }

    public Boolean getSkip() {
        return isSkip;
    }

    public void setSkip(Boolean skip) {
        isSkip = skip;
    }

    public Boolean getEffectiveExposure() {
        return isEffectiveExposure;
    }

    public void setEffectiveExposure(Boolean effectiveExposure) {
        isEffectiveExposure = effectiveExposure;
    }

    public String getHomeRank() {
        return homeRank;
    }

    public void setHomeRank(String homeRank) {
        this.homeRank = homeRank;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * displayAnimation and sourceName are plain Strings, null until set.
     */
    private String displayAnimation;

    private String sourceName;

    /**
     * 样式
     */
    private String showStyle;

    /**
     * 奖励类型
     */
    public int getBenefitType() {
        return benefitType;
    }

    public void setBenefitType(int benefitType) {
        this.benefitType = benefitType;
    }

    public String getBenefitTip() {
        return benefitTip;
    }

    public void setBenefitTip(String benefitTip) {
        this.benefitTip = benefitTip;
    }

    /**
     * benefitTip, benefitType and strongType are declared after some of their accessors;
     * benefitType and strongType read 0 when unset.
     */
    private String benefitTip;
    private int benefitType;
    private int strongType;

    public String getObType() {
        return obType;
    }

    public void setObType(String obType) {
        this.obType = obType;
    }

    private String sponsorStyle;

    public int getStrongType() {
        return strongType;
    }

    public void setStrongType(int strongType) {
        this.strongType = strongType;
    }

    public String getDspPositionId() {
        return dspPositionId;
    }

    public void setDspPositionId(String dspPositionId) {
        this.dspPositionId = dspPositionId;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Declared after its accessors; it stays null until setGameId.
     */
    private String gameId;

    private String answer; //是否为专辑助力兴趣用户

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }


    public String getAdIds() {
        return adIds;
    }

    public void setAdIds(String adIds) {
        this.adIds = adIds;
    }

    /**
     * Returns null if setVisibleParty was never called.
     */
    public Boolean isVisibleParty() {
        return visibleParty;
    }

    /**
     * Takes a primitive, so callers cannot clear the value back to null.
     */
    public void setVisibleParty(boolean visibleParty) {
        this.visibleParty = visibleParty;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDisplayAnimation() {
        return displayAnimation;
    }

    public void setDisplayAnimation(String displayAnimation) {
        this.displayAnimation = displayAnimation;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public boolean isAutoCloseSoundPatch() {
        return isAutoCloseSoundPatch;
    }

    public void setAutoCloseSoundPatch(boolean autoCloseSoundPatch) {
        isAutoCloseSoundPatch = autoCloseSoundPatch;
    }

    public String getPlayPageRevision() {
        return playPageRevision;
    }

    public void setPlayPageRevision(String playPageRevision) {
        this.playPageRevision = playPageRevision;
    }

    public int getImmersiveScreen() {
        return immersiveScreen;
    }

    public void setImmersiveScreen(int immersiveScreen) {
        this.immersiveScreen = immersiveScreen;
    }

    public boolean isScatterMutexPlayControl() {
        return scatterMutexPlayControl;
    }

    public void setScatterMutexPlayControl(boolean scatterMutexPlayControl) {
        this.scatterMutexPlayControl = scatterMutexPlayControl;
    }

    public int getDurationShowSrc() {
        return durationShowSrc;
    }

    public void setDurationShowSrc(int durationShowSrc) {
        this.durationShowSrc = durationShowSrc;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getGtDurationShowType() {
        return gtDurationShowType;
    }

    public void setGtDurationShowType(int gtDurationShowType) {
        this.gtDurationShowType = gtDurationShowType;
    }

    public int getDurationPicStyle() {
        return durationPicStyle;
    }

    public void setDurationPicStyle(int durationPicStyle) {
        this.durationPicStyle = durationPicStyle;
    }
}
