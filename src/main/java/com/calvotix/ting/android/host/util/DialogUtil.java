/*
 * Shows dialogs that stand between the user and an action: a permission explanation, two one-time
 * agreement prompts for recording, and a prompt to turn on notifications. Each prompt takes a
 * callback that runs either at once, when the condition already holds, or from a dialog button.
 * The agreement prompts read and write a boolean under their own key in MmkvCommonUtil storage, so
 * ticking the checkbox and agreeing skips the dialog on later calls.
 */
package com.calvotix.ting.android.host.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.web.WebActivity;
import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 弹出框相关的工具类
 */
public class DialogUtil {

    /**
     * 弹出权限提示框-fragment 处理在 fragment
     */
    public static DialogBuilder showPermissionDialogInFm(Fragment fm, Activity activity, String message, final String[] permission,
                                                         final int requestCode) {
        // Only the neutral button is wired. Tapping it starts the system permission request, whose
        // result reaches the fragment's or activity's onRequestPermissionsResult under
        // requestCode, and the builder is returned so the caller can keep or dismiss it.
        DialogBuilder dialogBuilder = new DialogBuilder<>(activity).setMessage(message).setTitle("权限申请").setNeutralBtn("我知道了", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                if (fm != null) {
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            fm.requestPermissions(permission, requestCode);
                        }
                    });
                } else {
                    // With no fragment, the activity makes the request and receives the result.
                    activity.requestPermissions(permission, requestCode);
                }
            }
        });
        dialogBuilder.showNeutralButton();
        return dialogBuilder;
    }

    /**
     * 录制授权检测
     */
    public static void checkRecordAccreditDialog(Context context, DialogBuilder.DialogCallback callback) {
        boolean hasAgree = MmkvCommonUtil.getInstance(context).getBoolean("KEY_CHIT_RECORD_CERTIFICATE", false);
        // A mutable holder is needed because the checkbox and OK lambdas can only capture
        // effectively final locals; it carries the checkbox state to the OK handler.
        AtomicBoolean checked = new AtomicBoolean(false);
        if (!hasAgree) {
            new DialogBuilder<>(context)
                    .setMessageClickable(true)
                    .setMsgTextSize(16)
                    .setMsgLinkMovementMethod()
                    .setUseScrollingMovementMethod(false)
                    .setMessage("请阅读并同意《<font color='#007AFF'><a href=" + ChitchatUrls.getEmpowerUrl() + ">录制授权书</a></font>》")
                    .setUrlCallback(url -> {
                        // Tapping the link opens the agreement page in WebActivity, passing the
                        // link through the extra_url extra.
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("extra_url", url);
                        context.startActivity(intent);
                    })
                    .setCheckBox(context.getString(R.string.host_chitchat_check_dialog), false, (buttonView, isChecked) -> {
                        checked.set(isChecked);
                    })
                    .setCancelBtn("取消", null)
                    .setOkBtn("同意", () -> {
                        // The flag saved is the checkbox state, not the agreement itself: agreeing
                        // without ticking the box runs the callback now but shows the dialog again
                        // next time. Cancel passes no callback, so the action does not run.
                        MmkvCommonUtil.getInstance(context).saveBoolean("KEY_CHIT_RECORD_CERTIFICATE", checked.get());
                        callback.onExecute();
                    })
                    .showConfirm();
        } else {
            // Agreement is already stored, so the action runs without a dialog.
            callback.onExecute();
        }
    }

    /**
     * Follows the same flow as checkRecordAccreditDialog, with its own storage key and a plain
     * message without a link.
     */
    public static void showRecordConfirmDialog(Context context, DialogBuilder.DialogCallback callback) {
        boolean hasAgree = MmkvCommonUtil.getInstance(context).getBoolean("key_chit_remember_agree_record", false);
        AtomicBoolean checked = new AtomicBoolean(false);
        if (!hasAgree) {
            new DialogBuilder<>(context)
                    .setMsgTextSize(16)
                    .setMessage(context.getString(R.string.host_chitchat_record_confirm_dialog))
                    .setCheckBox(context.getString(R.string.host_chitchat_check_dialog), false, (buttonView, isChecked) -> {
                        checked.set(isChecked);
                    })
                    .setCancelBtn("取消", null)
                    .setOkBtn("同意", () -> {
                        MmkvCommonUtil.getInstance(context).saveBoolean("key_chit_remember_agree_record", checked.get());
                        callback.onExecute();
                    })
                    .showConfirm();
        } else {
            callback.onExecute();
        }
    }

    /**
     * 消息推送默认检测
     */
    public static DialogBuilder showPushDialog(Context context, DialogBuilder.DialogCallback callback) {
        // Below API 23 nothing is shown, the callback is not run and null is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            // When notifications are already on, the callback runs at once and null comes back, so
            // a null result alone doesn't tell whether the callback ran.
            boolean hasPostPermission = NotificationManagerCompat.from(context).areNotificationsEnabled();
            //已开启通知就直接执行回调
            if (hasPostPermission) {
                callback.onExecute();
                return null;
            } else {
                // Context.getColor below needs API 23, which this branch guarantees. Both buttons
                // run the callback, so the action goes ahead whether or not the user opens
                // settings.
                DialogBuilder builder = new DialogBuilder<>(context).setMsgTextSize(16)
                        .setTitle(context.getString(R.string.host_chitchat_push_agree_title))
                        .setMessage(context.getString(R.string.host_chitchat_push_agree_content))
                        .setCancelBtnTextColor(context.getColor(R.color.host_color_titleColor))
                        .setCancelBtn("稍后再说", callback)
                        .setOutsideTouchCancel(false)
                        .setOkBtn("立即开启", () -> {
                            callback.onExecute();
                            Intent localIntent = new Intent();
                            // API 26 and later open the app's own notification settings page;
                            // older versions open the app details page, identified by a package
                            // URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                            } else {
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                // This flag lets the settings screen start when the context is not
                                // an activity.
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                            }
                            context.startActivity(localIntent);
                        });
                builder.showConfirm();
                return builder;
            }
        } else {
            return null;
        }
    }
}
