/*
 * Downloads one file over HTTP into a ".temp" file beside its final name. It resumes from the temp
 * file's current length by sending a Range header, and renames the file to its final name on
 * success. run reports each phase twice: to the subclass hooks (handleStartDownload,
 * handleUpdateDownload and the others) and to the TaskExecutor taken from DownloadManager. That
 * executor holds this task as its current task until the finally block. A stop() call from another
 * thread ends the copy loop between reads and leaves the state as stopped.
 */
package com.ximalaya.ting.android.host.manager.record;

import android.text.TextUtils;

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

public abstract class BaseDownloadTask extends BaseTask {
    public final static int BUFF_SIZE = 8 * 1024; //8k
    public final static int ERR_FILE_SIZE_ERROR = 1;
    /**
     * These codes are passed as the downloadResult argument of handleDownloadError when the
     * finished temp file cannot be turned into the final file.
     */
    public final static int ERR_FILE_RENAME_ERROR = 2;
    public final static int ERR_FILE_NOT_EXIT = 3;

    /**
     * Bytes already in the temp file; it is also the offset for the next write and the start of
     * the Range request.
     */
    protected long mDownloaded;
    /**
     * Expected final size: the bytes already saved plus the reply's Content-Length.
     */
    protected long mTotal;

    @Override
    public void run() {
        Thread.currentThread().setName("BaseDownloadTask-" + getLocalName());
        mState = STATE_RUNNING;
        mStop = false;
        TaskExecutor executor = null;
        RandomAccessFile file = null;
        InputStream inStream = null;
        HttpURLConnection conn = null;
        try {
            executor = DownloadManager.getInstance().getTaskExecutor();
            // Paired with removeCurrentTask in the finally block, so the executor's current task
            // is cleared on every exit path.
            executor.setCurrentTask(this);
            executor.handTaskStart(this);
            handleStartDownload();


            File folder = new File(getLocalPath());
            if (folder.isFile()) {
                folder.delete();
            }
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // The data goes to a ".temp" file and reaches its final name only through
            // renameAndHandleDownloadResult. In "rwd" mode each write to the file content is
            // written synchronously to storage.
            file = new RandomAccessFile(getLocalPath() + File.separator + getLocalName()+".temp", "rwd");

            Logger.log("BaseDownloadTask 待保存文件" + file);

            // A refresh drops the saved bytes, so mDownloaded below becomes 0 and the Range
            // request starts at byte 0.
            if (isRefresh()) {
                file.setLength(0);
            }
            mDownloaded = file.length();

            IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
            Config config = null;
            if (service != null) {
                config = service.createConfig();
            }

            String urlString = getDownloadUrl();
            conn = FreeFlowServiceUtil
                    .getHttpURLConnection(config, urlString, "GET", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                        @Override
                        public void setHttpUrlConnectAttributes(HttpURLConnection httpURLConnection) {
                            httpURLConnection.setRequestProperty("Accept", "*/*");
                            httpURLConnection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", mDownloaded));
                        }
                    });

            // A stop requested before connecting, or a null connection, is reported as stopped
            // rather than failed.
            if (!mStop && conn != null) {
                conn.connect();

                // 416 means the Range start lies past the end of the resource. With bytes already
                // saved, the earlier download is taken as complete.
                if (conn.getResponseCode() == 416 && mDownloaded > 0) {
                    mProgress = 100;
                    mState = STATE_COMPLETED;
                    renameAndHandleDownloadResult(file);
                    executor.handTaskComplete(this);
                } else {
                    String lengthSt = conn.getHeaderField("Content-Length");
                    // Without Content-Length, progress and completion cannot be judged, so the
                    // task fails.
                    if (TextUtils.isEmpty(lengthSt)) {
                        mState = STATE_FAILED;
                        handleDownloadError(null, 0, 0);
                        executor.handTaskFaile(this);
                    } else {
                        long length = Long.parseLong(lengthSt);

                        // A non-positive length with saved data counts as done; with no saved data
                        // it is a failure.
                        if (length <= 0 && file.length() > 0) {
                            mProgress = 100;
                            mState = STATE_COMPLETED;
                            renameAndHandleDownloadResult(file);
                            executor.handTaskComplete(this);
                        } else if (length <= 0 && file.length() == 0) {
                            mState = STATE_FAILED;
                            handleDownloadError(null, 0, 0);
                            executor.handTaskFaile(this);
                        } else {
                            // A 200 reply carries the whole body, so the saved bytes are dropped
                            // and writing starts again from the beginning.
                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && mDownloaded > 0) {
                                file.setLength(0);
                                mDownloaded = 0;
                            }
                            // For a 206 reply, Content-Length counts only the remaining bytes. For
                            // example, 300 saved bytes plus a length of 700 gives mTotal 1000.
                            // After the 200 reset above, mDownloaded is 0, so mTotal equals the
                            // length.
                            mTotal = length + mDownloaded;

                            byte[] buff = new byte[BUFF_SIZE];
                            inStream = conn.getInputStream();

                            // Throttles executor updates to about every 2%. For example, mTotal
                            // 1,000,000 gives diff 20,000. Below 50 bytes, diff is 0, so every
                            // read triggers an update.
                            long diff = (long) (mTotal * 0.02f); // 每下载2%回调一次
                            long oldDown = 0;
                            int size;

                            while (!mStop && (size = inStream.read(buff)) > 0) {
                                // Seeking to mDownloaded keeps writes contiguous after resuming or
                                // after the 200 truncation.
                                file.seek(mDownloaded);
                                file.write(buff, 0, size);
                                mDownloaded += size;

                                // Uses a long product before the float division. For example, 250
                                // of 1000 bytes gives 25.
                                mProgress = (int) ((float) (mDownloaded * 100) / mTotal);
                                handleUpdateDownload(mDownloaded, mTotal);

                                if (mDownloaded - oldDown >= diff) {
                                    oldDown = mDownloaded;
                                    executor.handTaskupdate(this);
                                }
                            }

                            // A stop that arrives after the last byte still counts as completion.
                            // A stream that ends short without a stop fails with errorCode 1.
                            if (mStop && mDownloaded != mTotal) {
                                mState = STATE_STOPPED;
                                handleStopDownload();
                                executor.handTaskStop(this);
                            } else if (mDownloaded == mTotal) {
                                mProgress = 100;
                                mState = STATE_COMPLETED;
                                renameAndHandleDownloadResult(file);
                                executor.handTaskComplete(this);
                            } else {
                                mState = STATE_FAILED;
                                handleDownloadError(null, 1, 0);
                                executor.handTaskFaile(this);
                            }
                        }
                    }
                }
            } else {
                mState = STATE_STOPPED;
                handleStopDownload();
                executor.handTaskStop(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mState = STATE_FAILED;
            handleDownloadError(e, 0, 0);
            if (executor != null)
                executor.handTaskFaile(this);
        } finally {
            if (file != null) {
                try {
                    // renameAndHandleDownloadResult may already have closed this file on the
                    // completion paths.
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (executor != null) {
                executor.removeCurrentTask(this);
            }
        }
    }

    /**
     * Closes the temp file before renaming so the handle is released. handleCompleteDownload runs
     * only if the rename succeeds; otherwise handleDownloadError gets ERR_FILE_NOT_EXIT or
     * ERR_FILE_RENAME_ERROR. mState stays STATE_COMPLETED either way.
     */
    private void renameAndHandleDownloadResult(RandomAccessFile file) {
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File downloadFile = new File(getLocalPath() + File.separator + getLocalName()+".temp");
        if (!downloadFile.exists()) {
            handleDownloadError(null, 0, ERR_FILE_NOT_EXIT);
        } else {
            boolean renameSuc = downloadFile.renameTo(new File(getLocalPath() + File.separator + getLocalName()));
            if (renameSuc) {
                handleCompleteDownload();
            } else handleDownloadError(null,0,ERR_FILE_RENAME_ERROR);
        }
    }
}
