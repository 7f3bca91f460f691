/*
 * Holds the files of one upload batch and keeps two byte counters over them: the total size of all
 * files, and the size of files that have received an upload id or url. Callers add items first,
 * then report each finished file through setFileUploadId or setFileUploadUrl. The boolean result
 * of those two methods tells the caller whether every item in the batch is now done.
 * addUploadItem, getTotalSize and the two set-file methods synchronize on this object, and the
 * list is created on the first add.
 */
package com.ximalaya.ting.android.upload.model;

import android.text.TextUtils;

import com.ximalaya.ting.android.upload.IUpCancellationSignal;
import com.ximalaya.ting.android.upload.common.UploadType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 要上传的总条数
 */
public class ToUploadObject implements IToUploadObject {

    /**
     * Null until addUploadItem first runs; the key-based lookups treat null and empty alike and
     * find nothing.
     */
    private volatile List<UploadItem> mUploadItems;

    public IUpCancellationSignal getUpCancellationSignal() {
        return mUpCancellationSignal;
    }

    public void setUpCancellationSignal(IUpCancellationSignal upCancellationSignal) {
        this.mUpCancellationSignal = upCancellationSignal;
    }

    private IUpCancellationSignal mUpCancellationSignal;
    private volatile long mTotalSize;//总大小 bytes
    private volatile long mHadUploadedFileSize;

    private String uploadHost;//上传的域名

    public ToUploadObject() {
    }

    @Override
    public synchronized long getTotalSize() {
        if (mUploadItems == null || mUploadItems.size() == 0) {
            return 0;
        }
        // Recomputed from the files on disk on every call, overwriting the sum built up by
        // addUploadItem. For example, files of 100 and 300 bytes give 400, and a file deleted
        // since it was added now counts as 0.
        mTotalSize = 0;
        for (UploadItem uploadItem : mUploadItems) {
            mTotalSize += uploadItem.getFileSize();
        }
        return mTotalSize;
    }

    @Override
    public boolean isUploadMyItem(String uploadKey) {
        if (mUploadItems == null || mUploadItems.size() == 0) {
            return false;
        }
        for (UploadItem uploadItem : mUploadItems) {
            if (uploadItem.getUploadKey().equals(uploadKey)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<UploadItem> getUploadItems() {
        // Returns the live list itself, or null before the first add; changes made through it
        // bypass both size counters.
        return mUploadItems;
    }

    @Override
    public synchronized void addUploadItem(UploadItem item) {
        if (mUploadItems == null) {
            mUploadItems = new ArrayList<>();
        }
        // UploadItem does not override equals, so this only skips the very same object; a second
        // UploadItem built for the same path and type is added again.
        if (!mUploadItems.contains(item)) {
            mUploadItems.add(item);
            // The size is read from disk once here; later changes to the file only show up through
            // getTotalSize.
            long fileSize = item.getFileSize();
            mTotalSize += fileSize;
            if (item.getUploadId() != 0) {//避免已经考入一个有uploadId的item
                mHadUploadedFileSize += fileSize;
            }
        }
    }

    @Override
    public synchronized boolean setFileUploadId(String uploadKey, long uploadId, float duration) {
        // A non-positive id or an empty batch returns false without touching any item.
        if (mUploadItems == null || mUploadItems.size() == 0 || uploadId <= 0)
            return false;
        // The result is true only when every other item already has a nonzero id, and the matched
        // item counts as done. For example, with items A (id 0) and B (id 5),
        // setFileUploadId(keyA, 7, d) returns true. Each matching call adds the file's size to the
        // uploaded count again. A key that matches nothing changes no item but still reports on
        // the others.
        boolean isAllUploadIdGot = true;
        for (UploadItem uploadItem : mUploadItems) {
            if (uploadItem.getUploadKey().equals(uploadKey)) {
                uploadItem.setUploadId(uploadId);
                uploadItem.setDuration(duration);
                mHadUploadedFileSize += uploadItem.getFileSize();
            } else if (uploadItem.getUploadId() == 0) {
                isAllUploadIdGot = false;
            }
        }
        return isAllUploadIdGot;
    }

    @Override
    public String getUploadHost() {
        return uploadHost;
    }

    @Override
    public void setUploadHost(String host) {
        uploadHost = host;
    }

    @Override
    public void setUploadResponseObj(String uploadKey, MkFileResponseNew mkFileResponseNew) {
        if(TextUtils.isEmpty(uploadKey) || mkFileResponseNew==null){
            return;
        }
        if(mUploadItems == null || mUploadItems.size() == 0){
            return;
        }
        for (UploadItem uploadItem : mUploadItems) {
            if(uploadItem.getUploadKey().equals(uploadKey)){
                uploadItem.setStorageId(mkFileResponseNew.getStorageId());
            }
        }

    }

    @Override
    public synchronized boolean setFileUploadUrl(String uploadKey, String url, long fileId, float duration) {
        if (mUploadItems == null || mUploadItems.size() == 0)
            return false;
        // Same shape as setFileUploadId, but the other items are judged by isItemDownloaded, so a
        // non-audio item needs a url and an audio item needs an id. The matched item stores the
        // url, and fileId becomes its upload id.
        boolean isAllUploadSuccess = true;
        for (UploadItem uploadItem : mUploadItems) {
            if (uploadItem.getUploadKey().equals(uploadKey)) {
                uploadItem.setFileUrl(url);
                uploadItem.setUploadId(fileId);
                uploadItem.setDuration(duration);
                mHadUploadedFileSize += uploadItem.getFileSize();
            } else if (!isItemDownloaded(uploadItem)) {
                isAllUploadSuccess = false;
            }
        }
        return isAllUploadSuccess;
    }

    /**
     * 音频文件下载成功的判断标准是否获得fileId
     * 其它文件,文件下载的路径不为空
     *
     * @param uploadItem 待判断的UploadItem
     * @return 是否下载成功
     */
    public boolean isItemDownloaded(UploadItem uploadItem) {
        // The type is compared by name, so an item with a null uploadType goes through the url
        // check.
        if (UploadType.audio.getName().equals(uploadItem.getUploadType())) {
            if (uploadItem.getUploadId() != 0L) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(uploadItem.getFileUrl())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized long getHadUploadedSize() {
        return mHadUploadedFileSize;
    }

    @Override
    public void resetHadUploadedSize() {
        if (mHadUploadedFileSize != 0) {
            mHadUploadedFileSize = 0;
        }
    }

    @Override
    public UploadItem getUploadItem(String uploadKey) {
        if (mUploadItems == null || mUploadItems.size() == 0) {
            return null;
        }
        for (UploadItem uploadItem : mUploadItems) {
            // uploadKey is the receiver of equals here, so a null key throws NullPointerException
            // once the list is non-empty, while items whose key is null are skipped. The first
            // match is returned.
            if (uploadKey.equals(uploadItem.getUploadKey())) {
                return uploadItem;
            }
        }
        return null;
    }

    @Override
    public boolean setUploadResponse(JSONObject jsonObject) {
        // Always returns false in this class; the JSON is not read.
        return false;
    }
}
