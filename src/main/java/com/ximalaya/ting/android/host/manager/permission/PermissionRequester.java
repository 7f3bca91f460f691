package com.ximalaya.ting.android.host.manager.permission;

import android.app.Activity;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

import java.util.Map;

/**
 * Asks for runtime permissions through the main bundle's permission check (which explains each
 * permission with the given text resource and reports through the listener).
 */
public class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermissions(Activity activity, IMainFunctionAction.ISetRequestPermissionCallBack setPermission,
                                          Map<String, Integer> permissions, IMainFunctionAction.IPermissionListener listener) {
        if (activity == null || permissions == null) {
            return;
        }
        try {
            MainActionRouter router = Router.getActionRouter("main");
            if (router != null) {
                router.getFunctionAction().checkPermission(activity, setPermission, permissions, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
