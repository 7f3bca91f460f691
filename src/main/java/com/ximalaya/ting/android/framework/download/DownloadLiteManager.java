/*
 * Downloads a file over HTTP into a directory, one background thread per request, resuming into
 * any partial file already there and capping the request at a byte limit derived from a duration.
 * download builds a DownloadTask and starts a DownloadThread registered in a map keyed by url. The
 * thread runs doDownloadFile, then reports the outcome through its Handler messages and the shared
 * DownloadCallback, and removes itself from the map. All downloads share one cancel flag, one
 * callback and one latest-connection field. Failures are also posted to the xdcs service when one
 * is registered.
 */
package com.ximalaya.ting.android.framework.download;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.framework.util.StorageUtils;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

/**
 * Description: 轻量化文件下载管理器，支持多线程并发下载
 */
public class DownloadLiteManager {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadLiteManager downloadMgr;

    /**
     * Thirty seconds, used for both the connect and the read timeout of every connection.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * Status updates carry the percent in arg1 and the total size in KB in arg2.
     */
    public static final int MESSAGE_STATUS_UPDATE = 0;

    /**
     * Completion messages carry the file Uri string in their Bundle under MSG_DATA_FILEPATH.
     */
    public static final int MESSAGE_COMPLETED = 1;

    /**
     * Error messages carry no data.
     */
    public static final int MESSAGE_ERROR = 2;

    public static final String MSG_DATA_FILEPATH = "msg_data_filepath";

    /**
     * Running threads keyed by url, created lazily in download. A second download of the same url
     * replaces the entry while the earlier thread keeps running.
     */
    private HashMap<String, DownloadThread> threads;

    /**
     * Shared by all downloads: cancel sets it, but doDownloadFile resets it to false at the start
     * of every download, so starting a new download clears a pending cancel for all running ones.
     */
    private volatile boolean isCancel = false;

    private HttpURLConnection httpURLConnection;

    /**
     * May be null when no service is registered, so every use checks it first.
     */
    private IXdcsPost xdcsPost;

    /**
     * One callback for all downloads; each call passes the task url to tell them apart.
     */
    private DownloadCallback mCallback;

    private DownloadLiteManager() {
        this.xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
    }

    public static DownloadLiteManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (null == downloadMgr) {
            synchronized (DownloadLiteManager.class) {
                if (null == downloadMgr) {
                    downloadMgr = new DownloadLiteManager();
                }
            }
        }
        return downloadMgr;
    }

    public void cancel() {
        // The flag is set first so every read loop stops at its next check and failure logging is
        // skipped.
        isCancel = true;
        if (httpURLConnection != null) {
            // Disconnecting runs on its own background thread, so the caller does not wait on it.
            new Thread("cancel-download") {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    disconnect();
                }
            }.start();
        }
    }

    // 设置下载情况回调
    public void setCallback(DownloadCallback callback) {
        mCallback = callback;
    }

    /**
     * 通知界面前端的主线程
     */
    public synchronized void setNotifyHandler(String url, Handler handler) {
        if (threads != null) {
            DownloadThread thread = threads.get(url);
            if (thread != null) // thread可能为空， 放在结束了但是handler还会传递的情况
                thread.setNotifyHanlder(handler);
        }
    }

    /**
     * @param url      资源url
     * @param saveDir  保存目录
     * @param fileName 文件名, 如果为空则使用既定规则下载
     * @param duration 音频时长,用于计算最大字节数
     */
    public synchronized void download(String url, String saveDir, String fileName, int duration, Handler uiThreadHandler) {
        // With no file name given, the name is the part of the url after its last slash.
        DownloadTask task = new DownloadTask(url, saveDir, TextUtils.isEmpty(fileName) ? genFileName(url) : fileName, duration);
        DownloadThread thread = new DownloadThread(task, uiThreadHandler);

        if (threads == null)
            threads = new HashMap<String, DownloadThread>();

        threads.put(url, thread);
        thread.start();
    }

    private class DownloadTask {
        private String url;

        private String savePath;

        private String fileName;

        private int duration;

        public DownloadTask(String url, String savePath, String fileName, int duration) {
            this.url = url;
            this.savePath = savePath;
            this.fileName = fileName;
            this.duration = duration;
        }
    }

    private class DownloadThread extends Thread {
        private DownloadTask task;
        private Handler uiHandler;
        private HttpURLConnection connection;

        public DownloadThread(DownloadTask task, Handler uiHanlder) {
            this.task = task;
            this.uiHandler = uiHanlder;
        }

        public void setNotifyHanlder(Handler uiHanlder) {
            this.uiHandler = uiHanlder;
        }

        public Handler getHandler() {
            return uiHandler;
        }

        @Override
        public void run() {
            try {
                if (StorageUtils.checkSdcard()) {
                    sleep(500);
                    long downloadCount = doDownloadFile(task, this);
                    // 说明中途用户退出界面，下载中断，文件可能遭遇损坏
                    if (isCancel || downloadCount <= 0) {
                        return;
                    }

                    // 下载的总大小大于0，且没有被客户退出
                    if (downloadCount > 0) {
                        if (uiHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = MESSAGE_COMPLETED;

                            Bundle data = new Bundle();
                            // 下载的铃声文件（绝对）路径
                            data.putString(MSG_DATA_FILEPATH, Uri.fromFile(new File(task.savePath, task.fileName)).toString());
                            msg.setData(data);

                            uiHandler.sendMessage(msg);
                        }
                        if (mCallback != null) {
                            mCallback.onSuccess(task.url);
                        }
                        removeThread(task.url);
                    }

                } else {
                    // A missing sdcard goes down the same error path as a failed download.
                    throw new IOException("storage unavailable");
                }
            } catch (SocketTimeoutException e) {
                if (xdcsPost != null) {
                    xdcsPost.statErrorToXDCS("RingTone", task.url + " SocketTimeoutException: " + Log.getStackTraceString(e));
                }
                if (!isCancel) {
                    Logger.e("DownloadLiteManager", e.getMessage());
                }

                if (mCallback != null) {
                    mCallback.onError(task.url);
                }
                if (uiHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_ERROR;

                    uiHandler.sendMessage(msg);
                }
                removeThread(task.url);
            } catch (IOException e) {
                if (xdcsPost != null) {
                    xdcsPost.statErrorToXDCS("RingTone", task.url + " IOException: " + Log.getStackTraceString(e));
                }
                if (!isCancel) {
                    Logger.e("DownloadLiteManager", e.getMessage());
                }

                if (mCallback != null) {
                    mCallback.onError(task.url);
                }
                if (uiHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_ERROR;

                    uiHandler.sendMessage(msg);
                }
                removeThread(task.url);
            } catch (Exception e) {

                if (xdcsPost != null) {
                    xdcsPost.statErrorToXDCS("RingTone", task.url + "Exception: " + Log.getStackTraceString(e));
                }
                if (!isCancel) {
                    Logger.e("DownloadLiteManager", e.getMessage());
                }

                if (mCallback != null) {
                    mCallback.onError(task.url);
                }
                if (uiHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_ERROR;

                    uiHandler.sendMessage(msg);
                }
                removeThread(task.url);
            } finally {
                // The field is still null if the failure came before a connection was opened;
                // disconnect ignores null.
                disconnect(connection);
            }
        }
    }

    /**
     * 下载文件
     *
     * @param task
     * @return 下载的字节数
     * @throws IOException
     */
    private long doDownloadFile(DownloadTask task, DownloadThread thread) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection connection = null;
        long downloadCount = 0; // 下载的字节数

        try {
            isCancel = false; // 恢复正常

            URL url = new URL(task.url);
            // The connection field is also shared. Each download overwrites it, so cancel() acts
            // on the most recent one; each download closes only its own connection.
            connection = (HttpURLConnection) url.openConnection();
            // Kept on the thread so its run method can close exactly this connection in its
            // finally block.
            thread.connection = connection;
            httpURLConnection = connection;

            File discDir = new File(task.savePath);
            // A directory that cannot be created is reported as an error.
            if (!discDir.exists() && !discDir.mkdirs()) {
                throw new IOException("cannot create " + task.savePath);
            }

            // Opened in append mode, so bytes from an earlier attempt stay and the download
            // resumes after them.
            fos = new FileOutputStream(new File(task.savePath, task.fileName), true);

            // 最大字节数为 duration * 2^16 / 8
            int rangeEnd = 1 << 16;
            // With duration 30 this gives 30 * 65536 / 8 = 245760 bytes, computed in int
            // arithmetic, multiplying before dividing.
            rangeEnd = task.duration * rangeEnd / 8;
            // The size of the file already on disk is the resume offset.
            downloadCount = fos.getChannel().size();

            // 进行文件大小比较
            if (downloadCount > 0 && downloadCount >= rangeEnd) {
                // Nothing is requested; run treats the returned positive size as a finished
                // download.
                if (xdcsPost != null) {
                    xdcsPost.statErrorToXDCS("RingTone", "downloadCount >= rangeEnd: " + task.url);
                }
                return downloadCount;

            }
            // For example, with 1000 bytes on disk and a limit of 245760, this sends
            // bytes=1000-245760.
            connection.setRequestProperty("RANGE", String.format("bytes=%d-%d", downloadCount, rangeEnd));
            // Both timeouts must be set before getContentLength, which opens the connection.
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);

            if (connection.getContentLength() == 0 || connection.getResponseCode() == 416) {// 文件大小一致
                if (xdcsPost != null) {
                    xdcsPost.statErrorToXDCS("RingTone", "下载更新文件，416: " + task.url);
                }
                return downloadCount;
            } else {
                // A partial reply's length covers only the remaining bytes, so the bytes on disk
                // are added: 1000 on disk plus a 244761-byte reply gives 245761.
                long totalLength = connection.getContentLength() + downloadCount;
                if (connection.getResponseCode() == 404) {
                    if (xdcsPost != null) {
                        xdcsPost.statErrorToXDCS("RingTone", "下载更新文件，服务器返回404: " + task.url);
                    }
                    Logger.throwRuntimeException("下载更新文件，服务器返回404");
                    // A zero count makes run return without reporting anything.
                    return 0;
                }

                // A full response replaces the bytes already on disk.
                if (downloadCount > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Truncating makes the append-mode stream write from the start of the file
                    // again.
                    fos.getChannel().truncate(0);
                    downloadCount = 0;
                    totalLength = connection.getContentLength();
                }

                is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int percent = 0;
                int len;

                while (!isCancel && (len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloadCount += len;

                    // The first chunk always reports 5, and each later report needs the whole
                    // percentage to reach percent plus 5. With totalLength 100000 that is 10 at
                    // 10000 bytes and 15 at 15000. At most one 5-point step is reported per 1 KB
                    // chunk.
                    if (percent == 0 || (downloadCount * 100 / totalLength - 5) >= percent) {
                        percent += 5;

                        if (null != thread.getHandler()) {
                            Message msg = Message.obtain();
                            msg.what = MESSAGE_STATUS_UPDATE;
                            msg.arg1 = percent;
                            // The total in KB, such as 100000 / 1024 = 97.
                            msg.arg2 = (int) (totalLength / 1024);
                            thread.getHandler().sendMessage(msg);
                        }

                        if (mCallback != null) {
                            mCallback.onProgressUpdate(task.url, percent);
                        }
                    }
                }
            }

        } finally {
            // Close errors are logged rather than thrown, so they never hide an exception from the
            // download itself.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                Logger.e("disconnectError", e.getMessage(), e);
            }
        }
        // The count includes bytes kept from earlier attempts. It is returned the same way whether
        // the stream ended or the loop stopped on cancel.
        return downloadCount;
    }

    /**
     * Synchronized like download and setNotifyHandler, so worker threads removing entries do not
     * race callers adding them.
     */
    private synchronized void removeThread(String url) {
        if (threads != null) {
            threads.remove(url);
        }
    }

    /**
     * Closes only the connection passed in; a failure here is logged and not rethrown.
     */
    private void disconnect(HttpURLConnection connection) {
        if (null != connection) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                Logger.e("disconnectError", e.getMessage(), e);
            }
        }
    }

    private String genFileName(String url) {
        // For a url ending in /tones/ring.mp3 this yields ring.mp3. A url with no slash is
        // returned whole, since lastIndexOf gives -1.
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    private void disconnect() {
        // This acts only on the most recently opened connection, whichever download it belongs to.
        if (null != httpURLConnection) {
            try {
                httpURLConnection.disconnect();
            } catch (Exception e) {
                Logger.e("disconnectError", e.getMessage(), e);
            }
        }
    }

    /**
     * The methods are called on the download thread, not on the thread that called download.
     */
    public interface DownloadCallback {

        public void onSuccess(String url);

        public void onError(String url);

        // 进度更新
        public void onProgressUpdate(String url, int percent);
    }
}
