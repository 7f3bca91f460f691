/*
 * Decides whether to show, shows, and later closes a guide dialog for the notification permission
 * on vivo devices at API 33 or above. checkNeedShowVivo13Notification is the gate.
 * showVivo13NotificationShow records in MMKV that the dialog was shown and keeps it in the static
 * weak reference sDialog. checkDismissVivo13FixDialog reads sDialog and closes the dialog once the
 * permission state changes. The check and dismiss paths return early on other devices, on lower
 * API levels or with a null activity.
 */
package com.calvotix.ting.android.host.manager;

import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.host.util.common.DateTimeUtil;
import com.ximalaya.ting.android.host.view.dialog.Vivo13NotificationFixPermissionDialog;
import com.ximalaya.ting.android.opensdk.player.appnotification.McDevicesUtils;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.lang.ref.WeakReference;

/**
 * vivo 安卓13及以上设备的通知权限引导弹窗管理
 */
public class McVivo13NotificationFix {

    /** 此key保存“是否已经展示过vivo通知权限申请弹窗了” */
    public static String mmkv_has_show_vivo_notification_permission_show = "mmkv_has_show_vivo_notification_permission_show";

    /**
     * Weak, so the static field does not keep the dialog or its activity alive. It is null when no
     * dialog is tracked.
     */
    public static WeakReference<Vivo13NotificationFixPermissionDialog> sDialog;

    /** 判断是否需要弹窗“Vivo13系通知权限开启引导弹窗” */
    public static boolean checkNeedShowVivo13Notification(MainActivity mainActivity) {

        if (Build.VERSION.SDK_INT >= 33 && mainActivity != null && McDevicesUtils.isVivoDevice()) {
            // 不需要展示权限说明时，直接引导弹窗
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.POST_NOTIFICATIONS");

            // Returns true here before the enabled and shown-once checks are reached, so a false
            // rationale alone is enough to show the dialog.
            if(!shouldShowRequestPermissionRationale){
                return true;
            }

            // 通知开关已打开，不需要弹窗
            boolean enabled = NotificationManagerCompat.from(mainActivity).areNotificationsEnabled();
            if (enabled){
                return false;
            }

            // 只提示用户一次
            boolean hasShowed = MMKVUtil.getInstance().getBoolean(mmkv_has_show_vivo_notification_permission_show, false);
            if(hasShowed){
                return false;
            }

            // Example: an install timestamp from an earlier day and a version timestamp from today
            // give true below. Two positive timestamps that are both from earlier days give false.
            long newInstallTs = VersionUtil.getAppFirstOpenAfterNewInstall();
            long newVersionTs = VersionUtil.getAppFirstOpenAfterNewVersion();

            Log.e("hook--app列表==", "isForceCloseAppListGet=4=newInstallTs=" + newInstallTs + ",isTodayTs=" + DateTimeUtil.isTodayTs(newInstallTs));
            Log.e("hook--app列表==", "isForceCloseAppListGet=4=newVersionTs=" + newVersionTs + ",isTodayTs=" + DateTimeUtil.isTodayTs(newVersionTs));

            // 时间戳无效，或今天为新安装/新版本后首次打开时，需要弹窗
            if (newInstallTs <= 0 || newVersionTs <= 0
                    || DateTimeUtil.isTodayTs(newInstallTs) || DateTimeUtil.isTodayTs(newVersionTs)) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * 显示通知权限引导弹窗
     */
    public static void showVivo13NotificationShow (MainActivity mainActivity){
        // The flag is saved before the dialog is shown. From this point the shown-once check in
        // checkNeedShowVivo13Notification blocks later prompts on the paths that reach it.
        MMKVUtil.getInstance().saveBoolean(mmkv_has_show_vivo_notification_permission_show, true);
        Vivo13NotificationFixPermissionDialog permissionDialog = new Vivo13NotificationFixPermissionDialog(mainActivity);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        permissionDialog.show();

        sDialog = new WeakReference<>(permissionDialog);
    }

    /**
     * 检测是否需要关闭vivo13权限引导弹窗
     *  根据用户权限修改情况，关闭弹窗并释放引用
     */
    public static void checkDismissVivo13FixDialog(MainActivity mainActivity) {
        if (sDialog == null) {
            return;
        }
        if(Build.VERSION.SDK_INT >= 33
                && mainActivity != null && McDevicesUtils.isVivoDevice()){
            Vivo13NotificationFixPermissionDialog dialog = sDialog.get();

            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.POST_NOTIFICATIONS");
            boolean enable = NotificationManagerCompat.from(mainActivity).areNotificationsEnabled();
            // Closes the dialog once notifications are enabled or the system reports that a
            // rationale should be shown. If the dialog was already collected, sDialog is left as
            // it is.
            if (enable || shouldShowRequestPermissionRationale) {
                if(dialog != null) {
                    dialog.dismiss();
                    sDialog.clear();
                    sDialog = null;
                }
            }
        }
    }

}
