package com.ximalaya.ting.android.host.manager.bundleframework.download;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download of a bundle (or patch) file, run on the bundle download pool. It fetches
 * {@link #getDownloadUrl()} into {@link #getSavePath()} (resuming a partial file), reports start,
 * progress ({@link #mProgress}, 0-100), pause, failure and completion through the
 * BundleDownloadManager, and lets the subclass take the finished file over
 * ({@link #handleDownloadBundleFile()}). A download stops early, as paused, when
 * {@link #pauseDueToNetworkChange} or {@link #pauseDueToLowPriority} is set.
 */
public abstract class BaseBundleDownloadTask implements Runnable {

    private static final String TAG = "BundleDownloadTask";

    public final String bundleName;
    /** bundleName + "_" + tag; set by {@link #initTaskKey()} before the task is queued. */
    public String taskKey;
    public volatile int mProgress;
    public volatile boolean isDownloading;
    public volatile boolean pauseDueToNetworkChange;
    public volatile boolean pauseDueToLowPriority;
    public boolean canDownloadInMobile;
    private int mPriority;
    protected final BundleDownloadManager mDownloadManager;

    public BaseBundleDownloadTask(String bundleName, BundleDownloadManager downloadManager) {
        this.bundleName = bundleName;
        this.mDownloadManager = downloadManager;
    }

    public abstract String getDownloadUrl();

    public abstract String getSavePath();

    public abstract String getDownloadType();

    /** The version this task downloads. */
    public abstract String getTag();

    /** Takes the finished file over (check, move into place); throwing fails the download. */
    public abstract void handleDownloadBundleFile() throws Throwable;

    public void initTaskKey() {
        if (taskKey == null) {
            taskKey = bundleName + "_" + getTag();
        }
    }

    /** Lower runs first. */
    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    @Override
    public void run() {
        pauseDueToNetworkChange = false;
        pauseDueToLowPriority = false;
        isDownloading = true;
        mDownloadManager.onStartDownloadBundle(this);
        try {
            boolean finished = download();
            if (!finished) {
                isDownloading = false;
                mDownloadManager.onPauseDownloadBundle(this);
                return;
            }
            handleDownloadBundleFile();
            isDownloading = false;
            mProgress = 100;
            mDownloadManager.onCompleteDownloadBundle(this);
        } catch (Throwable t) {
            Logger.e(TAG, "download failed " + bundleName + " " + t);
            isDownloading = false;
            mDownloadManager.onFailedDownloadBundle(this, t);
        }
    }

    /** Returns false when paused before the end. */
    private boolean download() throws IOException {
        File target = new File(getSavePath());
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long downloaded = target.isFile() ? target.length() : 0;
        Request.Builder builder = new Request.Builder().url(getDownloadUrl());
        if (downloaded > 0) {
            builder.header("Range", "bytes=" + downloaded + "-");
        }
        Response response = BaseCall.getInstanse().getOkHttpClient().newCall(builder.build()).execute();
        ResponseBody body = response.body();
        try {
            if (response.code() == 416) {
                return true;
            }
            if (!response.isSuccessful() || body == null) {
                throw new IOException("http " + response.code() + " for " + bundleName);
            }
            if (response.code() != 206) {
                downloaded = 0;
            }
            long total = body.contentLength() > 0 ? body.contentLength() + downloaded : -1;
            RandomAccessFile file = new RandomAccessFile(target, "rw");
            InputStream in = body.byteStream();
            try {
                file.setLength(downloaded);
                file.seek(downloaded);
                byte[] buffer = new byte[16 * 1024];
                int read;
                int lastProgress = -1;
                while ((read = in.read(buffer)) != -1) {
                    if (pauseDueToNetworkChange || pauseDueToLowPriority) {
                        return false;
                    }
                    file.write(buffer, 0, read);
                    downloaded += read;
                    if (total > 0) {
                        mProgress = (int) (downloaded * 100 / total);
                        if (mProgress != lastProgress) {
                            lastProgress = mProgress;
                            mDownloadManager.onUpdateDownloadBundle(this);
                        }
                    }
                }
            } finally {
                file.close();
                in.close();
            }
            return true;
        } finally {
            response.close();
        }
    }
}
