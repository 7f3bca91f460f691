package com.ximalaya.ting.android.liveim.ktv.message;

import com.ximalaya.ting.android.liveim.base.IBaseChatService;
import com.ximalaya.ting.android.liveim.base.IBindConnectionService;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvRoomSongStatusRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.ReqSongListRsp;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;

/**
 * IKtv消息服务
 */
public interface IKtvMessageService extends IBindConnectionService, IBaseChatService<IKtvMessageListener> {
    /**
     * 请求歌曲列表
     *
     * @param ktvResultCallBack 回调
     */
    void requestSongList(IKtvResultCallBack<ReqSongListRsp> ktvResultCallBack);

    /**
     * 清空列表
     *
     * @param ktvResultCallBack 回调
     */
    void clearAllSongs(IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack);

    /**
     * 点唱
     *
     * @param songId         歌曲的ID
     * @param songName       歌曲的名字
     * @param songDuration   歌曲时长
     * @param ktvResultCallBack 回调
     */
    void orderSong(String songId, String songName, long songDuration, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack);

    /**
     * 删除歌曲
     *
     * @param songId            歌曲的ID
     * @param orderUid          点唱人
     * @param ktvResultCallBack 回调
     */
    void deleteSong(String songId, long orderUid, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack);

    /**
     * 把歌曲置顶
     *
     * @param songId            歌曲的ID
     * @param orderUid          点唱人
     * @param ktvResultCallBack 回调
     */
    void topSongIndex(String songId, long orderUid, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack);
    /**
     * 请求房间歌曲的状态信息
     *
     * @param ktvResultCallBack 回调
     */
    void reqRoomSongStatus( IKtvResultCallBack<KtvRoomSongStatusRsp> ktvResultCallBack);
    /**
     * 确认歌曲
     *
     * @param songId            歌曲的ID
     * @param ktvResultCallBack 回调
     */
    void confirmSong(String songId, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack);
    /**
     * 放弃确认
     *
     * @param songId            歌曲的ID
     * @param ktvResultCallBack 回调
     */
    void giveUpSong(String songId, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack);
    /**
     * 切歌
     *
     * @param ktvResultCallBack 回调
     */
    void switchToNextSong(IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack);
    /**
     * pro状态上报
     *
     * @param songId            歌曲的ID
     * @param playTime          播放时间
     * @param playStatus        播放状态
     * @param ktvResultCallBack 回调
     */
    void reportSongStatus(String songId, long playTime , int playStatus , IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack);
}
