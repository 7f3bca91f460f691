/*
 * checkUpdate sends the package name, the current version name, osType "2" and isAuto as the
 * filter to checkVersionUpdate. Its callback compares the server's version with the one sent,
 * through compareVersion, and opens UpdateManagerDialog only when the server's is strictly
 * greater. The dialog's update button opens the download URL in an ACTION_VIEW intent. mChecking
 * lets each instance run one check at a time.
 */
package com.ximalaya.ting.android.host.manager.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.user.CheckVersionResult;
import com.ximalaya.ting.android.host.view.UpdateManagerDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether a newer version exists and, if so, offers it in the update dialog
 * (the download opens in the browser). A check the user started says so when there is none.
 */
public class AppUpdateManager {

    /**
     * Supplies the package name, the fragment manager and startActivity; when null, checkUpdate
     * does nothing.
     */
    private final FragmentActivity mActivity;
    /**
     * Set before the request and cleared in both callbacks, so a call made while one is pending is
     * dropped, not queued.
     */
    private boolean mChecking;

    public AppUpdateManager(FragmentActivity activity) {
        mActivity = activity;
    }

    /** isAuto: the check the app runs by itself at start (silent when there is nothing new). */
    public void checkUpdate(View root, final boolean isAuto) {
        if (mActivity == null || mChecking) {
            return;
        }
        mChecking = true;
        // Read once, so the comparison uses the same version that was sent.
        final String current = CommonRequestM.getInstanse().getVersionName();
        Map<String, String> params = new HashMap<>();
        params.put("bundleId", mActivity.getPackageName());
        params.put("version", current);
        params.put("osType", "2");
        // Sent as the string "true" or "false".
        params.put("filter", String.valueOf(isAuto));
        CommonRequestM.checkVersionUpdate(params, new IDataCallBack<CheckVersionResult>() {
            @Override
            public void onSuccess(CheckVersionResult result) {
                mChecking = false;
                // An equal, older or missing server version counts as no update: "7.0" against
                // "7.0.0" compares equal, so no dialog appears.
                if (result != null && !TextUtils.isEmpty(result.getVersion())
                        && compareVersion(result.getVersion(), current) > 0) {
                    showUpdateDialog(result);
                } else if (!isAuto) {
                    CustomToast.showToast("已是最新版本");
                }
            }

            @Override
            public void onError(int code, String message) {
                mChecking = false;
                // An automatic check stays silent on errors; a manual one shows the server's
                // message, or the default text when it is empty.
                if (!isAuto) {
                    CustomToast.showToast(TextUtils.isEmpty(message) ? "检查更新失败" : message);
                }
            }
        });
    }

    private void showUpdateDialog(final CheckVersionResult result) {
        // Skips showing the dialog on an activity that is closing.
        if (mActivity.isFinishing()) {
            return;
        }
        UpdateManagerDialog dialog = new UpdateManagerDialog();
        Bundle args = new Bundle();
        args.putString(UpdateManagerDialog.VERSION_UPDATE_DIALOG, result.getVersion());
        args.putString(UpdateManagerDialog.CONTENT_UPDATE_DIALOG, result.getUpgradeDesc());
        dialog.setArguments(args);
        dialog.setUpdateClickListener(new UpdateManagerDialog.OnUpdateClickListener() {
            @Override
            public void onUpdateClick() {
                // With no download URL, the button does nothing here.
                if (!TextUtils.isEmpty(result.getDownload())) {
                    try {
                        // The catch covers a URL that no installed app can open.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getDownload())));
                    } catch (Exception e) {
                        CustomToast.showToast("无法打开下载地址");
                    }
                }
            }
        });
        dialog.show(mActivity.getSupportFragmentManager(), "app_update");
    }

    /** Compares dotted versions part by part as numbers: "6.10.1" is newer than "6.9". */
    static int compareVersion(String a, String b) {
        // A null version has no parts, so it compares as all zeros: null against "0.0" gives 0.
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        // The shorter version is padded with zeros: "7.1" against "7.1.0" gives 0, and against
        // "7.1.2" gives -1.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parse(pa[i]) : 0;
            int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // Parts are trimmed, and any part that is not a number counts as 0: in "7.1-beta" the
            // part "1-beta" is 0, so it equals "7.0".
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
