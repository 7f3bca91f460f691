package com.ximalaya.ting.android.im.xchat.model.group;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A request to join a group: who asked, with what message, when, and how it was answered.
 */
public class GroupApplyInfo {

    public long applyId;
    public long groupId;
    public long applyUid;
    public String message;
    public int status;
    public long time;

    /** Returns null when the text is not an apply entry. */
    public static GroupApplyInfo converJsonStrToModel(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            GroupApplyInfo info = new GroupApplyInfo();
            info.applyId = object.optLong("applyId");
            info.groupId = object.optLong("groupId");
            info.applyUid = object.optLong("applyUid");
            info.message = object.optString("message", null);
            info.status = object.optInt("status");
            info.time = object.optLong("time");
            return info.groupId > 0 ? info : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
