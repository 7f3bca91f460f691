/*
 * Base chat room message model holding sender, content, extend field, type, ids, client type,
 * timestamp and group type. Its static unboxing helpers turn a null wrapper into 0, false or a
 * caller-given default, and the protobuf parser uses them when copying optional fields.
 */
package com.ximalaya.ting.android.liveim.chatroom.entity.base;

import com.ximalaya.ting.android.liveim.entity.IUserMessage;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.entity.ImUserInfo;

import java.io.Serializable;

public class ChatMessage extends ImMessage implements IUserMessage, Serializable {
    public ImUserInfo mSender;
    public String mMsgContent;
    public String mExtend;
    public int mMsgType;
    public long mMsgId;
    public long mUniqueId;
    public int mClientType;
    public long mTimeMillisecond;
    public int mGroupType;

    public static long unBoxValueSafely(Long value) {
        if (value != null) {
            return value;
        } else {
            return 0;
        }
    }

    public static int unBoxValueSafely(Integer value) {
        if (value != null) {
            return value;
        } else {
            return 0;
        }
    }

    /**
     * For example, unBoxValueSafely(null, 5) returns 5, while unBoxValueSafely(7, 5) returns 7.
     */
    public static int unBoxValueSafely(Integer value, int defValue) {
        if (value != null) {
            return value;
        } else {
            return defValue;
        }
    }


    public static boolean unBoxValueSafely(Boolean value) {
        if (value != null) {
            return value;
        } else {
            return false;
        }
    }

    @Override
    public long getSenderUid() {
        // Messages without a sender report uid 0.
        return mSender != null ? mSender.uid : 0;
    }
}
