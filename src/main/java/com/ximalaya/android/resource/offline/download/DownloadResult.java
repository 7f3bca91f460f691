package com.ximalaya.android.resource.offline.download;

/**
 * Outcome code of a bundle task: 0 skipped (already present), 1 success, 2 download failed,
 * 4 verify/install failed, 5 other failure.
 */
public final class DownloadResult {
    public final int code;

    public DownloadResult(int code) {
        this.code = code;
    }
}
