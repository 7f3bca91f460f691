/*
 * Holds the figures of one download, filled through setters and read back through getters. It does
 * no checks and derives nothing, so each field keeps the last value set, and a field never set
 * stays null, 0 or false. Most figures are kept as text; only the byte count, connect time,
 * timeout flag and timestamp have number or boolean types.
 */
package com.ximalaya.ting.android.player.cdn;



/** What one cdn download measured (times, speed, result, error), reported to the stats server. */
public class CdnCollectDataForPlay {

    /**
     * Byte count as a long, unlike fileSize and downloaded, which are kept as text.
     */
    private long audioBytes;
    private String audioUrl;
    private String cdnDomain;
    private String cdnIP;
    /**
     * Connect time as a float, so fractions survive; the other times are text or the long
     * timestamp.
     */
    private float connectedTime;
    /**
     * Result, error type and reason are free text, and nothing here limits their values.
     */
    private String downloadResult;
    private String downloadSpeed;
    private String downloadTime;
    private String downloaded;
    private String errorType;
    private String exceptionReason;
    private String fileSize;
    /**
     * Read by isTimeout and written by setTimeout; it is false until set.
     */
    private boolean isTimeout;
    private String range;
    /**
     * Status code kept as text, so an unknown code can stay null instead of 0.
     */
    private String statusCode;
    private long timestamp;
    private String viaInfo;

    /**
     * Leaves every field at its default; setters fill it.
     */
    public CdnCollectDataForPlay() {
    }

    public long getAudioBytes() {
        return audioBytes;
    }

    public void setAudioBytes(long audioBytes) {
        this.audioBytes = audioBytes;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    public String getCdnIP() {
        return cdnIP;
    }

    public void setCdnIP(String cdnIP) {
        this.cdnIP = cdnIP;
    }

    public float getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(float connectedTime) {
        this.connectedTime = connectedTime;
    }

    public String getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(String downloadResult) {
        this.downloadResult = downloadResult;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getExceptionReason() {
        return exceptionReason;
    }

    public void setExceptionReason(String exceptionReason) {
        this.exceptionReason = exceptionReason;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public void setTimeout(boolean isTimeout) {
        this.isTimeout = isTimeout;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getViaInfo() {
        return viaInfo;
    }

    public void setViaInfo(String viaInfo) {
        this.viaInfo = viaInfo;
    }
}
