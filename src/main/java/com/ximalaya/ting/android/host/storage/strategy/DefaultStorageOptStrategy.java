package com.ximalaya.ting.android.host.storage.strategy;

/**
 * @ClassName DefaultStorageOptStrategy
 * @Description 默认存储优化策略，按修改日期升序删除
 */
public class DefaultStorageOptStrategy extends AbstractStorageOptStrategy {
}
