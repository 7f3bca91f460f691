/*
 * Resolves an MP4 URL to a local file path, downloading the file on first use. parse hashes the
 * URL into a hex MD5 key and looks for background/<key>/<key> under the app's external files
 * directory, or under its internal files directory when external storage is not mounted. A cached
 * file is reported through callBack.onSuccess. Otherwise a Mp4BackgroundDownloadTask is queued
 * with DownloadManager, and when it completes parse runs again so the same existence check decides
 * the result. Every callBack outcome is posted through HandlerManager.postOnMainAuto, and failures
 * are also reported to XDCS.
 */
package com.ximalaya.ting.android.live.common.lib.utils.mp4background;

import android.os.Environment;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.record.BaseDownloadTask;
import com.ximalaya.ting.android.host.manager.record.DownloadManager;
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.player.MD5;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Mp4BackgroundHelper {

    private static final String TAG = "Mp4Background";

    /**
     * callBack receives onSuccess with an absolute path or onError. An empty URL and an empty key
     * both use code -1. A download failure passes the downloader's what code and the exception
     * message, or an empty string when there is no exception.
     */
    public void parse(String mp4Url, final IDataCallBack<String> callBack) {
        LiveHelper.Log.i(TAG, "parse, mp4Url = " + mp4Url);
        if (TextUtils.isEmpty(mp4Url)) {
            HandlerManager.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(-1, "mp4Url null");
                    logToXDCS("parse,mp4Url null");
                }
            });
            return;
        }
        String cache = cacheKey(mp4Url);
        LiveHelper.Log.i(TAG, "parse, cache = " + cache);

        if (TextUtils.isEmpty(cache)) {
            HandlerManager.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(-1, "cache null");
                    logToXDCS("parse,cache null ;mp4Url = " + mp4Url);
                }
            });
        } else {

            // The cached file sits in a folder named by the key and uses the same key as its file
            // name, so key k gives .../background/k/k.
            final File file = cacheDir(cache + "/" + cache);

            if (!file.exists()) {
                LiveHelper.Log.i(TAG, "parse, file.exists = false");

                String cacheName = MD5.md5(mp4Url);
                Mp4BackgroundDownloadTask task = new Mp4BackgroundDownloadTask(mp4Url);
                // The download folder is named by MD5.md5 of the URL, while the file name comes
                // from getLocalName, which is cacheKey of the URL.
                task.setLocalPath(cacheDir(cacheName).getAbsolutePath());

                task.setCallBack(new Mp4BackgroundDownloadTask.DownloadCallback() {
                    @Override
                    public void onSuccessDownload() {

                        LiveHelper.Log.i(TAG, "parse,  downLoad onSuccess");
                        // Re-entering parse repeats the existence check, so success is reported
                        // with the cached path rather than by the task itself.
                        parse(mp4Url, callBack);

                    }

                    @Override
                    public void onFailDownload(final Exception e, final int what, final int extra) {
                        LiveHelper.Log.i(TAG, "parse,  downLoad onError, what = " + what + " extra = " + extra);
                        logToXDCS("onFailDownload,  mp4Url = " + mp4Url + " what = " + what + " extra = " + extra);
                        HandlerManager.postOnMainAuto(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onError(what, e == null ? "" : e.getMessage());
                            }
                        });

                    }
                });
                // The result comes back only through the task's handleCompleteDownload or
                // handleDownloadError, which call the DownloadCallback set above.
                DownloadManager.getInstance().download(task, true);
            } else {
                LiveHelper.Log.i(TAG, "parse, file.exists = true");
                HandlerManager.postOnMainAuto(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(file.getAbsolutePath());
                    }
                });
            }
        }


    }


    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of key, with two characters per byte,
     * giving 32 characters for the 16-byte digest. A byte of -1 formats as "ff" and a byte of 10
     * as "0a". If no MD5 provider exists, the key is returned unhashed.
     */
    private static String cacheKey(String key) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (null == messageDigest) {
            return key;
        }

        messageDigest.update(key.getBytes(Charset.forName("UTF-8")));
        byte[] intArr = messageDigest.digest();

        StringBuilder sb = new StringBuilder();
        for (byte b : intArr) {
            sb.append(String.format("%02x", b));
        }

        return sb.toString();
    }


    private File cacheDir(String dirName) {
        return new File(getMp4BackgroundCachePath(dirName));
    }

    /**
     * Builds <base>/background/<cachePath>. The base is the external app files directory when
     * external storage reports mounted. Otherwise it is the internal files directory, including
     * when reading the state throws and the status stays MEDIA_UNKNOWN.
     */
    public static String getMp4BackgroundCachePath(String cachePath) {
        String paths;
        String cachePaths;
        String status = Environment.MEDIA_UNKNOWN;
        try {
            status = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (android.text.TextUtils.equals(status, Environment.MEDIA_MOUNTED)) {
            paths = MainApplication.getMyApplicationContext().getExternalFilesDir("") + "/background";
        } else {
            paths = MainApplication.getMyApplicationContext().getFilesDir().getAbsolutePath() + "/background";
        }
        cachePaths = paths + "/" + cachePath;
        return cachePaths;
    }


    /**
     * Download job handed to DownloadManager. It supplies the URL, target folder and file name,
     * and forwards completion or error to the one DownloadCallback set by setCallBack. Without a
     * callback, those events are only logged.
     */
    public static class Mp4BackgroundDownloadTask extends BaseDownloadTask {

        private String mDownloadUrl;
        private String mLocalPath;
        private DownloadCallback callback;

        public interface DownloadCallback {
            void onSuccessDownload();

            void onFailDownload(Exception e, int what, int extra);
        }


        public Mp4BackgroundDownloadTask(String url) {
            this.mDownloadUrl = url;
        }

        @Override
        public String getDownloadUrl() {
            return mDownloadUrl;
        }

        @Override
        public String getLocalPath() {
            return mLocalPath;
        }

        @Override
        public String getLocalName() {
            // The file name is the same hex key that parse uses for its cache check.
            return cacheKey(mDownloadUrl);
        }

        @Override
        public boolean isRefresh() {
            return false;
        }

        @Override
        public void handleStartDownload() {
            LiveHelper.Log.i(TAG, "handleStartDownload ,url = " + mDownloadUrl);
        }

        @Override
        public void handleStopDownload() {
            LiveHelper.Log.i(TAG, "handleStopDownload ,url = " + mDownloadUrl);
        }

        @Override
        public void handleUpdateDownload(long readSoFar, long totalSize) {

        }

        @Override
        public void handleCompleteDownload() {
            LiveHelper.Log.i(TAG, "handleCompleteDownload ,url = " + mDownloadUrl);
            if (null != callback) {
                callback.onSuccessDownload();
            }


        }

        @Override
        public void handleDownloadError(Exception e, int what, int extra) {
            LiveHelper.Log.i(TAG, "handleDownloadError ,  what =" + what + "  extra = " + extra + " + url = " + mDownloadUrl);
            if (null != callback) {
                callback.onFailDownload(e, what, extra);
            }
        }


        public void setLocalPath(String localPath) {
            this.mLocalPath = localPath;
        }


        public void setCallBack(DownloadCallback callback) {
            this.callback = callback;
        }
    }

    private void logToXDCS(String msg) {
        XDCSCollectUtil.statErrorToXDCS(TAG, msg);
    }
}
