/*
 * Holds the parameters of one ad report event and turns them into an AdCollectData record. Callers
 * start a Builder with logType and positionName, chain its setters, and call build(), which hands
 * the builder to the private constructor that copies its values into the model.
 * createAdCollectData then tests the model's state in a fixed order to pick one AdCollectData
 * subclass, fills that subclass's own fields, and copies the shared fields onto whichever object
 * was picked. The ints recordType, playMode, failedAdId, failedShowStyle, sequence and rank use -1
 * as "not set", which later decides both the branch and which values are sent.
 */
package com.ximalaya.ting.android.host.model.ad;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.util.List;

public class AdReportModel {
    private String logType;// 日志类型
    private String positionName;// 广告位

    private int subcategoryId; // 小分类id
    private int categoryId;// 大分类id
    private int showType; // 广告样式id
    private int[] keywordId; //关键字id集合
    private int frames; // 关联框体，弹框id
    private int position;// 广告位所在位置
    private int sourceType; // 广告跳转页面类型
    private boolean ignoreTarget;//是否有跳转目标 专属于首页时刻的定制热词广告位 true：广告详情页面界面点击按钮上面的小框体不需要点击热词本身的item位置跟随滑动 false：需要
    private String dropDownStage; // 下拉到第几行 可选值: tabSec / popSec
    private int sourcePage; // 源页面分类(例如：社区话题6,地址接口返回)，专门为首页播放原子组件用的（原子组件的ID）
    private boolean isProductManagerStyle; //是否是产品经理样式（true：产品经理样式 false：默认样式（即开发认为的正确样式））
    private String sourceId;//源页面（领域详情页面）id
    private Integer isDisplayedInScreen;//0 表示不在屏幕内 1表示在屏幕内 -1表示未记录
    /**
     * Defaults to -1 and is copied from the builder as is, but createAdCollectData never reads it;
     * the unlock branch takes the album id from albumIdUseStr instead.
     */
    private long albumId = -1;//专辑id
    /**
     * createAdCollectData only takes the play-mode branch when this is 0 or more, so the -1
     * default keeps that branch off.
     */
    private int playMode = -1;//-1代表开屏前 0代表垂直方向 1代表水平方向
    private String realUrl;//跳转链接
    private String type;//类型（获取类型：sound/album/category/schema/cube/pdfDetail）
    private long broadcastId;//ad有关的直播间id
    private int sequence = -1;//运营热词广告位专用参数，目前只有关键字广告和专辑助力广告位会使用(运营配置的AB组)
    private int rank = -1;//运营热词广告位专用参数，目前只有关键字广告和专辑助力广告位会使用(运营配置的排序,目前属于弃用字段,保留)
    private boolean recordUseFirst;//冷启动点击时是否记录第一次获得的目标值
    private String showSource;//运营位上报的showSource参数

    /**
     * createAdCollectData selects the welcome-style record whenever x or y is above 0, as long as
     * the click/close time pair did not already match.
     */
    private float x;// 广告图片中的X坐标相对图片的比例
    private float y;// 广告图片中的Y坐标相对图片的比例

    private String disappearType; //声音结束消失
    // 互动参数
    private boolean isPrompted;// 是否有互动
    private boolean isSkip;// 是否跳过广告
    private boolean isEffectiveExposure;// 是否是有效广告

    private String sponsorStyle;

    /**
     * Stays -1 unless the builder held a value of 0 or more, because the constructor only copies
     * non-negative values.
     */
    private int recordType = -1;//1点击2关闭3点击
    /**
     * Same non-negative copy rule as recordType; only sent in the coordinate/"loading" branch.
     */
    private int failedShowStyle = -1;
    /**
     * Same non-negative copy rule as recordType; only sent in the coordinate/"loading" branch.
     */
    private int failedAdId = -1;
    /**
     * The Builder has no counterpart, so this stays 0 unless setAdid is called on the built model,
     * and createAdCollectData does not send it.
     */
    private long adid;//运营位广告id
    private int loadingGiantStatus;
    private int showPlace;


    /**
     * This field and the next three are only sent when the unlock branch is chosen, which needs
     * unlockTimes to be non-empty.
     */
    private String dspPositionId;  //sdk广告位id
    private String adNum;  //请求槽位数量
    /**
     * A non-empty value here selects the unlock record in createAdCollectData, unless an earlier
     * branch already matched.
     */
    private String unlockTimes;  //已经展示wei次数
    private String uid;//我们的用户id
    /**
     * Boxed so that null can mean "not measured"; createAdCollectData skips it when null and
     * otherwise sends it as a decimal string.
     */
    private Integer showTimeMs;//广告展示时长，单位毫秒
    // 广告播放回调
    private long requestTime; //用于计算时差
    /**
     * Taken in milliseconds; createAdCollectData sends it as whole seconds and only when above 0.
     */
    private int adDuration;
    /**
     * Same unit and rule as adDuration: milliseconds in, whole seconds out, sent only when
     * positive.
     */
    private int breakPoint;


    private String copywriting; //认证文案
    /**
     * When both this and closeTime are above 0, createAdCollectData builds the close-time record
     * and ignores every later branch.
     */
    private long clickTime;  //某个广告点击时间
    private long closeTime; //关闭时间

    private boolean adIdIsNegative;  //AD_NUM是SDK广告的时候上传这个字段。
    private Integer completeType;//1表示完整播放，2表示中途关闭，3表示跳过按钮跳过广告
    /**
     * Boxed, so null passes straight through to the collected record.
     */
    private Integer bootUpOrder;  //开机轮询的顺序广告  1表示屏蔽后的第一个广告  2表示屏蔽后的第二个广告

    private String answer; //是否为专辑助力兴趣用户
    private String promptObType;//区分在此广告中产生哪次互动,用来标记互动事件属于哪次互动埋点

    /**
     * 用户点击广告第1跳下载还是第一跳deeplink采集
     */
    private int firstClickType = -1;

    /**
     * 首跳deeplink
     */
    private String firstDpLink;

    /**
     * 首跳链接
     */
    private String firstLink;

    /**
     * 关联广告位
     */

    private String adPositionId;

    /**
     * 关联广告存量推送专用链接
     */
    private List<String> firstClickStatUrls;

    /**
     * Stored and exposed by its getter but not sent by createAdCollectData, the same as
     * firstClickStatUrls.
     */
    private List<String> firstShowStatUrls;

    /**
     * Only sent when non-empty, so null and "" both leave the record's value unset.
     */
    private String adPlayVersion;

    /**
     * Carried through the builder and getters only; createAdCollectData does not read it.
     */
    private boolean onlyClickRecord;

    //提示语文案内容
    private String prompt;    //广告提示语文案内容
    /**
     * This and the prompt fields below are only sent when logType is "showOb" or "clickOb".
     */
    private String promptTip;//当前触发提示的广告   //-1代表第一条广告

    private String promptPopup;   //提示语文案内容触发弹窗
    private String skipAd;//跳过广告按钮文案
    private String skipTime;//跳过广告按钮弹出时间
    private String promptSuc;   //播放结束自动跳转互动
    private String promptPlay;   //播放中点击按钮跳转互动

    /**
     * Sent only in the unlock branch, with the other SDK-related fields.
     */
    private String sdkType;

    /**
     * Parsed into a long only in the unlock branch; a value that is not a number ends up as album
     * id 0.
     */
    private String albumIdUseStr; //专辑id的字符串类型

    /**
     * Only sent in the unlock branch; other branches leave the record's track id unset.
     */
    private String trackId;//当前播放的声音id,有则传

    /**
     * Same as calling the Builder constructor directly; both arguments can still be replaced later
     * through the builder's logType and positionName setters.
     */
    public static Builder newBuilder(@NonNull String logType, @NonNull String positionName) {
        return new Builder(logType, positionName);
    }

    /**
     * Builds a new record on each call by testing six conditions in order and taking the first
     * match: click and close times both positive, x or y positive or positionName "loading",
     * playMode 0 or more, logType "vipCopywritingClose", logType "showOb" or "clickOb", and
     * non-empty unlockTimes. With no match a plain AdCollectData is used. The order matters: for
     * example a model with clickTime 1000, closeTime 4500 and x 0.3 gets the close-time record, so
     * its coordinates are not sent. The shared fields below are then set on the chosen object.
     */
    public AdCollectData createAdCollectData() {
        AdCollectData adCollectData;
        // Both times must be positive; a close time with no recorded click falls through to the
        // later checks.
        if (clickTime > 0 && closeTime > 0) {
            ADCollectDataCloseTime dataCloseTime = new ADCollectDataCloseTime();
            adCollectData = dataCloseTime;
            dataCloseTime.setCloseTime(closeTime);
            dataCloseTime.setClickTime(clickTime);
            // Computed without checking order: clickTime 1000 and closeTime 4500 give 3500, but a
            // close earlier than the click would give a negative interval.
            dataCloseTime.setIntervalTime(closeTime - clickTime);
        } else if (x > 0 || y > 0 || "loading".equals(positionName)) {//只要点击了，x,y肯定大于0
            ADCollectDataForWelcome dataForWrite = new ADCollectDataForWelcome();
            adCollectData = dataForWrite;
            dataForWrite.setX(x);
            dataForWrite.setY(y);
            dataForWrite.setRecordType(recordType);
            dataForWrite.setFailedAdId(failedAdId);
            dataForWrite.setFailedShowStyle(failedShowStyle);
            dataForWrite.setLoadingGiantStatus(loadingGiantStatus);
        } else if (playMode >= 0) {
            ADCollectDataHasPlayMode dataHasPlayMode = new ADCollectDataHasPlayMode();
            adCollectData = dataHasPlayMode;
            dataHasPlayMode.setPlayMode(playMode);
        } else if ("vipCopywritingClose".equals(logType)){
            ADCollectDataVipCopywritingClose adCollectDataCopywriting = new ADCollectDataVipCopywritingClose();
            adCollectData = adCollectDataCopywriting;
            adCollectDataCopywriting.setCopywriting(copywriting);
            // Stamps the current time here rather than the clickTime field, which this branch does
            // not read.
            adCollectDataCopywriting.setClickTime(System.currentTimeMillis());
        } else if (  "showOb".equals(logType)  || "clickOb".equals(logType) ){
            ADCollectDataForForwardVideo dataForForwardVideo = new ADCollectDataForForwardVideo();
            adCollectData = dataForForwardVideo;
            dataForForwardVideo.setPrompt(prompt);
            dataForForwardVideo.setPromptTip(promptTip);
            dataForForwardVideo.setPromptPopup(promptPopup);
            dataForForwardVideo.setSkipAd(skipAd);
            dataForForwardVideo.setSkipTime(skipTime);
            dataForForwardVideo.setPromptSuc(promptSuc);
            dataForForwardVideo.setPromptPlay(promptPlay);
            dataForForwardVideo.setShowSource(showSource);
            dataForForwardVideo.setPromptObType(promptObType);
        } else if (!TextUtils.isEmpty(unlockTimes)) {
            AdCollectDataForAdUnLock adCollectDataForAdUnLock = new AdCollectDataForAdUnLock();
            adCollectData = adCollectDataForAdUnLock;
            adCollectDataForAdUnLock.setSdkType(sdkType);
            adCollectDataForAdUnLock.setDspPositionId(dspPositionId);
            adCollectDataForAdUnLock.setAdNum(adNum);
            adCollectDataForAdUnLock.setUnlockTimes(unlockTimes);
            adCollectDataForAdUnLock.setUid(uid);
            if (null != showTimeMs){
                // Concatenating with "" turns the boxed value into text, for example 1500 becomes
                // "1500".
                adCollectDataForAdUnLock.setShowTimeMs(showTimeMs + "");
            }
            if (!TextUtils.isEmpty(albumIdUseStr)) {
                // Starts at 0 so that a failed parse still sets album id 0 instead of leaving the
                // record unset.
                long albumId = 0;
                try {
                    albumId = Long.parseLong(albumIdUseStr);
                } catch (NumberFormatException e) {
                    // The parse error is only printed; the method goes on and returns a record
                    // with album id 0.
                    e.printStackTrace();
                }
                adCollectData.setAlbumId(albumId);
            }
            // Set even when trackId is null, and only in this branch.
            adCollectData.setTrackId(trackId);
        } else {
            // Fallback when no branch matched; it receives only the shared fields below.
            adCollectData = new AdCollectData();
        }

        // Everything from here on applies to every branch, so these values go out whichever record
        // type was picked.
        adCollectData.setLogType(getLogType());
        adCollectData.setPositionName(getPositionName());
        adCollectData.setShowType(getShowType());
        adCollectData.setCategoryId(getCategoryId());
        adCollectData.setFrames(getFrames());
        adCollectData.setDropDownStage(getDropDownStage());
        adCollectData.setSubcategoryId(getSubcategoryId());
        // Only the first id of the array is sent; a null or empty array leaves the keyword id
        // unset.
        if (getKeywordId() != null && getKeywordId().length > 0) {
            adCollectData.setKeywordId(getKeywordId()[0]);
        }

        // The record's show place comes from the position field, not from the model's showPlace
        // field, which this method does not read.
        adCollectData.setShowPlace(getPosition());
        // A sourcePage of 0 or below is treated as absent and not sent.
        if (getSourcePage() > 0) {
            adCollectData.setSourcePage(getSourcePage());
        }
        adCollectData.setSourceId(getSourceId());
        ///0 表示不在屏幕内 1表示在屏幕内 -1表示未记录
        adCollectData.setDisplayedInScreen(getIsDisplayedInScreen());

        adCollectData.setType(getType());
        // Only positive ids are sent; 0 means no live room.
        if (getBroadcastId() > 0) {
            adCollectData.setBroadcastId(getBroadcastId());
        }
        if (getAdDuration() > 0) {
            // Integer division drops the remainder: 15500 ms becomes 15 seconds, and anything
            // under 1000 ms becomes 0.
            adCollectData.setTotalSeconds(getAdDuration() / 1000);
        }
        if (getBreakPoint() > 0) {
            // Same conversion as the duration: a break point of 2999 ms is sent as 2 seconds.
            adCollectData.setFinishSeconds(getBreakPoint() / 1000);
        }
        // Set without a null check, so a missing completeType goes out as null.
        adCollectData.setCompleteType(getCompleteType());

        adCollectData.setBootUpOrder(getBootUpOrder());
        adCollectData.setSponsorStyle(getSponsorStyle());

        // Only true is written; a false value leaves the record at whatever default AdCollectData
        // has.
        if (isPrompted()) {
            adCollectData.setPrompted(isPrompted());
        }
        if (isSkip()) {
            adCollectData.setSkip(isSkip());
        }
        if (isEffectiveExposure()) {
            adCollectData.setEffectiveExposure(isEffectiveExposure());
        }
        adCollectData.setAnswer(getAnswer());

        // The record's positionId is only set for a non-empty adPositionId.
        if (!TextUtils.isEmpty(getAdPositionId())) {
            adCollectData.setPositionId(getAdPositionId());
        }
        // -1 means unset and is skipped; 0 or more is sent as text, for example 0 becomes "0".
        if (getSequence() >= 0) {
            adCollectData.setSequence(getSequence() + "");
        }
        // Same rule as sequence: only values of 0 or more are sent, as text.
        if (getRank() >= 0) {
            adCollectData.setRank(getRank() + "");
        }

        if (!TextUtils.isEmpty(adPlayVersion)){
            adCollectData.setAdPlayVersion(adPlayVersion);
        }
        return adCollectData;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public String getAdNum() {
        return adNum;
    }

    public String getAdPlayVersion() {
        return adPlayVersion;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public long getAdid() {
        return adid;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumIdUseStr() {
        return albumIdUseStr;
    }

    public String getAnswer() {
        return answer;
    }

    public Integer getBootUpOrder() {
        return bootUpOrder;
    }

    public int getBreakPoint() {
        return breakPoint;
    }

    public long getBroadcastId() {
        return broadcastId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public Integer getCompleteType() {
        return completeType;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public String getDisappearType() {
        return disappearType;
    }

    public String getDropDownStage() {
        return dropDownStage;
    }

    public String getDspPositionId() {
        return dspPositionId;
    }

    public int getFailedAdId() {
        return failedAdId;
    }

    public int getFailedShowStyle() {
        return failedShowStyle;
    }

    public List<String> getFirstClickStatUrls() {
        return firstClickStatUrls;
    }

    public int getFirstClickType() {
        return firstClickType;
    }

    public String getFirstDpLink() {
        return firstDpLink;
    }

    public String getFirstLink() {
        return firstLink;
    }

    public List<String> getFirstShowStatUrls() {
        return firstShowStatUrls;
    }

    public int getFrames() {
        return frames;
    }

    /**
     * May be null when the builder never set it; callers that unbox it must check first.
     */
    public Integer getIsDisplayedInScreen() {
        return isDisplayedInScreen;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in this model.
     */
    public int[] getKeywordId() {
        return keywordId;
    }

    public int getLoadingGiantStatus() {
        return loadingGiantStatus;
    }

    public String getLogType() {
        return logType;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPosition() {
        return position;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getPromptObType() {
        return promptObType;
    }

    public String getPromptPlay() {
        return promptPlay;
    }

    public String getPromptPopup() {
        return promptPopup;
    }

    public String getPromptSuc() {
        return promptSuc;
    }

    public String getPromptTip() {
        return promptTip;
    }

    public int getRank() {
        return rank;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public int getRecordType() {
        return recordType;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getSdkType() {
        return sdkType;
    }

    public int getSequence() {
        return sequence;
    }

    public int getShowPlace() {
        return showPlace;
    }

    public String getShowSource() {
        return showSource;
    }

    public Integer getShowTimeMs() {
        return showTimeMs;
    }

    public int getShowType() {
        return showType;
    }

    public String getSkipAd() {
        return skipAd;
    }

    public String getSkipTime() {
        return skipTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getSourcePage() {
        return sourcePage;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSponsorStyle() {
        return sponsorStyle;
    }

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUnlockTimes() {
        return unlockTimes;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isAdIdIsNegative() {
        return adIdIsNegative;
    }

    public boolean isEffectiveExposure() {
        return isEffectiveExposure;
    }

    public boolean isIgnoreTarget() {
        return ignoreTarget;
    }

    public boolean isOnlyClickRecord() {
        return onlyClickRecord;
    }

    public boolean isProductManagerStyle() {
        return isProductManagerStyle;
    }

    public boolean isPrompted() {
        return isPrompted;
    }

    public boolean isRecordUseFirst() {
        return recordUseFirst;
    }

    public boolean isSkip() {
        return isSkip;
    }

    public void setAdDuration(int adDuration) {
        this.adDuration = adDuration;
    }

    public void setAdIdIsNegative(boolean adIdIsNegative) {
        this.adIdIsNegative = adIdIsNegative;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public void setAdPlayVersion(String adPlayVersion) {
        this.adPlayVersion = adPlayVersion;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public void setAdid(long adid) {
        this.adid = adid;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumIdUseStr(String albumIdUseStr) {
        this.albumIdUseStr = albumIdUseStr;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setBootUpOrder(Integer bootUpOrder) {
        this.bootUpOrder = bootUpOrder;
    }

    public void setBreakPoint(int breakPoint) {
        this.breakPoint = breakPoint;
    }

    public void setBroadcastId(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setCompleteType(Integer completeType) {
        this.completeType = completeType;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setDisappearType(String disappearType) {
        this.disappearType = disappearType;
    }

    public void setDropDownStage(String dropDownStage) {
        this.dropDownStage = dropDownStage;
    }

    public void setDspPositionId(String dspPositionId) {
        this.dspPositionId = dspPositionId;
    }

    public void setEffectiveExposure(boolean effectiveExposure) {
        isEffectiveExposure = effectiveExposure;
    }

    public void setFailedAdId(int failedAdId) {
        this.failedAdId = failedAdId;
    }

    public void setFailedShowStyle(int failedShowStyle) {
        this.failedShowStyle = failedShowStyle;
    }

    public void setFirstClickStatUrls(List<String> firstClickStatUrls) {
        this.firstClickStatUrls = firstClickStatUrls;
    }

    public void setFirstClickType(int firstClickType) {
        this.firstClickType = firstClickType;
    }

    public void setFirstDpLink(String firstDpLink) {
        this.firstDpLink = firstDpLink;
    }

    public void setFirstLink(String firstLink) {
        this.firstLink = firstLink;
    }

    public void setFirstShowStatUrls(List<String> firstShowStatUrls) {
        this.firstShowStatUrls = firstShowStatUrls;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public void setIgnoreTarget(boolean ignoreTarget) {
        this.ignoreTarget = ignoreTarget;
    }

    /**
     * Parameter named without the "is" prefix; it writes the isDisplayedInScreen field.
     */
    public void setIsDisplayedInScreen(Integer displayedInScreen) {
        isDisplayedInScreen = displayedInScreen;
    }

    /**
     * Keeps the caller's array; only its first element is used by createAdCollectData.
     */
    public void setKeywordId(int[] keywordId) {
        this.keywordId = keywordId;
    }

    public void setLoadingGiantStatus(int loadingGiantStatus) {
        this.loadingGiantStatus = loadingGiantStatus;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setOnlyClickRecord(boolean onlyClickRecord) {
        this.onlyClickRecord = onlyClickRecord;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setProductManagerStyle(boolean productManagerStyle) {
        isProductManagerStyle = productManagerStyle;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPromptObType(String promptObType) {
        this.promptObType = promptObType;
    }

    public void setPromptPlay(String promptPlay) {
        this.promptPlay = promptPlay;
    }

    public void setPromptPopup(String promptPopup) {
        this.promptPopup = promptPopup;
    }

    public void setPromptSuc(String promptSuc) {
        this.promptSuc = promptSuc;
    }

    public void setPromptTip(String promptTip) {
        this.promptTip = promptTip;
    }

    public void setPrompted(boolean prompted) {
        isPrompted = prompted;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setRecordUseFirst(boolean recordUseFirst) {
        this.recordUseFirst = recordUseFirst;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShowPlace(int showPlace) {
        this.showPlace = showPlace;
    }

    public void setShowSource(String showSource) {
        this.showSource = showSource;
    }

    public void setShowTimeMs(Integer showTimeMs) {
        this.showTimeMs = showTimeMs;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSkip(boolean skip) {
        isSkip = skip;
    }

    public void setSkipAd(String skipAd) {
        this.skipAd = skipAd;
    }

    public void setSkipTime(String skipTime) {
        this.skipTime = skipTime;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSponsorStyle(String sponsorStyle) {
        this.sponsorStyle = sponsorStyle;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnlockTimes(String unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Copies the builder's values one by one into this model. Most values are copied as they are,
     * but recordType, playMode, failedAdId and failedShowStyle are only copied when 0 or more, so
     * the model keeps -1 otherwise. Lists and the keyword array are shared with the builder, not
     * copied.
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
        // Builder defaults are also -1, so this guard only matters for other negatives:
        // recordType(-5) on the builder still leaves -1 here.
        if (builder.recordType >= 0) {
            setRecordType(builder.recordType);
        }
        // A negative play mode never reaches the model, so the play-mode branch in
        // createAdCollectData stays off.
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
        // Always copied. The builder default is -1, the same as the field here, so a model
        // built without firstClickType(...) holds -1.
        setFirstClickType(builder.firstClickType);
        setFirstLink(builder.firstLink);
        setRecordUseFirst(builder.recordUseFirst);
        // Both stat URL lists are the builder's list objects; later changes to them through the
        // builder show up here.
        setFirstClickStatUrls(builder.firstClickStatUrls);
        setFirstShowStatUrls(builder.firstShowStatUrls);
        setOnlyClickRecord(builder.onlyClickRecord);
        setAdPositionId(builder.adPositionId);
        // Unlike recordType, sequence and rank are copied with no guard; createAdCollectData later
        // skips negatives when sending them.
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
     * Collects report values through chained setters that each return this, then makes models with
     * build(). The two required values come through the constructor; everything else is optional
     * and keeps the defaults given on its field, with -1 marking several ints as unset.
     */
    public static final class Builder {
        private String logType;// 日志类型
        private String positionName;// 广告位

        private int subcategoryId; // 小分类id
        private int categoryId;// 大分类id
        private int showType; // 广告样式id
        private int[] keywordId; //关键字id集合
        private int frames; // 关联框体，弹框id
        private int position;// 广告位所在位置
        private int showPlace;
        private int sourceType; // 广告跳转页面类型
        private boolean isProductManagerStyle;//是否是产品经理样式（true：产品经理样式 false：默认样式（即开发认为的正确样式））
        private int sourcePage; // 源页面分类(例如：社区话题6,地址接口返回)，专门为首页播放原子组件用的（原子组件的ID）
        private String sourceId;//源页面（领域详情页面）id
        private Integer isDisplayedInScreen;//0 表示不在屏幕内 1表示在屏幕内 -1表示未记录
        /**
         * Default matches the model's own default, so not calling albumId(...) still yields -1.
         */
        private long albumId = -1;//专辑id
        /**
         * This and the next three start at -1; the model's constructor only takes them when set to
         * 0 or more.
         */
        private int recordType = -1;//1点击2关闭3点击
        private int playMode = -1;
        private int failedShowStyle = -1;
        private int failedAdId = -1;
        private String realUrl;//跳转链接
        private String type; //跳转类型（获取类型：sound/album/category/schema/cube/pdfDetail）
        private long broadcastId;
        private boolean ignoreTarget;//是否有跳转目标 专属于首页时刻的定制热词广告位 true：广告详情页面界面点击按钮上面的小框体不需要点击热词本身的item位置跟随滑动 false：需要
        /**
         * Public, so it can also be assigned directly without going through dropDownStage(...).
         */
        public String dropDownStage;//下拉到第几行 可选值: tabSec / popSec

        // 广告播放回调
        private long requestTime; //用于计算时差
        private int adDuration;
        private int breakPoint;

        private float x;// 广告图片中的X坐标相对图片的比例,([0~1])
        private float y;// 广告图片中的Y坐标相对图片的比例,([0~1])

        private String disappearType; //声音结束消失
        // 互动参数
        private boolean isPrompted;// 是否有互动
        private boolean isSkip;// 是否跳过广告
        private boolean isEffectiveExposure;// 是否是有效广告

        /**
         * Sent in the coordinate/"loading" branch only; 0 unless set.
         */
        private int loadingGiantStatus;

        private String sponsorStyle;
        private Integer showTimeMs;//广告展示时长，单位毫秒
        private String dspPositionId;  //sdk广告位id
        private String adNum;  //请求槽位数量
        private String unlockTimes;  //已经展示wei次数
        private String uid;//我们的用户id

        private String copywriting; //认证文案
        /**
         * Both clickTime and closeTime must be set above 0 for the close-time record to be chosen.
         */
        private long clickTime;  //某个广告点击时间
        private long closeTime; //关闭时间

        private boolean adIdIsNegative;  //AD_NUM是SDK广告的时候上传这个字段。
        private Integer completeType;//1表示完整播放，2表示中途关闭，3表示跳过按钮跳过广告
        private Integer bootUpOrder;  //开机轮询的顺序广告  1表示屏蔽后的第一个广告  2表示屏蔽后的第二个广告

        private String answer; //是否为专辑助力兴趣用户
        private String promptObType;//区分在此广告中产生哪次互动,用来标记互动事件属于哪次互动埋点

        /**
         * Negative values pass into the model but are not sent by createAdCollectData.
         */
        private int sequence = -1;//运营热词广告位专用参数，目前只有关键字广告和专辑助力广告位会使用(运营配置的AB组)

        private int rank = -1;//运营热词广告位专用参数，目前只有关键字广告和专辑助力广告位会使用(运营配置的排序,目前属于弃用字段,保留)

        /**
         * 用户点击广告第1跳下载还是第一跳deeplink采集
         */
        private int firstClickType = -1;

        /**
         * 首跳deeplink
         */
        private String firstDpLink;

        /**
         * 首跳链接
         */
        private String firstLink;

        /**
         * 冷启动点击时是否记录第一次获得的目标值
         */
        private boolean recordUseFirst;

        /**
         * 关联广告位
         */

        private String adPositionId;


        /**
         * 关联广告存量推送专用链接
         */
        private List<String> firstClickStatUrls;

        private List<String> firstShowStatUrls;

        private String adPlayVersion;

        /**
         * 单独只需上报点击上传
         */
        private boolean onlyClickRecord;

        //提示语文案内容
        private String prompt;    //广告提示语文案内容
        private String promptTip;//当前触发提示的广告   //-1代表第一条广告
        private String promptPopup;   //提示语文案内容触发弹窗
        private String skipAd;//跳过广告按钮文案
        private String skipTime;//跳过广告按钮弹出时间
        private String promptSuc;   //播放结束自动跳转互动
        private String promptPlay;   //播放中点击按钮跳转互动

        private String sdkType;

        private String albumIdUseStr; //专辑id的字符串类型

        private String trackId;//当前播放的声音id,有则传

        /**
         * Public like dropDownStage; it is only sent when logType is "showOb" or "clickOb".
         */
        public String showSource;//运营位上报的showSource参数

        /**
         * Only sets the two required values; all other fields start at their declared defaults.
         */
        public Builder(@NonNull String logType, @NonNull String positionName) {
            this.logType = logType;
            this.positionName = positionName;
        }

        /**
         * Both values are in milliseconds; each is sent later as whole seconds and only when above
         * 0.
         */
        public Builder adDurationAndBreakPoint(int adDuration, int breakPoint) {
            this.adDuration = adDuration;
            this.breakPoint = breakPoint;
            return this;
        }

        public Builder adIdIsNegative(boolean adIdIsNegative) {
            this.adIdIsNegative = adIdIsNegative;
            return this;
        }

        public Builder adNum(String adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder adPlayVersion(String adPlayVersion) {
            this.adPlayVersion = adPlayVersion;
            return this;
        }

        public Builder adPositionId(String adPositionId) {
            this.adPositionId = adPositionId;
            return this;
        }

        public Builder albumId(long albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder albumIdUseStr(String albumIdUseStr) {
            this.albumIdUseStr = albumIdUseStr;
            return this;
        }

        public Builder answer(String answer) {
            this.answer = answer;
            return this;
        }

        public Builder bootUpOrder(Integer bootUpOrder) {
            this.bootUpOrder = bootUpOrder;
            return this;
        }

        public Builder broadcastId(long broadcastId) {
            this.broadcastId = broadcastId;
            return this;
        }

        /**
         * Each call creates a new model from the builder's current values, so the builder can be
         * reused; any lists or keyword array set on it are shared with every model it builds.
         */
        public AdReportModel build() {
            return new AdReportModel(this);
        }

        public Builder categoryId(int categoryId) {
            this.categoryId = categoryId;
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

        public Builder copywriting(String copywriting) {
            this.copywriting = copywriting;
            return this;
        }

        public Builder disappearType(String disappearType) {
            this.disappearType = disappearType;
            return this;
        }

        public Builder dropDownStage(String dropDownStage) {
            this.dropDownStage = dropDownStage;
            return this;
        }

        public Builder dspPositionId(String dspPositionId) {
            this.dspPositionId = dspPositionId;
            return this;
        }

        /**
         * Method name differs from the field it sets; a negative value is ignored by the model's
         * constructor.
         */
        public Builder failAdid(int failAdid) {
            this.failedAdId = failAdid;
            return this;
        }

        /**
         * A negative value is ignored by the model's constructor, leaving -1.
         */
        public Builder failedShowStyle(int failedShowStyle) {
            this.failedShowStyle = failedShowStyle;
            return this;
        }

        public Builder firstClickStatUrls(List<String> firstClickStatUrls) {
            this.firstClickStatUrls = firstClickStatUrls;
            return this;
        }

        /**
         * Copied to the model even when negative; the default is -1, the same as the model's.
         */
        public Builder firstClickType(int firstClickType) {
            this.firstClickType = firstClickType;
            return this;
        }

        public Builder firstDpLink(String firstDpLink) {
            this.firstDpLink = firstDpLink;
            return this;
        }

        public Builder firstLink(String firstLink) {
            this.firstLink = firstLink;
            return this;
        }

        public Builder firstShowStatUrls(List<String> firstShowStatUrls) {
            this.firstShowStatUrls = firstShowStatUrls;
            return this;
        }

        public Builder frames(int frames) {
            this.frames = frames;
            return this;
        }

        public Builder ignoreTarget(boolean ignoreTarget) {
            this.ignoreTarget = ignoreTarget;
            return this;
        }

        /**
         * Boxed, so null is allowed and passed on to the collected record.
         */
        public Builder isDisplayedInScreen(Integer isDisplayedInScreen) {
            this.isDisplayedInScreen = isDisplayedInScreen;
            return this;
        }

        public Builder isEffectiveExposure(boolean effectiveExposure) {
            isEffectiveExposure = effectiveExposure;
            return this;
        }

        public Builder isProductManagerStyle(boolean productManagerStyle) {
            isProductManagerStyle = productManagerStyle;
            return this;
        }

        public Builder isPrompted(boolean prompted) {
            isPrompted = prompted;
            return this;
        }

        public Builder isSkip(boolean skip) {
            isSkip = skip;
            return this;
        }

        /**
         * Only the first element is sent; an empty array means no keyword id is sent.
         */
        public Builder keywordId(int[] keywordId) {
            this.keywordId = keywordId;
            return this;
        }

        public Builder loadingGiantStatus(int loadingGiantStatus) {
            this.loadingGiantStatus = loadingGiantStatus;
            return this;
        }

        /**
         * Replaces the value given to the constructor; "vipCopywritingClose", "showOb" and
         * "clickOb" choose special record types.
         */
        public Builder logType(String logType) {
            this.logType = logType;
            return this;
        }

        public Builder onlyClickRecord(boolean onlyClickRecord) {
            this.onlyClickRecord = onlyClickRecord;
            return this;
        }

        /**
         * Set 0 or more to reach the play-mode branch; a negative value is not copied into the
         * model.
         */
        public Builder playMode(int playMode) {
            this.playMode = playMode;
            return this;
        }

        /**
         * Sent as the record's show place, not as its position.
         */
        public Builder position(int position) {
            this.position = position;
            return this;
        }

        /**
         * Replaces the constructor's value; "loading" selects the welcome-style record even with
         * zero coordinates.
         */
        public Builder positionName(String positionName) {
            this.positionName = positionName;
            return this;
        }

        public Builder prompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public Builder promptObType(String promptObType) {
            this.promptObType = promptObType;
            return this;
        }

        public Builder promptPlay(String promptPlay) {
            this.promptPlay = promptPlay;
            return this;
        }

        public Builder promptPopup(String promptPopup) {
            this.promptPopup = promptPopup;
            return this;
        }

        public Builder promptSuc(String promptSuc) {
            this.promptSuc = promptSuc;
            return this;
        }

        public Builder promptTip(String promptTip) {
            this.promptTip = promptTip;
            return this;
        }

        public Builder rank(int rank) {
            this.rank = rank;
            return this;
        }

        public Builder realUrl(String realUrl) {
            this.realUrl = realUrl;
            return this;
        }

        /**
         * A negative value is dropped by the model's constructor, which keeps -1.
         */
        public Builder recordType(int recordType) {
            this.recordType = recordType;
            return this;
        }

        public Builder recordUseFirst(boolean recordUseFirst) {
            this.recordUseFirst = recordUseFirst;
            return this;
        }

        public Builder requestTime(long requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public Builder sdkType(String sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        /**
         * Passed to the model as is; only 0 or more is sent in the collected record.
         */
        public Builder sequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder showSource(String showSource) {
            this.showSource = showSource;
            return this;
        }

        /**
         * Leaving it null stops it from being sent; a value is sent as its decimal text.
         */
        public Builder showTimeMs(Integer showTimeMs) {
            this.showTimeMs = showTimeMs;
            return this;
        }

        public Builder showType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder skipAd(String skipAd) {
            this.skipAd = skipAd;
            return this;
        }

        public Builder skipTime(String skipTime) {
            this.skipTime = skipTime;
            return this;
        }

        public Builder sourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * Only values above 0 are sent in the collected record.
         */
        public Builder sourcePage(int sourcePage) {
            this.sourcePage = sourcePage;
            return this;
        }

        public Builder sponsorStyle(String sponsorStyle) {
            this.sponsorStyle = sponsorStyle;
            return this;
        }

        public Builder subcategoryId(int subcategoryId) {
            this.subcategoryId = subcategoryId;
            return this;
        }

        public Builder trackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * A non-empty value turns on the unlock record unless an earlier branch in
         * createAdCollectData already matched.
         */
        public Builder unlockTimes(String unlockTimes) {
            this.unlockTimes = unlockTimes;
            return this;
        }

        /**
         * Setting either value above 0 selects the welcome-style record unless click and close
         * times are both set.
         */
        public Builder xy(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }
    }
}
