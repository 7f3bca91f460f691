/*
 * Replaces the title bar text with the image named in the "image" argument and can report title
 * taps back to the page. This only works with the DefaultTitleView style. For each container, a
 * weak map holds one lifecycle listener that restores the title view when the container resets. A
 * repeat call swaps in a new listener for that container, and reset and onDestroy of this action
 * unregister it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.nav;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.provider.ui.DefaultTitleView;
import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsHelper;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class SetImageTitleAction extends BaseAction {

    /**
     * Maps each container to the listener currently registered on it; weak keys let a finished
     * container be collected. The map is created lazily on the first call.
     */
    private WeakHashMap<IJsSdkContainer, MyLifeCycleListener> lifeCycleListenerWeakHashMap;

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
        // With no title view there is nothing to draw on; debug builds show a toast, and the call
        // ends here.
        if (hybridContainer.getTitleView() == null) {
            if (HybridEnv.isDebug()) {
                ToastCompat.makeText(hybridContainer.getActivityContext(), "titleView is null!!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (lifeCycleListenerWeakHashMap == null) {
            lifeCycleListenerWeakHashMap = new WeakHashMap<>();
        }

        TitleViewInterface titleView = hybridContainer.getTitleView();
        String image = args.optString("image");
        // clickable defaults to false when the key is absent.
        boolean clickable = args.optBoolean("clickable", false);

        // A missing or empty image fails with -1 before any listener is registered or the title
        // changes.
        if (TextUtils.isEmpty(image)) {
            callback.callback(NativeResponse.fail(-1, "image is null"));
            return;
        }

        if (titleView instanceof DefaultTitleView) {
            if (lifeCycleListenerWeakHashMap == null) {
                lifeCycleListenerWeakHashMap = new WeakHashMap<>();
            }

            StatisticsHelper.statisticsDoActionFinish(callback);
            MyLifeCycleListener lifeCycleListener = new MyLifeCycleListener(callback, hybridContainer);
            // put returns the listener stored earlier for this container, and that listener is
            // unregistered so only one stays active. For example, two calls register A and then B,
            // and the second call removes A before adding B.
            MyLifeCycleListener oldLifeCycleListener = lifeCycleListenerWeakHashMap.put(hybridContainer, lifeCycleListener);
            if (oldLifeCycleListener != null) {
                hybridContainer.removeLifeCycleListener(oldLifeCycleListener);
            }
            hybridContainer.registerLifeCycleListener(lifeCycleListener);

            ((DefaultTitleView) titleView).setImageTitle(image, R.drawable.ic_contact_help);
            // When clickable is true, success is sent on every title tap instead of now, so one
            // call can answer the page many times. When it is false, any old tap handler is
            // cleared and success is sent once right away.
            if (clickable) {// 可点击
                ((DefaultTitleView) titleView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.callback(NativeResponse.success());
                    }
                });
            } else {
                ((DefaultTitleView) titleView).setOnClickListener(null);
                // 直接返回
                callback.callback(NativeResponse.success());
            }

        } else {
            // Any other title view implementation is rejected with -1 and leaves the title
            // unchanged.
            callback.callback(NativeResponse.fail(-1, "only support default title style"));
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
     * Keeps the container only through a weak reference, so the registered listener does not keep
     * it alive.
     */
    private class MyLifeCycleListener extends ILifeCycleListener.DefaultLifeCycleListener {
        BaseJsSdkAction.AsyncCallback callback;
        WeakReference<IHybridContainer> weakReference;

        MyLifeCycleListener(BaseJsSdkAction.AsyncCallback callback, IHybridContainer hybridContainer) {
            this.callback = callback;
            this.weakReference = new WeakReference<>(hybridContainer);
        }

        @Override
        public void reset(IJsSdkContainer jsSdkContainer) {
            super.reset(jsSdkContainer);
            IHybridContainer container = weakReference.get();
            if (container != null && container.getTitleView() instanceof DefaultTitleView) {
                ((DefaultTitleView) container.getTitleView()).reset();
            }
        }
    }
}
