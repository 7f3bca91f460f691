/*
 * Bundles one upload's settings into final fields, replacing every null argument with a do-nothing
 * default so code that reads the fields need not check for null.
 */
package com.ximalaya.ting.android.upload;

import com.ximalaya.ting.android.upload.listener.INetReadyHandler;
import com.ximalaya.ting.android.upload.listener.IUpProgressHandler;

import java.util.HashMap;
import java.util.Map;

/** Per-upload options: extra params, the mime type, crc check, and the progress / cancel / network hooks. */
public final class UploadOptions {
    public final Map<String, String> params;
    public final String mimeType;
    public final boolean checkCrc;
    public final IUpProgressHandler progressHandler;
    public final IUpCancellationSignal cancellationSignal;
    public final INetReadyHandler netReadyHandler;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         IUpProgressHandler progressHandler, IUpCancellationSignal cancellationSignal,
                         INetReadyHandler netReadyHandler) {
        // A null params gets a fresh empty map per instance; a passed map is kept as the same
        // object, so later changes to it show through.
        this.params = params != null ? params : new HashMap<String, String>();
        this.mimeType = mimeType != null ? mimeType : "";
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler != null ? progressHandler : (key, uploaded, total) -> {
        };
        // Without a signal, the upload is reported as never cancelled.
        this.cancellationSignal = cancellationSignal != null ? cancellationSignal : () -> false;
        this.netReadyHandler = netReadyHandler != null ? netReadyHandler : () -> {
        };
    }

    /**
     * All defaults: no params, an empty mime type, no crc check, and no-op hooks.
     */
    public static UploadOptions defaultOptions() {
        return new UploadOptions(null, null, false, null, null, null);
    }
}
