package com.ximalaya.ting.android.host.storage.strategy;

import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

/**
 * @ClassName DefaultStorageOptStrategy
 * @Description 默认存储优化策略，按修改日期升序删除
 */
public class DefaultStorageOptStrategy extends AbstractStorageOptStrategy {

    /**
     * Same as the base loop: deletes the oldest files that are not whitelisted until the cached
     * total is within the max.
     */
    @Override
    public void optionBusinessStorage() {
        if (!isOutOfMaxSize()) {
            return;
        }

        getAllFilesInDir();
        for (File file : mAllFileList) {
            if (isNeverDeleteFile(file)) {
                continue;
            }
            Logger.i("cf_test", file.getAbsolutePath() + "______________" + StringUtil.getTimeWithFormatLocal(file.lastModified(), false));
            // Subtracted before deleting, because length() of a removed file reads 0.
            mTotalFileSize -= file.length();
            file.delete();
            if (!isOutOfMaxSize()) {
                break;
            }
        }
    }
}
