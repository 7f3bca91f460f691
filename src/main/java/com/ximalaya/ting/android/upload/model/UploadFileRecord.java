/*
 * Holds the resume state of one file as a mutable bean. The File constructor records the file's
 * length and last-modified time as they are at that moment.
 */
package com.ximalaya.ting.android.upload.model;

import java.io.File;

/**
 * What is kept of a file's unfinished upload so it can go on later: the offset reached, the
 * block contexts, the token, the servers, and the file's size and time.
 */
public class UploadFileRecord {
    /**
     * Byte position in the file that the upload has reached.
     */
    private long offset;
    private long size;
    private long modifyTime;
    /**
     * One context string per block sent, kept as the array itself rather than a copy.
     */
    private String[] contexts;
    private TokenResponse tokenResponse;
    private String serverIp;
    private String cdnIp;
    private String multipartId;
    private String traceId;

    /**
     * Leaves every field at zero or null. Configuration's FileRecorder builds records back from
     * json through Gson with this class.
     */
    public UploadFileRecord() {
    }

    /**
     * A null file leaves size and modifyTime at 0. Otherwise both are read once, here, and not
     * updated if the file changes later.
     */
    public UploadFileRecord(File file) {
        if (file != null) {
            size = file.length();
            modifyTime = file.lastModified();
        }
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String[] getContexts() {
        return contexts;
    }

    public void setContexts(String[] contexts) {
        this.contexts = contexts;
    }

    public TokenResponse getTokenResponse() {
        return tokenResponse;
    }

    public void setTokenResponse(TokenResponse tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public String getMultipartId() {
        return multipartId;
    }

    public void setMultipartId(String multipartId) {
        this.multipartId = multipartId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
