/*
 * Picture message whose url, width and height travel as a JSON string in mMsgContent; decode fills
 * the fields from that string and encode builds the string from them.
 */
package com.ximalaya.ting.android.liveim.chatroom.entity.chat;

import android.text.TextUtils;

import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;
import com.ximalaya.ting.android.liveim.chatroom.message.IMediaMessage;

import org.json.JSONObject;

public class ChatMediaMessage extends ChatMessage implements IMediaMessage {
    public String url;
    public int width;
    public int height;

    @Override
    public void decode() {
        // Empty content leaves the fields untouched; missing JSON keys give an empty url or a zero
        // size, and malformed JSON is only printed.
        if(TextUtils.isEmpty(mMsgContent)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mMsgContent);
            url = jsonObject.optString("url");
            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String encode() {

        // Non-empty content is returned as is, so later field changes are not re-serialized.
        if(!TextUtils.isEmpty(mMsgContent)) {
            return mMsgContent;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            mMsgContent = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMsgContent;
    }
}
