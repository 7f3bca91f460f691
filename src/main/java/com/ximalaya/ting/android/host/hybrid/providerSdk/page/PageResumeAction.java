/*
 * Lets a script be told each time its page resumes or becomes visible, working the same way as the
 * pause action but with its own map. On the first call for a container, a listener is registered
 * and remembered. Repeat calls replace its callback, and reset or destroy drop the map entry and
 * null the callback. Because the listener stays registered, the callback may be answered on every
 * later resume.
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

public class PageResumeAction extends BaseAction {
    /**
     * This map is separate from the one in PagePauseAction, so pause and resume subscriptions
     * never share a listener.
     */
    private WeakHashMap<IHybridContainer, ResumeLifeCycleListener> mPageLifeMap = new WeakHashMap<>();

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String args) {
        super.doAction(container, jsonObject,callback, component, args);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        // A second onPageResume from the same page replaces the earlier callback, so only the most
        // recent script callback is notified.
        ResumeLifeCycleListener listener = mPageLifeMap.get(container);
        if (listener != null) {
            listener.setCallback(callback);
        } else {
            ResumeLifeCycleListener l = new ResumeLifeCycleListener(callback);
            container.registerLifeCycleListener(l);
            mPageLifeMap.put(container, l);
        }
        // Recorded right after subscribing; the success response arrives later, through onResume
        // or a visibility change.
        StatisticsHelper.statisticsDoActionFinish(callback);

    }

    @Override
    public void onDestroy(IHybridContainer container) {
        // After this, the listener is still attached to the container but does nothing, because
        // its callback is null.
        ResumeLifeCycleListener listener = mPageLifeMap.remove(container);
        if (listener != null) {
            listener.setCallback(null);
        }
        super.onDestroy(container);
    }

    @Override
    public void reset(IHybridContainer container) {
        ResumeLifeCycleListener listener = mPageLifeMap.remove(container);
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
     * Reports success on resume or when the page becomes visible; both can happen for one return
     * to the page.
     */
    class ResumeLifeCycleListener extends ILifeCycleListener.DefaultLifeCycleListener {

        BaseJsSdkAction.AsyncCallback callback;

        public void setCallback(BaseJsSdkAction.AsyncCallback callback) {
            this.callback = callback;
        }

        public ResumeLifeCycleListener(BaseJsSdkAction.AsyncCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResume() {
            if (callback != null) {
                callback.callback(NativeResponse.success());
            }
        }

        @Override
        public void visibleToUserChanged(boolean visible) {
            // Only a change to visible is reported; a change to hidden is left to the pause
            // listener.
            if (callback != null && visible) {
                Logger.e("HybridFragment", "PageResumeAction call");
                callback.callback(NativeResponse.success());
            }
        }
    }
}
