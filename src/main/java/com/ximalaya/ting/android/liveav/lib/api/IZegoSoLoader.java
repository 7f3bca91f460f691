/*
 * Locates a native library, checks whether it is present and fetches it in the background.
 */
package com.ximalaya.ting.android.liveav.lib.api;

import com.ximalaya.ting.android.liveav.lib.listener.IZegoSoDownloadCallback;

public interface IZegoSoLoader {
    boolean isSoDownloaded();

    /**
     * 获取so完整路径
     */
    String getSoFullPath();

    /**
     * Reports the result through the given callback instead of returning it.
     */
    void downloadSoAsync(IZegoSoDownloadCallback iZegoLoadCallback);
}
