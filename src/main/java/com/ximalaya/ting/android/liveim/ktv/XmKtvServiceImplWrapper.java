/*
 * Exposes XmKtvServiceImpl through the IXmKtvService contract. The class adds no fields or logic
 * of its own: every override calls the same-named superclass method with its arguments unchanged
 * and, where the method returns a value, hands that value back. Mic management, song queue, song
 * source, setup, audio and exit calls therefore follow whatever path and shared state
 * XmKtvServiceImpl keeps. Each result callback is passed on as given, so when and on which thread
 * it fires is decided by the superclass.
 */
package com.ximalaya.ting.android.liveim.ktv;

import Ktv.Model.PlaySongStatus;

import android.content.Context;

import com.ximalaya.ting.android.liveav.lib.audio.IKtvMusicPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.ktv.api.IXmKtvService;
import com.ximalaya.ting.android.liveim.ktv.copyright.IMusicCopyRightFunction;
import com.ximalaya.ting.android.liveim.ktv.copyright.IMusicResourceLoadEventCallback;
import com.ximalaya.ting.android.liveim.ktv.data.enterconfig.IKtvEnterRoomConfig;
import com.ximalaya.ting.android.liveim.ktv.data.out.KtvSongSearchInfo;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvRoomSongStatusRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.ReqSongListRsp;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvRoomEventListener;
import com.ximalaya.ting.android.liveim.ktv.interf.IRtcSDKPrepareFunc;
import com.ximalaya.ting.android.liveim.ktv.sei.KtvSEIManager;
import com.ximalaya.ting.android.liveim.ktv.sei.KtvSyncLyricManager;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserList;

import java.util.List;

/**
 * IXmKtvService的实现类
 */
public class XmKtvServiceImplWrapper extends XmKtvServiceImpl implements IXmKtvService {

    /**
     * Passes the context straight to XmKtvServiceImpl; the wrapper keeps no copy of it.
     */
    public XmKtvServiceImplWrapper(Context context) {
        super(context);
    }

    /**
     * Takes no callback, so its outcome can only be seen through later state or events produced by
     * the superclass.
     */
    @Override
    public void syncMicStatus() {
        super.syncMicStatus();
    }

    /**
     * Starts the mic-management overrides declared by IKtvMicManageService, which run through
     * rejectInviteMic; each one forwards its mic number, uid or flag exactly as received.
     */
    @Override
    public void reqMicWaitUserList(IKtvResultCallBack<WaitUserList> back) {
        super.reqMicWaitUserList(back);
    }

    @Override
    public void reqPreside(IKtvResultCallBack<Integer> back) {
        super.reqPreside(back);
    }

    /**
     * Takes an explicit seat number, while reqJoinMicNoMicNo below takes none and leaves seat
     * choice to the superclass.
     */
    @Override
    public void reqJoinMicWithMicNo(int micNo, IKtvResultCallBack<Integer> back) {
        super.reqJoinMicWithMicNo(micNo, back);
    }

    @Override
    public void reqJoinMicNoMicNo(IKtvResultCallBack<Integer> back) {
        super.reqJoinMicNoMicNo(back);
    }

    /**
     * Arguments are not validated or reordered here: lockMicNo(2, true, back) reaches
     * XmKtvServiceImpl as lockMicNo(2, true, back).
     */
    @Override
    public void lockMicNo(int micNo, boolean lock, IKtvResultCallBack<Integer> back) {
        super.lockMicNo(micNo, lock, back);
    }

    @Override
    public void cancelJoinMicReq(IKtvResultCallBack<Integer> back) {
        super.cancelJoinMicReq(back);
    }

    @Override
    public void leaveMic(IKtvResultCallBack<Integer> back) {
        super.leaveMic(back);
    }

    @Override
    public void acceptUserMic(long uid, IKtvResultCallBack<Integer> back) {
        super.acceptUserMic(uid, back);
    }

    @Override
    public void hangUpUserMic(long uid, IKtvResultCallBack<Integer> back) {
        super.hangUpUserMic(uid, back);
    }

    @Override
    public void muteUser(long uid, boolean isMute, IKtvResultCallBack<Integer> back) {
        super.muteUser(uid, isMute, back);
    }

    @Override
    public void muteMySelf(boolean isMute, IKtvResultCallBack<Integer> back) {
        super.muteMySelf(isMute, back);
    }

    @Override
    public void kickUser(long uid, IKtvResultCallBack<Integer> back) {
        super.kickUser(uid, back);
    }

    @Override
    public void inviteJoinMic(long uid, String channelId, IKtvResultCallBack<Integer> back) {
        super.inviteJoinMic(uid, channelId, back);
    }

    @Override
    public void cancelInviteJoinMic(long uid, IKtvResultCallBack<Integer> back) {
        super.cancelInviteJoinMic(uid, back);
    }

    @Override
    public void connectInviteMic(long uid, IKtvResultCallBack<Integer> back) {
        super.connectInviteMic(uid, back);
    }

    @Override
    public void rejectInviteMic(long uid, IKtvResultCallBack<Integer> back) {
        super.rejectInviteMic(uid, back);
    }

    /**
     * Starts the song-queue overrides from IKtvSongManageService. Tokens, opUID, index and
     * PlaySongStatus values reach the superclass untouched, and the responses come back only
     * through back.
     */
    @Override
    public void requestSongList(IKtvResultCallBack<ReqSongListRsp> back) {
        super.requestSongList(back);
    }

    @Override
    public void clearAllSongs(IKtvResultCallBack<KtvBaseRsp> back) {
        super.clearAllSongs(back);
    }

    @Override
    public void orderSong(String songs, IKtvResultCallBack<KtvBaseRsp> back) {
        super.orderSong(songs, back);
    }

    @Override
    public void deleteSong(String songToken, long opUID, IKtvResultCallBack<KtvBaseRsp> back) {
        super.deleteSong(songToken, opUID, back);
    }

    @Override
    public void topSongIndex(String songToken, long index, IKtvResultCallBack<KtvBaseRsp> back) {
        super.topSongIndex(songToken, index, back);
    }

    @Override
    public void reqRoomSongStatus(IKtvResultCallBack<KtvRoomSongStatusRsp> back) {
        super.reqRoomSongStatus(back);
    }

    @Override
    public void confirmSong(String token, IKtvResultCallBack<KtvBaseRsp> back) {
        super.confirmSong(token, back);
    }

    @Override
    public void giveUpSong(String token, IKtvResultCallBack<KtvBaseRsp> back) {
        super.giveUpSong(token, back);
    }

    @Override
    public void switchToNextSong(IKtvResultCallBack<KtvBaseRsp> back) {
        super.switchToNextSong(back);
    }

    @Override
    public void reportSongStatus(String token, long duration, PlaySongStatus status, IKtvResultCallBack<KtvBaseRsp> back) {
        super.reportSongStatus(token, duration, status, back);
    }

    /**
     * keyword and pageNum are forwarded as given, so paging rules such as where page numbering
     * starts come from XmKtvServiceImpl.
     */
    @Override
    public void searchSongs(String keyword, int pageNum, IKtvResultCallBack<List<KtvSongSearchInfo>> back) {
        super.searchSongs(keyword, pageNum, back);
    }

    @Override
    public void searchTopSong(String roomId, int num, IKtvResultCallBack<List<KtvSongSearchInfo>> back) {
        super.searchTopSong(roomId, num, back);
    }

    @Override
    public void checkSongListInfo(List<String> songCodeList, IKtvResultCallBack<List<KtvSongSearchInfo>> back) {
        super.checkSongListInfo(songCodeList, back);
    }

    @Override
    public void getKrcLyricForSongID(String songID, IKtvResultCallBack<String> back) {
        super.getKrcLyricForSongID(songID, back);
    }

    /**
     * Matches the interface by taking an IMusicResourceLoadEventCallback instead of an
     * IKtvResultCallBack, and hands that object on as is.
     */
    @Override
    public void loadSongMusicForSongID(String songID, IMusicResourceLoadEventCallback callback) {
        super.loadSongMusicForSongID(songID, callback);
    }

    @Override
    public void getKrcLyricForToken(String token, IKtvResultCallBack<String> back) {
        super.getKrcLyricForToken(token, back);
    }

    /**
     * All setup overrides from here to joinChatRoom return nothing except isRtcSDKInited and
     * isMusicCopyRightInited. A caller therefore learns whether initRtcService or
     * initMusicCopyRight succeeded only through their callbacks or those two flags.
     */
    @Override
    public void isTestEnvironment(boolean isTest) {
        super.isTestEnvironment(isTest);
    }

    @Override
    public void urlForLogin(String appId, String token) {
        super.urlForLogin(appId, token);
    }

    @Override
    public void urlForLoginOld(String appId, String token) {
        super.urlForLoginOld(appId, token);
    }

    @Override
    public void setKtvRoomEventListener(IKtvRoomEventListener listener) {
        super.setKtvRoomEventListener(listener);
    }

    @Override
    public void setEnterChatRoomConfig(IKtvEnterRoomConfig config) {
        super.setEnterChatRoomConfig(config);
    }

    @Override
    public void setRtcSDKPrepareFunc(IRtcSDKPrepareFunc prepareFunc) {
        super.setRtcSDKPrepareFunc(prepareFunc);
    }

    @Override
    public void registerImListener() {
        super.registerImListener();
    }

    @Override
    public void initRtcService(IKtvEnterRoomConfig config, IKtvResultCallBack<Integer> onResultCallBack) {
        super.initRtcService(config, onResultCallBack);
    }


    @Override
    public boolean isRtcSDKInited() {
        return super.isRtcSDKInited();
    }

    /**
     * IXmKtvService marks this method and initMusicCopyRight as deprecated; both overrides still
     * forward to the superclass like the rest.
     */
    @Override
    public boolean isMusicCopyRightInited() {
        return super.isMusicCopyRightInited();
    }

    @Override
    public void initMusicCopyRight(String userId, String userToken, IKtvResultCallBack<Integer> callBack) {
        super.initMusicCopyRight(userId, userToken, callBack);
    }

    @Override
    public void joinChatRoom() {
        super.joinChatRoom();
    }

    /**
     * Each getter from here to getKtvSEIManager returns the superclass's object directly. Whether
     * repeated calls give the same instance, or give null before setup, is decided by
     * XmKtvServiceImpl.
     */
    @Override
    public IMusicCopyRightFunction getMusicCopyRightManager() {
        return super.getMusicCopyRightManager();
    }

    @Override
    public IKtvMusicPlayer getMusicPlayer() {
        return super.getMusicPlayer();
    }

    /**
     * getMusicPlayer and getKtvMusicPlayer call two separate superclass methods that share a
     * return type; whether they hand back the same player is up to XmKtvServiceImpl.
     */
    @Override
    public IKtvMusicPlayer getKtvMusicPlayer() {
        return super.getKtvMusicPlayer();
    }

    @Override
    public IXmAudioEffectManager getAudioEffectManager() {
        return super.getAudioEffectManager();
    }

    @Override
    public KtvSyncLyricManager getKtvSyncLyricManager() {
        return super.getKtvSyncLyricManager();
    }

    @Override
    public KtvSEIManager getKtvSEIManager() {
        return super.getKtvSEIManager();
    }

    /**
     * The int is forwarded without any range check at this layer, so a value such as 150 or -1
     * reaches the superclass unchanged.
     */
    @Override
    public void setCaptureVolume(int volume) {
        super.setCaptureVolume(volume);
    }

    /**
     * enableMic and getMicEnabled, like enableLoopback and getLoopbackEnabled, are setter and
     * getter pairs whose state lives in the superclass. A getter reflects an earlier enable call
     * only as far as XmKtvServiceImpl records it.
     */
    @Override
    public void enableMic(boolean enable) {
        super.enableMic(enable);
    }

    @Override
    public boolean getMicEnabled() {
        return super.getMicEnabled();
    }

    @Override
    public void enableLoopback(boolean enable) {
        super.enableLoopback(enable);
    }

    @Override
    public boolean getLoopbackEnabled() {
        return super.getLoopbackEnabled();
    }

    /**
     * The content string is passed on with no encoding or length limit applied here.
     */
    @Override
    public void sendMediaSideInfo(String content) {
        super.sendMediaSideInfo(content);
    }

    /**
     * leaveRoom and unInitMusicResManager are separate calls at this layer, so calling one does
     * not invoke the other here.
     */
    @Override
    public void leaveRoom() {
        super.leaveRoom();
    }

    @Override
    public void unInitMusicResManager() {
        super.unInitMusicResManager();
    }

    /**
     * Hands another IClientService to the superclass; the wrapper stores nothing of it.
     */
    @Override
    public void bindConnectionService(IClientService connectionService) {
        super.bindConnectionService(connectionService);
    }

    /**
     * The parameter is named userId here but uid in IXmKtvService. Java matches overrides by
     * parameter type, so the same long is forwarded as the user id.
     */
    @Override
    public void openAudiMic(int micNo, long userId, IKtvResultCallBack<Integer> callBack) {
        super.openAudiMic(micNo, userId, callBack);
    }
}
