/*
 * Supplies the push connection's join step to the base join handler: the class name and Wire
 * adapter for decoding a NonLoginRsp, an HB builder, and the conversion of a decoded response into
 * a JoinResultInfo.
 */
package com.ximalaya.ting.android.im.xpush.parser;

import IMC.Base.NonLoginReq;
import IMC.Base.NonLoginRsp;

import XMC.Base.HB;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;
import com.ximalaya.ting.android.im.base.sendrecmanage.joinprocess.BaseJoinMsgHandler;

public class PushJoinHandler extends BaseJoinMsgHandler {

	@Override
	public void initJoinRspInfo() {
		joinRspName = NonLoginRsp.class.getName();
		joinRspAdapter = NonLoginRsp.ADAPTER;
		mHBMsgBuilder = new HB.Builder();
	}
	
	@Override
	public JoinResultInfo parseJoinResult(Message message) {
		if(message instanceof NonLoginRsp) {
			NonLoginRsp nonLoginRsp = (NonLoginRsp) message;
			// The response's own resultCode becomes the result code, the message text is left
			// empty, and the raw response is kept as the payload.
			JoinResultInfo joinResultInfo = new JoinResultInfo(nonLoginRsp.resultCode, "", nonLoginRsp);
			return joinResultInfo;
		}
		// Any other message, including null, gives result code -1 with no payload.
		return new JoinResultInfo(-1, "", null);
	}

	
	@Override
	public void updateJoinReqToken(String token) {
		
		if(mJoinRequestMsgBuilder != null) {
			if(mJoinRequestMsgBuilder instanceof NonLoginReq.Builder) {
			}
		}
	}

}
