/*
 * Downloads a URL into a local file with resume support, on whatever thread runs the task. It
 * keeps the bytes already in the file, requests the rest with a Range header from that length, and
 * writes the body while reporting progress. Every outcome sets mState, calls one subclass hook,
 * then the matching callback on the TaskExecutor taken from DownloadManager. Stopping is
 * cooperative: the loop checks mStop between reads, and the finally block always closes resources
 * and unregisters the task.
 */
package com.calvotix.ting.android.host.manager.record;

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

public abstract class BaseDownloadTask extends BaseTask {
    /**
     * Bytes already in the local file: starts as the file length and is both the Range offset and
     * the seek position for each write.
     */
    protected long mDownloaded;
    /**
     * Server Content-Length plus the bytes already held, so progress covers the whole file rather
     * than only this request.
     */
    protected long mTotal;
    public static final int BUFF_SIZE = 8192;
    /**
     * Passed as errorCode only when the stream ends short of mTotal; the other failure paths pass
     * 0.
     */
    public static final int ERR_FILE_SIZE_ERROR = 1;


    public BaseDownloadTask(){}

    @Override
    public void run() {
        Thread.currentThread().setName("BaseDownloadTask-" + getLocalName());

        mState = STATE_RUNNING;
        mStop = false;
        RandomAccessFile fos = null;
        InputStream is = null;
        HttpURLConnection httpconn = null;
        TaskExecutor executor = null;
        try {
            executor = DownloadManager.getInstance().getTaskExecutor();
            // The task is registered before any I/O, and the finally block always undoes it with
            // removeCurrentTask.
            executor.setCurrentTask(this);
            executor.handTaskStart(this);
            handleStartDownload();
            File rfile = new File(getLocalPath());
            // A plain file at the directory path is deleted so the directory can be created in its
            // place.
            if (rfile.isFile()) {
                rfile.delete();
            }
            if (!rfile.exists()) {
                rfile.mkdirs();
            }

            // Mode "rwd" keeps existing content, which is what makes resuming possible, and writes
            // each content update synchronously to storage.
            fos = new RandomAccessFile(getLocalPath() + File.separator
                    + getLocalName(), "rwd");


            Logger.log("BaseDownloadTask 待保存文件" + fos);
            if (isRefresh()) {
                fos.setLength(0);
            }

            mDownloaded = fos.length();
            final IFreeFlowService serviceUtil = FreeFlowServiceUtil.getFreeFlowService();
            Config config = null;
            // Without a free-flow service the connection is requested with a null config.
            if (serviceUtil != null) {
                config = serviceUtil.createConfig();
            }

            // 从已下载的位置继续请求
            httpconn = FreeFlowServiceUtil.getHttpURLConnection(config, getDownloadUrl(), "GET",
                    new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                        @Override
                        public void setHttpUrlConnectAttributes(HttpURLConnection httpURLConnection) {
                            httpURLConnection.setRequestProperty("Accept", "*/*");
                            httpURLConnection.setRequestProperty("Range", String.format("bytes=%d-", mDownloaded));
                        }
                    });

            // A stop before connecting, or no connection returned, ends the task as stopped with
            // no request sent.
            if (!mStop && httpconn != null) {
                httpconn.connect();
            } else {
                mState = STATE_STOPPED;
                handleStopDownload();
                executor.handTaskStop(this);
                return;
            }

            // 416：请求范围超出文件大小，本地文件已下载完整
            if (httpconn.getResponseCode() == 416 && mDownloaded > 0) {
                mProgress = 100;
                mState = STATE_COMPLETED;
                handleCompleteDownload();
                executor.handTaskComplete(this);
                return;
            }

            String cLength = httpconn.getHeaderField("Content-Length");
            // Without a length the total cannot be computed, so the task fails.
            if (TextUtils.isEmpty(cLength)) {
                mState = STATE_FAILED;
                handleDownloadError(null, 0, 0);
                executor.handTaskFaile(this);
                return;
            }
            // A non-numeric header throws NumberFormatException and ends in the catch block as a
            // failure.
            long contentLength = Long.parseLong(cLength);
            if ((contentLength <= 0) && (fos.length() > 0)) {
                mProgress = 100;
                mState = STATE_COMPLETED;
                handleCompleteDownload();
                executor.handTaskComplete(this);
                return;
            } else if ((contentLength <= 0) && (fos.length() == 0)) {
                mState = STATE_FAILED;
                handleDownloadError(null, 0, 0);
                executor.handTaskFaile(this);
                return;
            }
            // A 200 reply carries the whole body, so the local bytes are dropped and writing
            // starts again from the beginning.
            if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK && mDownloaded > 0) {
                fos.setLength(0);
                mDownloaded = 0;
            }
            // Example: 3,000 bytes held and a 206 reply with Content-Length 7,000 give mTotal
            // 10,000; after a 200 restart it is just the length.
            mTotal = contentLength + mDownloaded;
            byte[] buf = new byte[BUFF_SIZE];
            is = httpconn.getInputStream();
            int rl = 0;
            long lastDownloadedSize = 0;
            // With mTotal 10,000 the step is 200 bytes; under 50 bytes it rounds to 0, so every
            // chunk notifies.
            long deltaSize = (long) (mTotal * 0.02f);
            while (!mStop && (rl = is.read(buf)) > 0) {
                fos.seek(mDownloaded);
                fos.write(buf, 0, rl);
                mDownloaded += rl;
                // The subclass hook runs on every chunk, while the executor update is throttled;
                // 5,000 of 10,000 gives 50.
                mProgress = (int) ((float) (mDownloaded * 100L) / mTotal);
                handleUpdateDownload(mDownloaded, mTotal);
                //每下载约总大小的2%通知一次进度
                if (mDownloaded - lastDownloadedSize >= deltaSize) {
                    executor.handTaskupdate(this);
                    lastDownloadedSize = mDownloaded;
                }
            }
            // A stop that arrives after the last byte still counts as complete; a stream that ends
            // short without a stop fails.
            if (mStop && mDownloaded != mTotal) {
                mState = STATE_STOPPED;
                handleStopDownload();
                executor.handTaskStop(this);
            } else if (mDownloaded == mTotal) {
                mProgress = 100;
                mState = STATE_COMPLETED;
                handleCompleteDownload();
                executor.handTaskComplete(this);
            } else {
                mState = STATE_FAILED;
                // The stream ended before the expected total.
                handleDownloadError(null, ERR_FILE_SIZE_ERROR, 0);
                executor.handTaskFaile(this);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            mState = STATE_FAILED;
            handleDownloadError(ex, 0, 0);
            // executor is null only if it could not be obtained, and then no failure callback is
            // made.
            if (executor != null)
                executor.handTaskFaile(this);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpconn != null) {
                httpconn.disconnect();
            }
            if(executor != null)
            executor.removeCurrentTask(this);
        }
    }


}
