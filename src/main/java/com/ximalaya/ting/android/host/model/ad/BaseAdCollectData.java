/*
 * Carries the fields of one ad collect report: ad and position identifiers, a log type, play
 * durations, JSON strings for custom report fields, click request details and a record time. The
 * copy constructor clones a subset of another instance and normalises its durations, while the
 * no-argument constructor leaves everything for setters to fill. The three Harmony getters do not
 * read their fields; each call asks DeviceUtil about the running device and returns null off
 * HarmonyOS or when the check throws.
 */
package com.ximalaya.ting.android.host.model.ad;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;

public class BaseAdCollectData {
    //广告id
    private String adItemId;
    private String adPlayVersion;
    //点播是位置信息，直播是直播间/kk|专辑id
    private String positionId;
    //点播是位置类型，直播是直播间/kk|专辑类型
    private String positionName;
    /**
     * Defaults to 0 and is not carried over by the copy constructor.
     */
    private int appId = 0;
    //日志类型
    private String logType;
    //总时长与已完成时长
    private Integer totalSeconds;
    private Integer finishSeconds;

    //json 格式：用于存放定制字段
    //ubt 扩展在此
    private String ubtReportMap;
    //collect 扩展在此
    private String commonReportMap;
    private String clickPostMap;
    private String clickRequestMethod;//点击上报请求方式 get post
    private String newPlayPageVersion;
    private int clickRewardType;

    /**
     * Not copied by the copy constructor, so a copy has a null xuid until it is set again.
     */
    private String xuid;
    private String responseId;
    private String appShadow;

    private String isHarmonyOS;
    private String harmonyPureModeState;
    private String harmonyOsVersion;

    //上报时间
    private long recordTime;

    /**
     * Copies every field except appId, xuid and the three Harmony fields; a null argument throws
     * NullPointerException on the first line. String fields refer to the same objects as the
     * source.
     */
    public BaseAdCollectData(BaseAdCollectData old ){
        adItemId = old.adItemId;
        logType = old.logType;
        this.positionName = old.positionName;
        totalSeconds = old.totalSeconds;
        finishSeconds = old.finishSeconds;
        // Replacing null with 0 keeps the unboxing comparison below from throwing.
        if(totalSeconds == null){
            totalSeconds = 0;
        }
        if(finishSeconds == null){
            finishSeconds = 0;
        }
        // Finished time is capped at the total: total 15 and finish 20 become finish 15. Only this
        // constructor clamps; the setters store any value.
        if(finishSeconds>totalSeconds){
            finishSeconds = totalSeconds;
        }

        positionId = old.getPositionId();
        adPlayVersion = old.getAdPlayVersion();
        commonReportMap = old.getCommonReportMap();
        responseId = old.getResponseId();
        recordTime = old.recordTime;
        appShadow = old.appShadow;
        this.newPlayPageVersion = old.newPlayPageVersion;
        ubtReportMap = old.getUbtReportMap();
        clickPostMap = old.getClickPostMap();
        clickRequestMethod = old.getClickRequestMethod();
        clickRewardType = old.getClickRewardType();
    }
    /**
     * Leaves strings and Integers null and numbers at 0, for callers that fill the object through
     * setters.
     */
    public BaseAdCollectData(){

    }

    public String getAdPlayVersion() {
        return adPlayVersion;
    }

    public void setAdPlayVersion(String adPlayVersion) {
        this.adPlayVersion = adPlayVersion;
    }

    public String getAdItemId() {
        return adItemId;
    }

    public void setAdItemId(String adItemId) {
        this.adItemId = adItemId;
    }

    public Integer getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(Integer totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public Integer getFinishSeconds() {
        return finishSeconds;
    }

    public void setFinishSeconds(Integer finishSeconds) {
        this.finishSeconds = finishSeconds;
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

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getCommonReportMap() {
        return commonReportMap;
    }

    public void setCommonReportMap(String commonReportMap) {
        this.commonReportMap = commonReportMap;
    }

    public String getXuid() {
        return xuid;
    }

    public void setXuid(String xuid) {
        this.xuid = xuid;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getAppShadow() {
        return appShadow;
    }

    public void setAppShadow(String appShadow) {
        this.appShadow = appShadow;
    }

    public String getUbtReportMap() {
        return ubtReportMap;
    }

    public void setUbtReportMap(String ubtReportMap) {
        this.ubtReportMap = ubtReportMap;
    }

    public String getClickPostMap() {
        return clickPostMap;
    }

    public void setClickPostMap(String clickPostMap) {
        this.clickPostMap = clickPostMap;
    }

    public String getClickRequestMethod() {
        return clickRequestMethod;
    }

    public void setClickRequestMethod(String clickRequestMethod) {
        this.clickRequestMethod = clickRequestMethod;
    }

    /**
     * Gives "1" on HarmonyOS and null elsewhere or when the check throws; it never gives "0".
     */
    public String getIsHarmonyOS() {
        try{
            if(DeviceUtil.isHarmonyOS()){
                return  "1";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public String getHarmonyPureModeState() {
        try{
            if(DeviceUtil.isHarmonyOS()){
                // Appending "" turns whatever DeviceUtil returns into its string form.
                return DeviceUtil.readHarmonyPureModeState(MainApplication.getMyApplicationContext())+"";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Version text from DeviceUtil on HarmonyOS, null on other systems or on failure.
     */
    public String getHarmonyOsVersion() {
        try{
            if(DeviceUtil.isHarmonyOS()){
                return  DeviceUtil.getHarmonyOsVersion();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public String getNewPlayPageVersion() {
        return newPlayPageVersion;
    }

    public void setNewPlayPageVersion(String newPlayPageVersion) {
        this.newPlayPageVersion = newPlayPageVersion;
    }

    public int getClickRewardType() {
        return clickRewardType;
    }

    public void setClickRewardType(int clickRewardType) {
        this.clickRewardType = clickRewardType;
    }

}
