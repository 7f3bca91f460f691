/*
 * Downloads a URL into a ".tmp" file beside the save path and renames it to the save path once its
 * size and MD5 match what is expected. download first skips the work if a file with the right MD5
 * is already at the save path. Otherwise it opens a Range request through the free-flow connection
 * helper and reads the total size from Content-Length or Content-Range, depending on the reply
 * code. It then appends the body to the temp file while updating progress. The public fields are
 * instance state rewritten by each call, and results reach the listener through onSuccess or
 * onFail.
 */
package com.ximalaya.ting.android.host.manager.firework;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Downloads a file into "&lt;save path&gt;.tmp", resuming from the existing temp length,
 * and moves it to the save path once complete.
 */
public class XmFireworkDownloader implements IFireworkDownloader {
    private static final String TAG = "XmInterceptDownloader";
    /**
     * Byte offset where writing resumes: the temp file's length at the start of a call, reset to 0
     * when a 200 reply forces a full rewrite.
     */
    public long startPos = 0L;
    /**
     * Full size of the remote file, not the bytes still to fetch; it is compared with startPos
     * plus the bytes read.
     */
    public long contentLength;// 下载文件的总长度
    public boolean isDownloading;
    public int BUFF_SIZE = 8192;
    /**
     * Percentage of contentLength written so far; the finishing paths set it to 100.
     */
    public int mProgress;
    /**
     * startPos plus the bytes read in this call; success needs it to equal contentLength exactly.
     */
    public long downloaded;

    @Override
    public void download(final String pDownloadUrl, final String pFileSavePath, String md5, DownloadListener pDownloadListener) {
        // Any empty argument ends the call after a log line, with no listener callback.
        if (TextUtils.isEmpty(pFileSavePath) || TextUtils.isEmpty(pDownloadUrl) || TextUtils.isEmpty(md5)) {
            Logger.e(TAG, "save path or download url is null");
            return;
        }
        String md5Str = null;
        File file = new File(pFileSavePath);
        // A file already at the save path counts only if its MD5 matches; then onSuccess gets true
        // as the second argument and nothing is fetched.
        if (file.exists()) {
            md5Str = MD5Tool.md5(file);
            if (md5Str != null && md5Str.equals(md5)) {
                Logger.e(TAG, "local file exist!");
                if (pDownloadListener != null)
                    pDownloadListener.onSuccess(file.length(), true);
                return;
            }
        }
        HttpURLConnection mConnection = null;
        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        int now = 0;

        File tempfile = new File(pFileSavePath + ".tmp");
        try {
            // Opening creates the temp file if it is absent and keeps any bytes left by an earlier
            // interrupted call; "rwd" writes file content to storage synchronously.
            raf = new RandomAccessFile(pFileSavePath + ".tmp", "rwd");

            // Seeking to the end makes every write an append, so startPos equals the bytes already
            // held, e.g. 1000 after an earlier run stopped there.
            raf.seek(raf.length());// 设置从文件的什么地方开始写数据
            startPos = raf.length();
            // With no free-flow service, config stays null and is passed as is to the connection
            // helper.
            IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
            Config config = null;
            if (service != null) {
                config = service.createConfig();
            }

            mConnection = FreeFlowServiceUtil.getHttpURLConnection(config, pDownloadUrl, "GET", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                @Override
                public void setHttpUrlConnectAttributes(HttpURLConnection mConnection) {
                    mConnection.setConnectTimeout(5 * 1000);
                    mConnection.setRequestProperty("Accept", "*/*");
                    // For startPos 1000 this sends "bytes=1000-", asking for the rest of the file;
                    // startPos 0 asks for all of it. Locale.US keeps the digits plain ASCII.
                    mConnection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", startPos));
                }
            });
            int responseCode = mConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 reply carries the whole body, so kept bytes are dropped and writing
                // starts at 0.
                if (startPos > 0) {
                    raf.setLength(0);
                    startPos = 0;
                }
                // file size
                String ContentLengthStr = mConnection.getHeaderField("Content-Length");
                if (!android.text.TextUtils.isEmpty(ContentLengthStr)) {
                    contentLength = Long.valueOf(ContentLengthStr);
                }
            } else if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // A 206 reply states the total after the last slash, e.g. "bytes 1000-2999/3000"
                // gives 3000.
                String ContentLengthStr = mConnection.getHeaderField("Content-Range");
                if (!android.text.TextUtils.isEmpty(ContentLengthStr)) {
                    String value = ContentLengthStr.substring(ContentLengthStr.lastIndexOf("/") + 1);
                    contentLength = Long.valueOf(value);
                }
            } else if (startPos > 0) {
                String ContentLengthStr = mConnection.getHeaderField("Content-Length");
                if (!android.text.TextUtils.isEmpty(ContentLengthStr)) {
                    contentLength = Long.valueOf(ContentLengthStr);
                }
                // The temp file already holds at least the reported length and matches the expected
                // MD5, so it is moved into place without reading a body.
                if (contentLength > 0 && startPos >= contentLength && md5.equals(MD5Tool.md5(tempfile))) {
                    mProgress = 100;
                    isDownloading = false;
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (mConnection != null)
                        mConnection.disconnect();

                    try {
                        if (tempfile.exists()) {
                            File file1 = new File(pFileSavePath);
                            boolean result = tempfile.renameTo(file1);
                            if (result && pDownloadListener != null)
                                pDownloadListener.onSuccess(file1.length(), false);
                        }
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // Otherwise the temp file is dropped, so the next call starts again from byte 0.
                if (tempfile.exists()) {
                    tempfile.delete();
                }
                if (pDownloadListener != null)
                    pDownloadListener.onFail("response code " + responseCode + " content-length < 0 ");
                isDownloading = false;
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mConnection != null)
                    mConnection.disconnect();
                return;
            }


            // Reached after 200 or 206, or after another code with startPos 0; without a positive
            // size nothing is read, and the temp file is left as it is.
            if (contentLength <= 0) {
                if (pDownloadListener != null)
                    pDownloadListener.onFail("content-length < 0 ");
                isDownloading = false;
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mConnection != null)
                    mConnection.disconnect();
                return;
            }

            // A 206 reply can report a total the temp file already covers; it is then renamed into
            // place without reading a body or checking its MD5.
            if (startPos >= contentLength) {
                mProgress = 100;
                isDownloading = false;
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mConnection != null)
                    mConnection.disconnect();
                try {
                    if (tempfile.exists()) {
                        File file1 = new File(pFileSavePath);
                        boolean result = tempfile.renameTo(file1);
                        if (result && pDownloadListener != null)
                            pDownloadListener.onSuccess(file1.length(), false);
                    }
                } catch (Exception ignored) {
                }
                return;
            }

            byte[] buffer = new byte[BUFF_SIZE];
            bis = new BufferedInputStream(mConnection.getInputStream());
            int readSize = 0;
            // Each chunk is appended at the file pointer. For example, startPos 1000 plus 500
            // bytes read, with contentLength 3000, gives downloaded 1500 and mProgress 150000 /
            // 3000 = 50.
            while ((readSize = bis.read(buffer, 0, BUFF_SIZE)) > 0) {
                raf.write(buffer, 0, readSize);
                now += readSize;
                downloaded = (startPos + now);
                mProgress = (int) ((float) (downloaded * 100) / contentLength);
            }
            boolean isSuccess = false;
            // The MD5 is computed over the whole temp file, including bytes kept from earlier
            // calls, so a bad resumed prefix also fails here.
            if (downloaded == contentLength && downloaded > 0) {
                mProgress = 100;
                file = new File(pFileSavePath + ".tmp");
                md5Str = MD5Tool.md5(file);
                // 比较md5
                if (md5Str != null && md5Str.equals(md5)) {
                    isSuccess = true;
                }
            }
            isDownloading = false;

            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (mConnection != null)
                mConnection.disconnect();
            if (isSuccess) {
                try {
                    if (tempfile.exists()) {
                        File file1 = new File(pFileSavePath);
                        boolean result = tempfile.renameTo(file1);
                        if (result && pDownloadListener != null)
                            pDownloadListener.onSuccess(file1.length(), false);
                        else if (!result && pDownloadListener != null)
                            pDownloadListener.onFail("rename failed");
                    }
                } catch (Exception ignored) {
                }
            } else {
                // A temp file at or past full size that failed the check is deleted so the next
                // call restarts. A shorter one is kept so the next call resumes with a Range
                // request.
                if (downloaded >= contentLength)
                    tempfile.delete();
                if (pDownloadListener != null)
                    pDownloadListener.onFail("size or md5 mismatch");
            }
        } catch (Exception e) {
            // Any exception, such as an I/O error or a header that is not a number, is reported
            // through onFail with its message, and the temp file is kept.
            e.printStackTrace();
            if (pDownloadListener != null)
                pDownloadListener.onFail(e.getMessage());
        } finally {
            // The finally block runs on every return from the try, including the early ones, so
            // the streams and connection are closed here even after the explicit closes above.
            isDownloading = false;
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mConnection != null)
                mConnection.disconnect();
        }
    }
}
