/*
 * Navigates the hybrid container back when a page asks. The navigation is deferred by 400 ms
 * through a Handler, while the caller is answered with success at once.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav;

import android.os.Handler;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BackAction extends BaseAction {

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject args, final AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        // A missing "from" falls back to "", which selects the plain back below.
        final String fromPage = args.optString("from", "");
        if (hybridContainer != null) {
            // The weak reference keeps the posted task from holding the container alive during the
            // 400 ms delay.
            WeakReference<IHybridContainer> reference = new WeakReference<>(hybridContainer);
            // new Handler() binds to the looper of the calling thread, so the back runs on that
            // thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IHybridContainer hybridContainer = reference.get();
                    // Navigation is skipped if the container was collected during the delay or its
                    // checkLifecycle check fails.
                    if(hybridContainer != null && hybridContainer.checkLifecycle()){
                        // For example, "from":"home" calls backWithPageKey(false, "home"), while
                        // an empty value calls back(false).
                        if(!TextUtils.isEmpty(fromPage)){
                            hybridContainer.backWithPageKey(false, fromPage);
                        }else{
                            hybridContainer.back(false);
                        }
                    }
                }
            }, 400);

        }
        // Success is reported before the delayed back has run, and also when the container is null
        // and nothing is scheduled.
        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
