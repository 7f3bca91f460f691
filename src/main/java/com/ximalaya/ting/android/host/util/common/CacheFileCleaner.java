/*
 * Deletes short-content cache files through the main bundle's function action, with the work
 * handed to MyAsyncTask.
 */
package com.ximalaya.ting.android.host.util.common;

import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

/**
 * 缓存文件清理类
 */
public final class CacheFileCleaner {

    private CacheFileCleaner() {
    }

    public static void checkAndCleanUnusedFiles() {
        // Nothing about the outcome of the deletion is reported back to the caller.
        MyAsyncTask.execute(CacheFileCleaner::deleteShortContentCache);
    }

    /**
     * 清理 短内容缓存文件
     */
    private static void deleteShortContentCache() {
        // Exceptions, including a failed cast of the router looked up as "main", are printed and
        // swallowed.
        try {
            MainActionRouter mainActionRouter =
                    (MainActionRouter) Router.getActionRouter("main");
            mainActionRouter.getFunctionAction().deleteShortContentCacheFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
