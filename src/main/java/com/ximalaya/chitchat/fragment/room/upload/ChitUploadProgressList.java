/*
 * Server-side progress of a merged upload: a list of progress entries for each file, plus an
 * integer status in which 2, 3 and 4 count as finished and only 3 counts as full success.
 */
package com.ximalaya.chitchat.fragment.room.upload;

import java.util.List;

public class ChitUploadProgressList {
    private List<ChitUploadProgressModel> uploadInfos;//分文件上传进度
    private int uploadStatus;

    public List<ChitUploadProgressModel> getUploadInfos() {
        return uploadInfos;
    }

    public void setUploadInfos(List<ChitUploadProgressModel> uploadInfos) {
        this.uploadInfos = uploadInfos;
    }

    /**
     * Returns the raw status number despite the boolean-style name.
     */
    public int isUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int isUploadStatus) {
        this.uploadStatus = isUploadStatus;
    }

    /**
     * 合成文件上传是否结束，true代表结束，false代表走中间态
     */
    public boolean isUploadStatusFinish() {
        return uploadStatus == 2 || uploadStatus == 3 || uploadStatus == 4;
    }

    /**
     * 是否全部上传成功
     */
    public boolean isUploadAllSuccess() {
        return uploadStatus == 3;
    }
}
