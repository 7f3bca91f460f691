/*
 * Turns one request's ResponseInfo into a map of stats and hands it to the error handler held by
 * the upload Configuration. It does nothing when the info, the manager's context, the
 * configuration or its handler is missing.
 */
package com.ximalaya.ting.android.upload.collect;

import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.http.ResponseInfo;
import com.ximalaya.ting.android.upload.listener.IUploadErrorHandler;
import com.ximalaya.ting.android.upload.storage.Configuration;

import java.util.HashMap;
import java.util.Map;

/** Passes the outcome of each old-style upload request to the app's upload stats. */
public final class UploadMsgCollector {

    public static void uploadMsgEvent(ResponseInfo info) {
        if (info == null || ObjectUploadManager.mContext == null) {
            return;
        }
        Configuration configuration = ObjectUploadManager.getConfiguration();
        // The configuration may be null here; the handler null check below covers that case, so
        // the field reads after it only run with a configuration.
        IUploadErrorHandler handler = configuration != null ? configuration.mUploadErrorHandler : null;
        if (handler == null) {
            return;
        }
        Map<String, Object> stat = new HashMap<>();
        stat.put("httpStatus", info.statusCode);
        stat.put("ret", info.ret);
        stat.put("errorMsg", info.error);
        stat.put("retryCount", info.retryCount);
        stat.put("blockSize", info.blockSize);
        stat.put("isMakeFile", info.isMakeFile);
        stat.put("fileSize", info.fileSize);
        stat.put("fileName", info.fileName);
        stat.put("fileExt", info.fileExt);
        // When no fetcher is configured, the location key is left out rather than set to null.
        if (configuration.mLocationFetcher != null) {
            stat.put("location", configuration.mLocationFetcher.getLocation());
        }
        // The second argument marks the request kind: mkfile for the merge request, blk for a
        // block.
        handler.logUploadEvent("sdkUpload", info.isMakeFile ? "mkfile" : "blk", stat);
    }
}
