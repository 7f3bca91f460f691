/*
 * Shared base for the game APK actions. It keeps one static ApkInfo list used by every subclass
 * and every container. On the first action it registers a lifecycle listener that clears the list
 * when that container is destroyed. Helpers remove entries with duplicate ids and restore download
 * state from the saved download history.
 */
package com.ximalaya.ting.android.host.hybrid.provider.game;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.service.DownloadService;
import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class BaseGameAction extends BaseAction {
    /**
     * Filled by GetApkStatusAction and read by DownloadApkAction; set back to null on destroy.
     */
    static List<ApkInfo> apkInfos;
    /**
     * Non-null means a listener is already registered. It is reset on destroy so that the next
     * action registers again on its own container.
     */
    static ILifeCycleListener.DefaultLifeCycleListener lifeCycleListener = null;

    /**
     * Keeps the first entry for each id. j runs backward, so a removal never shifts an index still
     * to be checked. For example, ids [1,2,1,3,2] become [1,2,3].
     */
    static void removeDuplicate(List<ApkInfo> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getId() == list.get(i).getId()) {
                    list.remove(j);
                }
            }
        }
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String actionPath) {
        super.doAction(container, params, callback, component, actionPath);
        if (lifeCycleListener == null) {
            lifeCycleListener = new ILifeCycleListener.DefaultLifeCycleListener() {
                @Override
                public void onDestroy(IJsSdkContainer container) {
                    super.onDestroy(container);
                    lifeCycleListener = null;
                    if (apkInfos != null) {
                        apkInfos.clear();
                        apkInfos = null;
                    }
                }
            };
            container.registerLifeCycleListener(lifeCycleListener);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * Parses the DownloadTask list stored under "download_task_his". If parsing fails or the list
     * is empty, the input is returned unchanged. Otherwise each ApkInfo whose id matches a task's
     * gameId gets status 5 and that task's percentage. The list is changed in place and returned.
     */
    static List<ApkInfo> updateApkInfoListByLastDownloadTaskInfoList(List<ApkInfo> infos, Context context) {
        if (infos == null || infos.size() == 0)
            return infos;
        Type type = new TypeToken<List<DownloadService.DownloadTask>>() {
        }.getType();
        String taskJsonStr = SharedPreferencesUtil.getInstance(context).getString("download_task_his");
        List<DownloadService.DownloadTask> lastDownloadTaskInfos = null;
        try {
            lastDownloadTaskInfos = new Gson().fromJson(taskJsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lastDownloadTaskInfos == null || lastDownloadTaskInfos.size() == 0)
            return infos;

        for (ApkInfo info : infos) {
            for (DownloadService.DownloadTask task : lastDownloadTaskInfos) {
                if (String.valueOf(info.getId()).equals(task.gameId)) {
                    info.setStatus(5);
                    info.setDownloadPrecent((int) task.updatePercentage);
                }
            }
        }
        return infos;

    }
}
