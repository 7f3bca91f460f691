/*
 * Measures and cleans the app's private storage, made up of the inner storage path and one app
 * root per external volume. Files are gathered by a recursive walk into mTotalFiles, sorted oldest
 * first, and deleted according to two path-substring lists: never-delete paths are left out of
 * both listings and size totals, while ban-auto-delete paths (downloads, recordings, gifts, play
 * info) are counted but skipped by automatic and common-cache cleanup. Periodic cleanup is gated
 * by a configurable day interval stored in MMKV, then trims oldest files until the total falls to
 * a threshold. Sizes are accumulated in a shared field, and most public methods are synchronized
 * on the single instance.
 */
package com.ximalaya.ting.android.host.storage;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RecordActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StorageOptionManger {
    private IStoragePathManager mStoragePathManager;
    private String mInnerDir;
    private List<String> mOutDir;
    private static StorageOptionManger mStorageOptionManger;
    /**
     * Scratch list reused by every deleting method: getTotalPrivateFiles clears and refills it,
     * and the methods that fill it clear it again when done.
     */
    private List<File> mTotalFiles;
    /**
     * Accumulator for getDirSize and getFileSize; reset at the start of every getDirSize call.
     */
    private long mUtilSize;
    /**
     * Last total from getTotalStorageSize; autoOptimizeDiskMemory reads it and decrements it as
     * files are removed.
     */
    private long mTotalFilesSize;
    /**
     * 1024^3 × 3 / 2 = 1,610,612,736 bytes (1.5 GiB), the cache allowance on top of downloads and
     * recordings in periodic cleanup.
     */
    private static long TOTAL_FILE_LENGTH_LIMIT = 1024L * 1024 * 1024 * 3 / 2;
    /**
     * Paths matched here are still listed and counted, but deleteNoBanFiles and
     * autoOptimizeDiskMemory skip them; deleteDownloadFiles and deleteAllPrivateFiles still delete
     * them.
     */
    private static final List<String> BAN_AUTO_DELETE_DIR = new ArrayList<>();
    /**
     * Matched by substring anywhere in the absolute path; matching files never enter mTotalFiles
     * and add nothing to any size from getDirSize. Only the listing and size walks consult this
     * list.
     */
    private static final List<String> NEVER_DELETE_DIR;
    private final static String RECORD_PATH = "com.ximalaya.ting.android/files/Documents/ting/record";
    private final static String DOC_PLAY_PAGE_PATH  = "com.ximalaya.ting.android/files/playinfo";
    private final static String RECORD_PATH_COMPAT = "com.ximalaya.ting.android/files/ting/record";
    private final static String RECORD_PPT_PIC_PATH = "com.ximalaya.ting.android/convert/download";
    private final static String DOWNLOAD_PATH = "com.ximalaya.ting.android/files/download";
    private final static String LIVE_GIFT_PATH = "com.ximalaya.ting.android/files/gift";
    private final static String LAST_AUTO_STORAGE_OPT_TIME_KEY = "last_auto_storage_opt_time";

    public static StorageOptionManger getSingleInstance() {
        if (mStorageOptionManger == null) {
            synchronized (StorageOptionManger.class) {
                if (mStorageOptionManger == null) {
                    mStorageOptionManger = new StorageOptionManger();
                }
            }
        }
        return mStorageOptionManger;
    }

    static {
        BAN_AUTO_DELETE_DIR.add(RECORD_PATH);
        BAN_AUTO_DELETE_DIR.add(RECORD_PATH_COMPAT);
        BAN_AUTO_DELETE_DIR.add(RECORD_PPT_PIC_PATH);
        BAN_AUTO_DELETE_DIR.add(DOWNLOAD_PATH);
        BAN_AUTO_DELETE_DIR.add(LIVE_GIFT_PATH);
        BAN_AUTO_DELETE_DIR.add(DOC_PLAY_PAGE_PATH);
    }

    static {
        NEVER_DELETE_DIR = new ArrayList<>();
        NEVER_DELETE_DIR.add("_business"); //因为自己业务相关的目录不走公共的清理规则
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/files/mmkv"); //mmkv
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/shared_prefs"); //sp目录
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/lib"); //jni库目录
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/databases"); //数据库目录
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/files/preload_path_forad"); //广告资源文件目录
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/files/preload_info_path_forad");// 广告数据及文件
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/app_xmrn/commonpayment");// payment bundle 下载目录
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/files/lite_apps_folder/lite_app_core");// 小程序内置基础包
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/files/lite_apps_folder/v8");// 小程序基础包
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/app_dex");
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/app_webview");
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/files/homePageCustomTabs");//首页自定义频道缓存
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/cache/e7c3e4a2e2bcbc38486d96bb4be5b1f4");
    }

    private StorageOptionManger() {
        mStoragePathManager = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
        mTotalFiles = new ArrayList<File>();
        mInnerDir = mStoragePathManager.getInnerStoragePath();
        mOutDir = new ArrayList<>();
        List<String> outDirList = mStoragePathManager.getVoldFilePaths();
        for (String path : outDirList) {
            // Removes '/files/download' from each volume path wherever it appears, so a path
            // ending with it becomes its parent root; later methods append 'cache',
            // 'files/download', 'files/gift' and similar to these roots.
            mOutDir.add(path.replace("/files/download",""));
        }
        Logger.i("cf_test", "TOTAL_FILE_LENGTH_LIMIT:___" + TOTAL_FILE_LENGTH_LIMIT);
    }

    public long getNeverDeleteFilesSize() {
        return 0;
    }


    /**
     * Sums the inner dir and every outer root with never-delete files excluded, and keeps the
     * result in mTotalFilesSize for autoOptimizeDiskMemory.
     */
    public synchronized long getTotalStorageSize() {
        long totalSize = 0;
        if (!TextUtils.isEmpty(mInnerDir)) {
            totalSize += getDirSize(mInnerDir);
            Logger.i("cf_test", "mInnerDir:" + mInnerDir);
        }
        if (mOutDir != null && mOutDir.size() > 0) {
            for (String path : mOutDir) {
                if (!TextUtils.isEmpty(path)) {
                    totalSize += getDirSize(path);
                    Logger.i("cf_test", "mOutDir:" + path);
                }
            }
        }
        Logger.i("cf_test", "totalSize:" + totalSize / 1024 / 1024);
        mTotalFilesSize = totalSize;
        return totalSize;
    }

    /**
     * Empties the cache and update directories first, then deletes every listed file,
     * ban-auto-delete ones included; the second step removes only files, so emptied directories
     * remain.
     */
    public synchronized void deleteAllPrivateFiles() {
        deleteCacheFiles();
        getTotalPrivateFiles();
        if (mTotalFiles != null && mTotalFiles.size() > 0) {
            for (File file : mTotalFiles) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
        mTotalFiles.clear();
    }

    /**
     * Deletes only files whose absolute path contains DOWNLOAD_PATH; all other listed files are
     * left alone.
     */
    public synchronized void deleteDownloadFiles() {
        getTotalPrivateFiles();
        if (mTotalFiles != null && mTotalFiles.size() > 0) {
            for (File file : mTotalFiles) {
                if (file == null || TextUtils.isEmpty(file.getAbsolutePath())) {
                    continue;
                }
                String absPath = file.getAbsolutePath();
                if (absPath.contains(DOWNLOAD_PATH) && file.exists()) {
                    file.delete();
                }
            }

        }
        mTotalFiles.clear();
    }



    /**
     * Deletion is handed to the record bundle's action and runs only when the callback receives
     * the same BundleModel instance as Configure.recordBundleModel; exceptions from the action are
     * printed and dropped.
     */
    public synchronized void deleteRecordFiles() {
        Router.getActionByCallback("record", (Router.SimpleBundleInstallCallback) (BundleModel bundleModel) -> {
            if (bundleModel == Configure.recordBundleModel) {
                try {
                    ((RecordActionRouter) Router.getActionRouter("record")).getFunctionAction().removeAllRecordData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public synchronized void deleteLiveGiftFiles() {
        if (mOutDir != null && mOutDir.size() > 0) {
            for (String path : mOutDir) {
                // Removes the gift directory itself along with its contents on each outer root;
                // for a missing directory the delete call just returns false.
                deleteFileDir(new File(path+File.separator+"files/gift"));
            }
        }
    }

    /**
     * 删除不敏感的缓存
     */
    public synchronized void deleteNoBanFiles() {
        getTotalPrivateFiles();
        if (mTotalFiles != null && mTotalFiles.size() > 0) {
            for (File file : mTotalFiles) {
                // Files under ban-auto-delete paths fall to the else branch and are only logged.
                if (file != null && !isBanAutoDeleteFile(file) && file.exists()) {
                    file.delete();
                } else {
                    Logger.i("cf_test", "isBanAutoDeleteFile:___" + file.getAbsolutePath());
                }
            }
            mTotalFiles.clear();
        }

    }

    /**
     * Substring match, so '_business' protects any path containing it, not only a folder of
     * exactly that name.
     */
    private boolean isNeverDeleteFile(File file) {
        String path = file.getAbsolutePath();
        for (String keyPath : NEVER_DELETE_DIR) {
            if (path.contains(keyPath)) {
                return true;
            }
        }
        return false;
    }


    private boolean isBanAutoDeleteFile(File file) {
        String path = file.getAbsolutePath();
        for (String keyPath : BAN_AUTO_DELETE_DIR) {
            if (path.contains(keyPath)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Rebuilds mTotalFiles from scratch on each call: the inner dir plus every outer root,
     * never-delete files left out, then sorted by last-modified time ascending so callers delete
     * the oldest first.
     */
    private void getTotalPrivateFiles() {
        mTotalFiles.clear();
        if (!TextUtils.isEmpty(mInnerDir)) {
            getAllFiles(new File(mInnerDir));
        }
        if (mOutDir != null && mOutDir.size() > 0) {
            for (String path : mOutDir) {
                if (!TextUtils.isEmpty(path)) {
                    getAllFiles(new File(path));
                }
            }
        }

        try {
            // 按修改时间从旧到新排序
            Collections.sort(mTotalFiles, new Comparator<File>() {
                // Nulls sort first. The sign of the lastModified difference is returned rather
                // than the difference itself, which avoids narrowing a long to an int; equal
                // timestamps compare as 0.
                public int compare(File file1, File file2) {
                    if (file1 == null && file2 == null) {
                        return 0;
                    } else if (file1 == null) {
                        return -1;
                    } else if (file2 == null) {
                        return 1;
                    }

                    long delta = file1.lastModified() - file2.lastModified();
                    if (delta > 0) {
                        return 1;
                    } else if (delta < 0) {
                        return -1;
                    }
                    return 0;
                }
            });
        } catch (Exception e) {
            // A failed sort is reported to crash reporting, and the list is then used in whatever
            // order it has.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * 总缓存超过限制（加上下载和录音大小）时，从最旧的文件开始删除非保护文件
     */
    public void autoOptimizeDiskMemory(long limitSize) {
        // Threshold = allowance + download/playinfo size + recording size; for example a 1.5 GiB
        // limit, 2 GiB of downloads and 0.5 GiB of recordings give 4 GiB. Both sizes are measured
        // before deleteCacheFiles runs, so update files under files/download count toward the
        // threshold even though they are removed next.
        long otherCacheSize = limitSize + getDownloadSize() + getRecordFilesSize();
        deleteCacheFiles();
        XDCSCollectUtil.statErrorToXDCS("autoOptimizeDiskMemory", "deleteCacheFiles");
        // Refreshes mTotalFilesSize after the cache removal; with the 4 GiB threshold, a remaining
        // total of 3.8 GiB returns below without touching any other file.
        getTotalStorageSize();
        if (mTotalFilesSize < otherCacheSize) {
            Logger.i("cf_test", "mTotalFilesSize_is_too_small:__" + mTotalFilesSize);
            return;
        }
        Logger.i("cf_test", "mTotalFilesSize_is_too_big:__" + mTotalFilesSize);
        getTotalPrivateFiles();
        // Walks oldest first, skips protected paths, and subtracts each length before deleting;
        // with a 4.3 GiB total and a 4 GiB threshold, files are removed until at least 0.3 GiB has
        // been subtracted. The subtraction does not depend on whether delete succeeds.
        for (File file : mTotalFiles) {
            if (!isBanAutoDeleteFile(file)) {
                Logger.i("cf_test", file.getAbsolutePath() + "______________" + StringUtil.getTimeWithFormatLocal(file.lastModified(), false));
                mTotalFilesSize -= file.length();
                file.delete();
                if (mTotalFilesSize <= otherCacheSize) {
                    break;
                }
            }
        }
        mTotalFiles.clear();

    }


    /**
     * Runs periodic cleanup when no run time is stored yet or when more than the configured number
     * of days has passed. A missing config value (NonException) or a value of 0 or less is
     * reported to XDCS and skips cleanup.
     */
    public synchronized void checkIfNeedAutoOptimizeDiskMemory() {
        long storageOptLongIntervalTimer = MMKVUtil.getInstance().getLong(LAST_AUTO_STORAGE_OPT_TIME_KEY);
        int storageOptShortIntervalTimer = 7;
        try {
            storageOptShortIntervalTimer = ConfigureCenter.getInstance().getInt("android", "auto_storage_apt_intervals_day");
        } catch (NonException e) {
            XDCSCollectUtil.statErrorToXDCS("autoOptimizeDiskMemory","autoStorageAptIntervalsDay：——————"+ e.getMessage());
            e.printStackTrace();
            return;
        }
        if(storageOptShortIntervalTimer <= 0) {
            XDCSCollectUtil.statErrorToXDCS("autoOptimizeDiskMemory", "autoStorageAptIntervalsDay <= 0");
            return;
        }
        boolean isNeedOptimizeDiskMemory;
        if (storageOptLongIntervalTimer > 0) {
            long time = System.currentTimeMillis() - storageOptLongIntervalTimer;

            // Long arithmetic: 30 days is 2,592,000,000 ms, beyond the int range, so the 1000L
            // keeps the product exact.
            long offsetTime = 1000L * 60 * 60 * 24 * storageOptShortIntervalTimer;

            isNeedOptimizeDiskMemory = time > offsetTime;
        } else {
            isNeedOptimizeDiskMemory = true;
        }
        if (isNeedOptimizeDiskMemory) {
            Logger.i("cf_test", "_need_optimize_DiskMemory____________");
            // The timestamp is written before cleanup runs, so the next window starts from now
            // even if cleanup is interrupted.
            MMKVUtil.getInstance().saveLong(LAST_AUTO_STORAGE_OPT_TIME_KEY, System.currentTimeMillis());
            autoOptimizeDiskMemory(TOTAL_FILE_LENGTH_LIMIT);
        } else {
            Logger.i("cf_test", "is_not_need_optimize_DiskMemory____________");
        }

    }

    /**
     * Removes the inner 'cache' directory and, for each outer root, its 'cache' and
     * 'files/download/files/update' directories through deleteFileDir, which does not consult the
     * never-delete list. The private-root 'ting/update' path does not depend on the loop variable,
     * so it is the same path on every pass.
     */
    private void deleteCacheFiles() {
        File innerCacheFile = new File(mInnerDir + File.separator + "cache");
        if (innerCacheFile.exists()) {
            Logger.i("cf_test", "innerCacheFile:____" + innerCacheFile.getAbsolutePath());
            deleteFileDir(innerCacheFile);
        }

        if (mOutDir != null && mOutDir.size() > 0) {
            for (String path : mOutDir) {
                File cacheFile = new File(path + File.separator + "cache");
                if (cacheFile.exists()) {
                    deleteFileDir(cacheFile);
                }

                File updateFile = new File(path + File.separator + "files/download/files/update");
                if (updateFile.exists()) {
                    deleteFileDir(updateFile);
                }

                File updateFile2 = new File(FileUtilBase.getPrivateRootDir(BaseApplication.getMyApplicationContext()) + "/ting" + "/update");
                if(updateFile2.exists()){
                    deleteFileDir(updateFile2);
                }
            }
        }
    }

    /**
     * Counts both 'files/download' and 'files/playinfo' under each outer root; the inner dir is
     * not included.
     */
    public synchronized long getDownloadSize() {
        long totalSize = 0;
        for (String path : mOutDir) {
            totalSize += getDirSize(path + "/files/download");
        }

        for (String path : mOutDir) {
            totalSize += getDirSize(path + "/files/playinfo");
        }

        return totalSize;
    }

    /**
     * Recordings are counted under 'files/Documents/ting/record' on outer roots and 'ting/record'
     * under the inner dir.
     */
    public synchronized long getRecordFilesSize() {
        long totalSize = 0;

        for (String path : mOutDir) {
            totalSize += getDirSize(path + "/files/Documents/ting/record");
        }

        if (mInnerDir != null) {
            totalSize += getDirSize(mInnerDir + "/ting/record");
        }
        return totalSize;
    }

    public synchronized long getLiveGiftFilesSize() {
        long totalSize = 0;
        for (String path : mOutDir) {
            totalSize += getDirSize(path + "/files/gift");
        }
        return totalSize;
    }

    /**
     * Depth-first: children are removed before the directory itself, since a non-empty directory
     * cannot be deleted. Results of delete are not checked.
     */
    private void deleteFileDir(File file) {
        if (file == null) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File innerFile : files) {
                    deleteFileDir(innerFile);
                }
            }
        }
        file.delete();
    }

    /**
     * Adds regular files only and recurses into directories; never-delete files are filtered out
     * here, so no caller of mTotalFiles ever sees them.
     */
    private void getAllFiles(File root) {
        if (root == null) return;
        File[] files = root.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file != null) {
                if (file.isDirectory()) {
                    getAllFiles(file);
                } else if (file.isFile()) {
                    if (!isNeverDeleteFile(file)) {
                        mTotalFiles.add(file);
                    }
                }
            }
        }
    }

    /**
     * Resets and then fills the shared mUtilSize, so the value is only meaningful right after this
     * call; never-delete files add nothing.
     */
    private long getDirSize(String dir) {
        mUtilSize = 0;
        File f = new File(dir);
        getFileSize(f);
        return mUtilSize;
    }

    private void getFileSize(File f) {
        try {
            if (f.isFile()) {
                if (!isNeverDeleteFile(f)) {
                    mUtilSize += f.length();
                }
            } else if (f.isDirectory()) {
                // listFiles can return null, for example for an unreadable directory, which ends
                // this branch with nothing added.
                File flist[] = f.listFiles();
                if (flist == null || flist.length == 0) return;
                for (int i = 0; i < flist.length; i++) {
                    getFileSize(flist[i]);
                }
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError during the walk is printed and swallowed, leaving whatever size
            // was counted up to that point.
            e.printStackTrace();
        }
    }


}
