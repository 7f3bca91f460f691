/*
 * Upload object that carries one file item and keeps a reference to it, so LogUploadManager can
 * read its local path and remote URL after upload; calling addFileInfo again adds another item,
 * and the getter returns only the latest.
 */
package com.calvotix.ting.android.host.util.upload;

import com.ximalaya.ting.android.upload.model.ToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

public class LogUploadObject extends ToUploadObject {

    private UploadItem mUploadItem;

    public void addFileInfo(String filePath, String suffix, String bucketName) {
        mUploadItem = new UploadItem(filePath, suffix, "", bucketName);
        addUploadItem(mUploadItem);
    }

    public UploadItem getUploadItem() {
        return mUploadItem;
    }
}
