/*
 * Supplies the join-specific pieces that the base join handler uses. initJoinRspInfo records the
 * JoinRsp class name, its Wire adapter and a fresh HB builder in inherited fields. parseJoinResult
 * turns a decoded reply into a JoinResultInfo. updateJoinReqToken writes a token into the
 * inherited join request builder when that builder is a JoinReq.Builder.
 */
package com.ximalaya.ting.android.im.xchat.parser;

import IMC.Base.JoinReq;
import IMC.Base.JoinRsp;

import XMC.Base.HB;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;
import com.ximalaya.ting.android.im.base.sendrecmanage.joinprocess.BaseJoinMsgHandler;

public class ImJoinHandler extends BaseJoinMsgHandler {

    @Override
    public void initJoinRspInfo() {
        joinRspName = JoinRsp.class.getName();
        joinRspAdapter = JoinRsp.ADAPTER;
        mHBMsgBuilder = new HB.Builder();
    }

    @Override
    public JoinResultInfo parseJoinResult(Message pbMessage) {
        if (pbMessage instanceof JoinRsp) {
            JoinRsp rsp = (JoinRsp) pbMessage;
            // A genuine JoinRsp passes its own result code through and keeps the full reply as the
            // payload.
            return new JoinResultInfo(rsp.resultCode, "", rsp);
        } else {
            // Any other message type yields result code -1 with no payload, so callers can treat
            // it as a failed join.
            return new JoinResultInfo(-1, "", null);
        }
    }

    @Override
    public void updateJoinReqToken(String token) {
        // With no request builder set, or a builder of another type, the token is silently
        // dropped.
        if (mJoinRequestMsgBuilder == null) {
            return;
        }
        if (mJoinRequestMsgBuilder instanceof JoinReq.Builder) {
            JoinReq.Builder joinBuilder = (JoinReq.Builder) mJoinRequestMsgBuilder;
            joinBuilder.token(token);
        }
    }

}
