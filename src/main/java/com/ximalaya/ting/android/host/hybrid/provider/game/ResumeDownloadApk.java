/*
 * Handles a JS-bridge request to resume an APK download, after checking the shared apkInfos list.
 * If the manager reports state 2 for the URL it only answers with status 5. If no download service
 * runs, or the service has no task for the URL, it rebuilds the task from a saved list in shared
 * preferences, seeds the percent from saved byte counts and queues it with a notification.
 * Otherwise it clears the pause flag and restarts the existing task. After that it sets status 2
 * and takes the live percent from the manager's progress map.
 */
package com.ximalaya.ting.android.host.hybrid.provider.game;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.service.DownloadService;
import com.ximalaya.ting.android.host.manager.downloadapk.DownloadServiceManage;
import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ResumeDownloadApk extends BaseGameAction {

    /**
     * 如果任务不在后台，则从sp里取出来
     */
    private DownloadService.DownloadTask getLastDownloadTaskFromSharedPreferences(String url, Context mContext) {
        // Reads the "download_task_his" preference as a JSON list of DownloadTask and returns the
        // first whose url equals the given URL exactly, without trimming; a parse failure, empty
        // list or no match gives null.
        Type type = new TypeToken<List<DownloadService.DownloadTask>>() {
        }.getType();
        String taskListStr = SharedPreferencesUtil.getInstance(mContext).getString("download_task_his");
        List<DownloadService.DownloadTask> localSaveTaskList = null;
        try {
            localSaveTaskList = new Gson().fromJson(taskListStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localSaveTaskList != null && localSaveTaskList.size() != 0) {
            for (DownloadService.DownloadTask downloadTask : localSaveTaskList) {
                if (url.equals(downloadTask.url)) {
                    return downloadTask;
                }
            }
        }
        return null;
    }

    /**
     * Percent from two saved longs, the total under url+"fileSize" and the bytes done under url
     * itself: 500 of 2000 gives 500*100/2000 = 25. A total of -1 or 0, or a current value of -1,
     * gives 0, which also avoids dividing by zero.
     */
    private int getLastDownloadPercent(String url, Context mContext) {
        long fileSize = SharedPreferencesUtil.getInstance(mContext).getLong(url + "fileSize");
        long currentSize = SharedPreferencesUtil.getInstance(mContext).getLong(url);
        if (fileSize != -1 && fileSize != 0 && currentSize != -1) {
            return (int) (currentSize * 100 / fileSize);
        }
        return 0;
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject data, BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(container, data, callback, component, url);
        JSONObject jsonObject = data.optJSONObject("data");
        if (jsonObject == null) {
            callback.callback(NativeResponse.fail());
            return;
        }
        // Same guard as PauseDownLoadApk: without the list from getApkStatus the call fails with
        // -1.
        if (apkInfos == null || apkInfos.size() == 0) {
            callback.callback(NativeResponse.fail(-1, "请先调用getApkStatus"));
            return;
        }
        ApkInfo apkInfo = ApkInfo.fromJsonObj(jsonObject.toString());
        Context mContext = container.getActivityContext().getApplicationContext();
        // State 2 short-circuits the action: status 5 is returned, nothing is started and apkInfos
        // is left unchanged.
        if (DownloadServiceManage.getInstance().getStatueByUrl(apkInfo.getDownloadUrl()) == 2) {
            apkInfo.setStatus(5);
            callback.callback(NativeResponse.success(new Gson().toJson(apkInfo)));
        } else {
            if (DownloadServiceManage.getInstance().getDownloadService() == null) {
                //下载服务不存在，需要走恢复逻辑
                DownloadService.DownloadTask downloadTask = getLastDownloadTaskFromSharedPreferences(apkInfo.getDownloadUrl(), mContext);
                // With no saved task nothing is queued, but the flow still goes on to update
                // statuses and reply.
                if (downloadTask != null) {//说明存在上一个任务
                    apkInfo.setDownloadPrecent(getLastDownloadPercent(apkInfo.getDownloadUrl(), mContext));//设置一个新百分比
                    List<DownloadService.DownloadTask> localTaskList = new ArrayList<>();
                    localTaskList.add(downloadTask);
                    DownloadServiceManage.getInstance().downloadByDownTaskListAndNotifi(mContext, localTaskList);
                }
            } else {
                // The service runs but holds no task for this URL, so the task is looked up in
                // preferences and queued as found, as in the branch above.
                if (DownloadServiceManage.getInstance().getDownloadService().getDownloadTrackByUrl(apkInfo.getDownloadUrl()) == null) {
                    //需要走恢复逻辑，不是暂停状态的恢复
                    DownloadService.DownloadTask downloadTask = getLastDownloadTaskFromSharedPreferences(apkInfo.getDownloadUrl(), mContext);
                    apkInfo.setDownloadPrecent(getLastDownloadPercent(apkInfo.getDownloadUrl(), mContext));
                    List<DownloadService.DownloadTask> localTaskList = new ArrayList<>();
                    localTaskList.add(downloadTask);
                    DownloadServiceManage.getInstance().downloadByDownTaskListAndNotifi(mContext, localTaskList);
                } else {//是暂停状态恢复
                    //删除暂停时设置的标志位sp
                    SharedPreferencesUtil.getInstance(mContext).removeByKey(apkInfo.getTitle() + apkInfo.getId());
                    // The removed key is title+id, matching what PauseDownLoadApk saved, so the
                    // flag is cleared before the existing task restarts by URL.
                    DownloadServiceManage.getInstance().startDownload(apkInfo.getDownloadUrl());
                }
            }
            // If getMap throws, this empty map stays in place and the loop below finds no
            // progress.
            Map<String, Integer> mTaskProgressMap = new HashMap<>();
            try {
                mTaskProgressMap = DownloadServiceManage.getInstance().getMap();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e);
            }
            // Each entry whose trimmed URL matches gets status 2, and so does the request copy, so
            // the reply and later actions see the same state.
            for (ApkInfo resouceApk : apkInfos) {
                if (resouceApk.getDownloadUrl().trim().equals(apkInfo.getDownloadUrl().trim())) {
                    resouceApk.setStatus(2);
                    apkInfo.setStatus(2);
                }
            }
            // A live progress entry for the trimmed URL overrides the percent seeded from
            // preferences; a null value keeps the earlier one.
            if (mTaskProgressMap != null) {
                Iterator<Map.Entry<String, Integer>> iterator = mTaskProgressMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = iterator.next();
                    if (apkInfo.getDownloadUrl().trim().equals(entry.getKey().trim())) {
                        apkInfo.setStatus(2);
                        if (entry.getValue() != null) {
                            apkInfo.setDownloadPrecent(entry.getValue());
                        }
                    }
                }
            }
            callback.callback(NativeResponse.success(new Gson().toJson(apkInfo)));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
