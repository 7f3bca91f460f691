/*
 * Checks a set of runtime permissions for an activity and requests the missing ones, reporting the
 * outcome mostly through callbacks rather than the return value. checkPermission splits the input
 * into permissions still needed and shows an explanation dialog when texts exist for them. It then
 * starts the system request in one of two ways: directly, after handing a result handler to the
 * caller's callback holder, or through a helper activity whose answer comes back as a local
 * broadcast. The result handler rebuilds the rejected set, tells the listener, counts rejections
 * in shared preferences and may show a dialog that leads to the app settings. canRequestPermission
 * reads those counts to limit repeat requests.
 */
package com.ximalaya.ting.android.host.util.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.activity.TranslucentFixPermissionWhiteBugActivity;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.framework.manager.BuildProperties;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction.IPermissionListener;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction.IPermissionsResult;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction.ISetRequestPermissionCallBack;
import com.ximalaya.ting.android.host.model.PermissionExplanation;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.dialog.PermissionExplanationDialog;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PermissionManage {
    /**
     * Request code used for the system request; the result handler ignores results that carry any
     * other code.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 123;

    /**
     * Shortest overload: no settings-dialog listener, and the rejection dialog is enabled.
     */
    public static boolean checkPermission(Activity activity, ISetRequestPermissionCallBack callBack,
                                          Map<String, Integer> authPermission, IPermissionListener permissionListener) {
        return checkPermission(activity, callBack, authPermission, permissionListener, null);
    }

    public static boolean checkPermission(Activity activity, ISetRequestPermissionCallBack callBack,
                                          Map<String, Integer> authPermission, IPermissionListener permissionListener,
                                          IPermissionToastDialogListener permissionToastDialogListener) {
        return checkPermission(activity, callBack, authPermission, permissionListener, permissionToastDialogListener, true);
    }

    /**
     * Same check, but after a rejection no settings dialog is shown; the toast listener only hears
     * of early aborts.
     */
    public static boolean checkPermissionWithoutDialog(Activity activity, ISetRequestPermissionCallBack callBack,
                                                       Map<String, Integer> authPermission, IPermissionListener permissionListener,
                                                       IPermissionToastDialogListener permissionToastDialogListener) {
        return checkPermission(activity, callBack, authPermission, permissionListener, permissionToastDialogListener, false);
    }

    /**
     * 申请权限
     *
     * @param activity
     * @param callBack
     * @param authPermission             map中的value对应xml资源中的 string 类型
     * @param hasShowPermissionErrorDlog 是否显示界面
     */
    public static boolean checkPermission(final Activity activity, ISetRequestPermissionCallBack callBack,
                                          final Map<String, Integer> authPermission, final IPermissionListener permissionListener,
                                          final IPermissionToastDialogListener permissionToastDialogListener, boolean hasShowPermissionErrorDlog) {

        // Invalid input or a finishing activity counts as a rejection: the listener gets the input
        // map as given (possibly null or empty) and nothing is requested.
        if (activity == null || activity.isFinishing() || callBack == null || authPermission == null || authPermission.isEmpty()) {
            if (permissionListener != null) {
                permissionListener.userReject(authPermission);
            }
            if (permissionToastDialogListener != null) {
                permissionToastDialogListener.onUserRejectButNotShowDialog();
            }
            return false;
        }

        // rejectedMap holds every permission not yet granted with its message resource id, and
        // rejectedNeedReasonMap keeps the subset for which the platform says a rationale should be
        // shown. Both maps are captured by the result handler and trimmed as grants arrive.
        Map<String, Integer> rejectedMap = new HashMap<>();
        List<String> permissions = new ArrayList<>();
        Map<String, Integer> rejectedNeedReasonMap = new HashMap<>();
        for (Entry<String, Integer> key : authPermission.entrySet()) {
            String permission = key.getKey();
            // A permission whose check throws is skipped, so it is neither requested nor reported
            // as rejected.
            try {
                if (ContextCompat.checkSelfPermission(activity.getBaseContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                    rejectedMap.put(permission, key.getValue());
                    //查询用户拒绝权限时是否选择不再显示
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        rejectedNeedReasonMap.put(permission, key.getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Everything already granted: success is reported synchronously, and this is the only path
        // that returns true.
        if (ToolUtil.isEmptyCollects(permissions)) {
            if (permissionListener != null)
                permissionListener.havedPermissionOrUseAgree();
            return true;
        }

        //先获取一下要显示的文案，没有的话直接不显示动效弹窗
        Dialog permissionExplanationDialog = null;
        if (permissions.size() > 0) {
            ArrayList<String> copyPermissions = new ArrayList<>(permissions);
            // The explanation lookup gets a copy, so any change it makes does not reach the list
            // later sent to the system.
            List<PermissionExplanation> permissionExplanationList = PermissionExplanation.Companion.getPermissionExplanationList(copyPermissions);
            if (!ToolUtil.isEmptyCollects(permissionExplanationList)) {
                permissionExplanationDialog = new PermissionExplanationDialog(activity, permissionExplanationList);
            }
        }

        // Final copy so the anonymous result handler can dismiss the dialog.
        final Dialog finalPermissionExplanationDialog = permissionExplanationDialog;

        // Handles the result of the system permission request
        IPermissionsResult permissionsResult = new IPermissionsResult() {
            @Override
            public void onRequestPermissionsResult(Activity currentActivity, int permissionRequestCode, String[] permissions, int[] grantResults) {
                // A result for a different or finishing activity is treated as a full rejection
                // with no dialog; the explanation dialog is not dismissed on this path.
                if (currentActivity != activity || currentActivity == null || currentActivity.isFinishing()) {
                    if (permissionListener != null) {
                        permissionListener.userReject(authPermission);
                    }
                    if (permissionToastDialogListener != null) {
                        permissionToastDialogListener.onUserRejectButNotShowDialog();
                    }
                    return;
                }

                if (finalPermissionExplanationDialog != null) finalPermissionExplanationDialog.dismiss();

                // Results with another request code are dropped once the dialog is closed, so no
                // listener hears of them.
                if (permissionRequestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
                    Set<Integer> rejectPermission = new HashSet<>();
                    boolean userReject = false;
                    // Empty or missing results, such as a cancelled prompt, leave rejectedMap
                    // unchanged, so every requested permission is reported as rejected.
                    if (grantResults != null && grantResults.length > 0) {
                        // Guards the index into permissions; a permissions array shorter than the
                        // results skips the whole loop.
                        if (permissions != null && permissions.length >= grantResults.length) {
                            for (int i = 0; i < grantResults.length; i++) {
                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    if (authPermission.containsKey(permissions[i])) {
                                        rejectPermission.add(authPermission.get(permissions[i]));
                                    }
                                }

                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    // After a denial, the absence of a rationale means further
                                    // prompts will not be shown, so a flag keyed by the full
                                    // permission name is persisted.
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                                        MmkvCommonUtil.getInstance(activity).saveBoolean("permission_deny_and_no_more_ask" + permissions[i], true);
                                    }
                                }

                                // Granted entries leave both maps; what remains in rejectedMap is
                                // what the listener receives as rejected.
                                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                    rejectedNeedReasonMap.remove(permissions[i]);
                                    rejectedMap.remove(permissions[i]);
                                }
                            }
                        }
                    }

                    // Permissions that needed a rationale and were not granted add their message
                    // ids too, and the set drops duplicates. For example, CAMERA denied before and
                    // denied again is added both above and here but appears once.
                    for (Entry<String, Integer> entry : rejectedNeedReasonMap.entrySet()) {
                        rejectPermission.add(entry.getValue());
                    }

                    // userReject is only set inside this branch, so without a permissionListener
                    // the dialog step is told nobody rejected.
                    if (permissionListener != null) {
                        if (rejectedMap.size() > 0) {
                            userReject = true;
                            permissionListener.userReject(rejectedMap);
                            //记录申请权限并且用户拒绝了权限的条目
                            recordPermissionRequestAndRejected(activity, rejectedMap);
                        } else {
                            permissionListener.havedPermissionOrUseAgree();
                        }
                    }

                    if (hasShowPermissionErrorDlog)
                        showPermissionToast(currentActivity, rejectPermission, permissionToastDialogListener, userReject);
                }
            }
        };

        // The dialog monitor is told of the request before it starts, with the permission names
        // and an empty results array.
        IDialogMonitor.DEFAULT.onRequestPermissionsResult(REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, permissions.toArray(new String[0]), new int[0], activity);
        try {
            if (permissionExplanationDialog != null) {
                permissionExplanationDialog.show();
            }

            // On API 28 for the two named vendors, the request runs in a helper activity that is
            // given the permission list. Its outcome comes back through a local broadcast to the
            // receiver registered right after, and callBack is not used.
            if (Build.VERSION.SDK_INT == 28 && (BuildProperties.isHuawei() || BuildProperties.isOnePlus())) {
                Intent intent = new Intent(activity, TranslucentFixPermissionWhiteBugActivity.class);
                intent.putExtra("request_permission_list", permissions.toArray(new String[0]));
                activity.startActivity(intent);
                LocalBroadcastManager.getInstance(activity).registerReceiver(new PermissCallBackBroadCast(activity, permissionsResult), new IntentFilter(PermissionManage.ACTION_REQUEST_PERMISS));
            } else {
                // Otherwise the handler is given to callBack before the request, so the host can
                // route onRequestPermissionsResult to it.
                callBack.setPermission(permissionsResult);
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false whenever a request was started or failed to start; the real answer arrives
        // through the listeners.
        return false;
    }


    /**
     * Shows a confirm dialog listing each permission's message, followed by a hint to re-grant in
     * system settings. An empty set shows nothing and only reports a rejection when
     * hasUserRejected is true; a set of only null ids also ends it, with no callback.
     */
    public static void showPermissionToast(final Activity activity, Set<Integer> set, final IPermissionToastDialogListener
            permissionToastDialogListener, boolean hasUserRejected) {

        if (ToolUtil.isEmptyCollects(set)) {
            if (hasUserRejected && permissionToastDialogListener != null) {
                permissionToastDialogListener.onUserRejectButNotShowDialog();
            }
            return;
        }
        StringBuilder str = new StringBuilder();
        for (Integer permissionResId : set) {
            if (permissionResId == null) {
                continue;
            }
            // Each id is resolved as a string resource and ends with CRLF, so the settings hint
            // starts on its own line.
            str.append(activity.getResources().getString(permissionResId));
            str.append("\r\n");
        }
        if (str.length() == 0) {
            return;
        }

        str.append("请在【设置-应用信息页-权限】中重新授权");

        final DialogBuilder dialogBuilder = new DialogBuilder(activity)
                .setMessage(str.toString());

        dialogBuilder.setOkBtn("去设置", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                // If the app details page cannot be opened, the listener gets onCancel instead of
                // onGotoSetting.
                boolean showInstalledAppDetailsFailed = false;
                try {
                    DeviceUtil.showInstalledAppDetails(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    showInstalledAppDetailsFailed = true;
                }
                if (permissionToastDialogListener != null) {
                    if (showInstalledAppDetailsFailed) {
                        permissionToastDialogListener.onCancel();
                    } else {
                        permissionToastDialogListener.onGotoSetting();
                    }
                }
            }
        });
        // The cancel button and a tap outside the dialog both report onCancel.
        dialogBuilder.setCancelBtn(new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                if (permissionToastDialogListener != null) {
                    permissionToastDialogListener.onCancel();
                }
            }
        });
        dialogBuilder.setOutSideCancelListener(new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                if (permissionToastDialogListener != null) {
                    permissionToastDialogListener.onCancel();
                }
            }
        });

        dialogBuilder.showConfirm();
    }

    /**
     * Extra keys and the action for the broadcast that brings results back from the helper
     * activity; the receiver below reads the permission, grant and request-code extras.
     */
    public static final String PARAM_PERMISSION_LIST = "permission_list";
    public static final String PARAM_GRANTS_LIST = "grants_list";
    public static final String PARAM_REQUEST_CODE = "request_code";
    public static final String PARAM_REQUEST_PERMISSION_LIST = "request_permission_list";
    public static final String ACTION_REQUEST_PERMISS = "action_request_permiss";

    /**
     * One-shot receiver that turns the helper activity's broadcast into a call on the result
     * handler, bound to the activity that started the request.
     */
    private static class PermissCallBackBroadCast extends BroadcastReceiver {

        Activity mActivity;
        IPermissionsResult mIPermissionsResult;

        public PermissCallBackBroadCast(Activity activity, IPermissionsResult iPermissionsResult) {
            mActivity = activity;
            mIPermissionsResult = iPermissionsResult;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Missing extras become code 0 and empty arrays; code 0 does not match the request
            // code, so such a broadcast reports nothing to the listener.
            int requestCode = intent.getIntExtra(PARAM_REQUEST_CODE, 0);
            String[] permissionList = intent.getStringArrayExtra(PARAM_PERMISSION_LIST);
            if (permissionList == null) {
                permissionList = new String[0];
            }
            int[] grantsList = intent.getIntArrayExtra(PARAM_GRANTS_LIST);
            if (grantsList == null) {
                grantsList = new int[0];
            }

            if (mIPermissionsResult != null) {
                mIPermissionsResult.onRequestPermissionsResult(mActivity, requestCode, permissionList, grantsList);
            }

            // Unregisters after the first broadcast, so each request is answered at most once.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }



    /**
     * Callbacks for the settings dialog: onGotoSetting after the details page opened, onCancel for
     * cancel, an outside tap or a failed open, and onUserRejectButNotShowDialog when a rejection
     * produced no dialog.
     */
    public interface IPermissionToastDialogListener {
        void onGotoSetting();

        void onCancel();

        void onUserRejectButNotShowDialog();
    }

    //记录申请权限并且用户拒绝了权限的条目
    private static void recordPermissionRequestAndRejected(Context context, Map<String, Integer> rejectedMap) {
        if (rejectedMap == null || rejectedMap.isEmpty()) return;
        for (String permission : rejectedMap.keySet()) {
            // Keys drop the android.permission. prefix, so android.permission.CAMERA is stored
            // under CAMERA_request_count and CAMERA_last_request_time, the same keys
            // canRequestPermission reads.
            permission = permission.replace("android.permission.", "");
            // Each rejection adds one to the count and stamps the current time.
            int requestCount = SharedPreferencesUtil.getInstance(context).getInt(permission + "_request_count", 0);
            SharedPreferencesUtil.getInstance(context).saveInt(permission + "_request_count", requestCount + 1);
            SharedPreferencesUtil.getInstance(context).saveLong(permission + "_last_request_time", System.currentTimeMillis());
        }
    }

    /**
     * Allows a request only if fewer than two rejections were recorded, none of them within the
     * last day, and the permission is still missing. For example, a count of 1 with a rejection 30
     * hours ago and the permission not granted gives true, while a count of 2 always gives false.
     */
    public static boolean canRequestPermission(Context context, String permission) {
        if (permission == null) return false;
        String permissionName = permission.replace("android.permission.", "");
        int requestCount = SharedPreferencesUtil.getInstance(context).getInt(permissionName + "_request_count", 0);
        if (requestCount >= 2) {
            return false;
        }

        // With no record the time is 0, so the one-day check passes.
        long lastRequestTime = SharedPreferencesUtil.getInstance(context).getLong(permissionName + "_last_request_time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // at most one request per day
        if (currentTimeMillis - lastRequestTime < 86400000L) {
            return false;
        }

        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
