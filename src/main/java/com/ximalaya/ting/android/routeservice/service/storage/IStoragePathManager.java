/*
 * Declares where the app stores files: volume paths, cache, save, image and photo paths, inner and
 * outer storage roots. It also covers setting the save path, wiping downloads, and watching
 * external storage through a start and stop pair. getCurImagePathAsync returns its path through
 * PathReadCallback rather than directly.
 */
package com.ximalaya.ting.android.routeservice.service.storage;

import android.content.Context;

import com.ximalaya.ting.android.routeservice.base.IService;

import java.util.ArrayList;

/**
 * @description 存储管理器
 */

public interface IStoragePathManager extends IService {

    ArrayList<String> getVoldFilePaths();

    String getCacheFilePath();

    void setCurSavePath(String curSavePath);

    String getCurImagePath();

    /**
     * 异步获取当前存储path
     */
    void getCurImagePathAsync(PathReadCallback callback);

    String getCurSavePath();

    String getCurSavedPhotoPath();

    String getOutStoragePath();

    String getInnerStoragePath();

    String getFeedSavedPhotoPath();

    void setShutDownDevices(boolean shutDownDevices);

    void cleanAllDownloadFile(Context context);

    /**
     * Watching continues until stopWatchingExternalStorage is called, so the two calls are used as
     * a pair.
     */
    void startWatchingExternalStorage();

    void stopWatchingExternalStorage();

    interface PathReadCallback {
        /**
         * @param path 读取到路径后回调
         */
        void onSuccess(String path);
    }
}
