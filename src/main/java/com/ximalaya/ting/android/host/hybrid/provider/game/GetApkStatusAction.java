/*
 * Reports install and download state for APKs the page lists. New entries are added to the shared
 * apkInfos list, and then each entry's status is worked out again from the download manager's
 * state, installed packages, an existing APK file and the running-download map. Only entries
 * requested in this call are returned, as a JSON string. Afterwards a cancel listener is
 * registered that sets cancelled entries back to status 1.
 */
package com.ximalaya.ting.android.host.hybrid.provider.game;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.manager.DownLoadCancelListener;
import com.ximalaya.ting.android.host.manager.downloadapk.DownloadServiceManage;
import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.host.util.WebUtil;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetApkStatusAction extends BaseGameAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String actionPath) {
        super.doAction(container, params, callback, component, actionPath);
        final Context context = container.getActivityContext().getApplicationContext();
        DownloadServiceManage.getInstance().init(context);
        // Created lazily, and it keeps entries across calls until the container is destroyed.
        if (apkInfos == null) {
            apkInfos = new ArrayList<>();
        }
        JSONArray array = params.optJSONArray("data");
        List<String> packageNames = new ArrayList<>();
        // The list may already exist at this point even though the call fails.
        if (array == null || array.length() == 0) {
            callback.callback(NativeResponse.fail());
            return;
        } else {
            List<ApkInfo> apkStatusThreads = ApkInfo.fromJsonArray(array.toString());
            for (final ApkInfo info : apkStatusThreads) {
                // Only entries with status 0 and a download URL are stored. Since packageNames is
                // filled only here, these are also the only ones that can be returned.
                if (info.getStatus() == 0 && !TextUtils.isEmpty(info.getDownloadUrl())) {
                    apkInfos.add(info);
                    packageNames.add(info.getPackageName());
                }
            }
            // The earliest entry for an id wins, so an entry stored by an earlier call is kept
            // over a new one with the same id.
            removeDuplicate(apkInfos);
        }

        List<ApkInfo> tempOnresult = new ArrayList<>();
        Map<String, Integer> runMap = new HashMap<>();
        try {
            // If this throws, runMap stays an empty map and the saved download history is used
            // instead.
            runMap = DownloadServiceManage.getInstance().getMap();
        } catch (Exception e) {
            // 获取失败时使用上次保存的下载记录
            apkInfos = updateApkInfoListByLastDownloadTaskInfoList(apkInfos, context);
        }
        for (ApkInfo info : apkInfos) {
            boolean isInstalled = PackageUtil.isAppInstalled(context, info.getPackageName());
            boolean isExsist = WebUtil.isExsistApk(info.getTitle() + ".apk"); //是否存在安装包
            int status = DownloadServiceManage.getInstance().getStatueByUrl(info.getDownloadUrl());
            // Later assignments override earlier ones. Installed (4) replaces the 5 set here, and
            // a runMap match below replaces both. For example, an installed app whose URL is
            // running and whose file exists ends at 3.
            if (status == 8 || status == 0 || status == 2) {
                info.setStatus(5);
            }
            if (isInstalled) {
                info.setStatus(4);
            } else {
                if (isExsist)
                    info.setStatus(3);
            }
            if (runMap != null) {
                for (Map.Entry<String, Integer> entry : runMap.entrySet()) {
                    //按下载地址匹配
                    if (info.getDownloadUrl().trim().equals(entry.getKey().trim())) {
                        if (isExsist) {
                            if (entry.getValue() != null) {
                                info.setDownloadPrecent(entry.getValue());
                            }
                            info.setStatus(3);
                        } else {
                            if (entry.getValue() != null) {
                                info.setDownloadPrecent(entry.getValue());
                            }
                            info.setStatus(2);
                        }
                    }
                }
            }
            //只返回本次请求中的安装包
            if (packageNames.size() > 0 && packageNames.contains(info.getPackageName())) {
                if (info.getStatus() != 0) {
                    tempOnresult.add(info);
                } else {
                    info.setStatus(1);
                    tempOnresult.add(info);
                }
            }
        }
        // Success carries a Gson JSON string, not a JSONObject.
        callback.callback(NativeResponse.success(new Gson().toJson(tempOnresult)));
        try {
            DownloadServiceManage.getInstance().setDownLoadPrecentListener(new DownLoadCancelListener() {
                @Override
                public void downloadCancel(String url) {
                    for (ApkInfo temp : apkInfos) {
                        // The stored URL is trimmed, but the cancelled URL is compared as given.
                        if (temp.getDownloadUrl().trim().equals(url)) {
                            temp.setStatus(1);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.e(GetApkStatusAction.class.getSimpleName(), "error: " + e.getMessage());
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }


}
