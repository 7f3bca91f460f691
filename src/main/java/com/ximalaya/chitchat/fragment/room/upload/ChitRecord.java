/*
 * Holds one recording file queued for upload, with its upload state, progress and the set of
 * upload items handed to the uploader through the upload-object interface. The uploader adds items
 * with addUploadItem, then reports each finished item with setFileUploadId or setFileUploadUrl.
 * Those calls record the result on the matching item and return true once no item is left pending.
 * Two running totals, the total size and the uploaded size, are kept under the object's lock. The
 * upload state is volatile and read or written through synchronized accessors; isUploadFinish
 * compares it with STATE_UPLOAD.
 */
package com.ximalaya.chitchat.fragment.room.upload;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChitRecord implements IToUploadObject {
    /**
     * The upload state value that isUploadFinish treats as finished.
     */
    public static final int STATE_UPLOAD = 25856;

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public float getProportionProgress() {
        return proportionProgress;
    }

    public void setProportionProgress(float proportionProgress) {
        this.proportionProgress = proportionProgress;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public synchronized int getUploadState() {
        return uploadState;
    }

    public synchronized void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    @Override
    public synchronized long getTotalSize() {
        // A null or empty item list reports size 0 without touching mTotalSize.
        if (mUploadItems == null || mUploadItems.size() == 0) {
            return 0;
        }
        // Recomputes the sum from the items on every call, so it replaces whatever running total
        // addUploadItem built up.
        mTotalSize = 0;
        for (UploadItem item : mUploadItems) {
            mTotalSize += item.getFileSize();
        }
        return mTotalSize;
    }

    @Override
    public boolean isUploadMyItem(String uploadKey) {
        if (mUploadItems == null || mUploadItems.size() == 0) {
            return false;
        }
        // Items are matched by upload key only.
        for (UploadItem item : mUploadItems) {
            if (item.getUploadKey().equals(uploadKey)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<UploadItem> getUploadItems() {
        // Returns the field itself, the same list that addUploadItem appends to, or null before
        // the first add.
        return mUploadItems;
    }

    @Override
    public synchronized void addUploadItem(UploadItem item) {
        // The list is created lazily, so it stays null until the first item arrives.
        if (mUploadItems == null) {
            mUploadItems = new ArrayList<>();
        }
        // An item already present by equals is ignored, so its size is not counted twice.
        if (!mUploadItems.contains(item)) {
            //这里设置日志id
            String sessionId = TraceRecordSessionManager.get().getSessionId();
            if (item != null && sessionId != null) {
                String fileName = null;
                try {
                    // If this step throws, fileName stays null and no session id is set; if only
                    // the encoding throws, the raw file name is used.
                    fileName = new File(item.getFilePath()).getName();
                    fileName = URLEncoder.encode(fileName, "UTF-8");
                } catch (Exception e1) {
                }

                if (fileName != null) {
                    // The tag takes the form encodedName&&sessionId, for example "a%20b.aac&&"
                    // followed by the session UUID.
                    item.setSessionId(fileName + "&&" + sessionId);
                }
            }
            mUploadItems.add(item);

            long fSize = item.getFileSize();
            mTotalSize += fSize;
            // An item that already has a result when added counts toward the uploaded size at
            // once.
            if (isItemUploaded(item)) {
                mHadUploadedFileSize += fSize;
            }
        }
    }

    @Override
    public synchronized boolean setFileUploadId(String uploadKey, long uploadId, float proportion) {
        // Stays false when there are no items.
        boolean allUploaded = false;
        if (mUploadItems != null && mUploadItems.size() != 0) {
            allUploaded = true;
            for (UploadItem item : mUploadItems) {
                // The matching item is counted as done whatever its earlier state, and its size is
                // added to the uploaded total. For items A, B and C where only B is already done,
                // reporting A returns false because C is still pending.
                if (item.getUploadKey().equals(uploadKey)) {
                    item.setUploadId(uploadId);
                    mHadUploadedFileSize += item.getFileSize();
                } else if (!isItemUploaded(item)) {
                    allUploaded = false;
                }
            }
        }
        return allUploaded;
    }

    @Override
    public synchronized boolean setFileUploadUrl(String uploadKey, String fileUrl, long uploadId, float proportion) {
        boolean allUploaded = false;
        if (mUploadItems != null && mUploadItems.size() != 0) {
            allUploaded = true;
            for (UploadItem item : mUploadItems) {
                if (item.getUploadKey().equals(uploadKey)) {
                    item.setFileUrl(fileUrl);
                    item.setUploadId(uploadId);
                    mHadUploadedFileSize += item.getFileSize();
                } else if (!isItemUploaded(item)) {
                    allUploaded = false;
                }
            }
        }
        return allUploaded;
    }

    public boolean isItemUploaded(UploadItem item) {
		// For the dubshowImage type, an item counts as uploaded once it has a non-empty file URL;
		// for every other type it counts once its upload id is non-zero.
		if (UploadType.dubshowImage.getName().equals(item.getUploadType())) {
			return !TextUtils.isEmpty(item.getFileUrl());
		} else {
			return item.getUploadId() == 0 ? false : true;
		}
    }

    @Override
    public synchronized long getHadUploadedSize() {
        return mHadUploadedFileSize;
    }

    @Override
    public void resetHadUploadedSize() {
        // Clears the uploaded total, for example before the counting starts over.
        if (mHadUploadedFileSize != 0) {
            mHadUploadedFileSize = 0;
        }
    }

    @Override
    public UploadItem getUploadItem(String uploadKey) {
        if (mUploadItems == null || mUploadItems.size() == 0) {
            return null;
        }
        for (UploadItem item : mUploadItems) {
            // Comparison runs from the argument, so items with a null key never match.
            if (uploadKey.equals(item.getUploadKey())) {
                return item;
            }
        }

        return null;
    }

    @Override
    public String getUploadHost() {
        return uploadHost;
    }

    @Override
    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    @Override
    public boolean setUploadResponse(JSONObject jsonObject) {
        // Stores the response and always returns false.
        this.mUploadResJson = jsonObject;
        return false;
    }

    /**
     * 是否上传完成，false未完成
     */
    public boolean isUploadFinish() {
        return uploadState == STATE_UPLOAD;
    }

    /**
     * 获取音频文件开始时间戳（文件名中最后一个"-"与"."之间的部分）
     */
    public String getFileStartRecordTime() {
        // For "part-12345.aac" start is 4 and end is 10, giving "12345". With no "-" the substring
        // starts at 0. If there is no "." or the last "." comes before the last "-", substring
        // throws StringIndexOutOfBoundsException.
        int start = fileName.lastIndexOf("-");
        int end = fileName.lastIndexOf(".");
        String time = fileName.substring(start + 1, end);
        return time;
    }

    private String audioPath;//文件原始路径
    private String fileName;//文件名
    private int progress;//进度
    private long uploadId;//上传上来的id
    private String uploadUrl;//上传上来的url
    private float proportionProgress;//占总进度的比重
    private long duration;//文件时间
    /**
     * Volatile so that reads in isUploadFinish, which are not synchronized, see the latest state.
     */
    private volatile int uploadState;//上传状态

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private String uploadHost;//上传地址
    private JSONObject mUploadResJson;
    /**
     * Null until the first addUploadItem call; every method that reads it checks for null first.
     */
    private volatile List<UploadItem> mUploadItems;
    private volatile long mTotalSize;
    private volatile long mHadUploadedFileSize;
}
