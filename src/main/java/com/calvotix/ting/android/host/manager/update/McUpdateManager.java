/*
 * Checks the server for a newer app version and acts on the answer on this Handler's thread.
 * checkUpdata sends a signed parameter map through CommonRequestM, and its callback packs the
 * result into a Message. In that Message, what is 0 for an optional update, 1 for a forced one or
 * 163 for "already latest"; arg1 is 0 for an automatic check; arg2 is 1 for a silent download.
 * handleMessage turns that into a dialog, a warning, a toast or a download, and every download
 * goes through downloadNewApk, which passes the APK details to UpdateService. The activity is held
 * only weakly, so messages that arrive after it is gone do nothing.
 */
package com.calvotix.ting.android.host.manager.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.TempDataManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.service.UpdateService;
import com.calvotix.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.UpdateManagerDialog;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.user.CheckVersionResult;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class McUpdateManager extends Handler {

    /**
     * A weak reference keeps pending messages from holding the activity alive, so every use checks
     * it again.
     */
    private WeakReference<MainActivity> mRef;

    public McUpdateManager(MainActivity activity) {
        mRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mRef == null) {
            return;
        }
        final MainActivity theActivity = mRef.get();
        if (theActivity == null) {
            return;
        }
        // For a 163 message obj is null, and that case never reads it.
        final CheckVersionResult result = (CheckVersionResult) msg.obj;
        // arg2 is 1 only when checkUpdata was asked for a silent download, 2 otherwise, and 0 on a
        // 163 message.
        final boolean isSilentDownload = msg.arg2 == 1;
        switch (msg.what) {
            // 可以启动升级新版本
            case 0:
                if (result == null || result.getVersion() == null) {
                    return;
                }
                String apkName = theActivity.getResources().getString(R.string.host_apk_name_prefix) + result.getVersion();
                String show_version = SharedPreferencesUtil.getInstance(theActivity).getString("key_update_dialog_shown_version");
                boolean isHandleIting = TempDataManager.getInstance().getBoolean("is_handle_iting");
                // The callback sets arg1 to 0 for an automatic check and to 1 for one the user
                // started.
                final boolean isAutoCheck = msg.arg1 == 0;
                // A silent download skips every dialog rule below, including the first-install and
                // already-shown checks.
                if (isSilentDownload) {
                    ToastCompat.makeText(theActivity, "正在下载最新版本", Toast.LENGTH_LONG).show();
                    downloadNewApk(apkName, result, theActivity);
                    return;
                }
                // an automatic check shows no dialog on first install, for an already shown version,
                // while an iting is handled or when the start dialog has been shown
                if (isAutoCheck && (ToolUtil.isFirstInstallApp(BaseApplication.getMyApplicationContext()) ||
                        show_version.equals(result.getVersion()) || isHandleIting || TempDataManager.getInstance().getBoolean("start_dialog_shown"))) {
                    return;
                } else {
                    // If ViewUtil reports a dialog already showing, the prompt is skipped for this
                    // message and nothing retries it.
                    if (ViewUtil.haveDialogIsShowing(theActivity)) {
                        return;
                    }

                    final UpdateManagerDialog updateManagerDialog = new UpdateManagerDialog();
                    Bundle bundle = new Bundle();
                    String content = StringUtil.isEmpty(result.getUpgradeDesc()) ? "新版已经发布,快去体验新功能吧" : result.getUpgradeDesc();
                    // For a test build the fixed invitation text replaces the server's
                    // description; otherwise the description is used, or a default line when it is
                    // empty.
                    bundle.putString("update_dialog_content", checkIsPublicTest(result) ? "恭喜您获得新版本体验机会\n可领先其他99%的用户体验内测中的诸多新功能和优化！" : content);
                    bundle.putString("update_dialog_version", result.getVersion());
                    updateManagerDialog.setArguments(bundle);
                    updateManagerDialog.setUpdateClickListener(new UpdateManagerDialog.OnUpdateClickListener() {
                        @Override
                        public void onUpdateClick() {
                            // The download service is started before the dialog is dismissed.
                            downloadNewApk(apkName, result, theActivity);
                            updateManagerDialog.dismiss();
                        }
                    });
                    updateManagerDialog.show(mRef.get().getSupportFragmentManager(), "");

                }
                break;

            // Forced update: the warning cannot be cancelled and offers only the upgrade button,
            // and a non-empty description is rendered as HTML.
            case 1: {
                if (result == null) {
                    return;
                }
                final String apkName2 = theActivity.getResources().getString(R.string.host_apk_name_prefix) + result.getVersion();
                if (isSilentDownload) {
                    ToastCompat.makeText(theActivity, "正在下载最新版本", Toast.LENGTH_LONG).show();
                    downloadNewApk(apkName2, result, theActivity);
                    return;
                }
                DialogBuilder builder = new DialogBuilder(theActivity);
                builder.setTitle("发现新版本")
                        .setMessage(StringUtil.isEmpty(result.getUpgradeDesc()) ? "当前版本太旧了，无法正常使用，请升级应用" : Html.fromHtml(result.getUpgradeDesc()))
                        .setOkBtn("升级新版", new DialogBuilder.DialogCallback() {
                            @Override
                            public void onExecute() {
                                downloadNewApk(apkName2, result, theActivity);
                                // After the download starts, a progress dialog that cannot be
                                // cancelled blocks the old version; its only button finishes the
                                // activity.
                                showDownloadingDialog(theActivity);
                            }
                        }).setCancelable(false);
                // The shared ViewUtil dialog flag is set just before the warning shows and cleared
                // when it is dismissed.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ViewUtil.setHasDialogShow(false);
                    }
                });
                ViewUtil.setHasDialogShow(true);
                builder.showWarning();
                break;
            }
            // Starts the download directly, with no dialog or silent-download check.
            case 6:
                if (result == null) {
                    return;
                }
                String apkName3 = theActivity.getResources().getString(R.string.host_apk_name_prefix) + result.getVersion();
                downloadNewApk(apkName3, result, theActivity);
                break;

            case 163:
                // Only a manual check that got no usable result produces this message.
                ToastCompat.makeText(theActivity, "当前已是最新版本", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    private void showDownloadingDialog(final MainActivity theActivity) {
        ProgressDialog pd2 = new ProgressDialog(theActivity);
        pd2.setCancelable(false);
        pd2.setButton(DialogInterface.BUTTON_POSITIVE, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                theActivity.finishMy();
            }
        });
        pd2.setMessage("正在升级 ....");
        pd2.show();
    }

    /**
     * 版本号，eg：3.9.8.3为正式版，3.9.8.2为日常体验版 即version字段的值变为3表示正式版本，其他的都是测试版本
     *
     * @return
     */
    private boolean checkIsPublicTest(CheckVersionResult result) {
        String version = result.getVersion();
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // The dot must be escaped because split takes a regular expression.
        String[] split = version.split("\\.");
        if (split.length != 4) {
            return false;
        }
        if ("3".equals(split[3])) {
            return false;
        }
        return true;
    }

    /**
     * @param fileName   文件名
     * @param mainActivity
     */
    private void downloadNewApk(String fileName, CheckVersionResult result, MainActivity mainActivity) {
        // The extra keys must match the ones UpdateService reads, so they are kept exactly as
        // spelled.
        Intent i = new Intent(mainActivity, UpdateService.class);
        i.putExtra("apk_name", fileName);
        i.putExtra("download_url", result.getDownload());
        i.putExtra("kye_apk_size", result.getSize());
        i.putExtra("key_apk_md5", result.getMd5());
        i.putExtra("key_apk_new_version", result.getVersion());
        mainActivity.startService(i);
    }

    public void checkUpdata(final View root, final boolean isAuto) {
        checkUpdata(root, isAuto, false);
    }

    public void checkUpdata(final View view, boolean auto, boolean showSilentDownloadToast) {
        Map<String, String> maps = new HashMap<>();
        Context myApplicationContext = BaseApplication.getMyApplicationContext();
        maps.put("bundleId", myApplicationContext.getPackageName());
        maps.put("channelId", DeviceUtil.getChannelInApk(myApplicationContext));
        maps.put("deviceId", DeviceUtil.getDeviceToken(myApplicationContext));
        // filter carries the automatic flag as "true" or "false"; osBits is added only on a 64-bit
        // ABI.
        maps.put("filter", auto + "");
        maps.put("osType", "2");
        maps.put("version", DeviceUtil.getVersionFour(myApplicationContext));
        if (com.calvotix.ting.android.host.util.common.DeviceUtil.is64CpuAbi()) {
            maps.put("osBits", "2");
        }
        // The signature is computed over the map before it is added itself, so every parameter
        // must be put in before this line to be covered.
        String signature = EncryptUtil.getInstance(myApplicationContext).getRecordSignature(myApplicationContext, maps);
        maps.put("signature", signature);
        CommonRequestM.checkVersionUpdate(maps, new IDataCallBack<CheckVersionResult>() {
            @Override
            public void onSuccess(CheckVersionResult result) {
                MainActivity activity = mRef.get();
                if (activity == null) return;
                Message message = new Message();
                // A result with no download URL or version is ignored on an automatic check; a
                // manual check posts the 163 "already latest" toast.
                if (result == null || StringUtil.isEmpty(result.getDownload()) || TextUtils.isEmpty(result.getVersion())) {
                    if (auto) {
                        return;
                    } else {
                        message.arg1 = 1;
                        message.what = 163;
                    }
                } else {
                    if (auto) {
                        // An automatic check also skips the version the user chose to ignore,
                        // compared without regard to case.
                        String igonres = SharedPreferencesUtil.getInstance(activity).getString("upgrade_ignore_version");
                        if (result.getVersion().equalsIgnoreCase(igonres)) {
                            return;
                        }
                    }
                    message.what = result.isForceUpdate() ? 1 : 0;
                    message.arg1 = auto ? 0 : 1;
                    message.arg2 = showSilentDownloadToast ? 1 : 2;
                    message.obj = result;
                }
                // sendMessage queues the message on this Handler's looper, so handleMessage runs
                // there and not on the thread of the network callback.
                sendMessage(message);
            }

            @Override
            public void onError(int code, String message) {
                // Request errors reach the user only in debug builds and are otherwise dropped.
                if (ConstantsOpenSdk.isDebug) {
                    NotifyBar.showFailToast("debug环境 - checkVersionUpdate - " + message);
                }
            }
        });
    }

}
