/*
 * Works out where each bundle's code, resources and native libraries live on disk and writes those
 * paths into its BundleModel. initPathForBundle first fills in a default "origin" layout under
 * three private app directories. It then looks in the bundle's dex directory for patch directories
 * made for the current app version and applies the newest one that passes validation. In the main
 * process the chosen patch version is stored in multi-process SharedPreferences, and other
 * processes apply a patch only when it matches that stored version, so all processes load the same
 * files.
 */
package com.ximalaya.ting.android.host.manager.bundleframework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.XMPatchInfo;
import com.calvotix.ting.android.host.manager.bundleframework.constant.SpConstants;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class BundleFileManager {
    private static final String TAG = "BundleFileManager";

    /**
     * Each of these private directories is created by Context.getDir when the singleton is built:
     * bundle_dir for .so bundle files, dex for per-bundle extracted and patched files, and
     * bundle_download for downloads.
     */
    private final File localBundleDir;
    private final File internalDexPath;
    private final File downloadDirectory;

    /**
     * Lazily created singleton, assigned under the class lock in getInstance.
     */
    private static BundleFileManager mInstance;

    private BundleFileManager(Context appContext) {
        mContext = appContext;
        localBundleDir = mContext.getDir("bundle_dir", Context.MODE_PRIVATE);
        internalDexPath = mContext.getDir("dex", Context.MODE_PRIVATE);
        downloadDirectory = mContext.getDir("bundle_download", Context.MODE_PRIVATE);
    }

    /**
     * The context from the first call is kept, and any later call returns that same instance
     * whatever context it passes.
     */
    public static BundleFileManager getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (BundleFileManager.class) {
                if (mInstance == null) {
                    mInstance = new BundleFileManager(mContext);
                }
            }
        }
        return mInstance;
    }

    private File createDir(String targetDir) throws Exception {
        File targetDirFile = new File(targetDir);
        if (!targetDirFile.exists()) {
            boolean mkdirs = targetDirFile.mkdirs();
            if (!mkdirs) {
                throw new Exception("create " + targetDir + " fail");
            }
        }
        return targetDirFile;
    }

    /**
     * Assigned once in the constructor; it is used for getDir, the APK source path, process checks
     * and SharedPreferences.
     */
    private final Context mContext;

    public void initPathForBundle(BundleModel bundleModel) {
        // patchSoFilePath is assigned further down in this method, so a model that has already
        // been set up is skipped and a second call changes nothing.
        if (bundleModel == null || !TextUtils.isEmpty(bundleModel.patchSoFilePath)) {
            return;
        }
        //下载Bundle  ，首先创建一个目录
        File downloadDir = new File(downloadDirectory.getAbsolutePath() + File.separator + bundleModel.bundleName);
        // mkdir only creates the last level, which is enough because getDir already created the
        // parent download directory.
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        bundleModel.downloadDirectory = downloadDir.getAbsolutePath();
        bundleModel.dexRootDir = internalDexPath.getAbsolutePath() + File.separator
                + bundleModel.bundleName;
        File dexFormateDir = new File(bundleModel.dexRootDir);
        if (!dexFormateDir.exists()) {
            dexFormateDir.mkdirs();
        }

        // The dispatch bundle runs from the host APK itself; every other bundle expects its file
        // at dex/<bundleName>/origin/<dexFileName>.
        if (Configure.dispatchBundleModel.bundleName.equals(bundleModel.bundleName)) {
            bundleModel.originApkPath = mContext.getApplicationInfo().sourceDir;
        } else {
            bundleModel.originApkPath = dexFormateDir.getAbsolutePath() + File.separator + "origin"
                    + File.separator + bundleModel.dexFileName;
        }

        // Dex and resource paths both start as the origin APK, and updatePathByPatchInfo replaces
        // them only for the parts that a valid patch covers.
        bundleModel.dexFilePath = bundleModel.originApkPath;
        bundleModel.optimizedDirectory = dexFormateDir.getAbsolutePath() + File.separator
                + "origin/oat";

        File optimizeDir = new File(bundleModel.optimizedDirectory);
        if (!optimizeDir.exists()) {
            optimizeDir.mkdirs();
        }
        bundleModel.resourceFilePath = bundleModel.originApkPath;
        bundleModel.libraryPath = dexFormateDir.getAbsoluteFile() + File.separator + "origin"
                + File.separator + "lib";

        File libPath = new File(bundleModel.libraryPath);
        if (!libPath.exists()) {
            libPath.mkdirs();
        }

        // The .so and patch .so paths sit in bundle_dir, while the patch dex path sits in the
        // bundle's own dex directory; these are only paths and no files are created for them here.
        bundleModel.soFilePath = localBundleDir.getAbsolutePath() + File.separator
                + bundleModel.soFileName;
        bundleModel.patchSoFilePath = localBundleDir.getAbsolutePath() + File.separator
                + bundleModel.patchBundleName;
        bundleModel.patchDexFilePath = dexFormateDir.getAbsolutePath() + File.separator
                + bundleModel.patchBundleName;
        try {
            XMPatchInfo usePatchInfo = null;
            File usePatchDir = null;
            boolean isValid = false;
            final String appVersion = DeviceUtil.getVersionFour(mContext);
            File[] tableDirs = dexFormateDir.listFiles(new FilenameFilter() {
                @Override public boolean accept(File dir, String filename) {
                    if (filename != null && filename.split("_")[0].equals(appVersion)) {
                        File patchInfoFile = new File(dir.getAbsolutePath() + File.separator + filename + File.separator + "patch.info");
                        return patchInfoFile.exists();
                    }
                    return false;
                }
            });
            if (tableDirs != null && tableDirs.length > 0) {
                if (tableDirs.length > 1) {
                    // Sorts in ascending order by the float after the first "_", so "v_2" comes
                    // before "v_10" (2.0 < 10.0), not in text order. A name with no second part,
                    // or a part that is not a number, throws inside compare and is treated as
                    // equal.
                    Arrays.sort(tableDirs, new Comparator<File>() {
                        @Override public int compare(File o1, File o2) {
                            try {
                                String o1AppVersion = o1.getName().split("_")[1];
                                String o2AppVersion = o2.getName().split("_")[1];
                                float o1Number = Float.parseFloat(o1AppVersion);
                                float o2Number = Float.parseFloat(o2AppVersion);
                                if (o1Number > o2Number) {
                                    return 1;
                                } else if (o1Number < o2Number) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 0;
                        }
                    });
                }
                //从最新的开始，使用第一个有效的
                for (int i = tableDirs.length - 1; i >= 0; i--) {
                    usePatchDir = tableDirs[i];

                    // patch.info is read while holding the "lock" file in the same directory, so
                    // it is not read halfway through a write.
                    XMPatchInfo availablePatchInfo = XMPatchInfo.readAndCheckPropertyWithLock(
                            new File(usePatchDir.getAbsolutePath() + File.separator + "patch.info"),
                            new File(usePatchDir.getAbsolutePath() + File.separator + "lock"));
                    isValid = XMPatchInfo.checkPatchDirIsValid(bundleModel.getLocalVersion(), availablePatchInfo, usePatchDir);

                    if (isValid) {
                        usePatchInfo = availablePatchInfo;
                        break;
                    }
                }
            }
            // Only the main process decides which patch is in use. Other processes just follow the
            // version that the main process recorded.
            if (BaseUtil.isMainProcess(mContext)) {
                //如果此时是主进程，就去看下现在的patch 和 上次的patch是不是一样，不一样就杀死所有其他进程
                if (isValid) {
                    Logger.i(TAG,
                            " patch is  valid");
                    updatePathByPatchInfo(usePatchDir.getName(), usePatchInfo, bundleModel);
                    bundleModel.usePatchDir = usePatchDir.getName();
                    // Records the chosen version. If it differs from a version recorded earlier,
                    // the other processes are killed so that none keeps running the old files.
                    savePatchVersion(bundleModel, usePatchInfo);

                    //如果是首页，检查下，看是否需要重新编译下。
                    if (bundleModel == Configure.dispatchBundleModel) {
                        Util.checkIfNeedCompileAagin(mContext, bundleModel);
                    }
                } else {
                    // With no valid patch, the origin paths set above stay in place.
                    bundleModel.usePatchDir = null;
                    Logger.e(TAG, "a dir & b dir all not valid");
                }
            } else {
                //如果是非主进程， 需要判断下，主进程是不是已经处理好启动路径了，处理好了，就去用他处理好的。
                String oldPatchVersion = mContext.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS)
                        .getString(SpConstants.KEY_PATCH_VERSION(bundleModel.bundleName), "");
                // The patch is applied only if the main process has already stored a non-empty
                // version equal to this one; otherwise the origin layout is kept. usePatchInfo is
                // non-null whenever isValid is true, so the order of the checks avoids a null
                // dereference.
                if (!TextUtils.isEmpty(oldPatchVersion) && isValid && oldPatchVersion.equals(usePatchInfo.patchVersion)) {
                    bundleModel.usePatchDir = usePatchDir.getName();
                    updatePathByPatchInfo(usePatchDir.getName(), usePatchInfo, bundleModel);
                }
            }
        } catch (Throwable throwable) {
            // Any failure during the scan leaves whatever paths were already set, normally the
            // origin layout.
            throwable.printStackTrace();
        }
        Logger.logToSd("app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = MainApplication iinitPathForBundle finish");

    }

    /**
     * Reads the old version before overwriting it. The write uses apply, so it is asynchronous.
     * The very first record, with an empty old value, never kills other processes.
     */
    private void savePatchVersion(BundleModel bundleModel, XMPatchInfo usePatchInfo) {
        //如果老版本和新版本不同，杀死其他进程
        SharedPreferences sp = mContext.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
        String oldPatchVersion = sp.getString(SpConstants.KEY_PATCH_VERSION(bundleModel.bundleName), "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SpConstants.KEY_PATCH_VERSION(bundleModel.bundleName), usePatchInfo.patchVersion);
        editor.putInt(SpConstants.KEY_PATCH_STATUS(bundleModel.bundleName), 3);
        editor.apply();
        if (!TextUtils.isEmpty(oldPatchVersion) && !oldPatchVersion.equals(usePatchInfo.patchVersion)) {
            Logger.i(TAG, "oldVersion not equal newVersion");
            Util.killAllOtherProcess(mContext);
        } else {
            Logger.i(TAG, "oldVersion equal newVersion");
        }
    }

    private void updatePathByPatchInfo(String usePatchVersion, XMPatchInfo usePatchInfo, BundleModel bundleModel) {
        bundleModel.xmPatchInfo = usePatchInfo;

        File dexFormateDir = new File(internalDexPath.getAbsolutePath() + File.separator
                + bundleModel.bundleName);
        if (!dexFormateDir.exists()) {
            dexFormateDir.mkdirs();
        }

        if (usePatchInfo.hasDexPatch) {
            bundleModel.dexFilePath = dexFormateDir.getAbsolutePath() + File.separator
                    + usePatchVersion + File.separator + "dex.apk";
            bundleModel.optimizedDirectory = dexFormateDir.getAbsolutePath() + File.separator
                    + usePatchVersion + File.separator + "oat";
        }
        if (usePatchInfo.hasResourcePatch) {
            bundleModel.resourceFilePath = dexFormateDir.getAbsolutePath() + File.separator
                    + usePatchVersion + File.separator + "newResource.apk";
        }
        if (usePatchInfo.hasSoPatch) {
            bundleModel.libraryPath = dexFormateDir.getAbsolutePath() + File.separator
                    + usePatchVersion + File.separator + "lib";
        }

    }

    public File getLocalBundleDir() {
        return localBundleDir;
    }

    public File getInternalDexPath() {
        return internalDexPath;
    }

    public File getDownloadDirectory() {
        return downloadDirectory;
    }
}
