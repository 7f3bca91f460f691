package com.ximalaya.ting.android.host.storage.strategy;

import com.ximalaya.ting.android.host.storage.BusinessModel;

/**
 * @ClassName IStorageOptStrategy
 * @Description 业务存储优化策略：统计业务目录大小，超过上限时清理可删除的文件
 */
public interface IStorageOptStrategy {

    /**
     * 绑定所服务的业务，据此得出业务的内部及外部存储目录
     */
    void setBusinessModel(BusinessModel model);

    /**
     * 业务目录内所有文件的总大小
     */
    long getFilesTotalSize();

    /**
     * 是否超出业务预设的最大存储（可使用上次统计的结果）
     */
    boolean isOutOfMaxSize();

    /**
     * 重新统计后判断是否超出业务预设的最大存储
     */
    boolean isOutOfMaxSizeByForceCheck();

    /**
     * 不在白名单内、可删除的文件总大小
     */
    long getCanDeleteFilesSize();

    /**
     * 删除所有不在白名单内的文件
     */
    void deleteCacheFiles();

    /**
     * 超出上限时按修改时间由旧到新删除文件，直到不再超出
     */
    void optionBusinessStorage();
}
