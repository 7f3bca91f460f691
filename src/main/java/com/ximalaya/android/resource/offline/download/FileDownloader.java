/*
 * Downloads a URL into a temp file under the app's off_tmp directory, resuming from whatever bytes
 * an earlier attempt left there. The file is named by the MD5 of the URL, so each URL maps to one
 * temp file across calls, and its current length is the offset handed to the HTTP provider. The
 * response code decides whether to restart (200), continue (206) or treat the file as already
 * complete. The method returns the file once its length reaches the expected total, returns null
 * when the total is unknown or the stream ends short, and rethrows failures.
 */
package com.ximalaya.android.resource.offline.download;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.utils.FileUtils2;
import com.ximalaya.android.resource.offline.utils.Log2;
import com.ximalaya.android.resource.offline.utils.Md5Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public final class FileDownloader {
    private File tempDir = new File(ResourceEnv.getFilesDir(), "off_tmp");

    public final File download(String url, boolean isWriteContEnabled) throws IOException {
        String name = Md5Utils.md5(url.getBytes());
        File temFile = new File(this.tempDir, name);
        if (!temFile.getParentFile().exists()) {
            temFile.getParentFile().mkdirs();
        }
        // When isWriteContEnabled is true, leftover bytes are discarded, forcing a download from
        // byte 0.
        if (isWriteContEnabled && temFile.exists()) {
            FileUtils2.deleteFile(temFile);
        }
        // rwd mode writes content through to storage on each write, so bytes already written are
        // on disk for the next resume.
        RandomAccessFile raf = new RandomAccessFile(temFile, "rwd");
        // Seeking to the end makes new bytes append after those already present.
        raf.seek(raf.length());
        long offset = raf.length();
        HttpURLConnection conn = null;
        try {
            conn = ResourceEnv.getHttpProvider().createHttpUrlConnection(url, offset);
            int code = conn.getResponseCode();
            long contentLength;
            switch (code) {
                case 200: {
                    // A full-content reply restarts the file from byte 0.
                    if (offset > 0) {
                        // setLength(0) also pulls the file pointer back to 0, so writes start at
                        // the beginning.
                        raf.setLength(0);
                        offset = 0;
                    }
                    String len = conn.getHeaderField("Content-Length");
                    // A missing Content-Length becomes 0, which makes the method return null
                    // below.
                    contentLength = TextUtils.isEmpty(len) ? 0L : Long.valueOf(len).longValue();
                    break;
                }
                case 206: {
                    String range = conn.getHeaderField("Content-Range");
                    if (TextUtils.isEmpty(range)) {
                        contentLength = 0;
                    } else {
                        // The total size follows the slash: bytes 1000-4999/5000 gives 5000.
                        int index = range.lastIndexOf("/");
                        String total = range.substring(index + 1);
                        contentLength = Long.valueOf(total).longValue();
                    }
                    break;
                }
                case 416:
                    // requested range lies beyond the end: the file is already complete
                    if (offset > 0) {
                        return temFile;
                    }
                    contentLength = 0;
                    break;
                default:
                    // For other codes with bytes already on disk, a Content-Length no greater than
                    // the offset means the file is whole (offset 5000, length 5000). Anything else
                    // returns null and keeps the partial file.
                    if (offset > 0) {
                        String len2 = conn.getHeaderField("Content-Length");
                        long total = TextUtils.isEmpty(len2) ? 0L : Long.valueOf(len2).longValue();
                        if (total > 0 && offset >= total) {
                            return temFile;
                        }
                        return null;
                    }
                    contentLength = 0;
                    break;
            }
            // Without a known total the result cannot be checked, so null is returned.
            if (contentLength <= 0) {
                return null;
            }
            if (offset >= contentLength) {
                return temFile;
            }
            byte[] buffer = new byte[4096];
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            long downloaded = 0;
            int count = 0;
            while (true) {
                int len3 = bis.read(buffer, 0, 4096);
                if (len3 <= 0) {
                    break;
                }
                raf.write(buffer, 0, len3);
                count += len3;
                // downloaded counts the whole file, including the bytes from before.
                downloaded = offset + count;
            }
            // For example, with offset 1000 and total 5000, a stream of 4000 bytes makes
            // downloaded 5000 and the file is returned. A short stream returns null, leaving its
            // bytes for a later resume.
            if (downloaded == contentLength && downloaded > 0) {
                return temFile;
            }
            Log2.logInfo("[down] download success: " + url);
            return null;
        } catch (Exception e) {
            Log2.logException("[down] fail to download: " + url, e);
            throw sneakyThrow(e);
        } finally {
            // Runs on every exit, including the early returns, so the connection and file handle
            // are released.
            if (conn != null) {
                conn.disconnect();
            }
            raf.close();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at call sites, and the erased cast throws the
        // original throwable unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(e) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
