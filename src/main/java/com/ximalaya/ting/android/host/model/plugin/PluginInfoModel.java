/*
 * Describes one downloadable plugin or patch file: where to fetch it, its MD5 and size, which
 * patch it builds on, and the network and storage conditions for downloading it. Besides plain
 * accessors, it keeps local merge state for diff packages. It also lets callers ask whether a
 * version is listed among the discarded components. toString prints every field for logging.
 */
package com.ximalaya.ting.android.host.model.plugin;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.List;

/**
 * 插件数据
 */
public class PluginInfoModel {
    /**
     * Status values meant for the status field; nothing in this class checks that status holds one
     * of them.
     */
    public static final int STATUS_INIT = 1;
    public static final int STATUS_ON   = 2;
    public static final int STATUS_DISCARD   = 3;
    public static final int STATUS_PLUGIN_DISCARD = 6;

    private String bundleName;

    /**
     * Only stored here; this class never computes or compares the checksum.
     */
    private String fileMd5;
    private String fileName;
    private String fileUrl;
    private String fileVersion;
    /**
     * Identifies this entry; refPatchPropId and refPatchId below point at the patch this one was
     * built on or upgraded with.
     */
    private long id;
    private long patchPropId;

    private boolean forceUpdate;//是否强更
    private String patchPropName;
    private String degradeUrl;//降级版本地址
    private int fileType;//文件类型
    private long refPatchPropId;//本次patch基于哪个patch打的
    private long refPatchId;//本次patch基于哪个patch包一并升级
    /**
     * May be null; discardComposContain treats an empty list as containing no version.
     */
    private List<DiscardCompo> discardCompos;//废弃的版本

    //标志合并 文件下载完后是否做过合并 只针对diff包
    private boolean hasMerge;
    //合并 之后 合并文件 的路径 只针对diff包
    private String mergeFilePath;
    //合并文件的大小，只针对diff包
    private long mergeFileLength;

    private boolean wifi;//是否可以在wifi下下载
    private boolean mobileTraffic;//是否可以在移动网络下下载
    /**
     * Size of the file as fetched. For diff packages, the merged result's size is kept separately
     * in mergeFileLength.
     */
    private long size;//文件大小
    /**
     * For plugin entries, this is set in bulk by PluginAndPatchModel.setThreshold.
     */
    private long threshold;//sdcard空间阈值
    /**
     * Defaults to 0, which matches none of the STATUS_ constants until a value is set.
     */
    private int status;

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

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileVersion() {
        return fileVersion;
    }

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

    public List<DiscardCompo> getDiscardCompos() {
        return discardCompos;
    }

    public void setDiscardCompos(List<DiscardCompo> discardCompos) {
        this.discardCompos = discardCompos;
    }

    /**
     * Returns false when the list is empty by ToolUtil.isEmptyCollects or the version is empty.
     * Otherwise it scans entries, skips null ones and matches with exact String.equals. Example:
     * discarded versions 1.0 and 1.2 give true for 1.2 and false for 1.2.0, since no numeric
     * comparison is done.
     */
    public boolean discardComposContain(String version){
        if(ToolUtil.isEmptyCollects(discardCompos)||TextUtils.isEmpty(version)){
            return false;
        }
        for (DiscardCompo discard:discardCompos){
            if(discard!=null&&version.equals(discard.getVersion())){
                return true;
            }
        }
        return false;
    }

    /**
     * Includes every field, with discardCompos printed through the list's and each DiscardCompo's
     * own toString. URLs, paths and MD5 appear in full.
     */
    @Override
    public String toString() {
        return "PluginInfoModel{" +
                "bundleName='" + bundleName + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", fileName='" + fileName + '\'' +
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
                ", hasMerge=" + hasMerge +
                ", mergeFilePath='" + mergeFilePath + '\'' +
                ", mergeFileLength=" + mergeFileLength +
                ", wifi=" + wifi +
                ", mobileTraffic=" + mobileTraffic +
                ", size=" + size +
                ", threshold=" + threshold +
                ", status=" + status +
                ", discardCompos=" + discardCompos +
                '}';
    }
}
