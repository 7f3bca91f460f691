/*
 * Lets a script be told each time its page pauses or becomes hidden. Each container gets one
 * lifecycle listener, created on the first call and kept in a weak map. Later calls only swap in
 * the newest callback, and reset or destroy clear it. The listener stays registered with the
 * container, so the callback can fire many times, once per pause or hide event.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.page;

import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsHelper;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class PagePauseAction extends BaseAction {
    /**
     * Keys are held weakly, so a container that is otherwise unreachable can be collected along
     * with its entry.
     */
    private WeakHashMap<IHybridContainer, PauseLifeCycleListener> mPageLifeMap = new WeakHashMap<>();

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String args) {
        super.doAction(container, jsonObject,callback, component, args);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        // Reusing the existing listener avoids registering a second one for the same container,
        // which would report every pause twice.
        PauseLifeCycleListener listener =  mPageLifeMap.get(container);
        if (listener != null) {
            listener.setCallback(callback);
        } else {
            PauseLifeCycleListener l = new PauseLifeCycleListener(callback);
            container.registerLifeCycleListener(l);
            mPageLifeMap.put(container, l);
        }
        // Statistics are recorded when setup ends, even though the callback itself is only
        // answered later, from the lifecycle events.
        StatisticsHelper.statisticsDoActionFinish(callback);
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        // Removing the entry does not unregister the listener from the container. Nulling its
        // callback is what stops it from reporting.
        PauseLifeCycleListener listener = mPageLifeMap.remove(container);
        if (listener != null) {
            listener.setCallback(null);
        }
        super.onDestroy(container);
    }

    @Override
    public void reset(IHybridContainer container) {
        PauseLifeCycleListener listener = mPageLifeMap.remove(container);
        if (listener != null) {
            listener.setCallback(null);
        }
        super.reset(container);
    }

    @Override
    public boolean needStatRunloop(){
        return false;
    }

    /**
     * Holds the script callback that is currently active; it is null once the page has been reset
     * or destroyed.
     */
    class PauseLifeCycleListener extends ILifeCycleListener.DefaultLifeCycleListener {

        BaseJsSdkAction.AsyncCallback callback;

        public void setCallback(BaseJsSdkAction.AsyncCallback callback) {
            this.callback = callback;
        }

        public PauseLifeCycleListener(BaseJsSdkAction.AsyncCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPause() {
            if (callback != null) {
                callback.callback(NativeResponse.success());
            }
        }

        @Override
        public void visibleToUserChanged(boolean visible) {
            // Only a change to hidden counts as a pause. Becoming visible is ignored here and is
            // handled by PageResumeAction.
            if (callback != null && !visible) {
                Logger.e("HybridFragment", "PagePauseAction call");
                callback.callback(NativeResponse.success());
            }
        }
    }
}
