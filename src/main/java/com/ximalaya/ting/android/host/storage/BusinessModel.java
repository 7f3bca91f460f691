/*
 * Holds one business's storage settings: its name, inner and outer root paths, maximum size and
 * cleanup strategy. AllBuzzPathManager builds directories from the name, and AllBuzzStorageManager
 * runs the strategy or falls back to a default one when it is null.
 */
package com.ximalaya.ting.android.host.storage;

import com.ximalaya.ting.android.host.storage.strategy.IStorageOptStrategy;

/**
 * 为每个业务指定一个存储目录，然后等到了一定的时机，回去检查每个业务对于自己目录的存储是否已经超过了预设值的大小
 */

public class BusinessModel {
    private String businessName;

    private String businessInnerRootPath;

    private String businessOuterRootPath;

    private long businessStorageMaxSize;

    private IStorageOptStrategy storageOptStrategy;


    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessInnerRootPath() {
        return businessInnerRootPath;
    }

    public void setBusinessInnerRootPath(String businessInnerRootPath) {
        this.businessInnerRootPath = businessInnerRootPath;
    }

    public String getBusinessOuterRootPath() {
        return businessOuterRootPath;
    }

    public void setBusinessOuterRootPath(String businessOuterRootPath) {
        this.businessOuterRootPath = businessOuterRootPath;
    }

    public long getBusinessStorageMaxSize() {
        return businessStorageMaxSize;
    }

    public void setBusinessStorageMaxSize(long businessStorageMaxSize) {
        this.businessStorageMaxSize = businessStorageMaxSize;
    }

    public IStorageOptStrategy getStorageOptStrategy() {
        return storageOptStrategy;
    }

    /**
     * Binds the strategy back to this model by calling its setBusinessModel; because the field is
     * assigned first, a null argument is stored and then throws NullPointerException.
     */
    public void setStorageOptStrategy(IStorageOptStrategy storageOptStrategy) {
        this.storageOptStrategy = storageOptStrategy;
        storageOptStrategy.setBusinessModel(this);
    }
}
