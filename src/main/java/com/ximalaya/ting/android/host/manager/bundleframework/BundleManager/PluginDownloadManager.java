/*
 * Keeps a lazily created singleton that maps known plugin package names to display names, holds a
 * list of download listeners, and starts version checks and plugin downloads.
 * checkLatestPluginInfo sends the package name through CommonRequestM and turns the reply into
 * CheckVersionCallback calls. downloadPluginApk sets BundleModel.isDownloading and hands a
 * PluginDownloadTask to DownloadManager; that task's finish, error and stop hooks reset the flag.
 * release empties the listener list and drops the instance, so the next getInstance builds a fresh
 * manager.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.record.DownloadManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginDownloadManager {
    private static final String TAG = "PluginManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile PluginDownloadManager mInstance;
    /**
     * Keys are package names. The map is public and mutable, so callers can add entries beyond the
     * two seeded by the constructor.
     */
    public Map<String, PluginDownloadModel> pluginMap = new HashMap<>();

    public PluginDownloadManager() {
        pluginMap.put("com.ximalaya.ting.android.smartdevice",
                new PluginDownloadModel("smartdevice", "智能硬件"));
        pluginMap.put("com.ximalaya.ting.android.watch",
                new PluginDownloadModel("watch", "华为手表"));
    }

    public static PluginDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (PluginDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new PluginDownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clearing the list before dropping the instance means a holder of the old reference keeps no
     * listeners either.
     */
    public void release() {
        mDownloadCallbacks.clear();
        if (mInstance != null) {
            mInstance = null;
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<DownloadCallback> mDownloadCallbacks = new ArrayList<>();

    /**
     * The contains check keeps each listener once, compared with equals, so adding the same one
     * twice is harmless.
     */
    public void addDownloadCallback(DownloadCallback downloadCallback) {
        if (!mDownloadCallbacks.contains(downloadCallback)) {
            mDownloadCallbacks.add(downloadCallback);
        }
    }

    public void removeDownloadCallback(DownloadCallback downloadCallback) {
        if (mDownloadCallbacks.contains(downloadCallback)) {
            mDownloadCallbacks.remove(downloadCallback);
        }
    }

    /**
     * Unknown or null package names give an empty string rather than null, so callers can show the
     * result directly.
     */
    public String getPluginDisplayName(String packageName) {
        PluginDownloadModel pluginDownloadModel = pluginMap.get(packageName);
        if (pluginDownloadModel != null) {
            return pluginDownloadModel.displayName;
        }
        return "";
    }

    /**
     * The callback must be non-null. A reply counts as a success only if it is non-null and has a
     * non-empty file version; otherwise the callback gets a fixed failure message. Request errors
     * pass the server message through.
     */
    public void checkLatestPluginInfo(String packageName, final CheckVersionCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        CommonRequestM.getInstanse().getLastestPluginInfoList(params, new IDataCallBack<PluginInfoModel>() {

            @Override
            public void onSuccess(final PluginInfoModel object) {
                if (object != null && !TextUtils.isEmpty(object.getFileVersion())) {
                    callback.onCheckVersionSuccess(object);
                } else {
                    callback.onCheckVersionFail("服务端没有最新的相关插件包");
                }
            }

            @Override
            public void onError(int code, final String message) {
                callback.onCheckVersionFail(message);
            }
        });
    }

    //下载插件
    public void downloadPluginApk(final Context context, BundleModel bundleModel, boolean canDownloadInMobile) {
        // A quick unlocked check avoids taking the lock for a model that is already downloading.
        // The check is repeated under the model's monitor so that two callers cannot both queue a
        // task. PluginDownloadTask clears the flag when the download completes, fails or stops.
        if (bundleModel.isDownloading) {
            return;
        }
        synchronized (bundleModel) {
            if (bundleModel.isDownloading) {
                return;
            }
            bundleModel.isDownloading = true;
            // The task reads bundleModel.pluginInfoModel once, in its constructor, so the model's
            // plugin info must be set before this call.
            PluginDownloadTask downloadTask = new PluginDownloadTask(context, bundleModel, canDownloadInMobile);
            DownloadManager.getInstance().download(downloadTask, false);
        }
    }

    /**
     * Pairs a short plugin name with a display name; in this class only displayName is read, by
     * getPluginDisplayName.
     */
    private class PluginDownloadModel {
        PluginDownloadModel(String pluginName, String displayName) {
            this.pluginName = pluginName;
            this.displayName = displayName;
        }

        boolean isDownloading = false;
        int progress;
        String pluginName;
        String displayName;
    }

    /**
     * Listener contract stored by addDownloadCallback; the progress value is a percentage in the
     * task's scale of 0 to 100.
     */
    public interface DownloadCallback {
        void onDownloadStart();

        void onDownloadFail();

        void onDownloadProgress(final int progress);

        void onDownloadSuccess();

        void onDownloadError(String msg);
    }

    /**
     * Every branch of the request callback in checkLatestPluginInfo ends in one of these two
     * methods.
     */
    public interface CheckVersionCallback {
        void onCheckVersionSuccess(final PluginInfoModel pluginLastedInfo);

        void onCheckVersionFail(String msg);
    }
}
