/*
 * Asks for the microphone permission through the main route's function action, using the main
 * activity both as host and as the permission callback. The first overload adapts this file's own
 * listener interface to the host one and forwards both outcomes; the second makes the request.
 * When the main activity is not a MainActivity, or the router call throws, no listener method is
 * called, so callers must not wait on a result in those cases.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.live.common.R;

import java.util.HashMap;
import java.util.Map;

public class LivePermissionUtil {

    public static void checkAudioPermission(final IPermissionListener permissionListener) {
        // A null listener skips the permission check entirely.
        if (permissionListener == null) {
            return;
        }
        checkAudioPermission(new IMainFunctionAction.IPermissionListener() {
            @Override
            public void havedPermissionOrUseAgree() {
                permissionListener.havedPermissionOrUseAgree();
            }

            @Override
            public void userReject(Map<String, Integer> map) {
                permissionListener.userReject(map);
            }
        });
    }

    public static void checkAudioPermission(IMainFunctionAction.IPermissionListener pIPermissionListener) {
        Activity activity = BaseApplication.getMainActivity();
        // The cast of the activity to ISetRequestPermissionCallBack happens inside the try, so if
        // it fails, that is printed and swallowed like a router error.
        if (activity instanceof MainActivity) {
            final MainActivity fragmentActivity = (MainActivity) activity;
            final IMainFunctionAction.IPermissionListener callback = pIPermissionListener;
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().checkPermission(fragmentActivity, (IMainFunctionAction.ISetRequestPermissionCallBack) fragmentActivity, new HashMap<String, Integer>() {{
                    put("android.permission.RECORD_AUDIO", R.string.host_deny_perm_record);
                }}, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CustomToast.showDebugFailToast("checkAudioPermissionBeforePublish, fragment is null!");
        }
    }

    public interface IPermissionListener {
        void havedPermissionOrUseAgree();

        void userReject(Map<String, Integer> map);
    }

}
