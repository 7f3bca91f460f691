/*
 * Holds an album's check-in state for display. The static parse() fills it field by field from an
 * org.json JSONObject, and the status int is compared against the constants below.
 */
package com.ximalaya.ting.android.host.model.play;

import org.json.JSONObject;

public class AlbumCheckInFoldBackModel {

    /**
     * parse() stores the raw status without checking it against these values. A missing status
     * reads as 0, which equals STATUS_NO_RECORD.
     */
    public static final int STATUS_NO_RECORD = 0;
    public static final int STATUS_HAS_RECORD = 1;

    public static final int STATUS_CHECKIN_COMPLETE_AWARD_ENABLE = 2;
    public static final int STATUS_AWARD_COMPLETE = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_CHECKIN_COMPLETE_AWARD_DISENABLE = 5;

    public int status;
    public String tip;
    public String subTitle;
    /**
     * The dates stay as raw server strings and are never parsed here.
     */
    public String checkInStartDate;
    public String checkInDeadline;
    public String awardDeadline;
    public String url;
    /**
     * Expected and actual check-in day counts are both ints, and both default to 0 when their keys
     * are absent.
     */
    public int expectedCheckInDays;
    public int actualCheckInDays;
    public boolean isCheckInToday;
    public String activityRule;
    public String activityId;

    /**
     * Returns null only for null input. Each field uses an opt* getter, so a missing key gives 0,
     * false or an empty string instead of throwing, and a partial payload still yields a model.
     * For example, {"status":2} gives status 2, actualCheckInDays 0 and isCheckInToday false.
     */
    public static AlbumCheckInFoldBackModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlbumCheckInFoldBackModel foldBackModel = new AlbumCheckInFoldBackModel();
        foldBackModel.status = jsonObject.optInt("status");
        foldBackModel.tip = jsonObject.optString("tip");
        foldBackModel.subTitle = jsonObject.optString("subTitle");
        foldBackModel.checkInStartDate = jsonObject.optString("checkInStartDate");
        foldBackModel.checkInDeadline = jsonObject.optString("checkInDeadline");
        foldBackModel.awardDeadline = jsonObject.optString("awardDeadline");
        foldBackModel.url = jsonObject.optString("url");
        foldBackModel.expectedCheckInDays = jsonObject.optInt("expectedCheckInDays");
        foldBackModel.actualCheckInDays = jsonObject.optInt("actualCheckInDays");
        foldBackModel.isCheckInToday = jsonObject.optBoolean("isCheckInToday");
        foldBackModel.activityRule = jsonObject.optString("activityRule");
        foldBackModel.activityId = jsonObject.optString("activityId");
        return foldBackModel;
    }
}
