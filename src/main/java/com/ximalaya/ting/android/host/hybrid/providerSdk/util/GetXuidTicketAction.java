/*
 * Hands a web page the xuid ticket that XuidManager provides for the requested "attr". A missing
 * argument or attr fails with code -2, and a null ticket fails with code -1. Otherwise the ticket
 * is returned with response code 0.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import com.ximalaya.ting.android.host.manager.safe.XuidManager;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetXuidTicketAction extends BaseAction {
    public static final String TAG = "get_xuid_ticket_action";

    @Override
    public void doAction(final IHybridContainer container, final JSONObject arg, final BaseJsSdkAction.AsyncCallback callback, final Component component, final String id) {
        super.doAction(container, arg, callback, component, id);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + arg);
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "doAction: " + arg);
        }
        if (arg == null || !arg.has("attr")) {
            callback.callback(NativeResponse.fail(-2, "参数错误"));
            return;
        }
        // optString converts a present non-string "attr" to text, so any value type is accepted.
        String attr = arg.optString("attr");
        String ticket = XuidManager.INSTANCE.getTicketForAllProcess(attr);
        if (ticket != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("ret", 0);
                JSONObject objData = new JSONObject();
                objData.put("ticket", ticket);
                obj.put("data", objData);
                // The ticket is placed both under data and at the top level, giving
                // {"ret":0,"data":{"ticket":t},"ticket":t}, so callers reading either location
                // find it.
                obj.put("ticket", ticket);
                callback.callback(NativeResponse.success(0, obj));
            } catch (JSONException e) {
                e.printStackTrace();
                // A failure to build the JSON reuses code -2, the same code as a bad argument.
                callback.callback(NativeResponse.fail(-2, "获取xuid ticket Json失败"));
            }
        } else {
            callback.callback(NativeResponse.fail(-1, "获取xuid ticket失败"));
        }
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
