package com.ximalaya.ting.android.liveim.ktv.message;

import com.ximalaya.ting.android.liveim.ktv.data.update.KtvRoomSongStatusNotify;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongIndexUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListBatchUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListInfo;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvWaitConfirmNotify;

/**
 * IKtv消息监听
 */
public interface IKtvMessageListener {
    /**
     * 获取到歌曲列表全量更新消息
     *
     * @param ktvSongListInfo 歌曲列表数据
     */
    void onGetSongListNotify(KtvSongListInfo ktvSongListInfo);

    /**
     * 获取到歌曲列表增量更新消息
     *
     * @param ktvSongListUpdate 歌曲列表更新数据
     */
    void onGetSongListUpdate(KtvSongListUpdate ktvSongListUpdate);
    /**
     * 获取到歌曲列表批量更新消息
     *
     * @param ktvSongListBatchUpdate 歌曲列表批量更新数据
     */
    void onGetSongListBatchUpdate(KtvSongListBatchUpdate ktvSongListBatchUpdate);
    /**
     * 获取指定歌曲调整播放顺序消息
     *
     * @param ktvSongListUpdate 指定歌曲调整播放顺序通知信息
     */
    void onGetSongTopNotify(KtvSongIndexUpdate ktvSongListUpdate);

    /**
     * 等待确认消息
     *
     * @param ktvWaitConfirmNotify 等待确认消息
     */
    void onGetWaitConfirmNotify(KtvWaitConfirmNotify ktvWaitConfirmNotify);

    /**
     * 房间歌曲状态的变更推送
     *
     * @param ktvSongStatusNotify 房间歌曲状态的变更推送消息
     */
    void onGetRoomSongStatusNotify(KtvRoomSongStatusNotify ktvSongStatusNotify);
}
