/*
 * Declares the room song-queue operations: listing, clearing, ordering, deleting and moving songs,
 * querying room song status, confirming or giving up a song, switching to the next one and
 * reporting playback status. All are void and answer through an IKtvResultCallBack, mostly typed
 * KtvBaseRsp. Individual songs are addressed by string tokens, and IXmKtvService extends this
 * interface.
 */
package com.ximalaya.ting.android.liveim.ktv.api;

import Ktv.Model.PlaySongStatus;

import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvRoomSongStatusRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.ReqSongListRsp;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;

/**
 * 点歌
 */
public interface IKtvSongManageService {

    //==========================点歌==============================

    void requestSongList(IKtvResultCallBack<ReqSongListRsp> back);

    void clearAllSongs(IKtvResultCallBack<KtvBaseRsp> back);

    /**
     * Takes the songs as one String rather than a list, so how several songs are packed into it is
     * left to the implementation.
     */
    void orderSong(String songs, IKtvResultCallBack<KtvBaseRsp> back);

    void deleteSong(String songToken, long opUID, IKtvResultCallBack<KtvBaseRsp> back);

    void topSongIndex(String songToken, long index, IKtvResultCallBack<KtvBaseRsp> back);

    void reqRoomSongStatus(IKtvResultCallBack<KtvRoomSongStatusRsp> back);

    void confirmSong(String token, IKtvResultCallBack<KtvBaseRsp> back);

    void giveUpSong(String token, IKtvResultCallBack<KtvBaseRsp> back);

    void switchToNextSong(IKtvResultCallBack<KtvBaseRsp> back);

    /**
     * Sends the token, a duration and a PlaySongStatus value together in a single report.
     */
    void reportSongStatus(String token, long duration, PlaySongStatus status, IKtvResultCallBack<KtvBaseRsp> back);

}
