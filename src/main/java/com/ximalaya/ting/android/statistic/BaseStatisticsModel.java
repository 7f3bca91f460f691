/*
 * Holds a statistics code with an error message and builds the JSON string for such a pair; the
 * two constants name the log type and subtype for play statistics.
 */
package com.ximalaya.ting.android.statistic;

import com.google.gson.JsonObject;

public class BaseStatisticsModel {
    //主要错误归类
    public static final String TYPE = "xm_play";
    //次要错误归类
    public static final String SUB_TYPE = "play_statistics";

    StatisticsCodeEnum code;
    String errorMsg;

    public BaseStatisticsModel(StatisticsCodeEnum code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    /**
     * Produces {"code":{...},"errorMsg":...} with the code expanded by toJson; a null code throws
     * inside the try, so the empty-string return is reached.
     */
    public static String create(StatisticsCodeEnum code, String errorMsg) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("code", code.toJson());
            jsonObject.addProperty("errorMsg", errorMsg);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
