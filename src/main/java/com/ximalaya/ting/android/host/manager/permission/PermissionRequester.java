package com.ximalaya.ting.android.host.manager.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.CustomToast;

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

    /**
     * As above, and while any of the permissions is still missing, first shows the user why they
     * are asked for (the description), so it is on screen together with the system prompt.
     */
    public static void requestPermissions(Activity activity, IMainFunctionAction.ISetRequestPermissionCallBack setPermission,
                                          Map<String, Integer> permissions, IMainFunctionAction.IPermissionListener listener,
                                          String description) {
        if (activity == null || permissions == null) {
            return;
        }
        if (!TextUtils.isEmpty(description) && !allGranted(activity, permissions)) {
            CustomToast.showToastGravityCenter(description);
        }
        requestPermissions(activity, setPermission, permissions, listener);
    }

    private static boolean allGranted(Activity activity, Map<String, Integer> permissions) {
        for (String permission : permissions.keySet()) {
            if (permission != null && ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
