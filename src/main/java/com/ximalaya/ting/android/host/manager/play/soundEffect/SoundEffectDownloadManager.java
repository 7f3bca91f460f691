/*
 * Downloads sound-effect zip archives on one background thread, checks them against an expected
 * MD5, unzips them under the app's files directory and reports the outcome through
 * IDownloadCallback. download() wraps the arguments in a DownloadTask and a
 * DownloadThreadRunnable, records the runnable under its URL and queues it on the executor. The
 * runnable calls doDownloadFile through the singleton and then removes its map entry. The executor
 * has a single thread, so downloads run one at a time in submission order. They all use the one
 * httpURLConnection field. Helpers build versioned file names and delete matching files by
 * substring.
 */
package com.ximalaya.ting.android.host.manager.play.soundEffect;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.ThreadUtil;
import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool;
import com.ximalaya.ting.android.host.util.shoot.ShootFileUtils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * 自定义下载器
 */

public class SoundEffectDownloadManager {
    public static final int MESSAGE_STATUS_UPDATE = 0;
    public static final int MESSAGE_COMPLETED = 1;
    public static final int MESSAGE_ERROR = 2;
    public static final String MSG_DATA_FILEPATH = "msg_data_filepath";

    /**
     * The value is used for both the connect timeout and the read timeout, giving 30000 ms each.
     */
    private static final int TIMEOUT = 30 * 1000; // TIMEOUT的单位是毫秒
    /**
     * Holds the connection opened by the current doDownloadFile; disconnect() acts on whichever
     * connection was stored last.
     */
    private HttpURLConnection httpURLConnection;

    private static final String THREAD_NAME = "down_load_sound_effect_thread";
    private static final String PATH_CHILD = "sound_effect/se_temp";  // 存放路径

    /**
     * Because there is one worker thread, a queued task starts only after the previous one has
     * finished.
     */
    private final ExecutorService mExecutorService = ThreadUtil.newSingleThreadExecutor(THREAD_NAME);
    /**
     * Maps a URL to its queued or running runnable. It is created lazily inside the synchronized
     * download(). A second download of the same URL replaces the entry, and whichever task
     * finishes first removes that key.
     */
    private HashMap<String, DownloadThreadRunnable> threads;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile SoundEffectDownloadManager downloadMgr;
    private SoundEffectDownloadManager() {
    }

    /**
     * 单例，双重锁
     */
    public static SoundEffectDownloadManager getInstance() {
        if (downloadMgr == null) {
            synchronized (SoundEffectDownloadManager.class) {
                if (downloadMgr == null) {
                    downloadMgr = new SoundEffectDownloadManager();
                }
            }
        }

        return downloadMgr;
    }

    /**
     * Returns filesDir/sound_effect/se_temp and creates it first if it is absent; the path is
     * returned even if mkdirs fails, and null only if an exception is thrown.
     */
    public String getSaveDirPath() {
        String finalPath = null;
        try {
            File finalFile = new File(BaseApplication.getMyApplicationContext().getFilesDir().getAbsolutePath(), PATH_CHILD);
            if (!finalFile.exists()) {
                finalFile.mkdirs();
            }
            finalPath = finalFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalPath;
    }

    /**
     * 模糊查询方法删除文件夹
     *
     * @param sPath       被删除目录的文件路径
     * @param blur        模糊
     * @param deleteThis  是否删除当前目录
     * @return true表示删除成功，false表示删除失败
     */
    public boolean deleteDirectoryFileWithBlur(String sPath, String blur, boolean deleteThis) {
        try {
            //如果sPath不以文件分隔符结尾，自动添加文件分隔符
            if (!sPath.endsWith(File.separator)) {
                sPath = sPath + File.separator;
            }
            File dirFile = new File(sPath);
            //如果dir对应的文件不存在，或者不是一个目录，则退出
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                return false;
            }
            boolean flag = true;
            //删除文件夹下的所有文件(包括子目录)
            //过滤出符合条件的文件
            File[] files = dirFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.getName().contains(blur);
                }
            });
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    //删除子文件
                    if (files[i].isFile()) {
                        flag = deleteFile(files[i].getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                        //删除子目录
                    } else {
                        // A matching subdirectory is removed entirely: blur "" selects all of its
                        // contents, and deleteThis deletes the directory itself afterwards.
                        flag = deleteDirectoryFileWithBlur(files[i].getAbsolutePath(), "", true);
                        if (!flag) {
                            break;
                        }
                    }
                }
            }
            // Deletion stops at the first failure, and files already deleted stay deleted.
            if (!flag) {
                return false;
            }
            //删除当前目录
            if (deleteThis) {
                // File.delete fails on a non-empty directory, so with a non-empty blur that leaves
                // non-matching files behind, this returns false.
                return dirFile.delete();
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any exception, including one from a null sPath, is reported as failure.
            return false;
        }
    }


    /**
     * 根据路径删除对应的文件
     *
     * @param filePath 被删除文件的路径
     * @return true表示删除成功，false表示删除失败
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for directories and for paths that do not exist.
        if (file.isFile() && file.exists()) {
            //若文件路径所对应的文件存在，并且是一个文件，则直接删除
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * For example, effectId 12 and version 3 give "transition_se_12__3.zip".
     */
    public String getTransitionFileName(long effectId, int version) {
        return "transition_se_" + effectId + "__" + version + ".zip";
    }

    /**
     * For example, effectId 12 and version 3 give "un_zip_se_12__3".
     */
    public String getSourceDirName(long effectId, int version) {
        return "un_zip_se_" + effectId + "__" + version;
    }

    /**
     * Builds the same directory path as getSaveDirPath but does not create the directory.
     */
    public String getEffectSourceDirPath() {
        return BaseApplication.getMyApplicationContext().getFilesDir().getAbsolutePath() + "/" + PATH_CHILD;
    }

    /**
     * "se_12__3" occurs inside both "transition_se_12__3.zip" and "un_zip_se_12__3", so as a blur
     * it selects both. It also matches version 30 of the same effect.
     */
    public String getFileBlurPath(long effectId, int version) {
        return "se_" + effectId + "__" + version;
    }

    public synchronized void download(long effectId, String url, String savePath, String transitionName, String fileName, String md5, IDownloadCallback callback) {
        // Empty names default to the last URL segment plus a digit: ".../a.zip" gives transition
        // name "a.zip1" and unzip directory "a.zip2".
        DownloadTask downloadTask = new DownloadTask(effectId, url, savePath, TextUtils.isEmpty(transitionName) ? genFileName(url, 1) : transitionName, TextUtils.isEmpty(fileName) ? genFileName(url, 2) : fileName, md5, callback);
        DownloadThreadRunnable downloadThreadRunnable = new DownloadThreadRunnable(downloadTask);

        if (threads == null) {
            threads = new HashMap<>();
        }
        // download() is synchronized on the singleton, the same monitor the runnable locks on when
        // it removes this entry.
        threads.put(url, downloadThreadRunnable);
        mExecutorService.execute(downloadThreadRunnable);
    }

    /**
     * Returns the absolute path of the unzipped directory, or null on any checked failure.
     * IOExceptions from the network or the file propagate to the runnable.
     */
    private String doDownloadFile(DownloadTask downloadTask) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(downloadTask.url);

            // openConnection does not connect, so the timeouts set below still apply when
            // getContentLength first opens the connection.
            httpURLConnection = (HttpURLConnection) url.openConnection();

            long downloadSize = 0;

            File saveDir = new File(downloadTask.savePath);

            if (!saveDir.exists()) {
                boolean createSaveDir = saveDir.mkdirs();
                if (!createSaveDir) {
                    return null;
                }
            }

            File transitionFile = new File(downloadTask.savePath, downloadTask.transitionName);
            // Opening with append set to false truncates any earlier file of the same name.
            fos = new FileOutputStream(transitionFile, false);

            httpURLConnection.setConnectTimeout(TIMEOUT);
            httpURLConnection.setReadTimeout(TIMEOUT);

            // downloadSize is still 0 here, so totalSize equals the content length. An unknown
            // length (-1) passes the zero check below.
            long fileSize = httpURLConnection.getContentLength();
            long totalSize = fileSize + downloadSize;

            if (fileSize == 0) {
                return null;
            }

            // 416：请求范围无法满足
            if (httpURLConnection.getResponseCode() == 416) {
                return null;
            }

            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                Logger.throwRuntimeException("下载更新文件，服务器返回404");
                return null;
            }
            is = httpURLConnection.getInputStream();

            byte[] buffer = new byte[1024];
            int len = 0;

            int nowUpdate = 0;

            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downloadSize += len;
                // Progress advances at most 5 points per chunk. For a 1000-byte body read 100
                // bytes at a time, the reports are 5, 10 and 15 while the true percentages are 10,
                // 20 and 30. The final report can be below 100.
                if (nowUpdate == 0 || (downloadSize * 100 / totalSize - 5) >= nowUpdate) {
                    nowUpdate += 5;
                    if (downloadTask.callback != null) {
                        downloadTask
                                .callback
                                .onProgressUpdate(downloadTask.effectId, downloadTask.url, nowUpdate);
                    }
                }
            }
            boolean unZipFileSuccess = false;

            File targetFile = new File(downloadTask.savePath, downloadTask.fileName);

            // Removes any earlier unzip target, whether file or directory, so old contents do not
            // mix with the new ones.
            if (targetFile.exists()) {
                if (targetFile.isDirectory()) {
                    FileUtil.deleteDir(targetFile);
                } else {
                    try {
                        targetFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                if (!targetFile.exists()) {
                    targetFile.mkdirs();
                }

                String md5 = MD5Tool.md5(transitionFile);

                // The check is skipped if either hash is empty. On a mismatch, the downloaded zip
                // is deleted and null is returned.
                if (!TextUtils.isEmpty(downloadTask.md5) && !TextUtils.isEmpty(md5) && !downloadTask.md5.equals(md5)) {
                    CustomToast.showToast("音效不匹配");
                    deleteFile(transitionFile.getAbsolutePath()); // md5不对，删除错误文件。
                    Logger.logToFile("doDownloadFile md5 no match task.md5= " + downloadTask.md5 + ";local md5= " + md5);
                    return null;
                }

                // Unzipping fills targetFile. The zip itself is only scheduled for deletion when
                // the JVM exits.
                unZipFileSuccess = ShootFileUtils.unZipFile(transitionFile.getAbsolutePath(), targetFile.getAbsolutePath());
                transitionFile.deleteOnExit();
            } catch (Exception e) {
                // An exception while hashing or unzipping leaves unZipFileSuccess false, so the
                // method returns null.
                e.printStackTrace();
            }

            if (unZipFileSuccess) {
                return targetFile.getAbsolutePath();
            } else {
                return null;
            }
        } finally {
            // Close errors are only logged and do not replace the method's result or exception.
            try {
                disconnect();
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
    }

    private void disconnect() {
        if (httpURLConnection != null) {
            try {
                httpURLConnection.disconnect();
            } catch (Exception e) {
                Logger.e("disconnectError", e.getMessage(), e);
            }
        }
    }


    private String genFileName(String url, int version) {
        return url.substring(url.lastIndexOf("/") + 1, url.length()) + version;
    }

    private static class DownloadTask {
        private final long effectId;
        private final String url;
        private final String savePath;
        private final String fileName;
        private final String transitionName;
        private final IDownloadCallback callback;
        private final String md5;

        public DownloadTask(long effectId, String url, String savePath, String transitionName, String fileName, String md5, IDownloadCallback callback) {
            this.effectId = effectId;
            this.url = url;
            this.savePath = savePath;
            this.transitionName = transitionName;
            this.fileName = fileName;
            this.callback = callback;
            this.md5 = md5;
        }
    }

    private static class DownloadThreadRunnable implements Runnable {
        private final DownloadTask task;

        public DownloadThreadRunnable(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            String filePath;
            try {
                if (task.callback != null) {
                    task.callback.onStart(task.effectId, task.url);
                }
                // Going through getInstance means the download uses the singleton's shared
                // connection field.
                filePath = SoundEffectDownloadManager.getInstance().doDownloadFile(task);
                if (filePath != null) {
                    if (task.callback != null) {
                        task.callback
                                .onSuccess(task.effectId, task.url, filePath);
                    }
                } else {
                    if (task.callback != null) {
                        task.callback
                                .onError(task.effectId, task.url);
                    }
                }
            } catch (SocketTimeoutException socketTimeoutException) {
                Logger.e("DownloadLiteManager1", socketTimeoutException.getMessage(), socketTimeoutException);
                if (task.callback != null) {
                    task.callback
                            .onError(task.effectId, task.url);
                }
            } catch (IOException ex) {
                Logger.e("DownloadLiteManager2", ex.getMessage(), ex);
                if (task.callback != null) {
                    task.callback
                            .onError(task.effectId, task.url);
                }
            } catch (Exception ex) {
                Logger.e("DownloadLiteManager3", ex.getMessage(), ex);
                if (task.callback != null) {
                    task.callback
                            .onError(task.effectId, task.url);
                }
            } finally {
                // Uses the same monitor as download(), so removal cannot interleave with a put.
                if (getInstance().threads != null) {
                    synchronized (getInstance()) {
                        getInstance().threads.remove(task.url);
                    }
                }
                getInstance().disconnect();
            }
        }
    }

    /**
     * Callbacks run on the download thread. The order is onStart, then progress updates, then
     * onSuccess with the unzip directory or onError.
     */
    public interface IDownloadCallback {
        void onSuccess(long effectId, String url, String sourceDir);

        void onError(long effectId, String url);

        void onStart(long effectId, String url);

        void onProgressUpdate(long effectId, String url, int progress);
    }
}
