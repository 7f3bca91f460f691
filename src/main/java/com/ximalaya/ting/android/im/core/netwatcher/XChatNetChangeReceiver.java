/*
 * Receives system broadcasts and passes only connectivity-change intents to every listener in a
 * static, process-wide list. Broadcasts with a null or different action are dropped. Listeners
 * join through register, which ignores null and duplicates, and leave through unRegister.
 */
package com.ximalaya.ting.android.im.core.netwatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;

/**
 * 监听网络变化
 */
public class XChatNetChangeReceiver extends BroadcastReceiver
{
    public static final String TAG="XChatNetChangeReceiver";

    /**
     * Static, so listeners registered once are called for broadcasts delivered to any instance of
     * this receiver.
     */
    private static ArrayList<INetWorkChangeListener> mChangeListeners=new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction()==null){
            return;
        }

        if(!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            return;
        }

        for(INetWorkChangeListener listener:mChangeListeners){
            listener.onReceive(context,intent);
        }

    }

    public static void register(INetWorkChangeListener iNetWorkChangeListener){
        if(iNetWorkChangeListener==null){
            return;
        }

        if(!mChangeListeners.contains(iNetWorkChangeListener)){
            mChangeListeners.add(iNetWorkChangeListener);
        }
    }

    public static void unRegister(INetWorkChangeListener iNetWorkChangeListener){
        if(iNetWorkChangeListener==null){
            return;
        }

        mChangeListeners.remove(iNetWorkChangeListener);
    }



    public interface INetWorkChangeListener{

        void onReceive(Context context, Intent intent);

    }


}
