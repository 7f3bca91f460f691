/*
 * Lets a page subscribe to screen orientation changes and unsubscribe again. Without "disable",
 * doAction records the current orientation and registers one lifecycle listener per container,
 * kept in a WeakHashMap keyed by that container. Repeat calls update the existing listener's
 * callback and baseline instead of adding a second listener. The listener reports "portrait" or
 * "landscape" on a configuration change only when the orientation differs from the last one seen.
 * "disable": true removes and unregisters the listener and replies success. reset does the same
 * without replying, while onDestroy only drops the map entry.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.content.res.Configuration;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OnOrientationChangeAction extends BaseAction {

    /**
     * The weak keys let a container that is no longer referenced elsewhere be collected despite
     * this map. The map is created lazily in doAction.
     */
    private WeakHashMap<IJsSdkContainer, MyDefaultLifeCycleListener> lifeCycleListenerWeakHashMap;

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String uri) {
        super.doAction(hybridContainer, jsonObject, callback, component, uri);

        if (lifeCycleListenerWeakHashMap == null) {
            lifeCycleListenerWeakHashMap = new WeakHashMap<>();
        }

        boolean disable = jsonObject.optBoolean("disable", false);
        // The subscribe path sends no immediate reply; the first response arrives with the first
        // orientation change.
        if (!disable) {
            // Without a readable configuration there is no baseline orientation, so the call
            // returns without any response.
            if (hybridContainer.getActivityContext() == null || hybridContainer.getActivityContext().getResources() == null || hybridContainer.getActivityContext().getResources().getConfiguration() == null) {
                return;
            }
            int orientation = hybridContainer.getActivityContext().getResources().getConfiguration().orientation;
            // Reusing the listener registered for this container prevents double registration,
            // which would send every change twice.
            MyDefaultLifeCycleListener listener = lifeCycleListenerWeakHashMap.get(hybridContainer);
            if (listener == null) {
                listener = new MyDefaultLifeCycleListener(callback, hybridContainer, orientation);
                lifeCycleListenerWeakHashMap.put(hybridContainer, listener);
                hybridContainer.registerLifeCycleListener(listener);
            } else {
                listener.callback = callback;
                listener.orientation = orientation;
            }
        } else {
            // The disable path replies success even when no listener was registered.
            if (hybridContainer != null && lifeCycleListenerWeakHashMap != null) {
                MyDefaultLifeCycleListener listener = lifeCycleListenerWeakHashMap.remove(hybridContainer);
                if (listener != null) {
                    hybridContainer.removeLifeCycleListener(listener);
                }
            }
            callback.callback(NativeResponse.success());
        }
    }

    /**
     * Any value other than ORIENTATION_PORTRAIT, including an undefined orientation, is reported
     * as "landscape".
     */
    private NativeResponse getCallData(int orientation) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                jsonObject.put("orientation", "portrait");
            } else {
                jsonObject.put("orientation", "landscape");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NativeResponse.success(jsonObject);
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {

        // Unregisters the listener before the base reset, so a reset container stops receiving
        // change reports.
        if (hybridContainer != null && lifeCycleListenerWeakHashMap != null) {
            MyDefaultLifeCycleListener listener = lifeCycleListenerWeakHashMap.remove(hybridContainer);
            if (listener != null) {
                hybridContainer.removeLifeCycleListener(listener);
            }
        }
        super.reset(hybridContainer);
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        if (hybridContainer != null && lifeCycleListenerWeakHashMap != null) {
            // Only the map entry is dropped here; the listener is not removed from the container.
            lifeCycleListenerWeakHashMap.remove(hybridContainer);
        }
        super.onDestroy(hybridContainer);
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

    /**
     * A non-static inner class, so it can call getCallData on the enclosing action.
     */
    class MyDefaultLifeCycleListener extends ILifeCycleListener.DefaultLifeCycleListener {

        BaseJsSdkAction.AsyncCallback callback;
        /**
         * The container is held weakly because a map value that strongly referenced its own key
         * would keep the WeakHashMap entry from ever being cleared.
         */
        WeakReference<IJsSdkContainer> weakReference;
        int orientation;

        MyDefaultLifeCycleListener(BaseJsSdkAction.AsyncCallback callback, IJsSdkContainer container, int orientation) {
            this.callback = callback;
            this.weakReference = new WeakReference<>(container);
            this.orientation = orientation;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Once the container has been collected, configuration events are ignored.
            IJsSdkContainer container = weakReference.get();
            if (container != null) {
                // report only when the orientation really differs from the last one
                int orientation = newConfig.orientation;
                // For example, with a portrait baseline a rotation to landscape reports once, and
                // a later landscape configuration change reports nothing.
                if (orientation != this.orientation) {
                    this.orientation = orientation;
                    callback.callback(getCallData(orientation));
                }
            }
        }
    }
}
