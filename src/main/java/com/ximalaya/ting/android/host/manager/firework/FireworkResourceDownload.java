/*
 * Downloads a popup resource to a given file path, checking it against an expected MD5. When the
 * file already exists with a matching digest, the download is skipped. Otherwise an empty file is
 * created and the download is queued on one shared background thread. The instance is a lazily
 * created singleton.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FireworkResourceDownload {

    private FireworkResourceDownload() {

    }

    /**
     * The holder class initialises the instance on the first getInstance call.
     */
    private static class InnerHolder {
        private static FireworkResourceDownload instance = new FireworkResourceDownload();
    }

    public static FireworkResourceDownload getInstance() {
        return InnerHolder.instance;
    }


    /**
     * A single worker thread runs the queued downloads one at a time, in submission order.
     */
    private ExecutorService mThreadPoolExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "FireworkResourceDownload");
        }
    });

    public void downloadFile(final String url, final String md5, final String filePath,
                             final IFireworkDownloader.DownloadListener downloadListener) {
        // Any empty argument fails at once on the caller's thread.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(filePath)) {
            if (downloadListener != null) {
                downloadListener.onFail("params error");
            }
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // A matching digest reports success on the caller's thread, with true as the second
            // argument. A mismatched file is deleted and downloaded again.
            if (md5.equals(MD5Tool.md5(file))) {
                if (downloadListener != null) {
                    downloadListener.onSuccess(file.length(), true);
                    return;
                }
            } else {
                file.delete();
            }
        }
        try {
            // An IOException here is only printed, and the download is still queued.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                XmFireworkDownloader fireworkDownloader = new XmFireworkDownloader();
                fireworkDownloader.download(url, filePath, md5, downloadListener);
            }
        });
    }

}
