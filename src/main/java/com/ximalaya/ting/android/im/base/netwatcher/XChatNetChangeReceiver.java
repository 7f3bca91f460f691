/*
 * Receives system connectivity broadcasts and relays each one unchanged to every listener in one
 * static list. Listeners are added and removed through the static register and unRegister methods,
 * so every receiver instance that Android creates dispatches to the same shared list. Broadcasts
 * with a null action, or with any action other than the connectivity change, are dropped before
 * dispatch.
 */
package com.ximalaya.ting.android.im.base.netwatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;

/**
 * im sdk内网络状态变化广播Receiver,将网络变化广播分发给已注册的监听者
 */
public class XChatNetChangeReceiver extends BroadcastReceiver {

    public static final String TAG = "XChatNetChangeReceiver";
    /**
     * Static, so the list outlives any single receiver instance and is shared by all of them.
     */
    private static ArrayList<INetWorkChangeListener> mChangeListeners = new ArrayList<>();


    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action is checked first so that the equals call below cannot throw.
        if (intent.getAction() == null) {
            return;
        }
        if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }
        // Listeners are called in the order they registered, on the thread that delivers the
        // broadcast.
        for (INetWorkChangeListener listener : mChangeListeners) {
            listener.onReceive(context, intent);
        }
    }

    /**
     * 获取网络状态变化
     */
    public static void register(INetWorkChangeListener pChangeListener) {
        if(pChangeListener==null){
            return;
        }
        // A listener that is already registered is not added again, so it is notified once per
        // broadcast.
        if (!mChangeListeners.contains(pChangeListener)) {
            mChangeListeners.add(pChangeListener);
        }
    }

    /**
     * 取消获取网络状态变化
     */
    public static void unRegister(INetWorkChangeListener pChangeListener) {
        if(pChangeListener==null){
            return;
        }
        mChangeListeners.remove(pChangeListener);
    }


    /**
     * Receives the raw context and intent, with no interpretation of the network state.
     */
    public interface INetWorkChangeListener {
        void onReceive(Context pContext, Intent intent);
    }
}
