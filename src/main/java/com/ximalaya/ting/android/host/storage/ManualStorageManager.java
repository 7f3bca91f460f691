/*
 * Caches four sizes from AllBuzzStorageManager and StorageOptionManger and runs on-demand
 * deletions through them. Each size is computed on first read and kept until a delete method or
 * resetStorageSize zeroes all four, so the next read walks the disk again.
 */
package com.ximalaya.ting.android.host.storage;

public class ManualStorageManager {
    private AllBuzzStorageManager mAllBuzzStorageManager;
    private StorageOptionManger mStorageOptionManger;
    /**
     * 0 means not yet computed, so a category that really holds 0 bytes is recounted on every
     * read.
     */
    private long mTotalFileSize;
    private long mDownloadSize;
    private long mUgcFileSize;
    private long mLiveGiftFileSize;

    public ManualStorageManager() {
        mAllBuzzStorageManager = AllBuzzStorageManager.getSingleInstance();
        mStorageOptionManger = StorageOptionManger.getSingleInstance();
    }

    public long getTotalStorageSize() {
        if (mTotalFileSize == 0) {
            mTotalFileSize = mAllBuzzStorageManager.getTotalCanDeleteSize() + mStorageOptionManger.getTotalStorageSize();
        }
        return mTotalFileSize;
    }

    public long getDownloadStorageSize() {
        if (mDownloadSize == 0) {
            mDownloadSize = mStorageOptionManger.getDownloadSize();
        }
        return mDownloadSize;
    }

    public long getUgcStorageSize() {
        if (mUgcFileSize == 0) {
            mUgcFileSize = mStorageOptionManger.getRecordFilesSize();
        }
        return mUgcFileSize;
    }

    public long getLiveGiftStorageSize() {
        if (mLiveGiftFileSize == 0) {
            mLiveGiftFileSize = mStorageOptionManger.getLiveGiftFilesSize();
        }
        return mLiveGiftFileSize;
    }

    /**
     * Forces all four values to load, then subtracts; for example a total of 900 MB with 500 MB
     * downloads, 100 MB recordings and 50 MB gifts leaves 250 MB.
     */
    public long getCommonCacheSize() {
        getTotalStorageSize();
        getDownloadStorageSize();
        getUgcStorageSize();
        getLiveGiftStorageSize();
        // mTotalFileSize 已包含各业务目录可删除的大小
        return mTotalFileSize - mDownloadSize - mUgcFileSize - mLiveGiftFileSize;
    }

    /**
     * 删除下载目录中的文件
     */
    public void deleteDownloadFiles() {
        mStorageOptionManger.deleteDownloadFiles();
        resetStorageSize();
    }

    public void resetStorageSize() {
        mTotalFileSize = 0;
        mDownloadSize = 0;
        mUgcFileSize = 0;
        mLiveGiftFileSize = 0;
    }

    /**
     * 删除ugc（录音）相关数据
     */
    public void deleteUgcFiles() {
        // An exception from the record deletion skips the reset, so the cached sizes stay as they
        // were.
        try {
            mStorageOptionManger.deleteRecordFiles();
            resetStorageSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除除了下载，ugc，直播之外的普通文件缓存以及各业务目录的缓存
     */
    public void deleteCommonCache() {
        // Clears non-protected files first, then each business's cache through its strategy, and
        // only then drops the cached sizes.
        mStorageOptionManger.deleteNoBanFiles();
        mAllBuzzStorageManager.deleteAllBuzzCacheFile();
        resetStorageSize();
    }

    /**
     * 删除直播礼物相关文件
     */
    public void deleteLiveFiles() {
        mStorageOptionManger.deleteLiveGiftFiles();
        resetStorageSize();
    }

}
