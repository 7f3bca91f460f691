/*
 * Describes one file to upload: its local path, and the filePath_uploadType key used to find it in
 * a batch. It also holds the type and caller names for the old and new upload interfaces, plus
 * results filled in later: upload id, url, storage id and duration. The constructors differ in how
 * they derive the caller and the new type name, and getFileSize reads the file from disk on each
 * call.
 */
package com.ximalaya.ting.android.upload.model;

import android.text.TextUtils;

import com.ximalaya.ting.android.upload.common.UploadType;

import java.io.File;

/**
 *  item上传的信息对象
 */
public class UploadItem {

    private String uploadKey;//filePath_uploadType
    /**
     * Zero means no id yet; ToUploadObject uses this to decide whether an audio item is done and
     * whether a newly added item counts as uploaded.
     */
    private long uploadId;
    private String filePath;//路径
    private String uploadType;//上传类型
    private String uploadTypeNew;//web3.0 接口
    private float duration;//时长

    private String callerType;//调用的类型 如"ting"等
    private String callerTypeNew;//web3.0 接口 如"tingAndroid"

    /**
     * A non-empty url is what marks a non-audio item as done in ToUploadObject.
     */
    private String fileUrl;//网络地址
    private String storageId;
    private String submitKey;

    private String appSecret;

    private boolean adaptorOld = false;//用于新老接口的适配
    private String sessionId;

    /**
     * Sets only the path; the key, type and caller fields stay null.
     */
    public UploadItem(String filePath) {//仅传filePath
        this.filePath = filePath;
    }

    public UploadItem(String filePath, String uploadType, String submitKey) {
        this.filePath = filePath;
        this.uploadType = uploadType;
        this.submitKey = submitKey;
        // For example, path /sdcard/a.mp3 with type audio gives the key /sdcard/a.mp3_audio, which
        // ToUploadObject compares against.
        this.uploadKey = filePath + "_" + uploadType;
        // The caller is fixed here, so callerTypeNew is always tingAndroid for this constructor.
        this.callerType = "ting";
        callerTypeNew = callerType + "Android";
        setUploadTypeNew(uploadType, callerTypeNew);
    }

    public UploadItem(String filePath, String uploadType, String submitKey, String caller) {
        this.filePath = filePath;
        this.uploadType = uploadType;
        this.submitKey = submitKey;
        this.uploadKey = filePath + "_" + uploadType;
        // A null or empty caller falls back to ting; a caller x gives callerTypeNew xAndroid.
        this.callerType = TextUtils.isEmpty(caller) ? "ting" : caller;
        this.callerTypeNew = callerType + "Android";
        setUploadTypeNew(uploadType, callerTypeNew);
    }

    /**
     * Unlike the other constructors, this one keeps uploadType unchanged as the new type name. It
     * takes caller as the whole callerTypeNew, with no suffix added and tingAndroid as the
     * default, and it leaves callerType null.
     */
    public UploadItem(String filePath, String uploadType, String submitKey, String caller, String appSecret) { //用于web3.0
        this.filePath = filePath;
        this.submitKey = submitKey;
        this.uploadType = uploadType;
        this.uploadTypeNew = uploadType;
        this.uploadKey = filePath + "_" + uploadType;
        this.callerTypeNew = TextUtils.isEmpty(caller) ? "tingAndroid" : caller;
        this.appSecret = appSecret;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 获取文件大小，单位Bytes
     *
     * @return
     */
    public long getFileSize() {
        // The size is read from disk on every call; an empty path or a missing file gives 0
        // instead of an error.
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return file.length();
        }
        return 0;
    }

    /**
     * Maps the types listed in isPicName to the single picture type name and the two dubshow types
     * to fixed new names; any other value, including null, passes through unchanged.
     */
    private String convertPicName(String uploadType) {
        if (isPicName(uploadType)) {
            return UploadType.pictrue.getName();
        } else if (UploadType.dubshowCover.getName().equals(uploadType)) {
            return "newDubCover";
        } else if (UploadType.dubshowImage.getName().equals(uploadType)) {
            return "newDubImage";
        }
        return uploadType;
    }

    private boolean isPicName(String uploadType) {
        // A null or empty type never counts as a picture type.
        if (TextUtils.isEmpty(uploadType)) {
            return false;
        }
        return UploadType.header.getName().equals(uploadType) ||
                UploadType.album.getName().equals(uploadType) ||
                UploadType.cover.getName().equals(uploadType) ||
                UploadType.chaos.getName().equals(uploadType) ||
                UploadType.photoAlbum.getName().equals(uploadType) ||
                UploadType.pictrue.getName().equals(uploadType) ||
                UploadType.defaultPicture.getName().equals(uploadType) ||
                UploadType.liveChat.getName().equals(uploadType) ||
                UploadType.liveCover.getName().equals(uploadType) ||
                UploadType.communityArticle.getName().equals(uploadType) ||
                UploadType.audioCommentsDoc.getName().equals(uploadType);

    }

    /**
     * Builds the new-interface type as callerTypeNew followed by the converted type with its first
     * letter upper-cased. For example, caller tingAndroid and the dubshowCover type become
     * tingAndroidNewDubCover. A null or empty converted type is stored as it is, which also keeps
     * substring from throwing on an empty string.
     */
    private void setUploadTypeNew(String uploadType, String callerTypeNew) {
        String convertUploadType = convertPicName(uploadType);
        if (TextUtils.isEmpty(convertUploadType)) {
            setUploadTypeNew(convertUploadType);
        } else {
            String strStart = convertUploadType.substring(0, 1).toUpperCase();
            String strEnd = convertUploadType.substring(1);
            setUploadTypeNew(callerTypeNew + strStart + strEnd);
        }

    }

    public void setUploadTypeNew(String callType) {
        this.uploadTypeNew = callType;
    }

    public String getUploadTypeNew() {
        return uploadTypeNew;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public String getSubmitKey() {
        return submitKey;
    }

    public void setSubmitKey(String submitKey) {
        this.submitKey = submitKey;
    }

    public String getCallerType() {
        return callerType;
    }

    public void setCallerType(String callerType) {
        this.callerType = callerType;
    }

    public String getCallerTypeNew() {
        return callerTypeNew;
    }

    public void setCallerTypeNew(String callerTypeNew) {
        this.callerTypeNew = callerTypeNew;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isAdaptorOld() {
        return adaptorOld;
    }

    public void setAdaptorOld(boolean adaptorOld) {
        this.adaptorOld = adaptorOld;
    }
}
