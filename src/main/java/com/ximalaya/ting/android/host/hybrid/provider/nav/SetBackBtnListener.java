/*
 * Lets a hybrid page handle the back action. For each container, one lifecycle listener is
 * registered whose onBack reports success to the page's latest callback. Listeners are kept in a
 * WeakHashMap keyed by container. Repeat requests on the same container only swap the stored
 * callback rather than registering another listener. onDestroy drops the container's entry from
 * the map.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 *
 * define "onNavBack"
 */
public class SetBackBtnListener extends BaseAction {

    /**
     * Created lazily on the first request. Weak keys let a container that is no longer referenced
     * elsewhere drop out of the map.
     */
    private WeakHashMap<IHybridContainer,MyLifeCycleListener> lifeCycleListenerWeakHashMap;

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        if (lifeCycleListenerWeakHashMap == null) {
            lifeCycleListenerWeakHashMap = new WeakHashMap<>();
        }
        MyLifeCycleListener lifeCycleListener = null;
        // Reusing an existing listener keeps a second request on the same container from
        // registering a second listener.
        if((lifeCycleListener = lifeCycleListenerWeakHashMap.get(hybridContainer)) == null){
            MyLifeCycleListener iLifeCycleListener = new MyLifeCycleListener(callback,hybridContainer) {
                @Override
                public boolean onBack() {
                    // The container is read through the listener's weak reference; once it is
                    // collected, onBack returns false and nothing is reported.
                    WeakReference<IHybridContainer> reference = this.weakReference;
                    IHybridContainer hybridContainer = null;
                    if (reference != null) {
                        hybridContainer = reference.get();
                    }
                    if (hybridContainer == null) {
                        return false;
                    }
                    // Inside the anonymous subclass, callback resolves to the inherited field
                    // rather than the doAction parameter. A newer callback set by the else branch
                    // below is therefore the one invoked.
                    if (callback != null) {
                        callback.callback(NativeResponse.success());
                    }
                    // Returns true whenever the container is still reachable, whether or not a
                    // callback is set.
                    return true;
                }
            };
            lifeCycleListenerWeakHashMap.put(hybridContainer,iLifeCycleListener);
            hybridContainer.registerLifeCycleListener(iLifeCycleListener);
        }else{
            // Only the callback changes; the listener stays registered once per container.
            lifeCycleListener.callback = callback;
        }
    }
    
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * Holds a mutable callback and a weak reference to its container, so the listener does not
     * keep the container reachable by itself.
     */
    private class MyLifeCycleListener extends ILifeCycleListener.DefaultLifeCycleListener{

        AsyncCallback callback;
        WeakReference<IHybridContainer> weakReference;

       MyLifeCycleListener(AsyncCallback callback,IHybridContainer hybridContainer){
           this.callback = callback;
           this.weakReference = new WeakReference<>(hybridContainer);
       }
    }

    /**
     * Removing the entry means a later request on the same container finds no listener and creates
     * a new one.
     */
    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
        if(hybridContainer != null && lifeCycleListenerWeakHashMap != null){
            lifeCycleListenerWeakHashMap.remove(hybridContainer);
        }
    }
}
