/*
 * Keeps one process-wide watcher that tracks whether a network is available and which type it is,
 * and passes only real changes on to registered IM callbacks. It registers itself with NetworkType
 * when it is created. On each change it reads the current type from XChatNetUtils and compares it
 * with the last stored state. A change in availability fires open or off, while a change of type
 * with the network still up fires type-changed. release detaches from NetworkType, clears the
 * singleton and drops the callback list.
 */
package com.ximalaya.ting.android.im.base.netwatcher;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;
import com.ximalaya.ting.android.xmutil.INetworkChangeListener;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.ArrayList;
import java.util.List;

/**
 * 对外提供网络状态监控
 */
public class XChatNetWatcher implements INetworkChangeListener {

    public static final String TAG = "XChatNetWatcher";
    private Context mContext;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built watcher.
     */
    private static volatile XChatNetWatcher instance;
    private List<IGetXChatNetChangeCallback> mNetChangeCallbacks = new ArrayList<>();

    /**
     * These two fields are static, so any new instance overwrites them with a fresh reading in
     * init.
     */
    private static volatile boolean isNetworkAvaliable;
    /**
     * -1 means no network. It is both the initial value and the value stored whenever the network
     * is down.
     */
    private static volatile int mLastNetType = -1;

    private XChatNetWatcher(Context context) {
        init(context);
    }


    public static XChatNetWatcher getInstance(Context context) {
        // The context is only used the first time. Later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (XChatNetWatcher.class) {
                if (instance == null) {
                    instance = new XChatNetWatcher(context);
                }
            }
        }
        return instance;
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        // The baseline is read before the watcher subscribes, so the first event is compared with
        // the real state instead of the initial -1.
        mLastNetType = XChatNetUtils.getNetType(mContext);
        isNetworkAvaliable = (mLastNetType != -1);
        // From this point on, onNetworkChanged is called by NetworkType until release removes this
        // listener.
        NetworkType.addNetworkChangeListener(this);
    }

    /**
     * The list becomes null here, so later register and notify calls do nothing. The singleton is
     * reset, so the next getInstance call creates a fresh instance.
     */
    public void release() {
        // The watcher unsubscribes first, so no change events arrive while it is being torn down.
        NetworkType.removeNetworkChangeListener(this);
        synchronized (XChatNetWatcher.class) {
            // The field is cleared only if it still points to this object, so releasing an old
            // instance never discards a newer one.
            if (instance == this) {
                instance = null;
            }
        }
        if (mNetChangeCallbacks != null) {
            mNetChangeCallbacks.clear();
            mNetChangeCallbacks = null;
        }
    }

    /**
     * Called only when the network stays available but its type differs. The new type comes first
     * and the previous type second.
     */
    private void updateNetworkTypeChange(int netType,int lastType) {
        if (mNetChangeCallbacks != null && !mNetChangeCallbacks.isEmpty()) {
            for (IGetXChatNetChangeCallback netChangeCallback : mNetChangeCallbacks) {
                netChangeCallback.onGetNetWorkTypeChanged(netType,lastType);
            }
        }
    }

    /**
     * A true flag fires onGetNetWorkOpen with the new type. A false flag fires onGetNetWorkOff,
     * which takes no type.
     */
    private void updateNetworkAvaliableChange(boolean isAvaliable, int newType) {
        if (mNetChangeCallbacks != null && !mNetChangeCallbacks.isEmpty()) {
            if (isAvaliable) {
                for (IGetXChatNetChangeCallback netChangeCallback : mNetChangeCallbacks) {
                    netChangeCallback.onGetNetWorkOpen(newType);
                }
            } else {
                for (IGetXChatNetChangeCallback netChangeCallback : mNetChangeCallbacks) {
                    netChangeCallback.onGetNetWorkOff();
                }
            }
        }
    }


    /**
     * 注册IM SDK网络变化回调
     */
    public void registerImNetChangeListener(IGetXChatNetChangeCallback changeCallback) {
        if (mNetChangeCallbacks != null && changeCallback != null && !mNetChangeCallbacks
                .contains(changeCallback)) {
            mNetChangeCallbacks.add(changeCallback);
        }
    }

    /**
     * 取消注册IM SDK网络变化回调
     */
    public void unRegisterImNetChangeListener(IGetXChatNetChangeCallback changeCallback) {
        if (mNetChangeCallbacks != null && changeCallback != null) {
            mNetChangeCallbacks.remove(changeCallback);
        }
    }

    @Override
    public void onNetworkChanged(Context context, Intent intent, NetworkType.NetWorkType netType, int
            customNetType) {
        // The type passed in by NetworkType is ignored. The current type is read again here, and
        // -1 is treated as no network.
        int netWorkType = XChatNetUtils.getNetType(context);
        boolean isAvaliable = (-1 != netWorkType);
        // Example: stored state is available with type 1, and a new reading gives type 2.
        // Availability is unchanged but the type differs, so control skips this return and the
        // availability branch and reaches the type branch, which sends (2, 1). Two readings of -1
        // in a row return here without notifying anyone.
        if (isAvaliable == isNetworkAvaliable && mLastNetType == netWorkType) {
            // do nothing
            return;
        }else if (isAvaliable != isNetworkAvaliable) {
            // Going down fires off, and coming up fires open with the new type. No separate
            // type-change event is sent for the same event.
            updateNetworkAvaliableChange(isAvaliable, netWorkType);
        }else if (isAvaliable) {
            // 网络未发生断 开 变化，只发生了网络类型变化 2g/3g/4g/wifi变化
            updateNetworkTypeChange(netWorkType,mLastNetType);
        }
        // The stored state is updated only after notification, so callbacks run before the new
        // state is recorded.
        isNetworkAvaliable = isAvaliable;
        // When the network is down, netWorkType is already -1, so the stored value is -1 either
        // way.
        mLastNetType = isNetworkAvaliable ? netWorkType : -1;
        ImLogUtil.log("im_event","IM NetWork Change! isNetworkAvaliable="+isAvaliable+", NetType="+netWorkType);
    }
}
