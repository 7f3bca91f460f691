package com.ximalaya.ting.android.hybridview.component;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.compmanager.CompSynchronizer;
import com.ximalaya.ting.android.hybridview.compmanager.sync.CompSyncExecutor;
import com.ximalaya.ting.android.hybridview.compmanager.sync.SyncResult;

/**
 * Gets a component page ready to show, downloading the component when needed, and reports
 * each step through {@link LoadingStateCallback} (see the WHAT_ codes).
 */
public class ComponentLoader {

    /** Ready: component and page are given (page null when the component has no such page). */
    public static final int WHAT_DONE = 1;
    /** Downloading: progress (0..100) and bytes are given. */
    public static final int WHAT_DOWNLOADING = 2;
    /** Installing the downloaded package. */
    public static final int WHAT_INSTALLING = 4;
    /** No such component. */
    public static final int WHAT_NOT_FOUND = 8;
    /** The package's md5 does not match. */
    public static final int WHAT_MD5_ERROR = 64;
    /** The package could not be unpacked. */
    public static final int WHAT_UNZIP_ERROR = 128;
    /** An older version is installed and may be shown while the new one downloads. */
    public static final int WHAT_OLD_VERSION_AVAILABLE = 512;
    /** The download failed. */
    public static final int WHAT_DOWNLOAD_ERROR = 1024;
    /** The new version failed; the older installed version is shown. */
    public static final int WHAT_UPDATE_FAILED_USE_OLD = 32768;

    public interface LoadingStateCallback {
        void onCallback(Component component, CompPage page, int what, int progress, long loadBytes, long totalBytes);
    }

    public void load(final String compId, final String compPage, final LoadingStateCallback callback) {
        CompManager manager = CompManager.getInstance();
        final Component configured = manager.getConfiguredComp(compId);
        final Component installed = manager.existComps(compId) ? manager.queryComp(compId) : null;
        if (configured == null && installed == null) {
            callback.onCallback(null, null, WHAT_NOT_FOUND, 0, 0, 0);
            return;
        }
        if (configured == null || configured.isInstalled()) {
            Component comp = configured != null ? configured : installed;
            callback.onCallback(comp, comp.getPage(compPage), WHAT_DONE, 100, 0, 0);
            return;
        }
        if (installed != null && !configured.isForceUpdate()) {
            // show what is installed; the new version comes in the background
            callback.onCallback(installed, installed.getPage(compPage), WHAT_DONE, 100, 0, 0);
            CompSyncExecutor.getInstance().download(configured, null);
            return;
        }
        if (installed != null) {
            callback.onCallback(installed, installed.getPage(compPage), WHAT_OLD_VERSION_AVAILABLE, 0, 0, 0);
        }
        CompSyncExecutor.getInstance().download(configured, new CompSynchronizer.SyncListener() {
            @Override
            public void onSyncProgressChanged(String id, int status, long current, long total) {
                int progress = total > 0 ? (int) (current * 100 / total) : 0;
                int what = status == CompSynchronizer.STATUS_INSTALLING ? WHAT_INSTALLING : WHAT_DOWNLOADING;
                if (installed != null) {
                    what = WHAT_OLD_VERSION_AVAILABLE;
                }
                callback.onCallback(installed != null ? installed : configured,
                        installed != null ? installed.getPage(compPage) : null, what, progress, current, total);
            }

            @Override
            public void onSyncComplete(String id, boolean success, SyncResult failReason) {
                if (success) {
                    callback.onCallback(configured, configured.getPage(compPage), WHAT_DONE, 100, 0, 0);
                } else if (installed != null && !TextUtils.isEmpty(compPage)) {
                    callback.onCallback(installed, installed.getPage(compPage), WHAT_UPDATE_FAILED_USE_OLD, 0, 0, 0);
                } else {
                    int what = WHAT_DOWNLOAD_ERROR;
                    if (failReason != null && failReason.getCode() == SyncResult.MD5_MISMATCH) {
                        what = WHAT_MD5_ERROR;
                    } else if (failReason != null && failReason.getCode() == SyncResult.UNZIP_FAILED) {
                        what = WHAT_UNZIP_ERROR;
                    }
                    callback.onCallback(configured, null, what, 0, 0, 0);
                }
            }
        });
    }
}
