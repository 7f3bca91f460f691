package com.ximalaya.ting.android.host.xchat.callback;

import com.ximalaya.ting.android.host.xchat.model.message.GroupChatMessage;
import com.ximalaya.ting.android.host.xchat.model.message.ImBroadcastMessage;
import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;
import java.util.List;

/**
 * Events of the app's chat client for the app: connection state, kick-out, new single and group
 * messages, system messages and the end of a message sync (1 single, 2 group).
 */
public interface IOnXmIMInfoCallback {

    void onConnStatusChanged(int status);

    void onKickOut();

    void onGetNewSingleMsgs(List<SingleChatMessage> msgs);

    void onGetNewGroupMsgs(List<GroupChatMessage> msgs);

    void onNewSystemMessage(ImBroadcastMessage message, boolean fromHistory);

    void onSessionMsgSyncDone(int sessionType, boolean success);
}
