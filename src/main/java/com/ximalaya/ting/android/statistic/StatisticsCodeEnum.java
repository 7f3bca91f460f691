/*
 * Lists statistics codes, each with a numeric code, a description and an extra description, and
 * turns one into a JSON object.
 */
package com.ximalaya.ting.android.statistic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public enum StatisticsCodeEnum {
    SQLiteException(100,"数据库getReadableDatabase SQLiteException异常",""),

    GET_READABLE_DATABASE_ERROR(101,"数据库getReadableDatabase异常","");

    //错误码
    public int info_code;
    //错误描述
    public String info;
    //错误描述
    public String desc;

    StatisticsCodeEnum(int info_code, String info, String desc) {
        this.info_code = info_code;
        this.info = info;
        this.desc = desc;
    }

    /**
     * Yields an object with keys info_code, info and desc; for example,
     * GET_READABLE_DATABASE_ERROR gives info_code 101 and an empty desc.
     */
    public JsonElement toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("info_code",info_code);
        jsonObject.addProperty("info",info);
        jsonObject.addProperty("desc",desc);
        return jsonObject;
    }
}
