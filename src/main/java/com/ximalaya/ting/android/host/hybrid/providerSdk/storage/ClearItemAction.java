/*
 * Empties every stored value of the calling page's domain and resets its byte total, doing the
 * database work on a pool thread.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.storage;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.utils.ThreadPool;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * 清空存储
 */
public class ClearItemAction extends BaseStorageAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject args, final BaseJsSdkAction.AsyncCallback callback, final Component component, final String url) {
        super.doAction(container, args, callback, component, url);

        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + args);

        // The domain comes from the URL host or the component ID, as chosen by getCompId.
        final String domain = getCompId(component, url);

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HybridCacheManager.getInstance().clearItem(domain);
                // Success is sent from the pool thread even when the database write failed,
                // because clearItem catches SQLException itself and returns nothing.
                callback.callback(NativeResponse.success());
            }
        });

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
