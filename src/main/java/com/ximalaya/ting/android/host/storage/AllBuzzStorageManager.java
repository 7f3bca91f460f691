/*
 * Runs each registered business's storage strategy over the business list, either as a periodic
 * cleanup at most once per seven days or on demand to sum or delete cache. A business without its
 * own strategy gets a fresh DefaultStorageOptStrategy bound to it for that one call. The last-run
 * timestamp lives in MMKV under its own key, separate from the one StorageOptionManger uses.
 */
package com.ximalaya.ting.android.host.storage;

import com.ximalaya.ting.android.host.storage.strategy.DefaultStorageOptStrategy;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

/**
 * 每个业务都有自己的目录存储存储，目录就叫做业务目录,定义业务目录的最大存储空间
 */
public class AllBuzzStorageManager {

    private static AllBuzzStorageManager mAllBuzzStorageManager;
    private final static String LAST_AUTO_STORAGE_OPT_TIME_KEY = "last_auto_all_buzz_storage_opt_time";

    public static AllBuzzStorageManager getSingleInstance() {
        if (mAllBuzzStorageManager == null) {
            synchronized (AllBuzzStorageManager.class) {
                if (mAllBuzzStorageManager == null) {
                    mAllBuzzStorageManager = new AllBuzzStorageManager();
                }
            }
        }
        return mAllBuzzStorageManager;
    }


    private AllBuzzStorageManager() {

    }

    /**
     * The timestamp is saved before cleanup starts, so a cleanup that fails part way is not
     * retried until the next seven-day window. A stored value of 0 or less runs cleanup at once.
     */
    public synchronized void checkIfNeedAutoOptimizeDiskMemory() {
        long storageOptLongIntervalTimer = MMKVUtil.getInstance().getLong(LAST_AUTO_STORAGE_OPT_TIME_KEY);
        if (storageOptLongIntervalTimer > 0) {
            long time = System.currentTimeMillis() - storageOptLongIntervalTimer;
            // Seven days in milliseconds, 604,800,000, which still fits in an int.
            long offsetTime = 1000 * 60 * 60 * 24 * 7;
            if (time > offsetTime) {
                MMKVUtil.getInstance().saveLong(LAST_AUTO_STORAGE_OPT_TIME_KEY, System.currentTimeMillis());
                autoOptimizeDiskMemory();
            }
        } else {
            MMKVUtil.getInstance().saveLong(LAST_AUTO_STORAGE_OPT_TIME_KEY, System.currentTimeMillis());
            autoOptimizeDiskMemory();
        }
    }

    private void autoOptimizeDiskMemory() {
        for (BusinessModel business : StorageSizeConfigure.mBusinessList) {
            if (business.getStorageOptStrategy() != null) {
                business.getStorageOptStrategy().optionBusinessStorage();
                // Only businesses with their own strategy get this forced size check, and its
                // result is discarded here.
                business.getStorageOptStrategy().isOutOfMaxSizeByForceCheck();
            } else {
                DefaultStorageOptStrategy mDefaultStorageOptStrategy = new DefaultStorageOptStrategy();
                mDefaultStorageOptStrategy.setBusinessModel(business);
                mDefaultStorageOptStrategy.optionBusinessStorage();
            }

        }
    }

    /**
     * Sums getCanDeleteFilesSize over every business; ManualStorageManager adds this sum to
     * StorageOptionManger's total.
     */
    public long getTotalCanDeleteSize() {
        long totalSize = 0;
        for (BusinessModel business : StorageSizeConfigure.mBusinessList) {
            if (business.getStorageOptStrategy() != null) {
                totalSize = totalSize + business.getStorageOptStrategy().getCanDeleteFilesSize();
            } else {
                DefaultStorageOptStrategy mDefaultStorageOptStrategy = new DefaultStorageOptStrategy();
                mDefaultStorageOptStrategy.setBusinessModel(business);
                totalSize = totalSize + mDefaultStorageOptStrategy.getCanDeleteFilesSize();
            }
        }
        return totalSize;
    }

    /**
     * Uses the same strategy-or-default choice as the cleanup loop, calling deleteCacheFiles once
     * per business.
     */
    public void deleteAllBuzzCacheFile() {
        for (BusinessModel business : StorageSizeConfigure.mBusinessList) {
            if (business.getStorageOptStrategy() != null) {
                business.getStorageOptStrategy().deleteCacheFiles();
            } else {
                DefaultStorageOptStrategy mDefaultStorageOptStrategy = new DefaultStorageOptStrategy();
                mDefaultStorageOptStrategy.setBusinessModel(business);
                mDefaultStorageOptStrategy.deleteCacheFiles();
            }
        }
    }

}
