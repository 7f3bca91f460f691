/*
 * Supplies the fixed connection settings and performs the join and leave exchanges over a
 * connection handed in by the caller. A join request is built from the join data and encoded to
 * bytes. It is sent as an auth-join request, and the reply is decoded off the calling thread into
 * a protobuf message. The reply's resultCode is then mapped to the error codes passed to the join
 * callback. A leave is a one-way notify whose success only means the send completed. No state is
 * kept between calls; each call works with its own connection and callbacks.
 */
package com.ximalaya.ting.android.liveim.lib.connconfig;

import RM.XChat.RoomJoinRsp;
import RM.XChat.RoomLeaveReq;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.ximalaya.ting.android.im.core.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.core.interf.connect.IJoinResultCallBack;
import com.ximalaya.ting.android.im.core.interf.send.IXmIMSendMsgResultCallback;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;
import com.ximalaya.ting.android.im.core.thread.XmIMCoreAsyncTask;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.liveim.lib.coder.ImDeCodeUtil;
import com.ximalaya.ting.android.liveim.lib.coder.ImEnCodeUtil;
import com.ximalaya.ting.android.liveim.lib.connpair.ConnectionUtil;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;
import com.ximalaya.ting.android.liveim.lib.util.GzipUtils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;

public class CommonChatConnectConfig implements IChatConnectConfig {
    public static final String TAG = CommonChatConnectConfig.class.getSimpleName();

    @Override
    public boolean isCloseConnDirectly() {
        // Returns true unconditionally; this implementation has no case where the connection is
        // kept open instead.
        return true;
    }

    @Override
    public int getHeartBeatFrontTime() {
        // 60 * 1000 = 60000; the front and back heartbeat values are identical here.
        return 60 * 1000;
    }

    @Override
    public int getHeartBeatBackTime() {
        return 60 * 1000;
    }

    @Override
    public void doIMBusinessJoin(IXmBaseConnection judgeConnection, boolean recreateConnection, ImJoinChatRoomData joinData,
                                 final IJoinResultCallBack callBack) {
        // The recreateConnection flag is not used by this implementation; every call performs the
        // same join exchange.
        doLiveChatRoomJoinProcess(judgeConnection, joinData, new IRequestResultCallBack<RoomJoinRsp>() {
            @Override
            public void onSuccess(RoomJoinRsp response) {
                // A resultCode of 0 is the only success. Any other code goes through the mapping
                // below.
                if (response != null && response.resultCode == 0) {
                    callBack.onSuccess();
                    Logger.d(TAG, "mPushConnection Relogin And Join Done!");
                } else {
                    // Maps the server resultCode to a callback code: 1 gives 10018, 8 gives 10019,
                    // and anything else (for example 3) gives 10005. The response is non-null in
                    // this branch because doLiveChatRoomJoinProcess turns a null response into
                    // onFail.
                    int code = 10005;
                    if (response.resultCode == 1) {
                        code = 10018;
                    } else if (response.resultCode == 8) {
                        code = 10019;
                    }
                    callBack.onFail(code, response.reason);
                    Logger.d(TAG, "mPushConnection Relogin And Join Fail");
                }
            }

            @Override
            public void onFail(int errorCode, String reason) {
                // Every transport, encoding or decoding failure collapses into 10005 with a fixed
                // message, so the underlying errorCode and reason are not passed on.
                callBack.onFail(10005, "App Join Fail!");
                Logger.d(TAG, "mPushConnection Relogin And Join Fail");
            }
        });
    }

    @Override
    public void sendRoomLeaveReq(IXmBaseConnection judgeConnection, final IRequestResultCallBack requestResultCallBack) {
        // Each leave request gets a fresh unique id from ImBaseUtils.
        long currentId = ImBaseUtils.getMsgUniqueId();
        final RoomLeaveReq leaveReq = new RoomLeaveReq.Builder().uniqueId(currentId).build();
        sendIMNotify(judgeConnection, leaveReq, new IRequestResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean msg) {
                Logger.d(TAG, "mControlConnection RoomLeaveReq Send Done!");
                // The caller's callback is optional here, unlike the join path, where callBack is
                // always invoked.
                if (requestResultCallBack != null) {
                    requestResultCallBack.onSuccess(msg);
                }
            }

            @Override
            public void onFail(int errorCode, String reason) {
                Logger.d(TAG, "mControlConnection RoomLeaveReq Send Fail!");
                if (requestResultCallBack != null) {
                    requestResultCallBack.onFail(errorCode, reason);
                }
            }
        });
    }

    /**
     * Builds the join request from joinData via ConnectionUtil and narrows the outcome: a null
     * decoded reply becomes onFail(-1), so onSuccess always receives a non-null RoomJoinRsp.
     */
    private void doLiveChatRoomJoinProcess(IXmBaseConnection judgeConnection, ImJoinChatRoomData joinData,
                                           final IRequestResultCallBack<RoomJoinRsp> callBack) {
        sendIMJoinReq(judgeConnection, ConnectionUtil.createJoinReqBuilder(joinData).build(), new IRequestResultCallBack<RoomJoinRsp>() {
            @Override
            public void onSuccess(RoomJoinRsp response) {
                if (response != null) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onFail(-1, "Join Fail！");
                }
            }

            @Override
            public void onFail(int errorCode, String reason) {
                callBack.onFail(errorCode, reason);
            }
        });
    }

    /**
     * T is the request type and K is the reply type the caller expects. The cast to K is
     * unchecked, so the reply is whatever message the decoder produced for the reply's message
     * name.
     */
    protected <T extends Message, K extends Message> void sendIMJoinReq(IXmBaseConnection judgeConnection, T requestData,
                                                                        final IRequestResultCallBack<K> resultCallBack) {
        IMByteMessage imByteMessage = ImEnCodeUtil.convertPbMsgToByteMsg(requestData);
        // Encoding failure is reported synchronously with -1, before anything is sent.
        if (imByteMessage == null) {
            resultCallBack.onFail(-1, "Unknow Reason Req Is NULL!");
            return;
        }
        // Join requests go through sendAuthJoinRequest because a reply is expected and must be
        // decoded. Notifies use sendIMNotify and ignore the reply content.
        judgeConnection.sendAuthJoinRequest(imByteMessage, new IXmIMSendMsgResultCallback() {
            @Override
            public void onSuccess(IMByteMessage imByteMessage) {
                if (imByteMessage == null) {
                    resultCallBack.onFail(-1, "");
                    return;
                }

                decodeByteData(imByteMessage, new IRequestResultCallBack<Message>() {
                    @Override
                    public void onSuccess(Message parsedData) {
                        resultCallBack.onSuccess((K) parsedData);

                    }

                    @Override
                    public void onFail(int errorCode, String reason) {
                        resultCallBack.onFail(errorCode, reason);

                    }
                });
            }

            @Override
            public void onGetSendTimeOut(int sendFrequency, String msg) {
                // On timeout, sendFrequency is passed on as the error code.
                resultCallBack.onFail(sendFrequency, msg);
            }

            @Override
            public void onGetLocalError(int exceptionCode, String error) {
                resultCallBack.onFail(exceptionCode, error);
            }

            @Override
            public void onGetRemoteError(int exceptionCode, String error) {
                resultCallBack.onFail(exceptionCode, error);
            }
        });
    }

    /**
     * Success is reported as true as soon as the connection confirms the send. The returned bytes
     * are not decoded.
     */
    protected <T extends Message> void sendIMNotify(IXmBaseConnection judgeConnection, T requestData,
                                                    final IRequestResultCallBack<Boolean> resultCallBack) {
        IMByteMessage imByteMessage = ImEnCodeUtil.convertPbMsgToByteMsg(requestData);
        if (imByteMessage == null) {
            resultCallBack.onFail(-1, "Unknow Reason Req Is NULL!");
            return;
        }
        judgeConnection.sendIMNotify(imByteMessage, new IXmIMSendMsgResultCallback() {
            @Override
            public void onSuccess(IMByteMessage parsedData) {
                resultCallBack.onSuccess(true);
            }

            @Override
            public void onGetSendTimeOut(int sendFrequency, String msg) {
                resultCallBack.onFail(sendFrequency, msg);
            }

            @Override
            public void onGetLocalError(int exceptionCode, String error) {
                resultCallBack.onFail(exceptionCode, error);
            }

            @Override
            public void onGetRemoteError(int exceptionCode, String error) {
                resultCallBack.onFail(exceptionCode, error);
            }
        });
    }

    /**
     * Decode Byte to Related Protobuf Data
     */
    private void decodeByteData(final IMByteMessage contentMsg, final IRequestResultCallBack<Message> callBack) {
        // Rejects a null message, null content or an empty message name with -1 before any
        // background work starts.
        if (contentMsg == null || contentMsg.contentData == null || TextUtils.isEmpty(contentMsg.messageName)) {
            callBack.onFail(-1, "Params Wrong");
            return;
        }
        // The gzip check runs on the calling thread. Only the decompression and decoding run in
        // the background task.
        final boolean needUnzip = GzipUtils.isGzipCompressed(contentMsg);
        new XmIMCoreAsyncTask<Message>() {
            @Override
            protected Message doInBackground() throws IOException {
                byte[] contentData;
                if (needUnzip) {
                    contentData = GzipUtils.uncompress(contentMsg.contentData);
                } else {
                    contentData = contentMsg.contentData;
                }
                // The decoder is chosen by the message name. An unknown name yields no adapter, so
                // null is returned and onPostExecute reports "No Related Adapter!".
                ProtoAdapter protoAdapter = ImDeCodeUtil.getRelatedPbAdapter(contentMsg.messageName);
                if (protoAdapter != null) {
                    return ImDeCodeUtil.deCodeByteDataToPbMsg(protoAdapter, contentData);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Message root) {
                if (root != null) {
                    callBack.onSuccess(root);
                } else {
                    callBack.onFail(-1, "No Related Adapter!");
                }
            }

            @Override
            protected void onPostException(Exception e) {
                // An IOException from decompression or decoding ends up here and is reported as
                // -1.
                callBack.onFail(-1, "DecodeByteData Fail!");
            }
        }.execute();
    }


}
