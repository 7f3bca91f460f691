package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;

import java.util.Map;

/**
 * 申请系统权限前先向用户说明用途。
 * When every permission of the map (permission name to the string shown on denial) is already
 * granted, the callback runs at once. Otherwise a dialog tells why the permissions are needed, and
 * the callback runs only when the user agrees; the caller then asks the system for them.
 */
public class ConfirmPermissionUtil {

    private static final String DEFAULT_MESSAGE = "为了正常使用该功能，需要获取您的相关权限。您可以随时在手机的「设置-隐私-权限管理」管理权限";

    public interface IDataCallback {
        void callback();
    }

    public static void confirmPermission(Fragment fragment, Map<String, Integer> permissions, IDataCallback callback) {
        confirmPermission(fragment, permissions, callback, null);
    }

    public static void confirmPermission(Fragment fragment, Map<String, Integer> permissions,
                                         final IDataCallback callback, String message) {
        if (fragment == null || callback == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        if (hasAllPermissions(activity, permissions)) {
            callback.callback();
            return;
        }
        new DialogBuilder(activity)
                .setMessage(TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message)
                .setCancelBtn("取消")
                .setOkBtn("确定", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        callback.callback();
                    }
                })
                .showConfirm();
    }

    private static boolean hasAllPermissions(Activity activity, Map<String, Integer> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return true;
        }
        for (String permission : permissions.keySet()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
