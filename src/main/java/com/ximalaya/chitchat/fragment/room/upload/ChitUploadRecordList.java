/*
 * Ordered list of ChitRecord files for one recording, with the combined client progress, summed
 * duration, server progress and the distinct file paths that failed. Upload goes file by file:
 * getNeedUploadNextFile picks the first unfinished record, and setProgress maps that file's
 * percentage onto an overall percentage by its place in the list.
 */
package com.ximalaya.chitchat.fragment.room.upload;

import android.text.TextUtils;

import com.ximalaya.ting.android.upload.model.UploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音文件列表数据
 */
public class ChitUploadRecordList {

    private List<ChitRecord> chitRecordList;
    private int progress;//进度
    private long duration;//文件时间
    // true代表多轨
    private boolean hasMixedTrack = false;

    public List<ChitRecord> getChitRecordList() {
        return chitRecordList;
    }

    public void setChitRecordList(List<ChitRecord> chitRecordList) {
        this.chitRecordList = chitRecordList;
    }

    public void setChitRecord(ChitRecord chitRecord) {
        if (chitRecordList == null) {
            // Created on first use, so the list stays null until a record is appended.
            chitRecordList = new ArrayList<>();
        }
        chitRecordList.add(chitRecord);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        // Adds to the running total rather than replacing it; a zero argument is ignored.
        if (duration != 0) {
            this.duration  = this.duration + duration;
        }
    }

    public boolean isHasMixedTrack() {
        return hasMixedTrack;
    }

    public void setHasMixedTrack(boolean hasMixedTrack) {
        this.hasMixedTrack = hasMixedTrack;
    }

    public long getUploadStartTime() {
        // The first call stamps the current time; later calls return that same value.
        if (uploadStartTime == 0) {
            uploadStartTime = System.currentTimeMillis();
        }
        return uploadStartTime;
    }

    /**
     * 获取下一个待上传文件，即列表中第一个未上传完成的文件，没有则为null
     */
    public ChitRecord getNeedUploadNextFile() {
        int maxFileSize = 0;
        if (chitRecordList != null) {
            maxFileSize = chitRecordList.size();
        }
        ChitRecord chitRecord = null;
        for (int i = 0; i < maxFileSize; i++) {
            ChitRecord tempRecord = chitRecordList.get(i);
            // Returns the earliest record in list order whose state is not STATE_UPLOAD, or null
            // when all are finished or the list is empty.
            if (!tempRecord.isUploadFinish()) {
                chitRecord = tempRecord;
                break;
            }
        }

        return chitRecord;
    }

    /**
     * 获取上次文件信息
     */
    public ChitRecord getLastUploadFileData() {
        if (chitRecordList == null) {
            return null;
        }
        int maxFileSize = chitRecordList.size();

        ChitRecord chitRecord = null;
        try {
            //locIndex有可能为0，尽量避免可能的异常
            int locIndex = Math.max(0, maxFileSize - 1);
            // On an empty list the index is 0 and get throws; the catch turns that into a null
            // result.
            chitRecord = chitRecordList.get(locIndex);
        } catch (Exception e) {
            e.printStackTrace();
            chitRecord = null;
        }

        return chitRecord;
    }

    /**
     * 根据文件的进度，设置总进度
     */
    public void setProgress(ChitRecord chitRecord, int progress) {
        if (chitRecordList == null) {
            return;
        }
        int fileSize = chitRecordList.size();
        int index = chitRecordList.indexOf(chitRecord);
        // A record that is not in the list leaves progress unchanged.
        if (index == -1 || fileSize == 0) {
            return;
        }
        float tempProgress = 1.0f / (fileSize * 1.0f);
        // The last file at 100 is set to exactly 100, so float rounding and int truncation cannot
        // leave the total just below it.
        if (index == fileSize - 1 && progress == 100) {
            this.progress = 100;
        } else {
            // Each file owns an equal 1/n share. For 4 files, index 1 at 50 gives (1 + 0.5) * 0.25
            // * 100 = 37.5, truncated to 37.
            this.progress = (int) ((index + progress / 100f) * tempProgress * 100);
        }
    }

    private long uploadStartTime;//开始上传时间

    private int serverProgress;//服务端上传进度

    /**
     * 服务端返回真实进度
     */
    public int getServerProgress() {
        return serverProgress;
    }

    public void setServerProgress(int serverProgress) {
        this.serverProgress = serverProgress;
    }

    /**
     * 上传失败的item
     */
    public void addFailNumList(UploadItem item) {
        if (failNumList == null) {
            failNumList = new ArrayList<>();
        }

        String filePath = "";
        if (item != null) {
            filePath = item.getFilePath();
        }
        // A null item or an empty path is not recorded, and a path already in the list is not
        // added again, so getFailNum counts distinct paths.
        if (!TextUtils.isEmpty(filePath)
                && !failNumList.contains(filePath)
        ) {
            failNumList.add(filePath);
        }
    }

    /**
     * 失败的文件个数
     */
    public int getFailNum() {
        return failNumList != null ? failNumList.size() : 0;
    }

    private List<String> failNumList;//上传失败的文件

}
