/*
 * Holds a listening-achievement result parsed from JSON with Gson, plus a nested NewMedalInfo for
 * the medal itself. invalid() rejects a result that has no new medal or no medal info, or that has
 * any required display text empty. toString prints both levels for logging. getDebugData builds a
 * sample instance from an inline JSON string, but only in debug builds.
 */
package com.ximalaya.ting.android.host.data.model.medal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.hybridview.NoProguard;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * The fields are public and have no setters; Gson fills them by matching JSON keys to field names,
 * and keys missing from the JSON leave Java defaults such as false and null.
 */
public class ListenAchievement implements NoProguard {

    // 是否有新勋章
    public boolean hasNewMedal;
    // 获得的新勋章 信息
    public NewMedalInfo newMedalInfo;
    // 下一级勋章解锁要求
    public Object nextMedalRequire;
    // 获得新勋章的文案
    public String newMedalText;
    // 按钮文案
    public String buttonText;
    // 按钮跳转地址
    public String buttonUrl;
    // 分享文案
    public String shareContent;
    // 分享 地址
    public String shareUrl;
    // 不同的鼓励语
    public String encourageText;

    /**
     * String fields are wrapped in single quotes, so a null text prints as 'null'; newMedalInfo is
     * printed through its own toString.
     */
    @Override
    public String toString() {
        return "ListenAchievement{" +
                "hasNewMedal=" + hasNewMedal +
                ", newMedalInfo=" + newMedalInfo +
                ", nextMedalRequire=" + nextMedalRequire +
                ", newMedalText='" + newMedalText + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", buttonUrl='" + buttonUrl + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", encourageText='" + encourageText + '\'' +
                '}';
    }

    /**
     * 数据异常，自己可以处理
     */
    public boolean invalid() {
        // Required: hasNewMedal is true, newMedalInfo is non-null, and newMedalText,
        // encourageText, buttonText, shareContent and newMedalInfo.taskDesc are non-empty.
        // buttonUrl, shareUrl and nextMedalRequire are not checked, so empty links still pass.
        // TextUtils.isEmpty treats null and empty strings the same. The null check on newMedalInfo
        // runs before taskDesc is read, so a missing info object returns true instead of throwing.
        // Example: the debug data has empty buttonUrl and shareUrl but every checked value filled,
        // so the result is false.
        if (!hasNewMedal
                || newMedalInfo == null
                || TextUtils.isEmpty(newMedalText)
                || TextUtils.isEmpty(encourageText)
                || TextUtils.isEmpty(buttonText)
                || TextUtils.isEmpty(encourageText)
                || TextUtils.isEmpty(shareContent)
                || TextUtils.isEmpty(newMedalInfo.taskDesc)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Medal details nested under newMedalInfo; invalid() reads only taskDesc, and everything else
     * here is read only by toString.
     */
    public static class NewMedalInfo implements NoProguard {
        public String id;
        public int recordId;
        public String medalName;
        public String medalTypeName;
        public int medalType;
        public int medalCategory;
        public int level;
        /**
         * Typed as Object, so Gson stores whatever JSON shape arrives: a JSON object becomes a
         * map, an array a list, a number a Double, and null stays null.
         */
        public Object icon;
        public int iconHeight;
        public int iconWidth;
        public Object darkIcon;
        /**
         * obtainTime is a long number and obtainTimeStr is separate text; nothing here derives one
         * from the other.
         */
        public long obtainTime;
        public String obtainTimeStr;
        public int medalOrder;
        public int obtainMedalOrder;
        public int status;
        public String img;
        public String colorImg;
        public String taskDesc;
        /**
         * Each of the three task kinds pairs a progress value with a boolean status; only the
         * listen progress is typed as String, while the other two are Object.
         */
        public String listenTaskProcess;
        public boolean listenTaskStatus;
        public Object activeDaysTaskProcess;
        public boolean activeDaysTaskStatus;
        public Object rewardTaskProcess;
        public boolean rewardTaskStatus;
        public boolean canWear;
        public int totalObtainCount;
        public int totalWearCount;
        public boolean newMedal;
        public boolean following;
        public Object showProcessDetail;
        public String needObtainText;
        public boolean outOfPrint;
        public boolean openReward;
        public Object categoryName;

        @Override
        public String toString() {
            return "NewMedalInfo{" +
                    "id='" + id + '\'' +
                    ", recordId=" + recordId +
                    ", medalName='" + medalName + '\'' +
                    ", medalTypeName='" + medalTypeName + '\'' +
                    ", medalType=" + medalType +
                    ", medalCategory=" + medalCategory +
                    ", level=" + level +
                    ", icon=" + icon +
                    ", iconHeight=" + iconHeight +
                    ", iconWidth=" + iconWidth +
                    ", darkIcon=" + darkIcon +
                    ", obtainTime=" + obtainTime +
                    ", obtainTimeStr='" + obtainTimeStr + '\'' +
                    ", medalOrder=" + medalOrder +
                    ", obtainMedalOrder=" + obtainMedalOrder +
                    ", status=" + status +
                    ", img='" + img + '\'' +
                    ", colorImg='" + colorImg + '\'' +
                    ", taskDesc='" + taskDesc + '\'' +
                    ", listenTaskProcess='" + listenTaskProcess + '\'' +
                    ", listenTaskStatus=" + listenTaskStatus +
                    ", activeDaysTaskProcess=" + activeDaysTaskProcess +
                    ", activeDaysTaskStatus=" + activeDaysTaskStatus +
                    ", rewardTaskProcess=" + rewardTaskProcess +
                    ", rewardTaskStatus=" + rewardTaskStatus +
                    ", canWear=" + canWear +
                    ", totalObtainCount=" + totalObtainCount +
                    ", totalWearCount=" + totalWearCount +
                    ", newMedal=" + newMedal +
                    ", following=" + following +
                    ", showProcessDetail=" + showProcessDetail +
                    ", needObtainText='" + needObtainText + '\'' +
                    ", outOfPrint=" + outOfPrint +
                    ", openReward=" + openReward +
                    ", categoryName=" + categoryName +
                    '}';
        }
    }

    /**
     * Returns null outside debug builds, so callers must handle null. In debug builds it parses a
     * fixed JSON sample into a new instance on every call.
     */
    public static ListenAchievement getDebugData() {
        if (!ConstantsOpenSdk.isDebug) {
            return null;
        }
        // The sample omits medalTypeName, so that field stays null, and its explicit nulls leave
        // the Object-typed fields null.
        String json =
                "{\n" +
                        "        \"hasNewMedal\": true,\n" +
                        "        \"newMedalInfo\": {\n" +
                        "            \"id\": \"T10C1L1\",\n" +
                        "            \"recordId\": 100480,\n" +
                        "            \"medalName\": \"123245\",\n" +
                        "            \"medalType\": 10,\n" +
                        "            \"medalCategory\": 1,\n" +
                        "            \"level\": 1,\n" +
                        "            \"icon\": null,\n" +
                        "            \"iconHeight\": 12,\n" +
                        "            \"iconWidth\": 12,\n" +
                        "            \"darkIcon\": null,\n" +
                        "            \"obtainTime\": 1716259457000,\n" +
                        "            \"obtainTimeStr\": \"2024.05.21\",\n" +
                        "            \"medalOrder\": 6,\n" +
                        "            \"obtainMedalOrder\": 5,\n" +
                        "            \"status\": 1,\n" +
                        "            \"img\": \"http://cdn.example/storages/medal/8B/8C/medal.png\",\n" +
                        "            \"colorImg\": \"http://cdn.example/storages/medal/8B/8C/medal.png\",\n" +
                        "            \"taskDesc\": \"1232\",\n" +
                        "            \"listenTaskProcess\": \"12小时\",\n" +
                        "            \"listenTaskStatus\": true,\n" +
                        "            \"activeDaysTaskProcess\": null,\n" +
                        "            \"activeDaysTaskStatus\": false,\n" +
                        "            \"rewardTaskProcess\": null,\n" +
                        "            \"rewardTaskStatus\": false,\n" +
                        "            \"canWear\": false,\n" +
                        "            \"totalObtainCount\": 6,\n" +
                        "            \"totalWearCount\": 0,\n" +
                        "            \"newMedal\": true,\n" +
                        "            \"following\": false,\n" +
                        "            \"showProcessDetail\": null,\n" +
                        "            \"needObtainText\": \"继续收听，活跃就可获得“123245-铜”勋章\",\n" +
                        "            \"outOfPrint\": false,\n" +
                        "            \"openReward\": false,\n" +
                        "            \"categoryName\": null\n" +
                        "        },\n" +
                        "        \"nextMedalRequire\": null,\n" +
                        "        \"newMedalText\": \"恭喜获得新的勋章！\",\n" +
                        "        \"buttonText\": \"查看成就\",\n" +
                        "        \"buttonUrl\": \"\",\n" +
                        "        \"shareContent\": \"分享\",\n" +
                        "        \"shareUrl\": \"\",\n" +
                        "        \"encourageText\": \"帮你记录被认真对待的每一分钟\"\n" +
                        "    }";

        // A default Gson maps keys to fields by exact name; a malformed string would throw
        // JsonSyntaxException.
        Gson gson = new Gson();
        ListenAchievement data = gson.fromJson(json, ListenAchievement.class);
        return data;
    }
}
