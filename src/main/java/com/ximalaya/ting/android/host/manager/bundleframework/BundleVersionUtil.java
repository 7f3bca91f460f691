/*
 * Decides which version of a bundle to use by comparing the saved, downloaded and built-in
 * versions through Util helpers. initBundleLocalVersion may copy an APK into place, either from a
 * download or from the built-in libs, while initBundleLocalVersionNotCopyApk only sets the model's
 * local version.
 */
package com.ximalaya.ting.android.host.manager.bundleframework;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.xmutil.Logger;

public class BundleVersionUtil {
    private static final String TAG = "BundleVersionUtil";

    /**
     * 1. 检查本地dex 缓存文件版本是否可用
     * 2. 检查是否有下载的 最新版本 bundle && 版本是否可用，更新最新版本
     * 3. 如果没有，copy 本地的  bundle 版本
     */
    public static void initBundleLocalVersion(BundleModel bundleModel) throws Exception {
        if (bundleModel == null) {
            return;
        }
        Logger.i(TAG, "initBundleLocalVersion for: " + bundleModel.bundleName);

        // The saved copy is kept only when checkNeedUpdate(saved local version, configured
        // version) returns 3; any other result, or no saved info, goes to the download-or-libs
        // branch.
        BundleModel dexBundleModel = Util.getSavedBundleInfo(bundleModel);
        //检查缓存的dex文件是否可用

        if (dexBundleModel != null && Util.checkNeedUpdate(dexBundleModel.getLocalVersion(), bundleModel.version) == 3) {
            //保存的版本可用
            Logger.i(TAG, "dex file valid");
            //检查下载是否有最新版本可用，
            boolean isDownloadNewFileValid = Util.getBundleInfo(bundleModel);
            // If the saved copy is usable and there is no valid download, nothing is copied.
            if (isDownloadNewFileValid) {
                Logger.i(TAG, "download file valid");
                //检查缓存的和自己本身的对比
                int keepCache = Util.checkNeedUpdate(dexBundleModel.getLocalVersion(), bundleModel.getLocalVersion());
                // Compares the saved version with the local version left by getBundleInfo, and
                // copies the downloaded APK only when the result is not 3.
                if (keepCache != 3) {
                    //如果不可用 ，copy 配置可用的文件
                    Util.getApkFromRemote(bundleModel);
                }
            }
        } else {
            Logger.i(TAG, "dex file invalid");
            //1. 检查是否有下载包，看下下载包的版本是不是最新的
            boolean downloadNewFileValid = Util.getBundleInfo(bundleModel);
            if (downloadNewFileValid) {
                Logger.i(TAG, "download file valid");
                Util.getApkFromRemote(bundleModel);
            } else {
                Logger.i(TAG, "download file invalid , need copy from apk lib");
                //2.如果没有下载的 最新版本 ，copy 需要的bundle 配置版本
                Util.getApkFromLibs(bundleModel);
            }
        }
    }


    /**
     * 检查本地是否有 下载好的分包 ，如果有，且版本比apk本身新，则使用 下载好的文件目录的版本号
     * 如果本地下载文件不存在 ，则使用apk 内置的 配置 版本号
     * 此方法不拷贝任何文件到本地
     */
    public static void initBundleLocalVersionNotCopyApk(BundleModel bundleModel) throws Exception {
        if (bundleModel == null) {
            return;
        }

        // The configured version is used when there is no download info, no plugin info, or
        // checkNeedUpdate(configured, downloaded file version) returns 3; in every other case the
        // downloaded file version becomes the local version.
        BundleModel dexBundleModel = Util.getDownloadBundleInfo(bundleModel);
        //检查下载的 bundle
        if (dexBundleModel == null || dexBundleModel.pluginInfoModel == null || Util.checkNeedUpdate(bundleModel.version, dexBundleModel.pluginInfoModel.getFileVersion()) == 3) {
            //如果无效
            bundleModel.setLocalVersion(bundleModel.version);
        } else {
            //如果有效
            bundleModel.setLocalVersion(dexBundleModel.pluginInfoModel.getFileVersion());
        }
    }
}
