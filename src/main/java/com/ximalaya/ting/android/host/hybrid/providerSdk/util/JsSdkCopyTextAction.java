/*
 * Copies text supplied by a web page to the system clipboard through SystemServiceManager, using
 * the container's activity context, and reports success. Text that is absent or blank after
 * trimming fails without touching the clipboard.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import org.json.JSONObject;

public class JsSdkCopyTextAction extends BaseAction {
    public JsSdkCopyTextAction() {
    }

    public void doAction(final IHybridContainer container, JSONObject arg, final BaseJsSdkAction.AsyncCallback callback, Component component, String actionName) {
        super.doAction(container, arg, callback, component, actionName);
        super.doAction(container, arg, callback, component, actionName);
        // A null argument or a missing "text" both yield an empty string, so trim never sees null.
        // The empty check then rejects them, as it does whitespace-only input such as "   ".
        String text = arg == null ? "" : arg.optString("text");
        text = text.trim();
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + arg);
        if (TextUtils.isEmpty(text)) {
            callback.callback(NativeResponse.fail());
        } else {
            SystemServiceManager.setClipBoardData(container.getActivityContext(), text);
            callback.callback(NativeResponse.success());
        }

    }

    public boolean needStatRunloop() {
        return false;
    }
}
