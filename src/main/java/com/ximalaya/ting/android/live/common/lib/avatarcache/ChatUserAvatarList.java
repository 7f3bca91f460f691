/*
 * Turns the batch avatar response into a list in which each element is an AvatarM built from one
 * JSON object's text.
 */
package com.ximalaya.ting.android.live.common.lib.avatarcache;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 批量 uid 获取头像的结果：每个元素为一个用户的 uid 与小头像地址
 */
public class ChatUserAvatarList extends ArrayList<AvatarM> {

    /**
     * 解析批量头像接口的返回，头像列表在 "data" 数组中（也接受直接返回的数组）；
     * 空响应返回 null，格式错误时抛出 JSONException。
     */
    public static ChatUserAvatarList parseList(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // Trimming keeps leading whitespace from hiding a top-level array; for example, "
        // [{...}]" is read as an array.
        String content = response.trim();
        JSONArray array;
        if (content.startsWith("[")) {
            array = new JSONArray(content);
        } else {
            // Any other content is parsed as an object. A missing or non-array "data" field gives
            // null here, and text that is not JSON throws JSONException.
            array = new JSONObject(content).optJSONArray("data");
        }

        ChatUserAvatarList list = new ChatUserAvatarList();
        // An object without a data array yields an empty list rather than null, so null is
        // returned only for an empty response.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects (numbers, strings, null) are skipped instead of failing
            // the whole list.
            if (item == null) {
                continue;
            }
            list.add(new AvatarM(item.toString()));
        }
        return list;
    }
}
