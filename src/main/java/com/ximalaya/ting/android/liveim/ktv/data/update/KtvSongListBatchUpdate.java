/*
 * Batch song-list change: updateType picks top (1), replace (2) or delete (3) for the listed
 * UpdateSongInfoItem entries. Listeners receive it through onGetSongListBatchUpdate.
 */
package com.ximalaya.ting.android.liveim.ktv.data.update;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.ktv.data.songlist.UpdateSongInfoItem;

import java.util.List;

public class KtvSongListBatchUpdate extends ImMessage {
    /**
     * 操作类型
     * 1 置顶
     * 2 替换
     * 3 删除
     */
    public int updateType;

    /**
     * 点歌信息list
     */
    public List<UpdateSongInfoItem> updateSongInfos;


    @Override
    public String toString() {
        return "KtvSongListBatchUpdate{" +
                "updateType=" + updateType +
                ", updateSongInfos=" + updateSongInfos +
                '}';
    }
}
