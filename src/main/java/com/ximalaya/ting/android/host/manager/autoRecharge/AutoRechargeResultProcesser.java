/*
 * Turns a recharge outcome into caller-facing effects: first an optional toast chosen by the
 * caller's movement type, then the caller's result callback, if one is set.
 */
package com.ximalaya.ting.android.host.manager.autoRecharge;

import com.ximalaya.ting.android.framework.util.CustomToast;

public class AutoRechargeResultProcesser
{
    private static final String TOAST_CONTENT = "toast";

    public static void processSuccessResult(AutoRechargeCaller caller, Object object)
    {
        if (caller == null)
        {
            return;
        }
        // The toast step runs before the callback, and success always passes error code 0 and a
        // null message.
        processSimpleMovement(caller, true);
        processCallBackMovement(caller, true, 0, null, object);
    }

    public static void processFailResult(AutoRechargeCaller caller, int errorCode, String errorMsg, Object object)
    {
        if (caller == null)
        {
            return;
        }
        processSimpleMovement(caller, false);
        processCallBackMovement(caller, false, errorCode, errorMsg, object);
    }

    private static void processCallBackMovement(AutoRechargeCaller caller, boolean isSuccess, int errorCode, String errorMsg, Object object)
    {
        // With no result callback, only the toast step has any effect.
        if (caller == null || caller.getResultCallBack() == null)
        {
            return;
        }
        if (isSuccess)
        {
            caller.getResultCallBack().onSuccess(object);
        } else
        {
            caller.getResultCallBack().onFail(errorCode, errorMsg, object);
        }
    }

    private static void processSimpleMovement(AutoRechargeCaller caller, boolean isSuccess)
    {
        if (caller == null)
        {
            return;
        }
        // Success and failure read separate type fields; type 1 shows a toast and any other value
        // does nothing.
        int type = isSuccess ? caller.onSuccessMovementType : caller.onFailMovomentType;
        // 1: 弹toast
        if (type == 1)
        {
            processShowToast(caller, isSuccess);
        }
    }

    private static void processShowToast(AutoRechargeCaller caller, boolean isSuccess)
    {
        if (caller == null || caller.params == null)
        {
            return;
        }
        // A failure builds the key f_toast and a success builds s_toast, looked up in
        // caller.params.
        String key = (isSuccess ? "s_" : "f_") + TOAST_CONTENT;
        if (!caller.params.containsKey(key))
        {
            return;
        }
        Object obj = caller.params.get(key);
        // A missing key or a non-string value shows no toast.
        if (obj instanceof String)
        {
            CustomToast.showToast((String) obj);
        }
    }
}
