/*
 * Plain data holder for one plugin or patch entry: file identity and version, URLs, network flags,
 * size and threshold, a status code and merged-file details. Its methods are only getters, setters
 * and toString, and no setter checks or changes any other field. PluginAndPatchModel.setThreshold
 * writes threshold into each entry of its plugin list in bulk.
 */
package com.calvotix.ting.android.host.model.plugin;

public class PluginInfoModel {

    /**
     * Possible values for status; setStatus accepts any int and does not check it against these.
     */
    public static final int STATUS_INIT = 1;
    public static final int STATUS_ON = 2;
    public static final int STATUS_DISCARD = 3;

    private String fileMd5;
    private String fileName;
    private String bundleName;
    private String fileUrl;
    private String fileVersion;
    private long id;
    private long patchPropId;
    /**
     * These three flags start as false until they are set.
     */
    private boolean forceUpdate;
    private boolean wifi;
    private boolean mobileTraffic;
    private String patchPropName;
    private String degradeUrl;
    private int fileType;
    /**
     * The two ref fields are plain longs and are 0 until set; nothing here links them to id or
     * patchPropId.
     */
    private long refPatchPropId;
    private long refPatchId;

    /**
     * size and threshold have no rule tying one to the other; both start at 0.
     */
    private long size;
    private long threshold;

    /**
     * Starts at 0, which matches none of the STATUS constants until a value is set.
     */
    private int status;

    /**
     * The three merge fields are stored independently: setting a path does not change hasMerge or
     * the length.
     */
    private String mergeFilePath;
    private long mergeFileLength;
    private boolean hasMerge;

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isMobileTraffic() {
        return mobileTraffic;
    }

    public void setMobileTraffic(boolean mobileTraffic) {
        this.mobileTraffic = mobileTraffic;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getThreshold() {
        return threshold;
    }

    /**
     * Besides direct calls, PluginAndPatchModel.setThreshold calls this on each entry in its
     * plugin list, giving them all the same value.
     */
    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMergeFilePath() {
        return mergeFilePath;
    }

    public void setMergeFilePath(String mergeFilePath) {
        this.mergeFilePath = mergeFilePath;
    }

    public long getMergeFileLength() {
        return mergeFileLength;
    }

    public void setMergeFileLength(long mergeFileLength) {
        this.mergeFileLength = mergeFileLength;
    }

    public boolean isHasMerge() {
        return hasMerge;
    }

    public void setHasMerge(boolean hasMerge) {
        this.hasMerge = hasMerge;
    }

    /**
     * 描述 :文件md5.
     * @return the fileMd5
     */
    public String getFileMd5() {
        return fileMd5;
    }
    /**
     * 描述 :文件md5
     * @param fileMd5
     *            the fileMd5 to set
     */
    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
    /**
     * 描述 :文件名称.
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }
    /**
     * 描述 : 文件名称
     * @param fileName
     *            the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * 描述 :文件的下载完整地址.
     * @return the fileUrl
     */
    public String getFileUrl() {
        return fileUrl;
    }
    /**
     * 描述 : 文件的下载完整地址.
     * @param fileUrl
     *            the fileUrl to set
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * 描述 : 文件版本.
     * @return the fileVersion
     */
    public String getFileVersion() {
        return fileVersion;
    }
    /**
     * 描述 : 文件版本
     * @param fileVersion
     *            the fileVersion to set
     */
    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public long getPatchPropId() {
        return patchPropId;
    }

    public void setPatchPropId(long patchPropId) {
        this.patchPropId = patchPropId;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getPatchPropName() {
        return patchPropName;
    }

    public void setPatchPropName(String patchPropName) {
        this.patchPropName = patchPropName;
    }

    public String getDegradeUrl() {
        return degradeUrl;
    }

    public void setDegradeUrl(String degradeUrl) {
        this.degradeUrl = degradeUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getRefPatchPropId() {
        return refPatchPropId;
    }

    public void setRefPatchPropId(long refPatchPropId) {
        this.refPatchPropId = refPatchPropId;
    }

    public long getRefPatchId() {
        return refPatchId;
    }

    public void setRefPatchId(long refPatchId) {
        this.refPatchId = refPatchId;
    }

    @Override
    public String toString() {
        // Shows only the fourteen fields listed here; wifi, mobileTraffic, size, threshold, status
        // and the three merge fields do not appear in the output. A String that is not set prints
        // as 'null', and a long that is not set prints as 0.
        return "PluginInfoModel{" +
                "fileMd5='" + fileMd5 + '\'' +
                ", fileName='" + fileName + '\'' +
                ", bundleName='" + bundleName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileVersion='" + fileVersion + '\'' +
                ", id=" + id +
                ", patchPropId=" + patchPropId +
                ", forceUpdate=" + forceUpdate +
                ", patchPropName='" + patchPropName + '\'' +
                ", degradeUrl='" + degradeUrl + '\'' +
                ", fileType=" + fileType +
                ", refPatchPropId=" + refPatchPropId +
                ", refPatchId=" + refPatchId +
                '}';
    }
}
