/*
 * Builds one BusinessModel per storage area in a static block. Each model gets a name and a byte
 * limit, and some also get an outer directory name and a cleanup strategy. Only the record, live
 * and kids models are put into mBusinessList. The RN, main and architect models are reachable only
 * through their own constants.
 */
package com.ximalaya.ting.android.host.storage;

import com.ximalaya.ting.android.host.storage.strategy.LiveGiftOptStrategy;
import com.ximalaya.ting.android.host.storage.strategy.RecordStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName StorageSizeConfigure
 * @Description 业务存储空间配置类
 */
public class StorageSizeConfigure {

    /**
     * Filled once during class initialisation, in the order record, live, kids.
     */
    public static final List<BusinessModel> mBusinessList = new ArrayList<>();

    // 录播
    public static final BusinessModel mRecordBusiness;

    // RN
    public static final BusinessModel mRnBusiness;

    // 直播
    public static final BusinessModel mLiveBusiness;

    // 主站
    public static final BusinessModel mMainBusiness;

    // 架构库
    public static final BusinessModel mArchitectBusiness;

    // 儿童
    public static final BusinessModel mKidsBusiness;

    static {
        mRecordBusiness = new BusinessModel();
        mRecordBusiness.setBusinessName("record_business");
        // Outer directories use this relative path in place of the business name, so each outer
        // root gets files/Documents/ting/record/ appended.
        mRecordBusiness.setBusinessOuterRootPath("files/Documents/ting/record");
        // 500 * 1024 * 1024 bytes is 524,288,000, and the L on the last factor makes that
        // multiplication long. Constructing the strategy here runs its constructor, which looks up
        // the storage path service while this class initialises.
        mRecordBusiness.setBusinessStorageMaxSize(500 * 1024 * 1024L);
        mRecordBusiness.setStorageOptStrategy(new RecordStrategy());
        mBusinessList.add(mRecordBusiness);

        mRnBusiness = new BusinessModel();
        mRnBusiness.setBusinessName("rn_business");
        mRnBusiness.setBusinessStorageMaxSize(300 * 1024 * 1024L);

        mLiveBusiness = new BusinessModel();
        mLiveBusiness.setBusinessName("live_business");
        mLiveBusiness.setBusinessOuterRootPath("gift");
        mLiveBusiness.setBusinessStorageMaxSize(600 * 1024 * 1024L);
        mLiveBusiness.setStorageOptStrategy(new LiveGiftOptStrategy());
        mBusinessList.add(mLiveBusiness);

        mMainBusiness = new BusinessModel();
        mMainBusiness.setBusinessName("main_business");
        mMainBusiness.setBusinessStorageMaxSize(300 * 1024 * 1024L);

        mArchitectBusiness = new BusinessModel();
        mArchitectBusiness.setBusinessName("architect_business");
        mArchitectBusiness.setBusinessStorageMaxSize(300 * 1024 * 1024L);

        mKidsBusiness = new BusinessModel();
        mKidsBusiness.setBusinessName("kids_business");
        // 2 * 1024 * 1024 is 2,097,152 bytes; no strategy is set on this model here.
        mKidsBusiness.setBusinessStorageMaxSize(2 * 1024 * 1024L);
        mBusinessList.add(mKidsBusiness);
    }
}
