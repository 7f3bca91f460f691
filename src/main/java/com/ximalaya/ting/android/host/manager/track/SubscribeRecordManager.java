/*
 * Keeps an in-memory list of album IDs subscribed while the process runs and drops an ID when its
 * album is unsubscribed. Callers report changes through changeSubscribeRecord, and each actual
 * change to the list calls ToolUtil.isEmptyCollects with it when the top activity is MainActivity.
 * Albums tagged by setUnRecordTag are not added when subscribed.
 */
package com.ximalaya.ting.android.host.manager.track;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理新订阅的专辑ID（订阅后取消订阅，就会从这里移除）。
 */
public class SubscribeRecordManager {

    private static SubscribeRecordManager mInstance;

    private final String TAG_UN_RECORD = "tagUnRecord";
    private List<Long> newSubscribedIDs = new ArrayList<>();

    private SubscribeRecordManager() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public synchronized static SubscribeRecordManager getInstance() {
        if (mInstance == null) {
            mInstance = new SubscribeRecordManager();
        }
        return mInstance;
    }

    public void changeSubscribeRecord(AlbumM albumM) {
        // Subscribing a tagged album is ignored, while unsubscribing one still removes its ID.
        if (albumM.isFavorite() && isUnRecordAlbum(albumM)) {
            return;
        }
        this.changeSubscribeRecord(albumM.getId(), albumM.isFavorite());
    }

    /**
     * @param albumId    专辑ID
     * @param isSubscribe 改变后的订阅状态
     */
    public void changeSubscribeRecord(long albumId, boolean isSubscribe) {
        if (isSubscribe) {
            // Only a real change to the list, adding a new ID or removing a present one, leads to
            // updateMyListenTab.
            if (!newSubscribedIDs.contains(albumId)) {
                newSubscribedIDs.add(albumId);
                updateMyListenTab();
            }
        } else {
            if (newSubscribedIDs.contains(albumId)) {
                // Boxing selects the remove(Object) overload, deleting the matching ID rather than
                // an index.
                newSubscribedIDs.remove(Long.valueOf(albumId));
                updateMyListenTab();
            }
        }
    }

    private void updateMyListenTab() {
        Activity topActivity = BaseApplication.getTopActivity();
        if (topActivity != null && topActivity instanceof MainActivity) {
            ToolUtil.isEmptyCollects(newSubscribedIDs);
        }
    }

    public void clearRecord() {
        if (newSubscribedIDs != null) {
            newSubscribedIDs.clear();
        }
    }

    public void setUnRecordTag(AlbumM albumM) {
        // The flag lives in the album's extras map, so it travels with that AlbumM object.
        albumM.getExtras().put(TAG_UN_RECORD, true);
    }

    private boolean isUnRecordAlbum(AlbumM albumM) {
        Object o = albumM.getExtras().get(TAG_UN_RECORD);
        // No tag means the album is recorded normally.
        if (o != null) {
            return (boolean) o;
        }
        return false;
    }
}
