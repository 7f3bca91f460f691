/*
 * Converts Wire-generated KTV protobuf messages into the app's own data objects, with one convert
 * overload per push type. Protobuf enums are replaced by plain int codes, and nullable boxed
 * fields by primitives. Each overload returns null for a null message, and some also return null
 * when a required part is missing. Song items go through SongListItem.convertToItem, and incoming
 * lists are copied into ArrayLists presized to the source length.
 */
package com.ximalaya.ting.android.liveim.ktv.utils.pbparse;

import Ktv.Model.RoomSongStatus;
import Ktv.Model.SongItem;
import Ktv.Model.UpdateSongInfo;
import Ktv.Model.UpdateType;
import Ktv.RoomSongStatusNotify;
import Ktv.SongListBatchUpdate;
import Ktv.SongListNotify;
import Ktv.SongListUpdate;
import Ktv.TopSongUpdate;
import Ktv.WaitSingerConfirm;

import android.text.TextUtils;

import com.ximalaya.ting.android.liveim.ktv.data.songlist.SongListItem;
import com.ximalaya.ting.android.liveim.ktv.data.songlist.UpdateSongInfoItem;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvRoomSongStatusNotify;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongIndexUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListBatchUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListInfo;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvWaitConfirmNotify;

import java.util.ArrayList;

public class KtvPbParser {

    public static KtvSongListInfo convert(SongListNotify songListNotify) {
        if (songListNotify == null) return null;
        KtvSongListInfo songListInfo = new KtvSongListInfo();
        // A null or empty songList leaves the result's songList unassigned, but a non-null info
        // object is still returned.
        if (songListNotify.songList != null && songListNotify.songList.size() > 0) {
            songListInfo.songList = new ArrayList<>(songListNotify.songList.size());
            for (SongItem model : songListNotify.songList) {
                SongListItem item = SongListItem.convertToItem(model);
                songListInfo.songList.add(item);
            }
        }
        return songListInfo;
    }

    public static KtvSongListUpdate convert(SongListUpdate songListUpdate) {
        // Without a songItem the update has nothing to apply, so null is returned.
        if (songListUpdate != null && songListUpdate.songItem != null) {
            KtvSongListUpdate update = new KtvSongListUpdate();
            update.songItem = SongListItem.convertToItem(songListUpdate.songItem);
            // 1: 新增, 2: 移除, 0: 其他
            if (songListUpdate.updateType ==  UpdateType.UPDATE_TYPE_ADD) {
                update.updateType = 1;
            } else if (songListUpdate.updateType ==  UpdateType.UPDATE_TYPE_REMOVE) {
                update.updateType = 2;
            } else {
                // Any other or null updateType, including a missing field, becomes 0.
                update.updateType = 0;
            }
            return update;
        }
        return null;
    }

    public static KtvSongIndexUpdate convert(TopSongUpdate topSongUpdate) {
        // Requires both a non-empty songId and a positive uid; for example, a uid of 0 with a
        // valid songId still yields null.
        if (topSongUpdate != null && !TextUtils.isEmpty(topSongUpdate.songId) && topSongUpdate.uid >0) {
            KtvSongIndexUpdate update = new KtvSongIndexUpdate();
            update.songId = topSongUpdate.songId;
            update.uid = topSongUpdate.uid;
            return update;
        }
        return null;
    }

    public static KtvWaitConfirmNotify convert(WaitSingerConfirm waitSingerConfirm) {
        // Only songItem is required; title and tip are copied as they are and may be null.
        if (waitSingerConfirm != null && waitSingerConfirm.songItem != null) {
            KtvWaitConfirmNotify confirmItem = new KtvWaitConfirmNotify();
            confirmItem.title = waitSingerConfirm.title;
            confirmItem.tip = waitSingerConfirm.tip;
            confirmItem.songItem = SongListItem.convertToItem(waitSingerConfirm.songItem);
            return confirmItem;
        }
        return null;

    }


    public static KtvRoomSongStatusNotify convert(RoomSongStatusNotify notify) {
        if (notify == null) return null;
         KtvRoomSongStatusNotify statusNotify = new KtvRoomSongStatusNotify();
         // 0: 空闲, 1: 等待, 2: 演唱中, 3: 停止
         if (notify.roomSongStatus == RoomSongStatus.STATUS_EMPTY) {
             statusNotify.roomSongStatus = 0;
         } else if (notify.roomSongStatus == RoomSongStatus.STATUS_ING) {
             // The enum order differs from the int codes: STATUS_ING maps to 2 while STATUS_WAIT
             // maps to 1.
             statusNotify.roomSongStatus = 2;
         } else if (notify.roomSongStatus == RoomSongStatus.STATUS_WAIT) {
             statusNotify.roomSongStatus = 1;
         } else if (notify.roomSongStatus == RoomSongStatus.STATUS_STOP) {
             statusNotify.roomSongStatus = 3;
         } else {
             // An unknown or null status falls back to 0, the same code as STATUS_EMPTY.
             statusNotify.roomSongStatus = 0;
         }
         // Neither item is null-checked here, so an absent current or next song still goes through
         // convertToItem.
         statusNotify.currentSongItem = SongListItem.convertToItem(notify.currentSongItem);
         statusNotify.nextSongItem = SongListItem.convertToItem(notify.nextSongItem);
         // micNo and timestamp are boxed in the message. A missing value becomes 0, so a timestamp
         // of 0 looks the same as an absent one.
         statusNotify.micNo = unBoxValueSafely(notify.micNo);
         statusNotify.timestamp = unBoxValueSafely(notify.timestamp);
         statusNotify.tips = notify.tips;
            

        return statusNotify;
    }

    public static KtvSongListBatchUpdate convert(SongListBatchUpdate update) {
        if (update == null) return null;
        KtvSongListBatchUpdate batchUpdate = new KtvSongListBatchUpdate();
        // Uses the same 1/2/0 coding as the single-item update, with unknown or null mapping to 0.
        if (update.updateType ==  UpdateType.UPDATE_TYPE_ADD) {
            batchUpdate.updateType = 1;
        } else if (update.updateType ==  UpdateType.UPDATE_TYPE_REMOVE) {
            batchUpdate.updateType = 2;
        } else {
            batchUpdate.updateType = 0;
        }
        if (update.updateSongInfos != null && update.updateSongInfos.size() > 0) {
            batchUpdate.updateSongInfos = new ArrayList<>(update.updateSongInfos.size());
            for (UpdateSongInfo model : update.updateSongInfos) {
                // Only uid and songId are carried over from each entry.
                UpdateSongInfoItem infoItem = new UpdateSongInfoItem(model.uid, model.songId);
                batchUpdate.updateSongInfos.add(infoItem);
            }
        } else {
            // Set to null explicitly for an empty or missing list, so callers must null-check
            // rather than test for emptiness.
            batchUpdate.updateSongInfos = null;
        }
        return batchUpdate;
    }


    private static boolean unBoxValueSafely(Boolean value) {
        return value != null && value;
    }
    /**
     * Turns a possibly null box into a primitive, substituting 0 when the value is absent.
     */
    public static long unBoxValueSafely(Long value) {
        return value != null ? value : 0;
    }

    public static int unBoxValueSafely(Integer value) {
        return value != null ? value : 0;
    }

    /**
     * Like the overload above but with a caller-chosen fallback; for example, (null, -1) returns
     * -1 and (5, -1) returns 5.
     */
    public static int unBoxValueSafely(Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }
}
