/*
 * Tracks whether the network is reachable and which net type is active, and passes changes on to
 * registered IGetXChatNetChangeCallback callbacks. getInstance creates a single instance lazily,
 * reads the current net type and subscribes to NetworkType. Each onNetworkChanged then re-reads
 * the type and compares it with the stored state. It calls either the open/off callbacks or the
 * type-changed callback, and only then stores the new state. A net type of -1 means no network;
 * after release, callbacks must register again on a new instance.
 */
package com.ximalaya.ting.android.im.core.netwatcher;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;
import com.ximalaya.ting.android.xmutil.INetworkChangeListener;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络变化观察者
 */
public class XChatNetWatcher implements INetworkChangeListener
{
    public static final String TAG="XChatNetWatcher";

    /**
     * Volatile so the double-checked lock in getInstance never sees a partly constructed instance.
     */
    private static volatile XChatNetWatcher instance;

    private Context mContext;

    /**
     * Copy-on-write, so a callback may register or unregister while a notification loop runs; the
     * loop keeps iterating its own snapshot.
     */
    private CopyOnWriteArrayList<IGetXChatNetChangeCallback> mNetChangeCallbacks=new CopyOnWriteArrayList<>();

    /**
     * Static and rewritten by init each time a new instance is built; always kept consistent with
     * mLastNetType being -1 or not.
     */
    private static volatile boolean isNetworkAvaliable;

    /**
     * -1 stands for no network, both after init and after onNetworkChanged.
     */
    private static volatile int mLastNetType=-1;

    private XChatNetWatcher(Context context){
        init(context);
    }

    public static XChatNetWatcher getInstance(Context context)
    {
        if(instance==null){
            synchronized (XChatNetWatcher.class){
                if(instance==null){
                    // Only the context of the first call is kept; contexts passed to later calls
                    // are ignored.
                    instance=new XChatNetWatcher(context);
                }
            }
        }

        return instance;
    }

    private void init(Context context){
        mContext=context;
        mLastNetType= XChatNetUtils.getNetType(context);
        // For example, if getNetType returns -1 at startup, the watcher starts offline, and the
        // first non -1 type later triggers onGetNetWorkOpen.
        isNetworkAvaliable=(mLastNetType!=-1);

        NetworkType.addNetworkChangeListener(this);
    }

    /**
     * 释放
     */
    public void release(){
        NetworkType.removeNetworkChangeListener(this);
        // The singleton is reset, so the next getInstance call creates a fresh instance.
        synchronized (XChatNetWatcher.class){
            if(instance==this){
                instance=null;
            }
        }

        if(mNetChangeCallbacks!=null){
            // After release the list is null, so register, unregister and notifications on this
            // instance all become no-ops.
            mNetChangeCallbacks.clear();
            mNetChangeCallbacks=null;
        }

    }

    /**
     * 更新网络状态变化
     */
    private void updateNetworkTypeChange(int newNetType,int lastNetType){
        if(mNetChangeCallbacks!=null && !mNetChangeCallbacks.isEmpty()){
            for(IGetXChatNetChangeCallback callback:mNetChangeCallbacks){
                callback.onGetNetWorkTypeChanged(newNetType,lastNetType);
            }
        }
    }

    /**
     * 通知网络变化
     * @param isNetAvaliable
     */
    private void updateNetworkAvaliableChange(boolean isNetAvaliable,int newNetType){
        if(mNetChangeCallbacks!=null && !mNetChangeCallbacks.isEmpty()){
            if(isNetAvaliable){
                for(IGetXChatNetChangeCallback callback:mNetChangeCallbacks){
                    callback.onGetNetWorkOpen(newNetType);
                }
            }else{
                for(IGetXChatNetChangeCallback callback:mNetChangeCallbacks){
                    callback.onGetNetWorkOff();
                }
            }
        }
    }

    //============================观察者部分===========================

    /**
     * 注册网络变化监听器
     * @param lisiner
     */
    public void registerImNetChangeListener(IGetXChatNetChangeCallback lisiner){
         boolean register=mNetChangeCallbacks!=null && lisiner!=null && !mNetChangeCallbacks.contains(lisiner);

         if(register){
             mNetChangeCallbacks.add(lisiner);
         }
    }

    /**
     * 取消注册网络变化监听器
     * @param lisiner
     */
    public void unRegisterImNetChangeListener(IGetXChatNetChangeCallback lisiner){
        if(mNetChangeCallbacks!=null && lisiner!=null){
            mNetChangeCallbacks.remove(lisiner);
        }
    }


    @Override
    public void onNetworkChanged(Context context, Intent intent, NetworkType.NetWorkType netWorkType, int i)
    {
        int newNetType = XChatNetUtils.getNetType(context);
        boolean isNetAvaliable=(-1!=newNetType);

        // Same availability and same type means no callback and no log line; while offline both
        // values are -1, so repeated offline events stop here.
        if(isNetAvaliable==isNetworkAvaliable && mLastNetType==newNetType){
            return;
        }
        //网络状态变化
        if(isNetAvaliable!=isNetworkAvaliable){
            // Availability flipped: callbacks get only onGetNetWorkOpen with the new type, or
            // onGetNetWorkOff, and never the type-changed call for the same event.
            updateNetworkAvaliableChange(isNetAvaliable,newNetType);
        }else{
            // Reached only when availability is unchanged but the type differs, which can only
            // happen while online; switching from type A to type B calls
            // onGetNetWorkTypeChanged(B, A).
            if(isNetAvaliable){
                //更新网络变化
                updateNetworkTypeChange(newNetType,mLastNetType);
            }
        }

        isNetworkAvaliable=isNetAvaliable;
        // State is saved after the callbacks run, so during a callback the static fields still
        // hold the previous values.
        mLastNetType=isNetworkAvaliable?newNetType:-1;

        ImLogUtil.log("im_event","IM NetWork Change! isNetworkAvaliable="+isNetAvaliable+", NetType="+newNetType);
    }

}
