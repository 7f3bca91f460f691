package com.ximalaya.ting.android.upload.http;

import com.ximalaya.ting.android.upload.model.MkFileResponse;
import com.ximalaya.ting.android.upload.model.MkFileResponseNew;

import org.json.JSONObject;

/**
 * The outcome of one upload request: the http status (or one of the negative codes below), the
 * server's code ("000000" is success) and ret, its error text and json body, and what the
 * uploader notes for the stats (retries, block size, file).
 */
public final class ResponseInfo {
    public static final int HAS_UPLOADED = 2000;
    public static final int MD5_ERROR = -9;
    public static final int INVALID_FILE = -3;
    public static final int CANCELLED = -2;
    public static final int NETWORK_ERROR = -1;
    public static final int UNKNOWN_HOST = -1003;
    public static final int CANNOT_CONNECT_TO_HOST = -1004;
    public static final int NETWORK_CONNECTION_LOST = -1005;
    public static final int TIMED_OUT = -1001;

    public final int statusCode;
    public final String error;
    public final JSONObject response;
    public final String upToken;
    public String code;
    public int ret;
    public String txUuid;
    public String serverIp;
    public int retryCount;
    public int blockSize;
    public long fileSize;
    public String fileName;
    public String fileExt;
    public boolean isMakeFile;
    private MkFileResponse mkFileResponse;
    private MkFileResponseNew mkFileResponseNew;

    public ResponseInfo(JSONObject response, int statusCode, String error, String upToken) {
        this.response = response;
        this.statusCode = statusCode;
        this.error = error;
        this.upToken = upToken;
        if (response != null) {
            this.code = response.optString("code", null);
            this.ret = response.optInt("ret", 0);
        }
    }

    public static ResponseInfo cancelled(String upToken) {
        return new ResponseInfo(null, CANCELLED, "cancelled by user", upToken);
    }

    public static ResponseInfo fileError(Exception e, String upToken) {
        return new ResponseInfo(null, INVALID_FILE, e != null ? e.getMessage() : "file error", upToken);
    }

    public static ResponseInfo networkError(int code, String upToken) {
        return new ResponseInfo(null, code, "Network error during preQuery", upToken);
    }

    public static ResponseInfo getMd5ErrorInfo() {
        return new ResponseInfo(null, MD5_ERROR, "md5 of the uploaded block does not match", null);
    }

    /** The file is already on the server (nothing left to upload). */
    public static ResponseInfo getHasDownloadedInfo() {
        return new ResponseInfo(null, HAS_UPLOADED, null, null);
    }

    public boolean isCancelled() {
        return statusCode == CANCELLED;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null && ret == 0;
    }

    /** The merge succeeded: http 200 and the server's success code. */
    public boolean isMkFileOk() {
        return statusCode == 200 && error == null && "000000".equals(code);
    }

    public boolean isNetworkBroken() {
        return statusCode == NETWORK_ERROR || statusCode == UNKNOWN_HOST || statusCode == CANNOT_CONNECT_TO_HOST
                || statusCode == TIMED_OUT || statusCode == NETWORK_CONNECTION_LOST;
    }

    public boolean isServerError() {
        return (statusCode >= 500 && statusCode < 600 && statusCode != 579) || statusCode == 996;
    }

    /** Worth another try: a broken network, a server error, a 406, or a 200 whose body could not be read. */
    public boolean needRetry() {
        return !isCancelled() && (isNetworkBroken() || isServerError() || statusCode == 406
                || (statusCode == 200 && error != null));
    }

    public MkFileResponse getMkFileResponse() {
        return mkFileResponse;
    }

    public void setMkFileResponse(MkFileResponse mkFileResponse) {
        this.mkFileResponse = mkFileResponse;
    }

    public MkFileResponseNew getMkFileResponseNew() {
        return mkFileResponseNew;
    }

    public void setMkFileResponseNew(MkFileResponseNew mkFileResponseNew) {
        this.mkFileResponseNew = mkFileResponseNew;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", code=" + code + ", ret=" + ret + ", error=" + error + "}";
    }
}
