/*
 * Checks for write access to external storage by asking the main bundle's function action, which
 * may also request it from the current top activity.
 */
package com.ximalaya.ting.android.host.util.common;

import android.Manifest;
import android.app.Activity;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

import java.util.HashMap;

/**
 * App公用工具类
 */
public class CommonUtil {

    /**
     * 检测SD卡读写权限
     */
    public static boolean checkStoragePermission() {
        Activity activity = MainApplication.getTopActivity();
        // The activity is passed both as context and as the permission result callback, so an
        // activity that does not implement the callback gets false without any request being made.
        if (!(activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack)) {
            return false;
        }

        try {
            final MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
            HashMap<String, Integer> permissionIntegerHashMap = new HashMap<String, Integer>() {
                {
                    // Maps the permission to a string resource id that goes along with the
                    // request.
                    put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_sdcard);
                }
            };
            return actionRouter.getFunctionAction().hasPermissionAndRequest(activity, (IMainFunctionAction.ISetRequestPermissionCallBack) activity, permissionIntegerHashMap);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
