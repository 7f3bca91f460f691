/*
 * Handles a JS-bridge request to install a downloaded APK. It parses the APK description from the
 * "data" object and builds the expected file from the title under the first vold storage path plus
 * "/files/update". It starts the system installer only if that file resolves inside that
 * directory, then records status 4 on success or 3 otherwise and echoes "data" back as success.
 */
package com.ximalaya.ting.android.host.hybrid.provider.game;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class InstallApk extends BaseGameAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject data, BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(container, data, callback, component, url);
        JSONObject obj = data.optJSONObject("data");
        if (obj == null) {
            callback.callback(NativeResponse.fail());
            return;
        }
        ApkInfo apkInfo = ApkInfo.fromJsonObj(obj.toString());
        Context mContext = container.getActivityContext().getApplicationContext();
        String mBasePath = "/files/update";
        String dir = null;
        // The first vold path is the storage root; with a null or empty list dir stays null.
        List<String> voldFilePaths = RouteServiceUtil.getStoragePathManager().getVoldFilePaths();
        if (voldFilePaths != null && voldFilePaths.size() > 0) {
            dir = voldFilePaths.get(0);
        }
        File baseDir = new File(dir + mBasePath);
        // The name comes straight from the title, so a title with segments such as "../x" could
        // resolve elsewhere; the next line checks for that.
        File apkFile = new File(baseDir, apkInfo.getTitle() + ".apk");
        // && short-circuits, so the installer is never started when the directory check fails.
        boolean result = isInDirectory(baseDir, apkFile) && installApp(mContext, apkFile);
        if (result) {
            apkInfo.setStatus(4);
        } else {
            apkInfo.setStatus(3);
        }
        callback.callback(NativeResponse.success(obj));
    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }


    /**
     * Compares canonical paths, which resolve "..", symlinks and doubled separators, and requires
     * a trailing separator on the base: base "/sd/files/update" gives prefix "/sd/files/update/",
     * so "/sd/files/update2/a.apk" fails while "/sd/files/update/a.apk" passes. An IOException
     * counts as outside.
     */
    private boolean isInDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * True only when the file exists and ToolUtil reports the ACTION_VIEW intent started. NEW_TASK
     * is needed because the caller passes the application context, not an activity. Any exception
     * yields false.
     */
    private boolean installApp(Context context, File file) {
        try {
            if (file != null && file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FileProviderUtil.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", file, true);
                return ToolUtil.checkIntentAndStartActivity(context, intent);
            }
        } catch (Exception e) {
            // 安装失败时返回false
        }
        return false;
    }


}
