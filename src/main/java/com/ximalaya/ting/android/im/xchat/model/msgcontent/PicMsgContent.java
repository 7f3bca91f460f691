package com.ximalaya.ting.android.im.xchat.model.msgcontent;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The content of a picture message: the picture url (a local path until uploaded), its size and
 * whether the full-size picture was sent. Stored as JSON in the message content.
 */
public class PicMsgContent {

    public String url;
    public int width;
    public int height;
    public boolean isFullSize;

    public static PicMsgContent convertMsgContentToPicInfo(String msgContent) {
        if (TextUtils.isEmpty(msgContent)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(msgContent);
            PicMsgContent content = new PicMsgContent();
            content.url = object.optString("url", null);
            content.width = object.optInt("width");
            content.height = object.optInt("height");
            content.isFullSize = object.optBoolean("isFullSize");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toMsgContent() {
        try {
            JSONObject object = new JSONObject();
            object.put("url", url);
            object.put("width", width);
            object.put("height", height);
            object.put("isFullSize", isFullSize);
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
