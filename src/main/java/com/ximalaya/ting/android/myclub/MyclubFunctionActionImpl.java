package com.ximalaya.ting.android.myclub;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.manager.ReplayProgressManager;
import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.myclub.IMyclubFunctionActionRouter;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.live.common.lib.utils.log.RoomLogger;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/** What the host asks of the room module (Router "myclub", key "funtion_action"). */
public class MyclubFunctionActionImpl implements IMyclubFunctionActionRouter {

    /** Nothing in the room module handles system messages; they are logged. */
    @Override
    public void onNewSystemMessage(String content) {
        RoomLogger.appendMessage("system message: " + content);
    }

    @Override
    public void removeRoomFragments(MainActivity mainActivity) {
        mainActivity.closeRoom();
    }

    /**
     * A room holds no call that playing must wait for: the room page is left through its own
     * leaveRoom when a play page opens (PlayTools.checkToPlayFragment). So the callback is not
     * taken and false is answered; the live check that follows runs it.
     */
    @Override
    public boolean checkOpenCalling(ILiveFunctionAction.IActionCallback iAction) {
        return false;
    }

    /** The replay page follows the player itself; the end of a replay is logged. */
    @Override
    public void onPlayReplayAudioComplete(long replayRoomId) {
        RoomLogger.appendMessage("PLAYER---> replay of room " + replayRoomId + " played to its end");
    }

    /**
     * A replay whose tail was cut in this session (ReplayProgressManager, seconds) ends where its
     * kept span ends: the player is paused there and the replay counts as complete.
     */
    @Override
    public boolean checkReplayTail(XmPlayerManager manager, int curPos, int duration) {
        if (manager == null || duration <= 0) {
            return false;
        }
        PlayableModel sound = manager.getCurrSound();
        if (!PlayTools.isPlayModelMyclubReplay(sound) || !(sound instanceof Track)) {
            return false;
        }
        long roomId = ((Track) sound).getLiveRoomId();
        Integer skipTail = ReplayProgressManager.INSTANCE.getSkipTail(roomId);
        if (skipTail == null || skipTail <= 0 || curPos / 1000 < duration / 1000 - skipTail) {
            return false;
        }
        manager.pause();
        onPlayReplayAudioComplete(roomId);
        return true;
    }

    @Override
    public boolean isRoomOpen(long roomId) {
        ChitRoomDetail room = RoomStateManager.getInstance().getRoomInfo();
        return room != null && room.getRoomId() == roomId;
    }

    /**
     * The room's own player listener (ChitXmPlayerStatusListener) plays the stream again after an
     * error; here the error is only logged, and no dialog is shown.
     */
    @Override
    public void onPlayLiveAudioError() {
        RoomLogger.appendMessage("PLAYER---> live audio error, the room retries");
    }
}
