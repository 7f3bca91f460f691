/*
 * Holds the fields of the merge request, set one by one and with no getters or checks. Any field
 * left unset stays null, and fileSize stays 0.
 */
package com.ximalaya.ting.android.upload.model;

import java.util.List;

/** The merge (mkfile) request body: the block contexts in order and what the file is. */
public class MergeFileRequest {
    private long fileSize;
    private List<String> ctxList;
    private String fileExtName;
    private String uploadType;
    private String deviceType;
    private String fileName;
    private String appkey;
    private String multipartId;
    private String adaptorOld;

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * this request.
     */
    public void setCtxList(List<String> ctxList) {
        this.ctxList = ctxList;
    }

    public void setFileExtName(String fileExtName) {
        this.fileExtName = fileExtName;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setMultipartId(String multipartId) {
        this.multipartId = multipartId;
    }

    public void setAdaptorOld(String adaptorOld) {
        this.adaptorOld = adaptorOld;
    }
}
