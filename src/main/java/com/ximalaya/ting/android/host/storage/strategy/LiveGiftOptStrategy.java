/*
 * Cleanup strategy for the live gift area. It adds a gift path substring to the shared whitelist
 * and replaces the base cleanup loop with one that deletes files oldest first until the area is
 * back under its limit.
 */
package com.ximalaya.ting.android.host.storage.strategy;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

/**
 * @ClassName LiveGiftOptStrategy
 * @Description 直播礼物存储策略
 */
public class LiveGiftOptStrategy extends AbstractStorageOptStrategy {

    private static final String TAG = "LiveGiftOptStrategy";

    public LiveGiftOptStrategy() {
        // NEVER_DELETE_DIR is static, so this entry applies to every strategy and is appended
        // again on each construction.
        NEVER_DELETE_DIR.add("com.ximalaya.ting.android/files/gift");
    }

    @Override
    public void optionBusinessStorage() {
        // 外部存储根目录
        if (ToolUtil.isEmptyCollects(mOutDir) || TextUtils.isEmpty(mOutDir.get(0))) {
            return;
        }

        String outRootPath = mOutDir.get(0);
        Logger.d(TAG, "直播礼物资源根目录 outRootPath = " + outRootPath);

        if (!isOutOfMaxSizeByForceCheck()) {
            return;
        }

        // The scan covers the inner dir and every outer dir, sorted oldest first.
        getAllFilesInDir();
        for (File file : mAllFileList) {
            Logger.i(TAG, file.getAbsolutePath() + "______________" + StringUtil.getTimeWithFormatLocal(file.lastModified(), false));
            long len = file.length();
            if (file.delete()) {
                mTotalFileSize -= len;
            }
            if (!isOutOfMaxSize()) {
                break;
            }
        }
    }
}
