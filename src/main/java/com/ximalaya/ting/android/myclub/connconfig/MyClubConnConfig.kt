/*
 * Builds and sends the room-join and room-leave requests for a chat-room connection and reports
 * their results to the connection layer. On a join, doIMBusinessJoin checks its inputs,
 * doLiveChatRoomJoinProcess sends the request from createJoinReqBuilder and turns a missing or
 * non-zero resultCode into a failure, and the outer callback reports every failure to the caller
 * as code 10005. mRoomJoinRsp keeps the join response of the control connection only and is
 * cleared once the leave notify has been sent. mSdkVersion is read while the request is built, so
 * it has to be set before joining.
 */
package com.ximalaya.ting.android.myclub.connconfig

import SIG.Mic.Model.ClientType
import SIG.Mic.RoomJoinReq
import SIG.Mic.RoomJoinRsp
import SIG.Mic.RoomLeaveReq

import android.text.TextUtils

import com.squareup.wire.Message
import com.ximalaya.ting.android.im.core.IXmBaseConnection
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack
import com.ximalaya.ting.android.im.core.interf.connect.IJoinResultCallBack
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils
import com.ximalaya.ting.android.live.lib.encipher.LiveEncryptUtil
import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback
import com.ximalaya.ting.android.liveim.lib.connconfig.CommonChatConnectConfig
import com.ximalaya.ting.android.liveim.lib.connpair.ConnectionPair
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData
import com.ximalaya.ting.android.xmutil.Logger

class MyClubConnConfig : CommonChatConnectConfig() {
    /**
     * Set only after a successful join on the control connection, and cleared only after a leave
     * notify is sent successfully.
     */
    var mRoomJoinRsp: RoomJoinRsp? = null
    /**
     * Gets the original error code and message for every failed join, including a server
     * rejection, while the connection callback only sees 10005.
     */
    var mJoinChatRoomCallback: IJoinChatRoomCallback? = null
    /**
     * Copied into the sdkVersion field of every join request.
     */
    var mSdkVersion: String = ""

    /**
     * Returns 60 * 1000 = 60000, the same value as getHeartBeatFrontTime.
     */
    override fun getHeartBeatBackTime(): Int {
        return 60 * 1000
    }

    override fun getHeartBeatFrontTime(): Int {
        return 60 * 1000
    }

    override fun isCloseConnDirectly(): Boolean {
        return false
    }

    override fun doIMBusinessJoin(
        connection: IXmBaseConnection?, isControl: Boolean, joinRoomData: ImJoinChatRoomData?,
        callBack: IJoinResultCallBack?
    ) {
        // Fails with -1 before any request is built; callBack may be null on this path.
        if (connection == null || joinRoomData == null) {
            callBack?.onFail(-1, "connection or joinRoomData is null!")
            return
        }

        doLiveChatRoomJoinProcess(connection, joinRoomData, object : IRequestResultCallBack<RoomJoinRsp?> {
            override fun onSuccess(rsp: RoomJoinRsp?) {
                // doLiveChatRoomJoinProcess already turns non-zero codes into onFail, so a
                // response that reaches here normally has resultCode 0.
                if (rsp != null && rsp.resultCode != null && rsp.resultCode == 0) {
                    // 入房成功
                    // 只有控制连接保存入房响应
                    if (isControl) {
                        mRoomJoinRsp = rsp
                    }
                    // From here on, callBack must be non-null.
                    callBack!!.onSuccess()
                    Logger.d(ConnectionPair.TAG, "mPushConnection Relogin And Join Done!")
                } else {
                    // 入房失败
                    callBack!!.onFail(10005, "App Join Fail!")
                    Logger.d(ConnectionPair.TAG, "mPushConnection Relogin And Join Fail")
                }
            }

            // A server rejection arrives here with its own code and reason, and only
            // mJoinChatRoomCallback sees them.
            override fun onFail(errCode: Int, errMsg: String?) {
                if (mJoinChatRoomCallback != null) {
                    mJoinChatRoomCallback!!.onJoinError(errCode, errMsg)
                }
                callBack!!.onFail(10005, "App Join Fail!")
                Logger.d(ConnectionPair.TAG, "mPushConnection Relogin And Join Fail")
            }
        })
    }

    override fun sendRoomLeaveReq(connection: IXmBaseConnection, callBack: IRequestResultCallBack<Any?>?) {
        // Each leave request gets a fresh unique id.
        val uinqueId = ImBaseUtils.getMsgUniqueId()
        val roomLeaveReq = RoomLeaveReq.Builder().uniqueId(uinqueId).build()
        sendIMNotify(
            connection,
            roomLeaveReq, object : IRequestResultCallBack<Boolean?> {
                override fun onSuccess(res: Boolean?) {
                    Logger.d(ConnectionPair.TAG, "mControlConnection RoomLeaveReq Send Done!")
                    callBack?.onSuccess(res)
                    // If the send fails, the stored join response is kept.
                    mRoomJoinRsp = null
                }

                override fun onFail(errCode: Int, errMsg: String) {
                    Logger.d(ConnectionPair.TAG, "mControlConnection RoomLeaveReq Send Fail!")
                    callBack?.onFail(errCode, errMsg)
                }
            })
    }

    private fun doLiveChatRoomJoinProcess(
        connection: IXmBaseConnection,
        joinData: ImJoinChatRoomData, callBack: IRequestResultCallBack<RoomJoinRsp?>
    ) {
        var joinReqBuilder = createJoinReqBuilder(joinData)
        // createJoinReqBuilder always returns a builder, so build() gets a non-null receiver.
        sendIMJoinReq(connection, joinReqBuilder?.build()!!, object : IRequestResultCallBack<RoomJoinRsp?> {
            override fun onSuccess(roomJoinRsp: RoomJoinRsp?) {
                if (roomJoinRsp == null) {
                    callBack.onFail(-1, "join fail!")
                    return
                }
                // A missing or non-zero resultCode becomes a failure: resultCode 3 gives onFail(3,
                // reason), and null gives onFail(-1, reason).
                if (roomJoinRsp.resultCode == null || roomJoinRsp.resultCode != 0) {
                    // 加入房间失败
                    callBack.onFail(roomJoinRsp.resultCode ?: -1, roomJoinRsp.reason)
                    return
                }
                callBack.onSuccess(roomJoinRsp)
            }

            override fun onFail(errCode: Int, errMsg: String) {
                callBack.onFail(errCode, errMsg)
            }
        })
    }

    fun createJoinReqBuilder(joinData: ImJoinChatRoomData): Message.Builder<*, *>? {
        // An empty nickname falls back to the userId as text, so userId 42 gives "42". Empty
        // version, token and deviceId become "".
        val nickname = if (TextUtils.isEmpty(joinData.nickname)) "" + joinData.userId else joinData.nickname
        val version = if (TextUtils.isEmpty(joinData.version)) "" else joinData.version
        val token = if (TextUtils.isEmpty(joinData.token)) "" else joinData.token
        val deviceId = if (TextUtils.isEmpty(joinData.deviceId)) "" else joinData.deviceId
        // Joins userId, roomId, appId, the Android client-type value and timestamp with no
        // separators. The timestamp is the same joinData.timestamp that is sent in timeStamp.
        val signValue =
            joinData.userId.toString() + "" + joinData.roomId + "" + joinData.appId + "" + ClientType.ANDROID.value + joinData.timestamp
        val signKey = LiveEncryptUtil.getInstance().getSignKeyNative(signValue)
        return RoomJoinReq.Builder()
            .roomId(joinData.roomId)
            .userId(joinData.userId)
            .nickname(nickname)
            .appId(joinData.appId)
            .clientType(ClientType.ANDROID.value)
            .deviceId(deviceId)
            .version(version)
            .token(token)
            .timeStamp(joinData.timestamp)
            .uniqueId(ImBaseUtils.getMsgUniqueId())
            .signKey(signKey)
            .sdkVersion(mSdkVersion)
            .extend(joinData.extend)
            .appType(joinData.appType)
    }

}
