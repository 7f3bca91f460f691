/*
 * Drives one download in a fixed order: check the URL, ask shouldDownload, download, verify, then
 * assemble. Subclasses supply each of these steps through overridable hooks. Download and verify
 * failures are retried at most once while the network is available, but assembly is tried only
 * once. When the run ends, the listener gets the key, an overall success flag and a DownloadResult
 * code, and then onResult gets the detailed flags, elapsed time, install error and collected log.
 */
package com.ximalaya.android.resource.offline.download;

import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.android.resource.offline.bundle.DownloadListener2;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.utils.FileUtils2;
import com.ximalaya.android.resource.offline.utils.Log2;
import com.ximalaya.android.resource.offline.utils.NetworkUtils2;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

/**
 * Implements raw Callable so that BundleExecutor.submit routes it through newTaskFor. call returns
 * the Boolean produced by execute.
 */
public class BundleTask<T extends Downloadable> implements Callable {
    protected T bundle;
    /**
     * Exposed through getPriority. DownloadTask2 fills it from the resource weight.
     */
    protected int priority;
    protected DownloadListener2 listener;

    public BundleTask(T bundle, DownloadListener2 listener, int priority) {
        this.bundle = bundle;
        this.priority = priority;
        this.listener = listener;
    }

    /**
     * 下载、校验并安装，下载或校验失败且网络可用时重试
     */
    private Boolean execute() {
        // A missing bundle or URL ends the task with FALSE and no listener callback, so listeners
        // waiting on this key are not notified.
        if (bundle == null || TextUtils.isEmpty(getDownloadUrl())) {
            return Boolean.FALSE;
        }
        // When nothing needs downloading, the listener still hears success with result code 0, but
        // onResult is not called.
        if (!shouldDownload()) {
            if (listener != null) {
                listener.onDownloadFinished(bundle.getKey(), true, new DownloadResult(0));
            }
            return Boolean.TRUE;
        }
        OfflineLogger.getInstance().log("开始下载：" + getDownloadUrl());
        long s = System.currentTimeMillis();
        FileDownloader downloader = new FileDownloader();

        // Counts total download attempts. A first failure raises retryCount to 1 and retries if
        // the network is up; a second failure raises it to 2 and stops. At most two downloads
        // happen.
        final int maxRetryCount = 2;
        int retryCount = 0;
        File file = null;
        boolean downloadSucceed = false;
        boolean verifySucceed = false;
        boolean assembleSucceed = false;
        BundleException2 assembleError = null;
        StringBuilder log = new StringBuilder();
        while (true) {
            // Each attempt starts by deleting the previous attempt's file, so failed downloads do
            // not pile up.
            if (file != null) {
                FileUtils2.delete(file);
                file = null;
            }
            log.setLength(0);
            try {
                file = downloader.download(getDownloadUrl(), isResumable());
                verifySucceed = verify(file);
                if(!verifySucceed){
                    log.append("invalid md5！！！");
                }
            } catch (InterruptedIOException e) {
                Log2.log(e.getMessage(), e);
                log.append(e.getMessage());
                // An interrupted download is never retried.
                break;
            } catch (Exception e) {
                // Other exceptions, including those thrown from verify, count as a failed attempt
                // and fall through to the retry check.
                log.append(e.getMessage()).append("\n").append(Log.getStackTraceString(e));
                Log2.log(e.getMessage(), e);
            }

            downloadSucceed = file != null && file.exists();
            // Assembly runs only after a verified download and is tried once. A thrown
            // BundleException2 keeps its code; any other exception is recorded as code -1.
            if (downloadSucceed && verifySucceed) {
                try {
                    assembleSucceed = assemble(file);
                    break;
                } catch (BundleException2 bundleException) {
                    assembleError = bundleException;
                    log.append(assembleError.getMessage()).append("\n").append(Log.getStackTraceString(assembleError));
                } catch (Exception e) {
                    assembleError = new BundleException2(-1);
                    log.append(e.getMessage()).append("\n").append(Log.getStackTraceString(e));
                }
                // 安装失败不再重试
                break;
            } else {
                retryCount++;
                if (!(retryCount < maxRetryCount &&
                        NetworkUtils2.isNetworkAvailable(ResourceEnv.getApplication()))) {
                    break;
                }
            }
        }
        boolean subSuc = downloadSucceed && verifySucceed && assembleSucceed;
        if (file != null) {
            FileUtils2.delete(file);
        }

        long e = System.currentTimeMillis() - s;
        // The result code is 1 on full success and 2 when no file was obtained; otherwise it is 4.
        // A downloaded file that failed verification also yields 4, because assemble never ran and
        // assembleSucceed stayed false.
        DownloadResult r = subSuc ? new DownloadResult(1) :
                (!downloadSucceed ? new DownloadResult(2) :
                        (!assembleSucceed ? new DownloadResult(4)
                                : new DownloadResult(5)));

        if(!assembleSucceed){
            OfflineLogger.getInstance().log("下载安装完成:" + bundle.getKey()+"   , " + log);

        }
        // The listener is told before onResult runs, so listeners see the result before any
        // subclass reporting.
        if (listener != null) {
            listener.onDownloadFinished(bundle.getKey(), subSuc, r);
        }
        OfflineLogger.getInstance().log("下载安装完成:" + getDownloadUrl() +" downSucceed:"+downloadSucceed +" verifySucceed:"+verifySucceed +" assembleSucceed:"+assembleSucceed);

        // e holds the milliseconds elapsed since just before the first download attempt.
        onResult(downloadSucceed, verifySucceed, assembleSucceed, e, assembleError, log.toString());
        return subSuc;
    }

    /**
     * 任务执行完成的回调
     * @param downloadSucceed 下载成功
     * @param verifySucceed 校验md5通过
     * @param assembleSucceed 安装成功
     * @param spendTime 总耗时
     * @param error 错误信息
     * @param log 日志
     */
    protected void onResult(boolean downloadSucceed, boolean verifySucceed, boolean assembleSucceed, long spendTime, BundleException2 error, String log){
    }

    /**
     * 文件安装逻辑
     */
    protected boolean assemble(File file) throws BundleException2 {
        // The base task treats download plus verify as complete. Subclasses override this to
        // install and throw BundleException2 on failure.
        return true;
    }

    public final T getBundle() {
        return bundle;
    }

    public final int getPriority() {
        return priority;
    }
    protected boolean verify(File file) {
        // Accepts any file, but execute still requires the file to exist before it counts as
        // downloaded.
        return true;
    }
    protected boolean shouldDownload() {
        return true;
    }

    @Override
    public Object call() {
        return execute();
    }

    protected String getDownloadUrl() {
        return null;
    }

    protected boolean isResumable() {
        return false;
    }
}
