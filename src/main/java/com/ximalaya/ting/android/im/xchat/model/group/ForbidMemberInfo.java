package com.ximalaya.ting.android.im.xchat.model.group;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A muted member of a group and until when (ms; 0 for good).
 */
public class ForbidMemberInfo {

    public long groupId;
    public long uid;
    public long forbiddenEndTime;

    /** Returns null when the text is not a muted-member entry. */
    public static ForbidMemberInfo converJsonStrToModel(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            ForbidMemberInfo info = new ForbidMemberInfo();
            info.groupId = object.optLong("groupId");
            info.uid = object.optLong("uid");
            info.forbiddenEndTime = object.optLong("forbiddenEndTime");
            return info.uid > 0 ? info : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
