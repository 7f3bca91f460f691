/*
 * Looks up three services from RouterServiceManager, registering a default implementation when one
 * is missing. Each getter asks for the interface; if nothing is registered yet, it binds the
 * interface to its default class and asks again. The first call therefore does the registration
 * itself.
 */
package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.downloadservice.base.IDownloadService;
import com.ximalaya.ting.android.framework.manager.StoragePathManager;
import com.ximalaya.ting.android.framework.manager.history.HistoryManagerForMain;
import com.ximalaya.ting.android.host.manager.download.DownloadService;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForMain;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;

public class RouteServiceUtil {

    /**
     * 获取下载服务
     *
     * @return
     */
    public static IDownloadService getDownloadService() {
        IDownloadService iDownloadService = RouterServiceManager.getInstance().getService(IDownloadService.class);
        if (iDownloadService == null) {
            // Registers the implementation class, not an instance; the object comes from the
            // second getService call.
            RouterServiceManager.getInstance().registerService(IDownloadService.class, DownloadService.class);
            iDownloadService = RouterServiceManager.getInstance().getService(IDownloadService.class);
        }
        return iDownloadService;
    }

    /**
     * 获取ting文件保存地址
     *
     * @return
     */
    public static IStoragePathManager getStoragePathManager() {
        IStoragePathManager iStoragePathManager = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
        if (iStoragePathManager == null) {
            // Same lazy pattern, with StoragePathManager bound as the default for
            // IStoragePathManager.
            RouterServiceManager.getInstance().registerService(IStoragePathManager.class, StoragePathManager.class);
            iStoragePathManager = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
        }
        return iStoragePathManager;
    }

    /**
     * 获取HistoryManagerForMain
     *
     * @return
     */
    public static IHistoryManagerForMain getHistoryManagerForMain() {
        IHistoryManagerForMain iHistoryManagerForMain = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
        if (iHistoryManagerForMain == null) {
            // Same lazy pattern, with HistoryManagerForMain as the default.
            RouterServiceManager.getInstance().registerService(IHistoryManagerForMain.class, HistoryManagerForMain.class);
            iHistoryManagerForMain = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
        }
        return iHistoryManagerForMain;
    }

}
