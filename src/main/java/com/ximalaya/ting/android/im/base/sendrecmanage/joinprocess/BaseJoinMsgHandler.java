/*
 * Base for a connection's join exchange. A subclass's initJoinRspInfo, called from this
 * constructor, sets joinRspName and joinRspAdapter, and getJoinResultFrom uses both to decode a
 * reply body before passing the message to the subclass's parseJoinResult. The join-request and
 * heartbeat builders are kept here for connection code to read.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage.joinprocess;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;

import java.io.IOException;

public abstract class BaseJoinMsgHandler {

    protected Message.Builder mJoinRequestMsgBuilder;

    protected Message.Builder mHBMsgBuilder;

    protected String joinRspName;

    protected ProtoAdapter joinRspAdapter;

    /**
     * initJoinRspInfo runs before the subclass constructor body and its field initializers, so it
     * must not depend on subclass fields set there.
     */
    public BaseJoinMsgHandler() {
        initJoinRspInfo();
    }

    public void setJoinRequestMsgBuilder(Message.Builder joinRequestMsgBuilder) {
        mJoinRequestMsgBuilder = joinRequestMsgBuilder;
    }

    public Message.Builder getJoinRequestMsgBuilder() {
        return mJoinRequestMsgBuilder;
    }

    public Message.Builder getHBMsgBuilder() {
        return mHBMsgBuilder;
    }

    public String getJoinRspName() {
        return joinRspName;
    }

    public abstract void initJoinRspInfo();

    /**
     * Decodes only when the given name equals joinRspName (TextUtils.equals treats two nulls as
     * equal). On a name mismatch, an IOException or a null decode, it returns JoinResultInfo(-1,
     * "", null) instead of null.
     */
    public JoinResultInfo getJoinResultFrom(String joinRspName, byte[] bodyBytes) {
        if (TextUtils.equals(this.joinRspName, joinRspName)) {
            Message msg;
            try {
                msg = (Message) joinRspAdapter.decode(bodyBytes);
                if (msg != null) {
                    JoinResultInfo info = parseJoinResult(msg);
                    return info;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new JoinResultInfo(-1, "", null);
    }

    public abstract JoinResultInfo parseJoinResult(Message joinRspProtoMsg);

    public abstract void updateJoinReqToken(String token);
}
