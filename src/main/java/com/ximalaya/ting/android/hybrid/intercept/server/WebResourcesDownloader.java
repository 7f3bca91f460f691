/*
 * Downloads a single file with resume support and checks it against an expected MD5. If the
 * existing file already matches, download skips the network. Otherwise it appends to whatever
 * bytes the file holds and asks the connection provider for a request starting at that offset. The
 * total length comes from the 200 or 206 reply headers. The byte counts, start offset and progress
 * live in public fields that are updated as a call runs.
 */
package com.ximalaya.ting.android.hybrid.intercept.server;

import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.hybrid.intercept.util.Md5Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class WebResourcesDownloader implements IWebResourceDownloader {
    private IGetHttpURLConnection mIGetHttpURLConnection;
    public long contentLength;
    public long downloaded;
    public boolean isDownloading;
    /**
     * Bytes already on disk when the request is made, which is the offset the transfer resumes
     * from. It is reset to 0 when the server sends the full body.
     */
    public long startPos = 0;
    public int mProgress;

    public int BUFF_SIZE = 4096;

    private static final String TAG = "XmInterceptDownloader";

    public WebResourcesDownloader(IGetHttpURLConnection iGetHttpURLConnection) {
        mIGetHttpURLConnection = iGetHttpURLConnection;
    }

    @Override
    public void download(String url, String saveFilePath, String checkMd5, DownloadListener listener) {

        if (TextUtils.isEmpty(saveFilePath) || TextUtils.isEmpty(url) || TextUtils.isEmpty(checkMd5)) {
            if (listener != null) {
                listener.onFail("save path or download url is null");
            }
            return;
        }

        String currentMd5 = null;
        File file = new File(saveFilePath);
        // A matching file is reported as a success without opening a connection. A partial or
        // mismatching one is kept and resumed below.
        if (file.exists()) {
            currentMd5 = Md5Util.md5(file);
            if (currentMd5 != null && currentMd5.equals(checkMd5)) {
                Log.e(TAG, "local file exist!");
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            }
        }

        HttpURLConnection urlconn = null;
        RandomAccessFile fos = null;
        BufferedInputStream bis = null;

        try {
            // Mode rwd writes each change to the file content synchronously to storage, so bytes
            // already written survive an interruption and can be resumed.
            fos = new RandomAccessFile(saveFilePath, "rwd");
            //设置开始位置
            fos.seek(fos.length());
            //获取下载开始位置
            startPos = fos.length();
            urlconn = mIGetHttpURLConnection.getUrlConnection(url, startPos);

            int responseCode = urlconn.getResponseCode();
            //做响应码判断
            if (responseCode == 200) {
                // A 200 reply carries the whole body, so kept bytes are dropped.
                if (startPos > 0) {
                    fos.setLength(0);
                    startPos = 0;
                }
                String headerField = urlconn.getHeaderField("Content-Length");
                if (!TextUtils.isEmpty(headerField)) {
                    contentLength = Long.valueOf(headerField);
                }
            } else if (responseCode == 206) {
                String headerField = urlconn.getHeaderField("Content-Range");
                if (!TextUtils.isEmpty(headerField)) {
                    // For a header such as bytes 500-999/1000, the value after the last slash,
                    // 1000, is the full file size rather than the size of this part.
                    contentLength = Long.valueOf(headerField.substring(headerField.lastIndexOf("/") + 1));
                }
            } else if (startPos > 0) {
                String headerField = urlconn.getHeaderField("Content-Length");
                if (!TextUtils.isEmpty(headerField)) {
                    contentLength = Long.valueOf(headerField);
                }
                if (contentLength > 0 && startPos >= contentLength && checkMd5.equals(Md5Util.md5(file))) {
                    mProgress = 100;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (contentLength > 0 && startPos >= contentLength) {
                        file.delete();
                    }
                    if (listener != null) {
                        listener.onFail("response code " + responseCode + " content-length < 0 ");
                    }
                }

                isDownloading = false;
                return;
            }
            if (contentLength <= 0) {
                if (listener != null) {
                    listener.onFail("download fail content-length < 0 ");
                }
            } else {
                // When the full length is already stored, success is reported without reading the
                // body or checking the MD5.
                if (startPos >= contentLength) {
                    mProgress = 100;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    return;
                }
                byte[] buf = new byte[BUFF_SIZE];
                bis = new BufferedInputStream(urlconn.getInputStream());
                int len = 0;
                int tempDownLoaded = 0;
                // Progress example: startPos 500, 250 bytes read so far and contentLength 1000
                // give downloaded 750 and mProgress 75. The multiplication by 100 is done in long
                // before the float division.
                while ((len = bis.read(buf, 0, 1024)) > 0) {
                    fos.write(buf, 0, len);
                    tempDownLoaded = tempDownLoaded + len;
                    downloaded = startPos + tempDownLoaded;
                    mProgress = (int) (((float) (downloaded * 100)) / contentLength);
                }
                //断开连接是，判断文件是否完整
                if (downloaded == contentLength && downloaded > 0) {
                    //做MD5文件完整校验
                    mProgress = 100;
                    // The MD5 covers the whole file, including bytes kept from earlier attempts. A
                    // mismatch deletes the file so a retry downloads from zero.
                    String newMd5 = Md5Util.md5(file);
                    if (newMd5 != null && newMd5.equals(checkMd5)) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        file.delete();
                        if (listener != null) {
                            listener.onFail("md5 mismatch");
                        }
                    }
                } else if (listener != null) {
                    // When the byte count differs from contentLength, the partial file is left in
                    // place for a later resume.
                    listener.onFail("size mismatch");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFail(e.getMessage());
            }


        } finally {
            // The flag is cleared, and the file, stream and connection are released on every path,
            // including the early returns inside the try.
            isDownloading = false;
            if (fos != null) {
                try {
                    fos.close();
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
            if (urlconn != null) {
                urlconn.disconnect();
            }
        }
    }
}
