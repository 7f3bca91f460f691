/*
 * Holds which profile items (nickname, gender, birthday, tags) a user still has to fill in. The
 * static parse method reads these from the "data" object of a server response and keeps the raw
 * response text in json.
 */
package com.calvotix.ting.android.host.model;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFillStatus {
    public String avatar;
    public int gender;
    public boolean genderFilled;
    public boolean ignoreFilledStatus;
    public String nickname;
    public boolean nicknameFilled;
    // 个人资料是否需要填充
    public boolean profileNeedFilled;
    // 信息数据
    public String json;
    public boolean tagNeedFilled;
    public int birthYear;
    public int birthMonth;
    public int birthDay;
    public boolean birthFilled;

    public InfoFillStatus() {
        // -1 marks gender as unknown for instances built directly; parse overwrites it with
        // optInt, which gives 0 when the key is absent.
        gender = -1;
    }

    @Override
    public String toString() {
        return "PrePositiveDataStatus{" +
                "json='" + json + '\'' +
                ", gender=" + gender +
                ", genderFilled=" + genderFilled +
                ", ignoreFilledStatus=" + ignoreFilledStatus +
                ", nickname='" + nickname + '\'' +
                ", nicknameFilled=" + nicknameFilled +
                '}';
    }

    /**
     * Returns null for malformed JSON or a response without a "data" object. Missing keys take
     * opt* defaults, e.g. {"data":{"gender":1}} gives gender 1, empty nickname and avatar, false
     * flags and birth parts 0.
     */
    public static InfoFillStatus parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return null;
            }
            InfoFillStatus inst = new InfoFillStatus();
            inst.avatar = data.optString("avatar");
            inst.gender = data.optInt("gender");
            inst.genderFilled = data.optBoolean("genderFilled");
            inst.ignoreFilledStatus = data.optBoolean("ignoreFilledStatus");
            inst.nickname = data.optString("nickname");
            inst.nicknameFilled = data.optBoolean("nicknameFilled");
            inst.birthFilled = data.optBoolean("birthFilled");
            //是否需要填充个人信息
            inst.profileNeedFilled = data.optBoolean("profileNeedFilled");
            //是否需要填充个人标签
            inst.tagNeedFilled = data.optBoolean("tagNeedFilled");

            inst.birthYear = data.optInt("birthYear");
            inst.birthMonth = data.optInt("birthMonth");
            inst.birthDay = data.optInt("birthDay");
            // Stores the whole response string, wrapper included, not just the "data" object.
            inst.json = jsonString;
            return inst;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
