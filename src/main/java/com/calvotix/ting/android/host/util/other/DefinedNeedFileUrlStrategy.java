/*
 * Marks uploads of the header and liveCover types as needing a file URL; any other key, including
 * null, gets false.
 */
package com.calvotix.ting.android.host.util.other;

import com.ximalaya.ting.android.upload.common.BaseNeedFileUrlStrategy;
import com.ximalaya.ting.android.upload.common.UploadType;

/**
 * @Description: 定义需要fileUrl的类型
 */
public class DefinedNeedFileUrlStrategy extends BaseNeedFileUrlStrategy {
    @Override
    protected boolean isNeedFileUrl(String key) {
        return UploadType.header.getName().equals(key) || UploadType.liveCover.getName().equals(key);
    }
}
