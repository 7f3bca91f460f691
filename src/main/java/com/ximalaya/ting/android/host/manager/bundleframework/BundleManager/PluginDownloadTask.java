/*
 * Downloads a plugin bundle over HTTP into BundleModel.downloadPath, resuming from the bytes
 * already on disk through a Range header. When the download finishes, it checks the file and
 * copies it to soFilePath under a file lock. run drives the work: it registers with
 * DownloadManager's TaskExecutor, opens the connection through FreeFlowServiceUtil, sizes the file
 * from the response code, then streams the body while reporting progress. It ends through the
 * complete, error or stop hook, each paired with the matching executor notification. Each of those
 * hooks resets bundleModel.isDownloading, which PluginDownloadManager sets before queuing the
 * task. mStop is checked after connecting and before each read, so a stop request takes effect at
 * those points.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.record.BaseDownloadTask;
import com.ximalaya.ting.android.host.manager.record.DownloadManager;
import com.ximalaya.ting.android.host.manager.record.TaskExecutor;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Locale;

public class PluginDownloadTask extends BaseDownloadTask {

    public static final String TAG = "PluginDownloadTask";
    private BundleModel bundleModel;
    private Context mContext;
    /**
     * App-private "bundle_dir" directory, created by getDir if absent; here it only holds the
     * per-bundle lock file.
     */
    private File localBundleDir;
    private PluginInfoModel pluginInfoModel;
    public boolean canDownloadInMobile;
    private String version;

    /**
     * The download URL comes from the pluginInfoModel captured here, so reassigning
     * bundleModel.pluginInfoModel later does not change what this task fetches.
     */
    public PluginDownloadTask(Context context, BundleModel bundleModel, boolean canDownloadInMobile) {
        this.bundleModel = bundleModel;
        this.mContext = context;
        pluginInfoModel = bundleModel.pluginInfoModel;
        this.localBundleDir = this.mContext.getDir("bundle_dir", Context.MODE_PRIVATE);
        this.canDownloadInMobile = canDownloadInMobile;
    }

    @Override
    public boolean isRefresh() {
        return false;
    }

    @Override
    public String getLocalName() {
        return "";
    }

    @Override
    public String getLocalPath() {
        return bundleModel.downloadPath;
    }

    @Override
    public String getDownloadUrl() {
        return pluginInfoModel.getFileUrl();
    }

    @Override
    public void handleUpdateDownload(long downloadedBytes, long totalBytes) {
        Logger.i(TAG, "download process : " + downloadedBytes + "  " + totalBytes);
    }

    @Override
    public void handleCompleteDownload() {
        if (Util.isValidBundleFile(bundleModel.bundleName, bundleModel.downloadPath)) {
            RandomAccessFile raf = null;
            FileChannel channel = null;
            FileLock lock = null;
            try {
                File lockFile = new File(localBundleDir.getAbsolutePath() + File.separator + bundleModel.bundleName + "lock");
                raf = new RandomAccessFile(lockFile, "rw");
                channel = raf.getChannel();
                lock = channel.tryLock();
                if (lock != null) {
                    Util.copyFile(bundleModel.downloadPath, bundleModel.soFilePath);
                    // MODE_MULTI_PROCESS makes other processes reload this file. commit writes
                    // synchronously, so the need_exit_process flag is stored before the lock is
                    // released.
                    SharedPreferences share = mContext.getSharedPreferences("plugin_share_file", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                    share.edit().putBoolean("need_exit_process", true).commit();
                } else {
                    throw new Exception("file use by other process");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Lock, channel and file are released in that order, each in its own try, so one
                // failed close does not skip the rest.
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Cleared on every path through this hook, which lets downloadPluginApk queue the same
        // bundle again.
        bundleModel.isDownloading = false;
    }

    @Override
    public void handleDownloadError(Exception error, int errCode, int errSerrie) {
        // The error details are ignored; clearing the flag is all that matters to the manager.
        bundleModel.isDownloading = false;
    }

    @Override
    public void handleStartDownload() {
    }

    @Override
    public void handleStopDownload() {
        bundleModel.isDownloading = false;
    }

    // task states: 2 started, 3 succeeded, 4 failed, 5 stopped
    @Override
    public void run() {
        mState = 2;
        mStop = false;

        InputStream is = null;
        HttpURLConnection httpConnection = null;
        TaskExecutor executor = null;
        RandomAccessFile rf = null;

        try {
            // The executor is fetched and told about the task before any file or network work; the
            // finally block removes the task from it on every exit.
            executor = DownloadManager.getInstance().getTaskExecutor();
            executor.setCurrentTask(this);
            executor.handTaskStart(this);
            handleStartDownload();
            File localFile = new File(getLocalPath());
            // "rwd" writes each file change synchronously to storage. The file is created if
            // missing, and its current length becomes the resume offset.
            rf = new RandomAccessFile(getLocalPath(), "rwd");

            Logger.log("BaseDownloadTask 待保存文件" + rf);
            cleanDir();
            // With 4096 bytes already stored, the request below asks for "bytes=4096-".
            mDownloaded = rf.length();
            long lastNotifyMark = 0;
            // Without a free-flow service, a null config is passed and the connection is built
            // without it.
            IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
            Config config = null;
            if (freeFlowService != null) {
                config = freeFlowService.createConfig();
            }
            httpConnection = FreeFlowServiceUtil.getHttpURLConnection(config, getDownloadUrl(), "GET",
                    new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                        @Override
                        public void setHttpUrlConnectAttributes(HttpURLConnection httpURLConnection) {
                            httpURLConnection.setConnectTimeout(5 * 1000);
                            httpURLConnection.setRequestProperty("Accept", "*/*");
                            httpURLConnection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", mDownloaded));
                        }
                    });

            httpConnection.connect();
            // A stop requested while connecting ends the task before the response is read.
            if (mStop) {
                mState = 5;
                handleStopDownload();
                executor.handTaskStop(this);
            } else {
                int responseCode = httpConnection.getResponseCode();
                String contentRange = null;
                long remotefilesize = 0;

                // A Content-Range without a numeric total after the last '/' makes Long.valueOf
                // throw; the catch block then fails the task.
                if (responseCode == 200) {
                    contentRange = httpConnection.getHeaderField("Content-Length");
                    remotefilesize = TextUtils.isEmpty(contentRange) ? 0 : Long.valueOf(contentRange);
                } else if (responseCode == 206) {
                    contentRange = httpConnection.getHeaderField("Content-Range");
                    remotefilesize = TextUtils.isEmpty(contentRange) ? 0 : Long.valueOf(contentRange.substring(contentRange.lastIndexOf("/") + 1));
                } else if (mDownloaded > 0) {
                    String onlineMD5Value = httpConnection.getHeaderField("Content-Length");
                    long onlineMD5 = TextUtils.isEmpty(onlineMD5Value) ? 0
                            : Long.valueOf(onlineMD5Value);
                    if (onlineMD5 > 0 && mDownloaded >= onlineMD5) {
                        mProgress = 100;
                        mState = 3;
                        handleCompleteDownload();
                        executor.handTaskComplete(this);
                    } else { //文件下载有问题
                        mState = 4;
                        handleDownloadError(null, 0, 0);
                        executor.handTaskFaile(this);
                    }
                    return;
                }

                if (TextUtils.isEmpty(contentRange)) {
                    mState = 4;
                    handleDownloadError(null, 0, 0);
                    executor.handTaskFaile(this);
                    return;
                } else if (remotefilesize <= 0 && rf.length() != 0) {
                    mProgress = 100;
                    mState = 3;
                    handleCompleteDownload();
                    executor.handTaskComplete(this);
                    return;
                } else if (remotefilesize <= 0 && rf.length() == 0) { //文件下载有问题
                    mState = 4;
                    handleDownloadError(null, 0, 0);
                    executor.handTaskFaile(this);
                    return;
                }

                // A plain 200 carries the whole body, so the local file is written again from the start.
                if (responseCode == 200 && mDownloaded > 0) {
                    rf.setLength(0);
                    mDownloaded = 0;
                }
                // The total is the whole file's size in both cases. For example, Content-Length
                // 10000 or "bytes 4096-9999/10000" gives a total of 10000.
                mTotal = remotefilesize;
                byte[] buffer = new byte[8192];
                is = httpConnection.getInputStream();
                // The executor is notified after at least 2% more of the file, e.g. every 200
                // bytes of 10000. Below 50 bytes the mark is 0, so every chunk notifies.
                long nextNotifyMark = (long) (mTotal * 0.02f);

                while (!mStop) {
                    int readed = is.read(buffer);
                    if (readed <= 0) {
                        break;
                    }
                    // Seeking to mDownloaded puts each chunk right after the bytes already stored,
                    // including those kept from an earlier attempt.
                    rf.seek(mDownloaded);
                    rf.write(buffer, 0, readed);
                    mDownloaded += readed;
                    // For example, 5000 of 10000 bytes gives 50.
                    mProgress = (int) (mDownloaded * 100 / (float) mTotal);
                    handleUpdateDownload(mDownloaded, mTotal);
                    if (mDownloaded - lastNotifyMark >= nextNotifyMark) {
                        lastNotifyMark = mDownloaded;
                        executor.handTaskupdate(this);
                    }
                }

                // A stop with bytes missing counts as stopped. An exact byte count counts as
                // complete even if a stop arrived on the last chunk. Anything else, such as the
                // stream ending early, fails with errCode 1.
                if (mStop && mDownloaded != mTotal) {
                    mState = 5;
                    handleStopDownload();
                    executor.handTaskStop(this);
                } else if (mDownloaded == mTotal) {
                    mProgress = 100;
                    mState = 3;
                    handleCompleteDownload();
                    executor.handTaskComplete(this);
                } else {
                    mState = 4;
                    handleDownloadError(null, 1, 0);
                    executor.handTaskFaile(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mState = 4;
            handleDownloadError(e, 0, 0);
            if (executor != null) {
                executor.handTaskFaile(this);
            }
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (httpConnection != null) {

                httpConnection.disconnect();
            }

            if (executor != null) {
                executor.removeCurrentTask(this);
            }
        }
    }

    public void cleanDir() {

    }
}
