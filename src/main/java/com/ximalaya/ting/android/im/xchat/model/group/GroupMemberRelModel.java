package com.ximalaya.ting.android.im.xchat.model.group;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The relation of the user to a group: 1 member of a normal group, 2 or 3 no longer a member,
 * 4 the group was dismissed.
 */
public class GroupMemberRelModel {

    public long groupId;
    public int status;

    /** Returns null when the text is not a relation entry. */
    public static GroupMemberRelModel converJsonStrToModel(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            GroupMemberRelModel model = new GroupMemberRelModel();
            model.groupId = object.optLong("groupId");
            model.status = object.optInt("status");
            return model.groupId > 0 ? model : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
