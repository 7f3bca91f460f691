/*
 * Gathers the values of one ad report event into a mutable model, creates that model through a
 * fluent Builder, and turns it into an AdCollectData object of a matching subtype. A caller starts
 * with newBuilder or new Builder, passing logType and positionName, then chains setters and calls
 * build. The private constructor copies the builder's values through the model's setters, with a
 * few guards on sentinel values. Later, createAdCollectData reads the model's current fields and
 * picks one subtype by the first rule that matches in a fixed order. It fills that subtype's extra
 * values, then the values every subtype shares, skipping zero, negative or empty inputs in several
 * places. The model's setters stay public, so a value changed after build is the one that gets
 * converted.
 */
package com.calvotix.ting.android.host.model.ad;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.util.List;

/**
 * Instances come only from Builder.build, because the constructor is private. After that, every
 * field can still be replaced through its public setter, and createAdCollectData always reads the
 * values held at the moment it is called.
 */
public class AdReportModel {
    private String dropDownStage;
    /**
     * Only element 0 reaches the collected data. A null or zero-length array is skipped in
     * createAdCollectData, and any further elements are ignored.
     */
    private int[] keywordId;
    private int loadingGiantStatus;

    private String logType;
    private String positionName;
    private int showPlace;
    private int showType;
    private int frames;
    private int categoryId;
    private int subcategoryId;

    private int position;
    private int sourceType;
    private int sourcePage;

    private String sourceId;
    /**
     * Boxed, so it can hold null. createAdCollectData hands it over without a check, so null goes
     * through as is.
     */
    private Integer isDisplayedInScreen;
    /**
     * Starts at -1, the same as the Builder's default, so a built model holds -1 unless albumId
     * was called. createAdCollectData never reads this field; the output's album id comes only
     * from albumIdUseStr in the unlock branch.
     */
    private long albumId = -1L;
    private String realUrl;
    private long adid;
    private String type;
    private long broadcastId;
    private boolean ignoreTarget;
    private int adDuration;
    private int breakPoint;
    /**
     * If either x or y is above 0, createAdCollectData picks the welcome subtype, unless the
     * close-time rule matched first. If both are 0 or less, the welcome subtype is chosen only
     * when positionName is "loading".
     */
    private float x;
    private float y;
    /**
     * Boxed and passed to the collected data without a check, so null stays null there.
     */
    private Integer completeType;
    private boolean adIdIsNegative;
    /**
     * createAdCollectData picks the close-time subtype only when clickTime and closeTime are both
     * above 0. The default of 0 in either one skips that branch.
     */
    private long clickTime;
    private long closeTime;
    /**
     * These four start at -1. The constructor copies a Builder value only when it is 0 or more, so
     * a negative Builder value such as -5 leaves -1 here. A playMode of -1 also keeps
     * createAdCollectData off the play-mode branch.
     */
    private int recordType = -1;
    private int playMode = -1;
    private int failedShowStyle = -1;
    private int failedAdId = -1;
    private boolean isProductManagerStyle;

    /**
     * These seven strings reach the collected data only through the forward-video subtype. That
     * subtype is chosen when logType is "showOb" or "clickOb" and no earlier rule matched.
     */
    private String prompt;
    private String promptTip;
    private String promptPopup;
    private String skipAd;
    private String skipTime;
    private String promptSuc;
    private String promptPlay;

    /**
     * These values, together with showTimeMs, albumIdUseStr and trackId, reach the collected data
     * only in the unlock branch. That branch is chosen when TextUtils.isEmpty reports unlockTimes
     * as non-empty and no earlier rule matched.
     */
    private String sdkType;
    private String dspPositionId;
    private String adNum;
    private String unlockTimes;
    private String uid;
    /**
     * Kept as text and parsed into a long only inside the unlock branch of createAdCollectData.
     * Text that does not parse sends 0 instead.
     */
    private String albumIdUseStr;
    private String trackId;

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public boolean isProductManagerStyle() {
        return isProductManagerStyle;
    }

    public void setProductManagerStyle(boolean productManagerStyle) {
        isProductManagerStyle = productManagerStyle;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getIsDisplayedInScreen() {
        return isDisplayedInScreen;
    }

    public void setIsDisplayedInScreen(Integer isDisplayedInScreen) {
        this.isDisplayedInScreen = isDisplayedInScreen;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public long getAdid() {
        return adid;
    }

    public void setAdid(long adid) {
        this.adid = adid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public boolean isIgnoreTarget() {
        return ignoreTarget;
    }

    public void setIgnoreTarget(boolean ignoreTarget) {
        this.ignoreTarget = ignoreTarget;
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

    public boolean isAdIdIsNegative() {
        return adIdIsNegative;
    }

    public void setAdIdIsNegative(boolean adIdIsNegative) {
        this.adIdIsNegative = adIdIsNegative;
    }

    public Integer getBootUpOrder() {
        return bootUpOrder;
    }

    public void setBootUpOrder(Integer bootUpOrder) {
        this.bootUpOrder = bootUpOrder;
    }

    private Integer bootUpOrder;

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    private String copywriting;

    public int getLoadingGiantStatus() {
        return loadingGiantStatus;
    }

    public void setLoadingGiantStatus(int loadingGiantStatus) {
        this.loadingGiantStatus = loadingGiantStatus;
    }

    public String getSponsorStyle() {
        return sponsorStyle;
    }

    public void setSponsorStyle(String sponsorStyle) {
        this.sponsorStyle = sponsorStyle;
    }

    private String sponsorStyle;

    /**
     * Boxed. When it is null the unlock branch leaves show time unset; otherwise the value is sent
     * as decimal text, so 1500 becomes "1500".
     */
    private Integer showTimeMs;

    public Integer getShowTimeMs() {
        return showTimeMs;
    }

    public void setShowTimeMs(Integer showTimeMs) {
        this.showTimeMs = showTimeMs;
    }

    public String getDisappearType() {
        return disappearType;
    }

    public void setDisappearType(String disappearType) {
        this.disappearType = disappearType;
    }

    private String disappearType;

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    private long requestTime;

    /**
     * Each of these three flags is passed to the collected data only when it is true. When a flag
     * is false, the output object keeps its own value for it.
     */
    private boolean isPrompted;
    private boolean isSkip;
    private boolean isEffectiveExposure;
    private String answer;

    public boolean isPrompted() {
        return isPrompted;
    }

    public void setPrompted(boolean prompted) {
        isPrompted = prompted;
    }

    public boolean isSkip() {
        return isSkip;
    }

    public void setSkip(boolean skip) {
        isSkip = skip;
    }

    public boolean isEffectiveExposure() {
        return isEffectiveExposure;
    }

    public void setEffectiveExposure(boolean effectiveExposure) {
        isEffectiveExposure = effectiveExposure;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }


    private String firstDpLink;
    /**
     * The constructor always overwrites this. A built model without firstClickType holds the
     * Builder's default of -1.
     */
    private int firstClickType = -1;
    private boolean recordUseFirst;


    public String getFirstDpLink() {
        return firstDpLink;
    }

    public void setFirstDpLink(String firstDpLink) {
        this.firstDpLink = firstDpLink;
    }

    public int getFirstClickType() {
        return firstClickType;
    }

    public void setFirstClickType(int firstClickType) {
        this.firstClickType = firstClickType;
    }

    public boolean isRecordUseFirst() {
        return recordUseFirst;
    }

    public void setRecordUseFirst(boolean recordUseFirst) {
        this.recordUseFirst = recordUseFirst;
    }

    public String getFirstLink() {
        return firstLink;
    }

    public void setFirstLink(String firstLink) {
        this.firstLink = firstLink;
    }

    private String firstLink;
    private boolean onlyClickRecord;

    /**
     * Returns the stored list itself, so changes the caller makes to it change this model.
     */
    public List<String> getFirstClickStatUrls() {
        return firstClickStatUrls;
    }

    /**
     * Stores the caller's list reference without copying it. The same holds for firstShowStatUrls
     * and the keywordId array.
     */
    public void setFirstClickStatUrls(List<String> firstClickStatUrls) {
        this.firstClickStatUrls = firstClickStatUrls;
    }

    public List<String> getFirstShowStatUrls() {
        return firstShowStatUrls;
    }

    public void setFirstShowStatUrls(List<String> firstShowStatUrls) {
        this.firstShowStatUrls = firstShowStatUrls;
    }

    private List<String> firstClickStatUrls;
    private List<String> firstShowStatUrls;

    public boolean isOnlyClickRecord() {
        return onlyClickRecord;
    }

    public void setOnlyClickRecord(boolean onlyClickRecord) {
        this.onlyClickRecord = onlyClickRecord;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    private String adPositionId;
    /**
     * createAdCollectData sends sequence, and rank below, only when the value is 0 or more. It
     * sends the value as decimal text, so 0 becomes "0" and -1 is skipped.
     */
    private int sequence;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    private int rank;

    /**
     * Sent to the collected data only when TextUtils.isEmpty reports it as non-empty.
     */
    private String adPlayVersion;

    public String getAdPlayVersion() {
        return adPlayVersion;
    }

    public void setAdPlayVersion(String adPlayVersion) {
        this.adPlayVersion = adPlayVersion;
    }

    /**
     * Used together with showSource only in the forward-video branch, which is chosen when logType
     * is "showOb" or "clickOb".
     */
    private String promptObType;

    public String getPromptObType() {
        return promptObType;
    }

    public void setPromptObType(String promptObType) {
        this.promptObType = promptObType;
    }

    public void setShowSource(String showSource) {
        this.showSource = showSource;
    }

    private String showSource;

    public String getShowSource() {
        return showSource;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int[] getKeywordId() {
        return keywordId;
    }

    /**
     * Stores the caller's array reference, so later writes to that array are seen when
     * createAdCollectData reads element 0.
     */
    public void setKeywordId(int[] keywordId) {
        this.keywordId = keywordId;
    }

    public int getShowPlace() {
        return showPlace;
    }

    public void setShowPlace(int showPlace) {
        this.showPlace = showPlace;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getFrames() {
        return frames;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public void setAdDuration(int adDuration) {
        this.adDuration = adDuration;
    }

    public int getBreakPoint() {
        return breakPoint;
    }

    public void setBreakPoint(int breakPoint) {
        this.breakPoint = breakPoint;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getFailedShowStyle() {
        return failedShowStyle;
    }

    public void setFailedShowStyle(int failedShowStyle) {
        this.failedShowStyle = failedShowStyle;
    }

    public int getFailedAdId() {
        return failedAdId;
    }

    public void setFailedAdId(int failedAdId) {
        this.failedAdId = failedAdId;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPromptTip() {
        return promptTip;
    }

    public void setPromptTip(String promptTip) {
        this.promptTip = promptTip;
    }

    public String getPromptPopup() {
        return promptPopup;
    }

    public void setPromptPopup(String promptPopup) {
        this.promptPopup = promptPopup;
    }

    public String getSkipAd() {
        return skipAd;
    }

    public void setSkipAd(String skipAd) {
        this.skipAd = skipAd;
    }

    public String getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(String skipTime) {
        this.skipTime = skipTime;
    }

    public String getPromptSuc() {
        return promptSuc;
    }

    public void setPromptSuc(String promptSuc) {
        this.promptSuc = promptSuc;
    }

    public String getPromptPlay() {
        return promptPlay;
    }

    public void setPromptPlay(String promptPlay) {
        this.promptPlay = promptPlay;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getDspPositionId() {
        return dspPositionId;
    }

    public void setDspPositionId(String dspPositionId) {
        this.dspPositionId = dspPositionId;
    }

    public String getAdNum() {
        return adNum;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public String getUnlockTimes() {
        return unlockTimes;
    }

    public void setUnlockTimes(String unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAlbumIdUseStr() {
        return albumIdUseStr;
    }

    public void setAlbumIdUseStr(String albumIdUseStr) {
        this.albumIdUseStr = albumIdUseStr;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /**
     * Each chained method stores one value and returns this builder, so the calls can come in any
     * order. A later call for the same value overwrites the earlier one. The builder is never
     * reset, so it can be reused, and each build reads whatever values it holds at that moment.
     */
    public static final class Builder {

        private String logType;
        private String positionName;
        private int[] keywordId;
        private int showPlace;
        private int showType;
        private int frames;
        private int categoryId;
        private int subcategoryId;
        private int position;
        private boolean isProductManagerStyle;
        private int sourceType;
        private int sourcePage;
        private String sourceId;
        /**
         * Matches the model's -1 default, so leaving albumId unset gives -1 in the built model.
         */
        private long albumId = -1L;
        private Integer isDisplayedInScreen;
        private String realUrl;
        private String type;
        private long broadcastId;
        private boolean ignoreTarget;

        private int adDuration;
        private int breakPoint;
        /**
         * Public, so it can also be assigned directly instead of through the chained method;
         * showSource below is public in the same way.
         */
        public String dropDownStage;
        private float x;
        private float y;
        private int loadingGiantStatus;

        private Integer completeType;
        private boolean adIdIsNegative;
        private long clickTime;
        private long closeTime;
        private Integer bootUpOrder;
        /**
         * Any value below 0 here, including these defaults, is dropped by the constructor, and the
         * model keeps its own -1.
         */
        private int recordType = -1;
        private int playMode = -1;
        private int failedShowStyle = -1;
        private int failedAdId = -1;
        private String copywriting;
        private String sponsorStyle;
        private Integer showTimeMs;
        private String disappearType;

        private long requestTime;

        private boolean isPrompted;
        private boolean isSkip;
        private boolean isEffectiveExposure;
        private String answer;
        private String firstDpLink;
        private int firstClickType = -1;
        private boolean recordUseFirst;

        private String firstLink;
        private List<String> firstClickStatUrls;
        private List<String> firstShowStatUrls;
        private boolean onlyClickRecord;
        private String adPositionId;
        /**
         * These -1 defaults differ from the model's field default of 0. The constructor always
         * copies sequence and rank, so a built model holds -1 for each one that was not set, and
         * createAdCollectData then skips it.
         */
        private int sequence = -1;
        private int rank = -1;

        private String prompt;
        private String promptTip;
        private String promptPopup;
        private String skipAd;
        private String skipTime;
        private String promptSuc;
        private String promptPlay;

        private String sdkType;
        private String dspPositionId;
        private String adNum;
        private String unlockTimes;
        private String uid;
        private String albumIdUseStr;
        private String trackId;

        private String adPlayVersion;

        private String promptObType;

        public String showSource;


        public Builder showSource(String showSource) {
            this.showSource = showSource;
            return this;
        }


        public Builder promptObType(String promptObType) {
            this.promptObType = promptObType;
            return this;
        }


        public Builder adPlayVersion(String adPlayVersion) {
            this.adPlayVersion = adPlayVersion;
            return this;
        }

        public Builder albumIdUseStr(String albumIdUseStr) {
            this.albumIdUseStr = albumIdUseStr;
            return this;
        }


        public Builder trackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder sdkType(String sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder dspPositionId(String dspPositionId) {
            this.dspPositionId = dspPositionId;
            return this;
        }

        public Builder adNum(String adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder unlockTimes(String unlockTimes) {
            this.unlockTimes = unlockTimes;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder promptPlay(String promptPlay) {
            this.promptPlay = promptPlay;
            return this;
        }

        public Builder promptSuc(String promptSuc) {
            this.promptSuc = promptSuc;
            return this;
        }

        public Builder skipTime(String skipTime) {
            this.skipTime = skipTime;
            return this;
        }

        public Builder skipAd(String skipAd) {
            this.skipAd = skipAd;
            return this;
        }

        public Builder prompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public Builder promptTip(String promptTip) {
            this.promptTip = promptTip;
            return this;
        }

        public Builder promptPopup(String promptPopup) {
            this.promptPopup = promptPopup;
            return this;
        }

        public Builder sequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder rank(int rank) {
            this.rank = rank;
            return this;
        }

        public Builder adPositionId(String adPositionId) {
            this.adPositionId = adPositionId;
            return this;
        }


        public Builder isEffectiveExposure(boolean effectiveExposure) {
            isEffectiveExposure = effectiveExposure;
            return this;
        }

        public Builder isSkip(boolean skip) {
            isSkip = skip;
            return this;
        }

        public Builder isPrompted(boolean prompted) {
            isPrompted = prompted;
            return this;
        }

        public Builder onlyClickRecord(boolean onlyClickRecord) {
            this.onlyClickRecord = onlyClickRecord;
            return this;
        }

        public Builder firstShowStatUrls(List<String> firstShowStatUrls) {
            this.firstShowStatUrls = firstShowStatUrls;
            return this;
        }

        public Builder firstClickStatUrls(List<String> firstClickStatUrls) {
            this.firstClickStatUrls = firstClickStatUrls;
            return this;
        }

        public Builder firstLink(String firstLink) {
            this.firstLink = firstLink;
            return this;
        }


        public Builder recordUseFirst(boolean recordUseFirst) {
            this.recordUseFirst = recordUseFirst;
            return this;
        }

        public Builder firstClickType(int firstClickType) {
            this.firstClickType = firstClickType;
            return this;
        }


        public Builder firstDpLink(String firstDpLink) {
            this.firstDpLink = firstDpLink;
            return this;
        }

        public Builder requestTime(long requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public Builder disappearType(String disappearType) {
            this.disappearType = disappearType;
            return this;
        }

        /**
         * Stores the two required values as given, null included. logType and positionName can
         * still replace them later in the chain.
         */
        public Builder(String logType, String positionName) {
            this.logType = logType;
            this.positionName = positionName;
        }

        public Builder showTimeMs(Integer showTimeMs) {
            this.showTimeMs = showTimeMs;
            return this;
        }

        public Builder sponsorStyle(String sponsorStyle) {
            this.sponsorStyle = sponsorStyle;
            return this;
        }

        public Builder loadingGiantStatus(int loadingGiantStatus) {
            this.loadingGiantStatus = loadingGiantStatus;
            return this;
        }

        public Builder copywriting(String copywriting) {
            this.copywriting = copywriting;
            return this;
        }

        public Builder recordType(int recordType) {
            this.recordType = recordType;
            return this;
        }

        public Builder clickTime(long clickTime) {
            this.clickTime = clickTime;
            return this;
        }

        public Builder closeTime(long closeTime) {
            this.closeTime = closeTime;
            return this;
        }

        public Builder completeType(Integer completeType) {
            this.completeType = completeType;
            return this;
        }

        /**
         * createAdCollectData turns each value into whole units by integer division by 1000. So
         * 15999 becomes 15, and any value from 1 to 999 becomes 0. A value of 0 or less is not
         * sent at all.
         */
        public Builder adDurationAndBreakPoint(int adDuration, int breakPoint) {
            this.adDuration = adDuration;
            this.breakPoint = breakPoint;
            return this;
        }

        public Builder dropDownStage(String dropDownStage) {
            this.dropDownStage = dropDownStage;
            return this;
        }

        public Builder categoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder subcategoryId(int subcategoryId) {
            this.subcategoryId = subcategoryId;
            return this;
        }

        public Builder keywordId(int[] keywordId) {
            this.keywordId = keywordId;
            return this;
        }

        public Builder showType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder frames(int frames) {
            this.frames = frames;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        /**
         * Each call makes a new model from the current builder values; calling it twice gives two
         * separate models with equal contents.
         */
        public AdReportModel build() {
            return new AdReportModel(this);
        }

        public Builder logType(String logType) {
            this.logType = logType;
            return this;
        }

        public Builder positionName(String positionName) {
            this.positionName = positionName;
            return this;
        }

        public Builder isProductManagerStyle(boolean isProductManagerStyle) {
            this.isProductManagerStyle = isProductManagerStyle;
            return this;
        }

        public Builder sourcePage(int sourcePage) {
            this.sourcePage = sourcePage;
            return this;
        }

        public Builder sourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder isDisplayedInScreen(Integer isDisplayedInScreen) {
            this.isDisplayedInScreen = isDisplayedInScreen;
            return this;
        }

        public Builder albumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder realUrl(String realUrl) {
            this.realUrl = realUrl;
            return this;
        }


        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder broadcastId(long broadcastId) {
            this.broadcastId = broadcastId;
            return this;
        }

        public Builder ignoreTarget(boolean ignoreTarget) {
            this.ignoreTarget = ignoreTarget;
            return this;
        }

        /**
         * Both values are set together. If either one is above 0, createAdCollectData takes the
         * welcome branch, unless clickTime and closeTime were both above 0.
         */
        public Builder xy(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder adIdIsNegative(boolean adIdIsNegative) {
            this.adIdIsNegative = adIdIsNegative;
            return this;
        }

        public Builder bootUpOrder(Integer bootUpOrder) {
            this.bootUpOrder = bootUpOrder;
            return this;
        }

        public Builder playMode(int playMode) {
            this.playMode = playMode;
            return this;
        }

        public Builder failedShowStyle(int failedShowStyle) {
            this.failedShowStyle = failedShowStyle;
            return this;
        }

        /**
         * Stores into failedAdId. The model keeps the value only when it is 0 or more.
         */
        public Builder failAdid(int failId) {
            this.failedAdId = failId;
            return this;
        }


        public Builder answer(String answer) {
            this.answer = answer;
            return this;
        }
    }


    /**
     * Copies every builder value through the model's setters. Each setter writes only its own
     * field, so the order of these calls has no effect. The exceptions are the four guarded values
     * further down, which are copied only when they pass their check.
     */
    private AdReportModel(Builder builder) {
        setRequestTime(builder.requestTime);
        setShowTimeMs(builder.showTimeMs);
        setDisappearType(builder.disappearType);
        setLogType(builder.logType);
        setPositionName(builder.positionName);
        setCategoryId(builder.categoryId);
        setSubcategoryId(builder.subcategoryId);
        setKeywordId(builder.keywordId);
        setShowPlace(builder.showPlace);
        setShowType(builder.showType);
        setFrames(builder.frames);
        setPosition(builder.position);
        setSourceType(builder.sourceType);
        setProductManagerStyle(builder.isProductManagerStyle);
        setSourcePage(builder.sourcePage);
        setSourceId(builder.sourceId);
        setIsDisplayedInScreen(builder.isDisplayedInScreen);
        setAlbumId(builder.albumId);
        setRealUrl(builder.realUrl);
        setType(builder.type);
        setBroadcastId(builder.broadcastId);
        setIgnoreTarget(builder.ignoreTarget);
        setDropDownStage(builder.dropDownStage);
        setAdDuration(builder.adDuration);
        setBreakPoint(builder.breakPoint);
        setX(builder.x);
        setY(builder.y);
        setCompleteType(builder.completeType);
        setAdIdIsNegative(builder.adIdIsNegative);
        setClickTime(builder.clickTime);
        setCloseTime(builder.closeTime);
        setBootUpOrder(builder.bootUpOrder);
        // A negative builder value keeps the model's -1 default, so a recordType of -5 leaves -1,
        // while 0 is copied. The same check guards playMode, failedAdId and failedShowStyle below.
        if (builder.recordType >= 0) {
            setRecordType(builder.recordType);
        }
        if (builder.playMode >= 0) {
            setPlayMode(builder.playMode);
        }
        if (builder.failedAdId >= 0) {
            setFailedAdId(builder.failedAdId);
        }
        if (builder.failedShowStyle >= 0) {
            setFailedShowStyle(builder.failedShowStyle);
        }
        setCopywriting(builder.copywriting);
        setLoadingGiantStatus(builder.loadingGiantStatus);
        setSponsorStyle(builder.sponsorStyle);
        setPrompted(builder.isPrompted);
        setSkip(builder.isSkip);
        setEffectiveExposure(builder.isEffectiveExposure);
        setAnswer(builder.answer);
        setFirstDpLink(builder.firstDpLink);
        // Always copied; the Builder default is -1, the same as the field here.
        setFirstClickType(builder.firstClickType);
        setFirstLink(builder.firstLink);
        setRecordUseFirst(builder.recordUseFirst);
        setFirstClickStatUrls(builder.firstClickStatUrls);
        setFirstShowStatUrls(builder.firstShowStatUrls);
        setOnlyClickRecord(builder.onlyClickRecord);
        setAdPositionId(builder.adPositionId);
        setSequence(builder.sequence);
        setRank(builder.rank);
        setPrompt(builder.prompt);
        setPromptTip(builder.promptTip);
        setPromptPopup(builder.promptPopup);
        setSkipAd(builder.skipAd);
        setSkipTime(builder.skipTime);
        setPromptSuc(builder.promptSuc);
        setPromptPlay(builder.promptPlay);
        setSdkType(builder.sdkType);
        setDspPositionId(builder.dspPositionId);
        setAdNum(builder.adNum);
        setUnlockTimes(builder.unlockTimes);
        setUid(builder.uid);
        setAlbumIdUseStr(builder.albumIdUseStr);
        setTrackId(builder.trackId);
        setAdPlayVersion(builder.adPlayVersion);
        setPromptObType(builder.promptObType);
        setShowSource(builder.showSource);
    }

    /**
     * Same as calling the Builder constructor directly; neither argument is checked.
     */
    public static Builder newBuilder(String logType, String positionName) {
        return new Builder(logType, positionName);
    }

    /**
     * The first matching rule decides the subtype. For example, clickTime 1000 and closeTime 4000
     * give the close-time subtype with interval 3000, even when positionName is "loading" or
     * playMode is 2. Only the chosen subtype gets its extra values; the shared values after the
     * chain are then set on whichever object was made. Each call builds a new object and only
     * reads the model.
     */
    public AdCollectData createAdCollectData() {

        AdCollectData adCollectData;
        // The interval is closeTime minus clickTime, so 1000 and 4000 give 3000. Nothing checks
        // their order, so 5000 and 2000 give -3000.
        if (clickTime > 0 && closeTime > 0) {
            adCollectData = new ADCollectDataCloseTime();
            ((ADCollectDataCloseTime) adCollectData).setCloseTime(closeTime);
            ((ADCollectDataCloseTime) adCollectData).setClickTime(clickTime);
            ((ADCollectDataCloseTime) adCollectData).setIntervalTime(closeTime - clickTime);
        } else if (x > 0 || y > 0 || "loading".equals(positionName)) {
            // Reached when x or y is above 0, or when positionName equals "loading" exactly; a
            // null positionName simply fails the equals test. recordType, failedAdId and
            // failedShowStyle are passed even while they still hold their -1 defaults.
            adCollectData = new ADCollectDataForWelcome();
            ((ADCollectDataForWelcome) adCollectData).setX(x);
            ((ADCollectDataForWelcome) adCollectData).setY(y);
            ((ADCollectDataForWelcome) adCollectData).setRecordType(recordType);
            ((ADCollectDataForWelcome) adCollectData).setFailedAdId(failedAdId);
            ((ADCollectDataForWelcome) adCollectData).setFailedShowStyle(failedShowStyle);
            ((ADCollectDataForWelcome) adCollectData).setLoadingGiantStatus(loadingGiantStatus);
        } else if (playMode >= 0) {
            // Reached only when playMode was set to 0 or more, because the model's -1 default
            // fails the test.
            adCollectData = new ADCollectDataHasPlayMode();
            ((ADCollectDataHasPlayMode) adCollectData).setPlayMode(playMode);
        } else if ("vipCopywritingClose".equals(logType)) {
            // Chosen when logType equals "vipCopywritingClose". The click time sent is the system
            // time at the moment of conversion, not the model's clickTime field.
            adCollectData = new ADCollectDataVipCopywritingClose();
            ((ADCollectDataVipCopywritingClose) adCollectData).setCopywriting(copywriting);
            ((ADCollectDataVipCopywritingClose) adCollectData).setClickTime(System.currentTimeMillis());

        } else if ("showOb".equals(logType) || "clickOb".equals(logType)) {
            // Chosen when logType is "showOb" or "clickOb". All seven prompt strings, showSource
            // and promptObType are passed as is, nulls included.
            adCollectData = new ADCollectDataForForwardVideo();
            ((ADCollectDataForForwardVideo) adCollectData).setPrompt(prompt);
            ((ADCollectDataForForwardVideo) adCollectData).setPromptTip(promptTip);
            ((ADCollectDataForForwardVideo) adCollectData).setPromptPopup(promptPopup);
            ((ADCollectDataForForwardVideo) adCollectData).setSkipAd(skipAd);
            ((ADCollectDataForForwardVideo) adCollectData).setSkipTime(skipTime);
            ((ADCollectDataForForwardVideo) adCollectData).setPromptSuc(promptSuc);
            ((ADCollectDataForForwardVideo) adCollectData).setPromptPlay(promptPlay);
            ((ADCollectDataForForwardVideo) adCollectData).setShowSource(showSource);
            ((ADCollectDataForForwardVideo) adCollectData).setPromptObType(promptObType);
        } else if (!TextUtils.isEmpty(unlockTimes)) {
            // Chosen when TextUtils.isEmpty reports unlockTimes as non-empty. sdkType,
            // dspPositionId, adNum and uid are passed without checks.
            adCollectData = new AdCollectDataForAdUnLock();
            ((AdCollectDataForAdUnLock) adCollectData).setSdkType(sdkType);
            ((AdCollectDataForAdUnLock) adCollectData).setDspPositionId(dspPositionId);
            ((AdCollectDataForAdUnLock) adCollectData).setAdNum(adNum);
            ((AdCollectDataForAdUnLock) adCollectData).setUnlockTimes(unlockTimes);
            ((AdCollectDataForAdUnLock) adCollectData).setUid(uid);
            // A null showTimeMs is skipped; any other value is sent as decimal text, such as 1500
            // becoming "1500".
            if (showTimeMs != null) {
                ((AdCollectDataForAdUnLock) adCollectData).setShowTimeMs(showTimeMs + "");
            }
            // The album id is set only when this text is non-empty, so an empty albumIdUseStr
            // leaves the output's album id untouched.
            if (!TextUtils.isEmpty(albumIdUseStr)) {
                long albumId = 0;
                // Text that Long.parseLong rejects, such as "abc" or a number past the long range,
                // prints the stack trace and leaves albumId at 0. That 0 is still sent, while
                // "123" sends 123.
                try {
                    albumId = Long.parseLong(albumIdUseStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                adCollectData.setAlbumId(albumId);
            }
            // Sent without a check, so a null trackId goes through as null.
            adCollectData.setTrackId(trackId);
        } else {
            // The fallback when no earlier rule matched, for example a logType of "show" with
            // clickTime, x, y and playMode at their defaults and unlockTimes empty.
            adCollectData = new AdCollectData();
        }
        // From here on every subtype gets the same shared values, taken from the model's getters.
        adCollectData.setLogType(getLogType());

        adCollectData.setPositionName(getPositionName());

        adCollectData.setShowType(getShowType());
        adCollectData.setCategoryId(getCategoryId());
        adCollectData.setFrames(getFrames());
        adCollectData.setDropDownStage(getDropDownStage());
        adCollectData.setSubcategoryId(getSubcategoryId());
        // Only the first keyword id is sent. For an array of 7 and 9, the output gets 7.
        if (getKeywordId() != null && getKeywordId().length > 0) {
            adCollectData.setKeywordId(getKeywordId()[0]);
        }
        adCollectData.setShowPlace(getPosition());

        // A sourcePage of 0 or less is not sent, so the output keeps its own value for it.
        if (getSourcePage() > 0) {
            adCollectData.setSourcePage(getSourcePage());
        }

        adCollectData.setSourceId(getSourceId());
        adCollectData.setDisplayedInScreen(getIsDisplayedInScreen());
        adCollectData.setType(getType());
        // A broadcastId of 0 or less is not sent.
        if (getBroadcastId() > 0) {
            adCollectData.setBroadcastId(getBroadcastId());
        }

        // Integer division drops the remainder, so an adDuration of 30500 sends 30.
        if (getAdDuration() > 0) {
            adCollectData.setTotalSeconds(getAdDuration() / 1000);
        }

        // Follows the same rule as adDuration, so a breakPoint of 999 sends nothing useful: it is
        // above 0, so it is sent, but as 0.
        if (getBreakPoint() > 0) {
            adCollectData.setFinishSeconds(getBreakPoint() / 1000);
        }

        // completeType and bootUpOrder are boxed and passed without checks, so null reaches the
        // output unchanged.
        adCollectData.setCompleteType(getCompleteType());
        adCollectData.setBootUpOrder(getBootUpOrder());
        adCollectData.setSponsorStyle(getSponsorStyle());
        // Each flag is set only when true. A false value is never written, so the output keeps its
        // own value for it.
        if (isPrompted()) adCollectData.setPrompted(isPrompted());
        if (isSkip()) adCollectData.setSkip(isSkip());
        if (isEffectiveExposure()) adCollectData.setEffectiveExposure(isEffectiveExposure());
        adCollectData.setAnswer(getAnswer());

        // Sent only when TextUtils.isEmpty reports adPositionId as non-empty.
        if (!TextUtils.isEmpty(getAdPositionId())) {
            adCollectData.setPositionId(getAdPositionId());
        }
        // Converted to text only when the value is 0 or more, so 3 becomes "3". The Builder
        // default of -1 sends nothing.
        if (getSequence() >= 0) {
            adCollectData.setSequence(getSequence() + "");
        }
        // Follows the same rule as sequence: a rank of 0 becomes "0", and -1 is skipped.
        if (getRank() >= 0) {
            adCollectData.setRank(getRank() + "");

        }
        // Sent only when non-empty, so an empty adPlayVersion leaves the output's own value in
        // place.
        if (!TextUtils.isEmpty(adPlayVersion)) {
            adCollectData.setAdPlayVersion(adPlayVersion);
        }
        // Returns the subtype chosen above, typed as the base class, so callers that need subtype
        // fields must check its runtime type.
        return adCollectData;

    }
}
