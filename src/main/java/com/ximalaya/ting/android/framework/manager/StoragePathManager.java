/*
 * Finds writable download directories on internal and external storage, picks a current save path
 * from them, and derives image, photo, cache and outer storage paths from that choice. init hands
 * readVoldFile to a background task, which rebuilds the shared static lists under mLock, restores
 * or resets the stored save location, sets the ready flag, runs queued async callbacks and wakes
 * waiting threads. The blocking getters wait on mReadyCondition until that flag is set, and only
 * readVoldFile sets it, so they block until init has run at least once. A media broadcast receiver
 * calls init again when a volume is mounted, removed or ejected.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @description 本地目录管理类
 */
public class StoragePathManager implements IStoragePathManager {

    /**
     * Application context stored by init; the scan, the getters and the receiver registration all
     * read it, so init must run before any of them.
     */
    private static Context mContext;
    /*当前下载保存路径*/
    private static String mCurPath;

    /*内部存储路径*/
    private static String mInnerStoragePath;

    /*外置存储路径*/
    private static String mOutStoragePath;

    /*本地缓存文件路径*/
    private static String mCatchFilePath;

    /**
     * 用以缓存所有可以访问的下载目录
     */
    private static ArrayList<String> mVoldFilePath = new ArrayList<>();
    /**
     * 用以缓存所有的存储空间根路径，比如SD卡内置存储和外部存储的根路径
     */
    private static ArrayList<String> mVoldBasePath = new ArrayList<>();
    /**
     * Null while no media receiver is registered; start and stop use this to register at most once
     * and unregister only what was registered.
     */
    private BroadcastReceiver mExternalStorageReceiver;
    /**
     * When true, media broadcasts are ignored and no rescan is started.
     */
    private boolean mShutDownDevice = false;
    /**
     * Volatile so reads from any thread see the latest value. It is false while readVoldFile
     * rebuilds the lists, and the blocking getters wait on mReadyCondition until it turns true.
     */
    private volatile boolean mHasReadVoldFileFinish;
    /**
     * Copy-on-write so callbacks can be added safely while readVoldFile iterates them.
     */
    private List<ReadFinishCallback> mReadVoldCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Guards the rebuild of the path lists and every read of them; it is reentrant, so callbacks
     * run inside readVoldFile can call the internal getters.
     */
    private Lock mLock = new ReentrantLock();
    private Condition mReadyCondition = mLock.newCondition();

    /**
     * Each call schedules a full rescan off the calling thread; until it finishes, the blocking
     * getters wait.
     */
    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                readVoldFile(mContext);
            }
        });
    }

    private void forceInit(Context context) {
        init(context);
    }

    /**
     * Waits for the scan, then returns the shared static list itself, which a later rescan clears
     * and refills in place; on interrupt it returns the list as it stands.
     */
    @Override
    public ArrayList<String> getVoldFilePaths() {
        mLock.lock();
        try {
            while (!mHasReadVoldFileFinish) {
                mReadyCondition.await();
            }
            return mVoldFilePath;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return mVoldFilePath;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public String getCurImagePath() {
        mLock.lock();
        try {
            while (!mHasReadVoldFileFinish) {
                mReadyCondition.await();
            }
            return getCurImagePathInternal();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return getCurImagePathInternal();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Uses the first found download directory and replaces every "download" in it, e.g.
     * ".../files/download" becomes ".../files/images"; checkDir first adds a filesDir fallback,
     * and "" is returned only if the list is still empty.
     */
    private String getCurImagePathInternal() {
        checkDir(mContext);
        String path = "";
        if (mVoldFilePath.size() > 0) {
            path = mVoldFilePath.get(0);
        }
        return path.replace("download", "images");
    }

    /**
     * The ready check and the queueing happen under the lock, so the scan cannot finish between
     * them and miss this callback. When ready, the callback runs on the caller's thread after the
     * lock is released; otherwise it runs later on the scanning thread while the lock is held.
     */
    @Override
    public void getCurImagePathAsync(PathReadCallback callback) {
        if (callback == null) {
            return;
        }
        String path = null;
        mLock.lock();
        try {
            if (mHasReadVoldFileFinish) {
                path = getCurImagePathInternal();
            } else {
                mReadVoldCallbacks.add(new ReadFinishCallback() {
                    @Override
                    public void onFinish() {
                        callback.onSuccess(getCurImagePathInternal());
                    }
                });
            }
        } finally {
            mLock.unlock();
        }
        if (path != null) {
            callback.onSuccess(path);
        }
    }
    @Override
    public String getCurSavedPhotoPath() {
        mLock.lock();
        try {
            while (!mHasReadVoldFileFinish) {
                mReadyCondition.await();
            }
            return getCurSavedPhotoPathInternal();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return getCurSavedPhotoPathInternal();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public String getFeedSavedPhotoPath() {
        mLock.lock();
        try {
            while (!mHasReadVoldFileFinish) {
                mReadyCondition.await();
            }
            return getFeedSavedPhotoPathInternal();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return getFeedSavedPhotoPathInternal();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Calls get(0) without a size check; it relies on checkDir having left at least one entry.
     */
    private String getCurSavedPhotoPathInternal() {
        checkDir(mContext);
        return mVoldFilePath.get(0).replace("download", "saveimgs");
    }

    private String getFeedSavedPhotoPathInternal() {
        checkDir(mContext);
        return mVoldFilePath.get(0).replace("download", "public");
    }

    /**
     * Returns the path chosen by savePathToSp or setCurSavePath, which stays null when the scan
     * found no directory at all.
     */
    @Override
    public String getCurSavePath() {
        mLock.lock();
        try {
            while (!mHasReadVoldFileFinish) {
                mReadyCondition.await();
            }
            return getCurSavePathInternal();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return getCurSavePathInternal();
        } finally {
            mLock.unlock();
        }
    }

    private String getCurSavePathInternal() {
        return mCurPath;
    }

    /**
     * Null is ignored. Waiting for the flag makes the new value land after the current scan's
     * savePathToSp, which could otherwise discard it.
     */
    @Override
    public void setCurSavePath(String path) {
        if (path == null) {
            return;
        }
        mLock.lock();
        try {
            while (!mHasReadVoldFileFinish) {
                mReadyCondition.await();
            }
            setCurSavePathInternal(path);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Updates memory, persists the value under "download_location" so savePathToSp can restore it
     * after the next scan, and reports the change.
     */
    private void setCurSavePathInternal(String path) {
        mCurPath = path;
        MmkvCommonUtil.getInstance(mContext).saveString("download_location", mCurPath);
        XDCSCollectUtil.statErrorToXDCS("download", "save path " + mCurPath);
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; if reading the state throws, state stays null and the
     * result is false.
     */
    private boolean isExternalStorageWritable() {
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Both lists are cleared first because readVoldFileInternal returns at once when mVoldFilePath
     * already has entries. The order matters: the flag is set before callbacks run so their
     * internal getters see a finished scan, then the queue is cleared and waiting getters are
     * woken.
     */
    private void readVoldFile(Context context) {
        mLock.lock();
        try {
            mHasReadVoldFileFinish = false;
            mVoldBasePath.clear();
            mVoldFilePath.clear();
            readVoldFileInternal(context);
            savePathToSp(mContext);
            mHasReadVoldFileFinish = true;
            // Callbacks run on the scanning thread with the lock held, so a slow callback holds up
            // every blocking getter.
            if (mReadVoldCallbacks != null && mReadVoldCallbacks.size() > 0) {
                for (ReadFinishCallback callback : mReadVoldCallbacks) {
                    callback.onFinish();
                }
            }
            mReadVoldCallbacks.clear();
            mReadyCondition.signalAll();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Collects one download directory per storage root, creates each, keeps only those where a
     * probe file can be written, and falls back to internal filesDir when nothing survives.
     * mVoldFilePath and mVoldBasePath are filled together but are filtered separately, so their
     * indexes need not match.
     */
    private void readVoldFileInternal(Context context) {
        if (mVoldFilePath.size() > 0 || context == null) {
            return;
        }
        initInnerPath(context);
        if (isExternalStorageWritable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File[] files = context.getExternalFilesDirs("download");
                if (files != null) {
                    for (File file : files) {
                        if (file != null && !TextUtils.isEmpty(file.getPath())) {
                            String[] rootPathAndroidData = file.getPath().split("/Android/");
                            // The volume root is the part before "/Android/", e.g.
                            // "/storage/emulated/0/Android/data/pkg/files/download" gives
                            // "/storage/emulated/0". Roots already seen are skipped, and a path
                            // starting with "/Android/" yields an empty root and is dropped.
                            if (!TextUtils.isEmpty(rootPathAndroidData[0])
                                && !mVoldBasePath.contains(rootPathAndroidData[0])) {
                                mVoldFilePath.add(file.getPath());
                                mVoldBasePath.add(rootPathAndroidData[0]);
                            }
                        }
                    }
                }
            } else {
                String path = Environment.getExternalStorageDirectory().getPath();
                if (!mVoldBasePath.contains(path)) {
                    mVoldBasePath.add(path);
                }
                path += "/Android/data/" + context.getPackageName() + "/files/download";
                if (!mVoldFilePath.contains(path)) {
                    mVoldFilePath.add(path);
                }
            }
            // Adds roots reported by SystemServiceManager that were not found above, skipping any
            // path containing "usb", and builds each one's app download directory by hand.
            String[] paths = SystemServiceManager.getStoragePath(context);
            if (paths != null) {
                for (String path2 : paths) {
                    if (path2 != null && !path2.contains("usb")) {
                        if (!mVoldBasePath.contains(path2)) {
                            mVoldBasePath.add(path2);
                            String temp = path2;
                            temp += "/Android/data/" + context.getPackageName() + "/files/download";
                            mVoldFilePath.add(temp);
                        }
                    }
                }
            }
        }
        // Reached when external storage is not mounted or gave no usable path; this internal path
        // still goes through the creation and probe steps below.
        if (mVoldFilePath.size() == 0) {
            String path = context.getFilesDir().getPath() + "/download";
            mVoldFilePath.add(path);
        }
        //保证可用路径可以创建成功
        for (String filePath: mVoldFilePath) {
            File dstPath = new File(filePath);
            if (!dstPath.exists()) {
                dstPath.mkdirs();
            }
        }
        //保证可用路径可以正常写入文件
        for (Iterator<String> iterator = mVoldFilePath.iterator(); iterator.hasNext(); ) {
            final String filePath = iterator.next();
            File filePathMenu = new File(filePath);
            if (filePathMenu.exists() && filePathMenu.isDirectory() && filePathMenu.canWrite()) {
                File file;
                try {
                    file = new File(filePath + File.separator + "temp");
                    file.createNewFile();
                } catch (Exception e) {
                    iterator.remove();
                    continue;
                }
                if (file.exists()) {
                    file.delete();
                }
            } else {
                iterator.remove();
            }
        }

        // Applies the same probe to the roots, so cleanOldDownloadFile later sees only roots that
        // passed.
        for (Iterator<String> iterator = mVoldBasePath.iterator(); iterator.hasNext(); ) {
            final String filePath = iterator.next();
            File filePathMenu = new File(filePath);
            if (filePathMenu.exists() && filePathMenu.isDirectory() && filePathMenu.canWrite()) {
                File file;
                try {
                    file = new File(filePath + File.separator + "temp");
                    file.createNewFile();
                } catch (Exception e) {
                    iterator.remove();
                    continue;
                }
                if (file.exists()) {
                    file.delete();
                }
            } else {
                iterator.remove();
            }
        }
        // 若读取不到可用路径，兜底到filesDir下
        if (mVoldFilePath.size() == 0 && context != null && context.getFilesDir() != null && !TextUtils.isEmpty(context.getFilesDir().getPath())) {
            String path = context.getFilesDir().getPath() + File.separator + "download";
            File filePathMenu = new File(path);
            if (!filePathMenu.exists()) {
                filePathMenu.mkdirs();
            }
            mVoldFilePath.add(path);
        }
        if (mVoldBasePath.size() == 0 && context != null && context.getFilesDir() != null && !TextUtils.isEmpty(context.getFilesDir().getPath())) {
            String path = context.getFilesDir().getPath();
            mVoldBasePath.add(path);
        }
    }

    /**
     * Keeps the previous value when filesDir is null.
     */
    private void initInnerPath(Context context) {
        if (context.getFilesDir() != null) {
            mInnerStoragePath = context.getFilesDir().getAbsolutePath();
            Logger.i("cf_test", "内部存储器位置：" + mInnerStoragePath);
        }
    }

    /**
     * Restores the stored "download_location". The stored value is cleared and dropped when it
     * lacks the package name, or when the scan found directories and it is not one of them, e.g. a
     * path on a removed card. An empty result then falls back to the first found directory, which
     * is stored again. mCurPath ends null only when nothing is stored and no directory was found.
     */
    private void savePathToSp(Context context) {
        String path = MmkvCommonUtil.getInstance(mContext).getString("download_location");
        if (!TextUtils.isEmpty(path) && !path.contains(context.getPackageName())) {
            XDCSCollectUtil.statErrorToXDCS("download", "save path null " + path);
            MmkvCommonUtil.getInstance(mContext).saveString("download_location", "");
            path = null;
        } else if (!TextUtils.isEmpty(path) && mVoldFilePath.size() > 0 && !mVoldFilePath.contains(path)) {
            XDCSCollectUtil.statErrorToXDCS("download", "save path null " + path);
            MmkvCommonUtil.getInstance(mContext).saveString("download_location", "");
            path = null;
        }
        if (TextUtils.isEmpty(path) && mVoldFilePath.size() > 0) {
            path = mVoldFilePath.get(0);
            setCurSavePathInternal(path);
        }
        mCurPath = path;
    }

    /**
     * Runs on every derived-path read so get(0) has an entry. It adds filesDir + "/download/" with
     * a trailing slash, which the "download" replacements in the callers still match.
     */
    private void checkDir(Context context) {
        if (context == null || context.getFilesDir() == null || context.getFilesDir().getPath() == null) {
            return;
        }
        if (mVoldFilePath.size() == 0) {
            String path = context.getFilesDir().getPath() + "/download/";
            File imgFile = new File(path);
            if (!imgFile.exists()) {
                imgFile.mkdirs();
            }
            mVoldFilePath.add(path);
        }
    }

    /**
     * Waits for the scan so the lists are complete. It then removes legacy "ting" folders under
     * each root, every found download directory, internal filesDir/download and the play-info
     * cache.
     */
    @Override
    public void cleanAllDownloadFile(Context context) {
        mLock.lock();
        try {
            while (!mHasReadVoldFileFinish) {
                mReadyCondition.await();
            }

            cleanOldDownloadFile();
            for (String path : mVoldFilePath) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        FileUtil.deleteDir(file);
                    }
                }
            }
            if (context != null) {
                File filesDir = context.getFilesDir();
                if (filesDir != null) {
                    String path = filesDir.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path + "/download");
                        if (file.exists()) {
                            FileUtil.deleteDir(file);
                        }
                    }
                }
                // 删除播放信息缓存数据
                File file = new File(FileUtil.getPlayInfoCachePath(context));
                if (file.exists()) {
                    FileUtil.deleteDir(file);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * The "file" data scheme is required because media mount intents carry file URIs and a filter
     * without it would not match them. The receiver's context is passed on, and init turns it back
     * into the application context.
     */
    @Override
    public void startWatchingExternalStorage() {
        if (mExternalStorageReceiver == null) {
            mExternalStorageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!mShutDownDevice) {
                        forceInit(context);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(android.content.Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(android.content.Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addDataScheme("file");
            mContext.registerReceiver(mExternalStorageReceiver, filter);
        }
    }

    /**
     * The reference is cleared only after unregistering succeeds; if that throws, it stays set and
     * a later call tries again.
     */
    @Override
    public void stopWatchingExternalStorage() {
        if (mExternalStorageReceiver != null) {
            try {
                mContext.unregisterReceiver(mExternalStorageReceiver);
                mExternalStorageReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setShutDownDevices(boolean shutDownDevices) {
        mShutDownDevice = shutDownDevices;
    }

    /**
     * Normally set by the scan; if it is still empty, it is filled from the application context on
     * demand.
     */
    @Override
    public String getInnerStoragePath() {
        if (TextUtils.isEmpty(mInnerStoragePath)) {
            Context context = BaseApplication.getMyApplicationContext();
            initInnerPath(context);
        }
        Logger.i("cf_test", "getInnerStoragePath:__" + mInnerStoragePath);

        return mInnerStoragePath;
    }

    /**
     * Computed once from the save path and cached, e.g. ".../files/download" becomes ".../files".
     * Later rescans and setCurSavePath do not refresh it, and the first call blocks until the scan
     * finishes.
     */
    @Override
    public String getOutStoragePath() {
        if (TextUtils.isEmpty(mOutStoragePath)) {
            mOutStoragePath = getCurSavePath().replace("/download", "");
        }
        Logger.i("cf_test", "getOutStoragePath:__" + mOutStoragePath);

        return mOutStoragePath;
    }
    /**
     * Cached after the first call, e.g. "/storage/emulated/0/Android/data/pkg/files/download"
     * becomes ".../Android/data/pkg/cache"; like the outer path, it is not refreshed after the
     * save path changes.
     */
    @Override
    public String getCacheFilePath() {
        if (TextUtils.isEmpty(mCatchFilePath)) {
            mCatchFilePath = getCurSavePath().replace("/files/download", "/cache");
        }
        Logger.i("cf_test", "getCacheFilePath:__" + mCatchFilePath);

        return mCatchFilePath;
    }

    private void cleanOldDownloadFile() {
        for (String currentPath : mVoldBasePath) {
            String path = currentPath + "/ting";
            File file = new File(path);
            if (file.exists()) {
                deleteFile(file);
            }
        }
    }

    /**
     * Deletes depth first because File.delete removes a directory only when it is empty; a null
     * from listFiles skips the children, and the directory delete then simply fails if anything is
     * left.
     */
    private void deleteFile(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else {
                if (fileOrDirectory.isDirectory()) {
                    File[] myFiles = fileOrDirectory.listFiles();
                    if (myFiles != null) {
                        for (int i = 0; i < myFiles.length; i++) {
                            deleteFile(myFiles[i]);
                        }
                    }
                    fileOrDirectory.delete();
                }
            }
        }
    }

    /**
     * Queued by getCurImagePathAsync while a scan is running; readVoldFile calls each one once and
     * then empties the queue.
     */
    interface ReadFinishCallback {
        void onFinish();
    }
}
