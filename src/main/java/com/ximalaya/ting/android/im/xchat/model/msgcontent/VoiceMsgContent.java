package com.ximalaya.ting.android.im.xchat.model.msgcontent;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The content of a voice message: the voice url (a local path until uploaded) and its length in
 * seconds. Stored as JSON in the message content.
 */
public class VoiceMsgContent {

    public String url;
    public int duration;

    public static VoiceMsgContent convertMsgContentToVoiceInfo(String msgContent) {
        if (TextUtils.isEmpty(msgContent)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(msgContent);
            VoiceMsgContent content = new VoiceMsgContent();
            content.url = object.optString("url", null);
            content.duration = object.optInt("duration");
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
            object.put("duration", duration);
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
