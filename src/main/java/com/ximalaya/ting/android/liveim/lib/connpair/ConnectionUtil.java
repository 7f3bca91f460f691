/*
 * Static helpers for the chat-room connection pair. They fold the control and push connection
 * states into one public status, turn the server list from login info into connection input, and
 * build the signed RoomJoinReq used to join a room. They share no state, so they can be called in
 * any order.
 */
package com.ximalaya.ting.android.liveim.lib.connpair;

import RM.Base.ClientType;
import RM.XChat.RoomJoinReq;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.connect.ImConnectionInputData;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.live.lib.encipher.LiveEncryptUtil;
import com.ximalaya.ting.android.liveim.lib.model.ChatRoomLoginInfo;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;

import java.util.ArrayList;
import java.util.List;

public class ConnectionUtil {

    /**
     * The control connection decides the status. While it is CONNECTED, the push connection's
     * state is returned. Otherwise the control state is returned whatever push reports. For
     * example, control CONNECTED with push in any state X gives X.
     */
    public static IMConnectionStatus getPublishStatus(IMConnectionStatus controlConnectionStatus,
                                                      IMConnectionStatus pushConnectionStatus) {
        if (controlConnectionStatus == IMConnectionStatus.CONNECTED) {
            return pushConnectionStatus;
        } else {
            return controlConnectionStatus;
        }
    }

    /**
     * Makes one HostAddress per entry, keeping list order and using an empty third argument. An
     * empty list gives an empty address list, and a null list throws NullPointerException in the
     * for-each.
     */
    public static ImConnectionInputData createConnInputConfig(Context context, List<ChatRoomLoginInfo.ConnectCsInfo> csInfos) {
        ImConnectionInputData imConnectionInputData = new ImConnectionInputData();
        imConnectionInputData.mHostAddressList = new ArrayList<HostAddress>();
        HostAddress hostAddress;
        for (ChatRoomLoginInfo.ConnectCsInfo csInfo : csInfos) {
            hostAddress = new HostAddress(csInfo.ip, csInfo.port, "");
            imConnectionInputData.mHostAddressList.add(hostAddress);
        }
        return imConnectionInputData;
    }

    /**
     * 创建加入聊天室的请求
     *
     * @param imJoinChatRoomData
     * @return
     */
    public static Message.Builder createJoinReqBuilder(ImJoinChatRoomData imJoinChatRoomData) {
        // An empty or null nickname falls back to the decimal userId, so userId 42 gives "42". The
        // other optional strings below fall back to "" and never stay null.
        String nickName = !TextUtils.isEmpty(imJoinChatRoomData.nickname) ? imJoinChatRoomData.nickname : ("" + imJoinChatRoomData.userId);
        String version = !TextUtils.isEmpty(imJoinChatRoomData.version) ? imJoinChatRoomData.version : "";
        String token = !TextUtils.isEmpty(imJoinChatRoomData.token) ? imJoinChatRoomData.token : "";
        String deviceId = !TextUtils.isEmpty(imJoinChatRoomData.deviceId) ? imJoinChatRoomData.deviceId : "";
        String extend = !TextUtils.isEmpty(imJoinChatRoomData.extend) ? imJoinChatRoomData.extend : "";
        String xuid = !TextUtils.isEmpty(imJoinChatRoomData.xuid) ? imJoinChatRoomData.xuid : "";

        //本地签名
        long userId = imJoinChatRoomData.userId;
        long roomId = imJoinChatRoomData.roomId;
        int appId = imJoinChatRoomData.appId;
        int clientType = ClientType.CLIENT_TYPE_ANDROID.getValue();
        long timeStamp = imJoinChatRoomData.timestamp;
        // The fields are joined as decimal text with no separator. For example, userId 7, roomId
        // 80 and appId 1 give a key that starts with "7801" and continues with the client type
        // value and then the timestamp. The same userId, roomId, appId, client type and timestamp
        // are placed in the request below.
        String key = "" + userId + roomId + appId + clientType + timeStamp;

        // The signature is computed from the key string by LiveEncryptUtil's native signer.
        String singKey = LiveEncryptUtil.getInstance().getSignKeyNative(key);

        // The local wall-clock time when the request is built. It is sent separately from the
        // signed timestamp, which comes from the join data.
        long clientTime = System.currentTimeMillis();
        // Returns the builder rather than a built message, so the caller finishes it. Each call
        // gets a fresh uniqueId, and sdkVersion is a fixed literal.
        return new RoomJoinReq.Builder().roomId(imJoinChatRoomData.roomId)
                .chatId(imJoinChatRoomData.chatId)
                .userId(imJoinChatRoomData.userId)
                .nickname(nickName)
                .appId(imJoinChatRoomData.appId)
                .clientType(ClientType.CLIENT_TYPE_ANDROID.getValue())
                .deviceId(deviceId)
                .version(version)
                .sdkVersion("1.1.6")
                .token(token)
                .timeStamp(imJoinChatRoomData.timestamp)
                .uniqueId(ImBaseUtils.getMsgUniqueId())
                .signKey(singKey)
                .isAnchorVisit(imJoinChatRoomData.isAnchorVisitor)
                .playSource(imJoinChatRoomData.playSource)
                .extend(extend)
                .appType(imJoinChatRoomData.appType)
                .xuid(xuid)
                .joinType(imJoinChatRoomData.joinType)
                .clientTime(clientTime);
    }
}
