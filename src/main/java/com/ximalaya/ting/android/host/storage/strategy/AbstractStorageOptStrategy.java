/*
 * Keeps one business area's files under a byte limit by scanning its inner directory and one outer
 * directory per external root, then deleting the oldest files first. setBusinessModel has to run
 * before the other methods, because it derives mInnerDir and mOutDir and the size checks read the
 * model's limit. getFilesTotalSize caches the total in mTotalFileSize; isOutOfMaxSize reuses that
 * cache and optionBusinessStorage lowers it as it deletes. getAllFilesInDir fills mAllFileList,
 * which the size and delete methods reuse whenever it is non-empty. NEVER_DELETE_DIR is static, so
 * substrings added by any subclass protect matching files in every strategy's scan.
 */
package com.ximalaya.ting.android.host.storage.strategy;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.storage.BusinessModel;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName AbstractStorageOptStrategy
 * @Description 抽象存储优化策略
 */
public abstract class AbstractStorageOptStrategy implements IStorageOptStrategy {

    /**
     * Holds substrings of absolute paths; the methods in this class never count as deletable, or
     * delete, a file whose path contains any entry.
     */
    protected static final List<String> NEVER_DELETE_DIR = new ArrayList<>();

    protected BusinessModel mBusinessModel; //业务模型

    protected String mInnerDir; //内部存储根目录

    protected List<String> mOutDir = new ArrayList<>(); //外部存储根目录

    protected long mTotalFileSize; //文件总大小

    /**
     * Copy-on-write, so each for-each loop below walks a snapshot and is not disturbed by the list
     * being cleared or refilled meanwhile.
     */
    protected List<File> mAllFileList = new CopyOnWriteArrayList<>(); //所有文件列表

    protected IStoragePathManager mStoragePathManager;

    public AbstractStorageOptStrategy() {
        // Fetched once per instance; setBusinessModel uses it for both the inner root and the
        // outer roots.
        mStoragePathManager = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
    }

    @Override
    public void setBusinessModel(BusinessModel model) {
        mBusinessModel = model;
        // Example: inner path P and name live_business give P/live_business/, trailing separator
        // included.
        mInnerDir = mStoragePathManager.getInnerStoragePath() + File.separator + mBusinessModel.getBusinessName() + File.separator;
        Logger.i("cf_test", "mInnerDir:____" + mInnerDir);

        List<String> voldFilePaths = mStoragePathManager.getVoldFilePaths();

        for (String outerRootPath : voldFilePaths) {
            // A root containing /files/download loses every /download segment, e.g.
            // X/files/download becomes X/files, so business folders sit beside download rather
            // than inside it.
            if (outerRootPath.contains("/files/download")) {
                outerRootPath = outerRootPath.replace("/download", "");
            }

            String businessName = mBusinessModel.getBusinessName();
            // A non-empty outer root path on the model overrides the business name only for outer
            // dirs; the inner dir always uses the name.
            if (!TextUtils.isEmpty(mBusinessModel.getBusinessOuterRootPath())) {
                businessName = mBusinessModel.getBusinessOuterRootPath();
            }

            // Entries are appended without clearing mOutDir first, so a second call adds a second
            // set.
            mOutDir.add(outerRootPath + File.separator + businessName + File.separator);
            Logger.i("cf_test", "mOutDir:____" + outerRootPath + File.separator + businessName + File.separator);
        }
    }

    @Override
    public final long getFilesTotalSize() {
        // Reset before summing so repeated calls do not accumulate; the result is also the cache
        // that isOutOfMaxSize reads.
        mTotalFileSize = 0L;

        mTotalFileSize += FileUtil.getFileSize(mInnerDir);
        for (String mOutRootPath : mOutDir) {
            mTotalFileSize += FileUtil.getFileSize(mOutRootPath);
        }

        return mTotalFileSize;
    }

    @Override
    public final boolean isOutOfMaxSize() {
        // A positive cached total is used without touching the disk, while zero or less forces a
        // rescan. Example: with a 600 MiB limit and a cached 650 MiB, this returns true with no
        // I/O.
        if (mTotalFileSize > 0) {
            return mTotalFileSize > mBusinessModel.getBusinessStorageMaxSize();
        }
        return getFilesTotalSize() > mBusinessModel.getBusinessStorageMaxSize();
    }

    @Override
    public final boolean isOutOfMaxSizeByForceCheck() {
        // Always rescans, refreshing mTotalFileSize as a side effect.
        return getFilesTotalSize() > mBusinessModel.getBusinessStorageMaxSize();
    }

    @Override
    public final long getCanDeleteFilesSize() {
        // Reuses the last scan when it has entries, so the figure can be stale if files changed on
        // disk since then.
        if (mAllFileList == null || mAllFileList.size() == 0) {
            getAllFilesInDir();
        }

        long fileLength = 0L;
        for (File file : mAllFileList) {
            // Files that have vanished since the scan add nothing.
            if (file == null || !file.exists()) {
                continue;
            }

            if (!isNeverDeleteFile(file)) {
                fileLength += file.length();
            }
        }
        return fileLength;
    }

    @Override
    public final void deleteCacheFiles() {
        // Deletes every listed file that is not whitelisted, regardless of the limit. Directories
        // stay in place because the scan lists only regular files.
        if (mAllFileList == null || mAllFileList.size() == 0) {
            getAllFilesInDir();
        }

        for (File file : mAllFileList) {
            if (file == null || !file.exists()) {
                continue;
            }
            if (!isNeverDeleteFile(file)) {
                file.delete();
            }
        }
    }

    @Override
    public void optionBusinessStorage() {
        // A fresh total decides whether anything is deleted; at or under the limit, nothing is
        // scanned.
        if (!isOutOfMaxSizeByForceCheck()) {
            return;
        }
        // Rescans so the list is current and sorted oldest first, which makes the loop remove the
        // oldest files first.
        getAllFilesInDir();
        for (File file : mAllFileList) {
            if (isNeverDeleteFile(file)) {
                continue;
            }
            Logger.i("cf_test", file.getAbsolutePath() + "______________" + StringUtil.getTimeWithFormatLocal(file.lastModified(), false));
            // The length is read before deleting, because length() of a removed file reads 0, and
            // is subtracted only when the delete succeeds. If the total falls to zero or below, the
            // next check rescans the disk.
            long len = file.length();
            if (file.delete()) {
                mTotalFileSize -= len;
            }
            // Stops as soon as the running total is at or under the limit. Example: with a 500 MiB
            // limit and 560 MiB in use, deleting a 40 MiB file leaves 520 and the loop continues;
            // deleting 30 MiB more leaves 490 and it stops.
            if (!isOutOfMaxSize()) {
                break;
            }
        }
    }

    /**
     * 判断当前文件是否在永不删除的白名单内
     * @param file
     * @return
     */
    protected boolean isNeverDeleteFile(File file) {
        String filePath = file.getAbsolutePath();
        for (String neverDeleteDir : NEVER_DELETE_DIR) {
            // 问题：后期是否需要支持正则模式？
            if (filePath.contains(neverDeleteDir)) {
                Logger.d("cf_test", "忽略白名单文件 filePath = " + filePath);
                return true;
            }
        }

        return false;
    }

    /**
     * 遍历文件夹内所有文件
     *
     * @param filePath
     * @param allFiles
     */
    protected void getAllFiles(File filePath, List<File> allFiles) {
        if (filePath == null || allFiles == null) {
            return;
        }
        // listFiles returns null for a missing or unreadable directory, so absent dirs simply add
        // nothing.
        File[] files = filePath.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file == null) {
                continue;
            }

            // Depth-first recursion that collects only regular files, never directories.
            if (file.isDirectory()) {
                getAllFiles(file, allFiles);
            } else if (file.isFile()) {
                allFiles.add(file);
            }
        }
    }

    /**
     * 获取业务内部及外部存储文件夹内所有文件，按修改时间升序排列
     *
     * @return
     */
    public List<File> getAllFilesInDir() {
        // Cleared first so repeated scans do not duplicate entries.
        mAllFileList.clear();

        getAllFiles(new File(mInnerDir), mAllFileList);

        for (String mOutRootPath : mOutDir) {
            getAllFiles(new File(mOutRootPath), mAllFileList);
        }

        try {
            // Orders nulls first, then by lastModified ascending. Any exception from sorting is
            // printed and the list is returned in scan order.
            Collections.sort(mAllFileList, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1 == null && o2 == null) {
                        return 0;
                    }

                    if (o1 == null) {
                        return -1;
                    }

                    if (o2 == null) {
                        return 1;
                    }

                    // Only the sign of the long difference is returned, so large time gaps cannot
                    // overflow an int. Example: 1000 vs 3000 gives -2000, so o1 sorts first.
                    long l = o1.lastModified() - o2.lastModified();

                    if (l > 0) {
                        return 1;
                    }

                    if (l < 0) {
                        return -1;
                    }

                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAllFileList;
    }
}
