/*
 * Reduces the player's data callback interface to one abstract hook. Every callback except
 * onListChange does nothing. onListChange logs and then forwards to onTrackListChange, the only
 * method subclasses have to implement.
 */
package com.calvotix.ting.android.host.player;

import android.os.IBinder;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.List;

public abstract class IXmPlayListChangeListener implements IXmDataCallback{
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onDataReady(List<Track> list, boolean hasMore, boolean isCache) throws RemoteException {

    }

    @Override
    public void onError(int code, String message, boolean retryable) throws RemoteException {

    }

    /**
     * 播放列表需求：
     * 当播放列表在XM新增或少歌时，Framework 回返回此回调。
     * 此处处理当前界面的是否 加入 播放列表 按钮的切换
     */
    @Override
    public void onListChange() throws RemoteException {
        McLogger.debugLog("播放列表需求：","onListChange====需要更新当前界面的是否加入播放列表状态");
        // onTrackListChange declares no RemoteException, so subclasses cannot throw it through
        // this path and need not catch it.
        onTrackListChange();
    }
    
    public abstract void onTrackListChange();
}
