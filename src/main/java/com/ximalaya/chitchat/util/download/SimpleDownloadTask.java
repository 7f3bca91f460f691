/*
 * Downloads one URL into a file in a given directory, resuming from the bytes already on disk by
 * sending a Range header, and reports the outcome through an IDownloadCallback. run() drives the
 * whole job. It registers with the shared DownloadManager's TaskExecutor, prepares the directory
 * and file, opens a connection through FreeFlowServiceUtil and streams the body into the file. For
 * each outcome it sets mState (3 with completion, 4 with failure, 5 with stop), calls a handle*
 * hook and calls the matching executor method. The handle* overrides pass these outcomes to the
 * callback and do nothing when no callback is set.
 */
package com.ximalaya.chitchat.util.download;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.record.BaseDownloadTask;
import com.ximalaya.ting.android.host.manager.record.DownloadManager;
import com.ximalaya.ting.android.host.manager.record.TaskExecutor;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Locale;

public class SimpleDownloadTask extends BaseDownloadTask {
    /**
     * onProgress receives a whole percent from 0 to 100, and onFailed is called for both errors
     * and stops.
     */
    public interface IDownloadCallback {
        void onSuccess();
        void onFailed();
        void onProgress(int percent);
    }
    private long startTime;
    private Context mContext;
    private IDownloadCallback mCallback;
    private String mUrl;
    private String mFilePath;
    private final String mFileName;

    public SimpleDownloadTask(Context context, String url, String filePath, String fileName, IDownloadCallback callback) {
        mContext = context;
        mCallback = callback;
        mUrl = url;
        mFilePath = filePath;
        mFileName = fileName;
    }

    @Override
    public boolean isRefresh() {
        // Returning false means run() keeps whatever is already in the file and resumes after it
        // instead of truncating it.
        return false;
    }

    @Override
    public String getLocalPath() {
        return mFilePath;
    }

    @Override
    public String getLocalName() {
        return mFileName;
    }

    @Override
    public String getDownloadUrl() {
        return mUrl;
    }

    /**
     * The callback may be replaced or set to null at any time; every handler checks for null
     * before using it.
     */
    public void setCallback(IDownloadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void handleStartDownload() {

    }

    @Override
    public void handleStopDownload() {
        // A stop reaches the callback as onFailed, so a caller cannot tell a stop from an error.
        if (mCallback == null) {
            return;
        }
        mCallback.onFailed();
    }

    @Override
    public void handleUpdateDownload(long downloaded, long total) {
        if (mCallback == null) {
            return;
        }
        // The percent uses long arithmetic before the cast, e.g. 512 of 2048 bytes gives 51200 /
        // 2048 = 25. run() only calls this after a positive Content-Length, so total is never zero
        // here.
        mCallback.onProgress((int) (downloaded * 100 / total));
    }

    @Override
    public void handleCompleteDownload() {

        if (mCallback == null) {
            return;
        }
        // mTotal counts bytes from earlier runs too, and the elapsed time is in milliseconds since
        // run() began.
        Logger.d("SimpleDownloadTask", "SimpleDownloadTask 完成下载任务：" + getLocalName()
                + "， 文件大小 = " + mTotal
                + "， 耗时 = " + (System.currentTimeMillis() - startTime));
        mCallback.onSuccess();
    }

    @Override
    public void handleDownloadError(Exception e, int errorno, int errortype) {
        // The exception and error codes are dropped; the callback only learns that the download
        // failed.
        if (mCallback == null) {
            return;
        }
        mCallback.onFailed();
    }

    @Override
    public void run() {
        // Recorded for the elapsed time logged on completion.
        startTime = System.currentTimeMillis();
        Thread.currentThread().setName("BaseDownloadTask-" + getLocalName());
        // mStop is cleared so that a stop from an earlier run does not cancel this one.
        mState = 2;
        mStop = false;

        TaskExecutor executor = null;
        RandomAccessFile randomAccessFile = null;
        HttpURLConnection httpURLConnection = null;
        InputStream ins = null;
        try {
            executor = DownloadManager.getInstance().getTaskExecutor();
            // If getTaskExecutor throws, executor stays null, and the catch and finally blocks
            // skip their executor calls.
            executor.handTaskStart(this);
            handleStartDownload();

            File dir = new File(getLocalPath());
            // A plain file sitting at the directory path is deleted so that mkdirs can create the
            // directory.
            if (dir.isFile()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The "rwd" mode writes file content to the device synchronously with each write.
            randomAccessFile = new RandomAccessFile(getLocalPath() + File.separator
                    + getLocalName(), "rwd");
            Logger.log("BaseDownloadTask 待保存文件" + randomAccessFile);

            if (isRefresh()) {
                randomAccessFile.setLength(0);
            }

            // The resume offset is the current file length, e.g. 3000 bytes on disk leads to the
            // header "bytes=3000-".
            mDownloaded = randomAccessFile.length();

            Config config = null;
            // Without a free-flow service a null config is passed to the connection helper.
            IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
            if (freeFlowService != null) {
                config = freeFlowService.createConfig();
            }
            httpURLConnection = FreeFlowServiceUtil.getHttpURLConnection(config,
                    getDownloadUrl(), "GET", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                @Override
                public void setHttpUrlConnectAttributes(HttpURLConnection httpURLConnection) {
                    httpURLConnection.setRequestProperty("Accept", "*/*");
                    // resume from the bytes already written to the local file
                    httpURLConnection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", mDownloaded));
                }

            });

            // A stop requested before connecting, or a null connection, ends the task as a stop
            // rather than a failure.
            if (!mStop && httpURLConnection != null) {
                httpURLConnection.connect();
                int respondCode = httpURLConnection.getResponseCode();
                if ((respondCode == 416
                        || respondCode == 400) && mDownloaded > 0) {
                    // the requested range lies past the end: the file is already complete
                    mProgress = 100;
                    mState = 3;
                    handleCompleteDownload();
                    executor.handTaskComplete(this);
                    return;
                }
                // A missing or empty Content-Length fails the task, and a non-numeric one throws
                // into the catch block below.
                final String length = httpURLConnection.getHeaderField("Content-Length");
                long contentLength;
                if (!TextUtils.isEmpty(length)) {
                    contentLength = Long.parseLong(length);
                    // A zero-length body with data already on disk counts as complete, while the
                    // same body with an empty file counts as failure.
                    if (contentLength <= 0 && randomAccessFile.length() > 0) {
                        mProgress = 100;
                        mState = 3;
                        handleCompleteDownload();
                        executor.handTaskComplete(this);
                        return;
                    }
                    if (contentLength <= 0 && randomAccessFile.length() == 0) {
                        mState = 4;
                        handleDownloadError(null, 0, 0);
                        executor.handTaskFaile(this);
                        return;
                    }
                } else {
                    mState = 4;
                    handleDownloadError(null, 0, 0);
                    executor.handTaskFaile(this);
                    return;
                }

                // A plain 200 carries the whole body, so the local file is written again from the start.
                if (respondCode == HttpURLConnection.HTTP_OK && mDownloaded > 0) {
                    randomAccessFile.setLength(0);
                    mDownloaded = 0;
                }
                // For example, 3000 bytes on disk plus a Content-Length of 7000 gives mTotal =
                // 10000.
                mTotal = contentLength + mDownloaded;
                byte[] data = new byte[8192];
                ins = httpURLConnection.getInputStream();
                int count = 0;
                long lastUpdatePropertyTime = 0;
                // The executor is updated about every 2% of the total, e.g. every 200 bytes of
                // 10000, but the callback gets every chunk. lastUpdatePropertyTime holds the byte
                // count at the last executor update.
                long refreshGap = (long) (mTotal * 0.02f);
                while (!mStop && (count = ins.read(data)) > 0) {
                    // Seeking to mDownloaded before each write keeps the file position in step
                    // with the counted bytes, including after a truncation for a 200 response.
                    randomAccessFile.seek(mDownloaded);
                    randomAccessFile.write(data, 0, count);
                    mDownloaded += count;
                    mProgress = (int) ((float) (mDownloaded * 100) / mTotal);
                    handleUpdateDownload(mDownloaded, mTotal);
                    if (mDownloaded - lastUpdatePropertyTime >= refreshGap) {
                        lastUpdatePropertyTime = mDownloaded;
                        executor.handTaskupdate(this);
                    }
                }
                // If all bytes arrived, the task completes even when a stop was requested. If the
                // stream ended with the wrong byte count, the task fails with error code 1. If a
                // stop cut the transfer short, the task ends as a stop.
                if (!mStop || mDownloaded == mTotal) {
                    if (mDownloaded == mTotal) {
                        mProgress = 100;
                        mState = 3;
                        handleCompleteDownload();
                        executor.handTaskComplete(this);
                    } else {
                        mState = 4;
                        handleDownloadError(null, 1, 0);
                        executor.handTaskFaile(this);
                    }
                } else {
                    mState = 5;
                    handleStopDownload();
                    executor.handTaskStop(this);
                }
            } else {
                mState = 5;
                handleStopDownload();
                executor.handTaskStop(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mState = 4;
            handleDownloadError(e, 0, 0);
            if (executor != null) {
                executor.handTaskFaile(this);
            }
        } finally {
            // This cleanup also runs after the early returns above, so every path closes the file,
            // stream and connection.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            if (executor != null) {
                // The task leaves the executor's current set on every path that managed to obtain
                // the executor.
                executor.removeCurrentTask(this);
            }

        }

    }
}
