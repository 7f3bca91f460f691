/*
 * Narrows the base upload strategy so isNeedFileUrl is true only when the type string equals the
 * name of UploadType.header or UploadType.liveCover.
 */
package com.ximalaya.ting.android.host.util.other;

import com.ximalaya.ting.android.upload.common.BaseNeedFileUrlStrategy;
import com.ximalaya.ting.android.upload.common.UploadType;

public class DefinedNeedFileUrlStrategy extends BaseNeedFileUrlStrategy {

    @Override
    protected boolean isNeedFileUrl(String type) {
        return UploadType.header.getName().equals(type) || UploadType.liveCover.getName().equals(type);
    }
}
