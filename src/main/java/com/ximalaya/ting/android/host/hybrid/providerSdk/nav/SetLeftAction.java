/*
 * Lets the page take over or release the container's back action. With control true, a lifecycle
 * listener is registered whose onBack sends success to the page's callback and returns true. With
 * control false, that listener is removed and success is sent at once. The weak map holds at most
 * one listener per container, so a repeat takeover only swaps the stored callback. reset and
 * onDestroy drop the listener.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.nav;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsHelper;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class SetLeftAction extends BaseAction {

    /**
     * Maps each container to its back-handling listener; weak keys let closed containers be
     * collected.
     */
    private WeakHashMap<IHybridContainer, MyLifeCycleListener> lifeCycleListenerWeakHashMap;

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
        if (lifeCycleListenerWeakHashMap == null) {
            lifeCycleListenerWeakHashMap = new WeakHashMap<>();
        }
        //验证titleView是否可用,bar和fadeBar是两套不同的实现
        if (hybridContainer.getTitleView() == null) {
            if (HybridEnv.isDebug()) {
                CustomToast.showDebugFailToast("titleView is null!!");
            }
            callback.callback(NativeResponse.fail(-1, "titleView is null!!"));
            return;
        }
        //保存控制类型,false的清空接管信息.true保存当前的接管信息
        boolean control = args.optBoolean("control", false);
        //保存backFun
        if (control) {
            // Reusing the listener and replacing only its callback means each back press answers
            // the most recent takeover call and the listener is never registered twice.
            MyLifeCycleListener LifeCycleListener = lifeCycleListenerWeakHashMap.get(hybridContainer);
            if (LifeCycleListener == null) {
                LifeCycleListener = new MyLifeCycleListener(callback, hybridContainer) {
                    @Override
                    public boolean onBack() {
                        // Once the container has been collected, onBack returns false and sends
                        // nothing.
                        IHybridContainer container = weakReference != null ? weakReference.get() : null;
                        if (container == null) {
                            return false;
                        } else {
                            // Success is sent on every back press, so one callback can be answered
                            // many times; returning true reports the press as handled by this
                            // listener.
                            if (callback != null) {
                                callback.callback(NativeResponse.success());
                            }
                            return true;
                        }
                    }
                };
                lifeCycleListenerWeakHashMap.put(hybridContainer, LifeCycleListener);
                hybridContainer.registerLifeCycleListener(LifeCycleListener);
            } else {
                LifeCycleListener.callback = callback;
            }
            // The takeover branch sends no reply now; the page hears back only when back is
            // pressed.
            StatisticsHelper.statisticsDoActionFinish(callback);
        }
        /*
         *取消接管
         */
        else {
            //先移除接管效果,仅限native控制的
            if (hybridContainer != null && lifeCycleListenerWeakHashMap != null) {
                // Releasing when nothing was taken over is harmless: remove returns null and
                // success is still sent.
                MyLifeCycleListener lifeCycleListener = lifeCycleListenerWeakHashMap.remove(hybridContainer);
                if (lifeCycleListener != null) {
                    hybridContainer.removeLifeCycleListener(lifeCycleListener);
                }
            }
            callback.callback(NativeResponse.success());
        }

    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        if (hybridContainer != null && lifeCycleListenerWeakHashMap != null) {
            MyLifeCycleListener lifeCycleListener = lifeCycleListenerWeakHashMap.remove(hybridContainer);
            if (lifeCycleListener != null) {
                hybridContainer.removeLifeCycleListener(lifeCycleListener);
            }
        }
        super.reset(hybridContainer);
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        if (hybridContainer != null && lifeCycleListenerWeakHashMap != null) {
            MyLifeCycleListener lifeCycleListener = lifeCycleListenerWeakHashMap.remove(hybridContainer);
            if (lifeCycleListener != null) {
                hybridContainer.removeLifeCycleListener(lifeCycleListener);
            }
        }
        super.onDestroy(hybridContainer);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * The callback field is not final so a repeat takeover can point it at the newest call; the
     * container is held weakly.
     */
    private class MyLifeCycleListener extends ILifeCycleListener.DefaultLifeCycleListener {
        BaseJsSdkAction.AsyncCallback callback;
        WeakReference<IHybridContainer> weakReference;

        MyLifeCycleListener(BaseJsSdkAction.AsyncCallback callback, IHybridContainer hybridContainer) {
            this.callback = callback;
            this.weakReference = new WeakReference<>(hybridContainer);
        }
    }
}
