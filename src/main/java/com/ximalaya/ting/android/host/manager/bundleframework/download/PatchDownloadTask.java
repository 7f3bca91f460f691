/*
 * A download task for a bundle's patch file. Setting canDownloadInMobile to true keeps it out of
 * the manager's network pause and resume sweeps, and its tag is null. After a download,
 * handleDownloadBundleFile checks the MD5 and copies the patch to patchSoFilePath. It then clears
 * the download directory, sends download statistics, stores the model and a status of 1 in shared
 * preferences, restores the original APK when needed, and starts the patch-merge service. Each
 * stage is reported through PatchLoadInfoManager. Errors are reported and swallowed rather than
 * thrown.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.PatchLoadInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.XMPatchService;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.calvotix.ting.android.host.manager.bundleframework.constant.SpConstants;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PatchDownloadTask extends BaseBundleDownloadTask {
    private static final String TAG = "PatchDownloadTask";


    public final static String DOWNLOAD_TYPE_FOR_PATCH = "patch";


    private BundleModel bundleModel;
    private File localBundleDir;

    private String downloadUrl;//下载连接
    private String savePath;//下载保存路径

    public PatchDownloadTask(BundleModel bundleModel,BundleDownloadManager downloadManager) {
        super(bundleModel.bundleName,downloadManager);
        this.bundleModel = bundleModel;
        Context context = BaseApplication.getMyApplicationContext();
        localBundleDir = context.getDir("bundle_dir", Context.MODE_PRIVATE);
        downloadUrl = bundleModel.patchPluginInfoModel.getFileUrl();

        savePath = bundleModel.downloadDirectory + File.separator + Util.hashKeyForDisk(downloadUrl);
        // The manager's network sweeps only touch tasks with this flag false, so patches keep
        // downloading over mobile data.
        canDownloadInMobile = true;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    /**
     * A null tag makes the key used by getDownloadBundle bundleName + "_null", since string
     * concatenation turns null into "null".
     */
    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getDownloadType(){
        return DOWNLOAD_TYPE_FOR_PATCH;
    }

    /**
     * Declares no exceptions; every failure is handled inside this method.
     */
    @Override
    public void handleDownloadBundleFile(){
        Logger.i(TAG, "download bundle patch success " + savePath);
        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("补丁下载成功 ", 0);
        String md5 = Util.getMd5ByFile(new File(savePath));
        Logger.d(TAG, "patchfile md5: " + md5);
        Context context = BaseApplication.getMyApplicationContext();
        // With no context, the method returns after hashing but before any copy or report.
        if(context == null){
            return;
        }

        // An empty or mismatched digest falls to the else branch. That branch only reports the two
        // values and does not clear the download directory.
        if (!TextUtils.isEmpty(md5) && md5.equals(bundleModel.patchPluginInfoModel.getFileMd5())) {
            Logger.i(TAG, "check file success " + savePath);

            try {
                // If the copy fails, control jumps to the outer catch, which skips statistics,
                // preferences and the merge service.
                Util.copyFile(savePath, bundleModel.patchSoFilePath);
                //删除当前bundle 下的全部download_patch
                Util.clearDownloadSpace(bundleModel.downloadDirectory);

                //发送一条下载成功的统计
                try{
                    // The statistics request has its own try, so a failure there is logged and the
                    // patch is still installed.
                    Map<String, String> params = new HashMap<>();
                    params.put("downloads", bundleModel.patchPluginInfoModel.getId() + "");
                    EncryptProxy.getGiftSignature(params);
                    CommonRequestM.getInstanse().downloadPluginStatistics(params,null);
                }catch (Exception e){
                    Logger.i(TAG, "send patch download message error " + e.toString());
                    e.printStackTrace();
                }

                try{
                    IXdcsPost iXdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if(iXdcsPost!=null) {
                        iXdcsPost.statErrorToXDCS("hot_patch", "downloads" + "___" + bundleModel.patchPluginInfoModel.getId());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                // MODE_MULTI_PROCESS is used so other processes reading "plugin_share_file" can
                // pick up these values.
                SharedPreferences sp = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(SpConstants.KEY_DOWNLOAD_BUNDLE_MODEL(bundleModel), new Gson().toJson(bundleModel));
                //保存补丁下载成功的状态
                editor.putInt(SpConstants.KEY_PATCH_STATUS(bundleModel.bundleName), 1);
                PatchLoadInfoManager.getSingleInstance().updatePatchDownloadInfo(DeviceUtil.getVersionFour(context) + "_" + bundleModel.patchPluginInfoModel.getFileVersion());
                // apply writes asynchronously; nothing in this method reads the values back.
                editor.apply();
                Logger.i(TAG, TAG + " handleDownloadBundleFile success");

                // Only built-in bundles other than the dispatch bundle are checked. If their
                // original APK is missing, it is restored before the merge, because the merge is
                // given originApkPath.
                if (!(Configure.dispatchBundleModel.bundleName.equals(bundleModel.bundleName)) && bundleModel.buildIn) {
                    //不是dispatch的bundle 需要判断原生的安装apk还存不存在
                    File originFile = new File(bundleModel.originApkPath);
                    if (!originFile.exists()) {
                        Util.getApkFromLibs(bundleModel);
                    }
                }
                PatchLoadInfoManager.getSingleInstance().receivePatchInfo("执行补丁合并操作 ", 0);

                // Starts the merge with the patch file, the original APK, the patch version, the
                // dex name, the local version and the patch-directory flag.
                XMPatchService.runPatchService(context, bundleModel.patchSoFilePath, bundleModel.originApkPath, bundleModel.bundleName,
                        bundleModel.patchPluginInfoModel.getFileVersion(), bundleModel.dexFileName, bundleModel.getLocalVersion(), bundleModel.usePatchDir);
            } catch (Exception e) {
                // Any exception from the copy onward is reported with its message and then
                // swallowed.
                PatchLoadInfoManager.getSingleInstance().receivePatchInfo("下载补丁异常, 日志:" + e.getMessage(), 0);
                Logger.i(TAG, TAG + " handleDownloadBundleFile error " + e);
                e.printStackTrace();
            }
        } else {
            PatchLoadInfoManager.getSingleInstance().receivePatchInfo("补丁签名校验失败 , 本地补丁签名: " + md5 + " 远程补丁签名: " + bundleModel.patchPluginInfoModel.getFileMd5(), 0);
        }
    }

}
