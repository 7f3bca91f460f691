/*
 * Checks runtime permissions by handing the request to PermissionManage and relaying the outcome
 * to the caller's listener. Invalid input (no activity, a finishing activity, no callBack, or a
 * null or empty map) is reported at once as userReject. Both paths return false, so callers learn
 * the result only through the listener. A private helper builds a dialog that lists denied
 * permissions and offers to open the app's settings page.
 */
package com.calvotix.ting.android.host.manager.permission;

import android.app.Activity;

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.other.PermissionManage;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.Map;
import java.util.Set;

public class PermissionManager {

    // 授权请求码
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 123;

    public static boolean checkPermission(final Activity act, IMainFunctionAction.ISetRequestPermissionCallBack callBack, Map<String, Integer> permissionMap, final IMainFunctionAction.IPermissionListener iPermissionListener, String requestFromPosId) {
        if (act == null || act.isFinishing() || callBack == null || permissionMap == null || permissionMap.isEmpty()) {
            if (iPermissionListener != null) {
                // The listener receives the map as given, which can be null or empty here.
                iPermissionListener.userReject(permissionMap);
            }
            return false;
        }
        McLogger.debugLog("权限申请fix", "2:checkPermission==代理老的申请");
        // The supplied callBack is passed on together with act.
        PermissionManage.checkPermission(act, callBack, permissionMap, new IMainFunctionAction.IPermissionListener() {
            @Override
            public void havedPermissionOrUseAgree() {
                if (iPermissionListener != null) {
                    iPermissionListener.havedPermissionOrUseAgree();
                }
            }

            @Override
            public void userReject(Map<String, Integer> permissionMap) {
                if (iPermissionListener != null) {
                    iPermissionListener.userReject(permissionMap);
                }
            }
        });

        // False is returned even when permissions are already granted; havedPermissionOrUseAgree
        // is the signal for that case.
        return false;

    }

    /**
     * 弹出引导去设置页重新授权的对话框
     */
    private static void showPermissionToast(final Activity act, Set<Integer> set) {
        // Each set entry is a string resource id whose text becomes one line of the message.
        if (ToolUtil.isEmptyCollects(set)) return;
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer integer : set) {
            if (integer == null) continue;
            // For ids a and b the message reads "textA\r\ntextB\r\n" followed by the settings
            // hint.
            stringBuilder.append(act.getResources().getString(integer));
            stringBuilder.append("\r\n");
        }
        // If every entry was null, no text was built and no dialog is shown.
        if (stringBuilder.length() == 0) return;
        stringBuilder.append("请在【设置-应用信息页-权限】中重新授权");

        new DialogBuilder<>(act).setMessage(stringBuilder.toString()).setOkBtn("去设置", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                try {
                    // A failure to open the app details page is caught and printed, so tapping the
                    // button cannot crash the activity.
                    DeviceUtil.showInstalledAppDetails(act);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).showConfirm();
    }


}
