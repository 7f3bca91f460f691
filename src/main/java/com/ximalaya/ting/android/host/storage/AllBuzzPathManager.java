/*
 * Builds per-business directory paths by appending a business name and a separator to one of two
 * roots fetched once from the storage path service: the inner storage path and the first volume
 * path. A lazily created single instance holds both roots.
 */
package com.ximalaya.ting.android.host.storage;

import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;

import java.io.File;

public class AllBuzzPathManager {
    private static AllBuzzPathManager mAllBuzzPathManager;
    private String mInnerDir;
    private String mOutDir;
    private IStoragePathManager mStoragePathManager;


    public static AllBuzzPathManager getSingleInstance() {
        if (mAllBuzzPathManager == null) {
            synchronized (AllBuzzStorageManager.class) {
                if (mAllBuzzPathManager == null) {
                    mAllBuzzPathManager = new AllBuzzPathManager();
                }
            }
        }
        return mAllBuzzPathManager;
    }


    private AllBuzzPathManager() {
        mStoragePathManager = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
        mInnerDir = mStoragePathManager.getInnerStoragePath();
        // Only index 0 is used, and unlike StorageOptionManger no '/files/download' part is
        // stripped from it.
        mOutDir = mStoragePathManager.getVoldFilePaths().get(0);
    }

    public String getInnerDir(BusinessModel business) {
        return mInnerDir + business.getBusinessName() + File.separator;
    }


    public String getOutDir(BusinessModel business) {
        return mOutDir + business.getBusinessName() + File.separator;
    }

}
