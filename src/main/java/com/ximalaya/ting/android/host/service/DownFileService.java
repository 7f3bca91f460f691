/*
 * Downloads one file at a time in a background thread, resumes a partial download, verifies it by
 * MD5 and then offers it for install. onStartCommand reads the action extra. A start action stores
 * the request and calls createThread, a pause action sets the shared isPauseDown flag, and the
 * notification's resume-pause action does either of the two depending on isDownloading.
 * createThread runs download off the main thread and posts a message code to UPHandler, which
 * shows the success, failure or pause notification, launches the install intent and clears the
 * DownFileUtils callback. Progress survives between runs in MMKV under keys built from the URL
 * plus "fileSize" and "startPosition". Bytes go into a ".temp" file that is renamed to the real
 * name only after the MD5 check passes.
 */
package com.ximalaya.ting.android.host.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.DownFileUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.McNotificationNotifyProxy;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class DownFileService extends Service {
    private static final String TAG = DownFileService.class.getName();
    /**
     * Values returned by download. createThread maps them to the message codes 3 (success), 7
     * (pause) and 4 (failure) for UPHandler, so these numbers never reach the handler themselves.
     */
    public static final int DOWN_SUC = 1;
    public static final int DOWN_PAUSE = 2;
    public static final int DOWN_ERROR = 3;
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_START = "action_start";
    public static final String KEY_ACTION = "action";
    public static final String KEY_FILE_NAME = "file_name";
    public static final String KEY_DOWN_URL = "down_url";
    public static final String KEY_FILE_MD5 = "file_md5";
    public static final String KEY_IS_NOTIFY = "is_notify";
    public static final String KEY_IS_INSTALL = "is_install";
    public static final String KEY_IS_ENCRYPT_MD5 = "is_encrypt_md5";
    /**
     * Action carried by the notification's content intent, so tapping the progress notification
     * pauses a running download or restarts a stopped one.
     */
    public static final String ACTION_RESUME_PAUSE = "action_resume_pause";
    private static final String TEMP_FILE_TYPE = ".temp";
    /**
     * Every notification is posted under id 1, the same literal UPHandler uses, so each one
     * replaces the previous one instead of stacking.
     */
    private final int mNotificationId = 1;
    public NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    private String mFileName;
    private String mDownloadUrl;
    private String mFileMd5;
    private String mDownloadPath;
    /**
     * Static and volatile because the background thread writes them and onStartCommand reads them.
     * isDownloading blocks a second concurrent run, and isPauseDown is polled by download before
     * connecting and between chunks.
     */
    private static volatile boolean isDownloading = false;
    private static volatile boolean isPauseDown = false;
    private boolean isNotify = true;
    private boolean isAutoInstall = true;
    private PendingIntent mPendingIntent;
    /**
     * Passed to every DownFileUtils.checkFileMd5 call, and set to true when the start intent omits
     * it.
     */
    private static volatile boolean isEncryptMd5 = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, and the method falls through to the default return value.
        if (intent != null) {
            String action = intent.getStringExtra(KEY_ACTION);
            Logger.d(TAG, "onStartCommand:" + action + " isDownloading:" + isDownloading + " isPauseDown:" + isPauseDown);
            if (ACTION_RESUME_PAUSE.equals(action)) {
                // No new request fields are read on this path, so a restart reuses the URL and
                // name from the last start and continues from the offset saved in MMKV.
                if (isDownloading) {
                    isPauseDown = true;
                } else {
                    createThread();
                }
            } else if (ACTION_START.equals(action)) {
                // Each start overwrites the request fields. createThread still refuses to run
                // while a download is in progress.
                mFileName = intent.getStringExtra(KEY_FILE_NAME);
                mDownloadUrl = intent.getStringExtra(KEY_DOWN_URL);
                mFileMd5 = intent.getStringExtra(KEY_FILE_MD5);
                isNotify = intent.getBooleanExtra(KEY_IS_NOTIFY, true);
                isAutoInstall = intent.getBooleanExtra(KEY_IS_INSTALL, true);
                isEncryptMd5 = intent.getBooleanExtra(KEY_IS_ENCRYPT_MD5, true);
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                createThread();
            } else if (ACTION_PAUSE.equals(action)) {
                // Only raises the flag. The running download sees it at its next check and returns
                // DOWN_PAUSE, which leaves the temp file and saved offset in place.
                isPauseDown = true;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the progress notification and keeps the builder in a field so the download loop can
     * update the same builder. The builder is stored before the isNotify check, so it exists even
     * when nothing is shown.
     */
    private void createNotification() {
        // intent 传入服务自身
        Intent intent = new Intent(this, DownFileService.class);
        intent.putExtra(KEY_ACTION, ACTION_RESUME_PAUSE);
        //这里获得pendingIntent时，要使用PendingIntent.getService()常量，情况如果是startActivity则是getActivity()等等
        mPendingIntent = PendingIntent.getService(this, 0, intent, 0);
        builder = XmNotificationCreater.setSmallIcon(this, NotificationChannelUtils.newNotificationBuilder(this)).setWhen(System.currentTimeMillis())
                .setContentTitle(mFileName)
                .setProgress(100, 0, false)
                .setContentText("正在下载... ")
                .setContentInfo(BaseUtil.byteToMb(0)).setContentIntent(mPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(false);
        Notification notification = builder.build();
        if (!isNotify) {
            return;
        }
        if (mNotificationManager != null) {
            McLogger.debugLog("通知栏权限排查fix", "notify-5");
            McNotificationNotifyProxy.proxyNotify(this, mNotificationManager, notification, mNotificationId);
        }
    }


    /**
     * Returns at once if a download is running. Otherwise it marks one as running and hands
     * download to a background thread, whose outcome is turned into a message for UPHandler.
     */
    private void createThread() {
        if (isDownloading) {
            Logger.d(TAG, "正在下载,拦截");
            return;
        }
        // Clears any pause request left from the last run, so a stale pause cannot abort the new
        // download immediately.
        isPauseDown = false;
        isDownloading = true;
        // Created on the thread calling createThread, so handleMessage runs on that thread's
        // looper and not on the background one. It holds the service only weakly.
        UPHandler upHandler = new UPHandler(this);
        Message message = new Message();
        HandlerManager.postOnBackgroundThread(() -> {
            try {
                mDownloadPath = DownFileUtils.getDownFileDir();
                long result = download(mDownloadUrl, mDownloadPath);
                if (result == DOWN_SUC) {
                    message.what = 3;
                    upHandler.sendMessage(message);
                } else if (result == DOWN_PAUSE) {
                    message.what = 7;
                    upHandler.sendMessage(message);
                } else {
                    message.what = 4;
                    upHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = 4;
                upHandler.sendMessage(message);
            } finally {
                // Cleared in finally so that a failed or paused run still allows the next start or
                // resume. The message is sent just before this.
                isDownloading = false;
            }
        });
    }

    /**
     * Returns DOWN_SUC, DOWN_PAUSE or DOWN_ERROR, or throws for network, size, MD5 and rename
     * failures.
     */
    private synchronized long download(String mURL, String path) throws Exception {
        if (TextUtils.isEmpty(path)) {
            Logger.d(TAG, "下载路径空");
            return DOWN_ERROR;
        }
        // Rejects an empty name or one that resolves outside the download directory, before
        // anything is written.
        if (!isInsideDir(new File(path), mFileName)) {
            Logger.d(TAG, "文件名无效");
            return DOWN_ERROR;
        }
        if (isPauseDown) {
            Logger.d(TAG, "取消下载");
            return DOWN_PAUSE;
        }
        File file = new File(path, mFileName);
        // A finished file from an earlier run is reused when its MD5 matches, and is otherwise
        // deleted so that it is downloaded again.
        if (file.exists()) {
            if (DownFileUtils.checkFileMd5(file, mFileMd5, isEncryptMd5)) {
                Logger.d(TAG, "本地存在文件直接返回");
                return DOWN_SUC;
            } else {
                FileUtil.deleteDir(file);
                Logger.d(TAG, "本地文件不匹配");
            }
        }
        URL url;
        HttpURLConnection conn = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            url = new URL(mURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.111 Safari/537.36");
            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setInstanceFollowRedirects(true);//跳转
            conn.setConnectTimeout(20 * 1000);//20s
            long loadedSize = 0;
            long fileSize = 0;
            long startPosition = 0;
            //获取上次下载保存的文件大小
            fileSize = MmkvCommonUtil.getInstance(this).getLong(mURL + "fileSize");
            startPosition = MmkvCommonUtil.getInstance(this).getLong(mURL + "startPosition");
            //获取当前本地文件大小
            long tempFileSize = FileUtil.getFileSize(path + "/" + mFileName + TEMP_FILE_TYPE);
            //如果当前本地文件有问题,直接重新开始下载
            if (startPosition <= 0 || startPosition >= fileSize || startPosition > tempFileSize) {
                //不是断点下载,从头开始下载
                loadedSize = startPosition = fileSize = 0;
            } else {
                //设置断点开始的位置
                conn.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-%d",
                        startPosition, fileSize - 1));
            }
            // The request is sent at this call, so the Range header must be set before it.
            int code = conn.getResponseCode(); //服务器返回的code
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                // A server that ignores Range answers 200 with the whole body, so writing must
                // restart at offset 0.
                if (code == HttpURLConnection.HTTP_OK) {
                    //服务器返回完整内容,从头开始写入
                    loadedSize = startPosition = 0;
                }
                // Content-Range such as "bytes 500-999/1000" gives the total after the slash, here
                // 1000. Without it, Content-length is used, which for a 200 reply is the whole
                // file. If neither is present the length is -1.
                String temFileLength = conn.getHeaderField("Content-length");
                String range = conn.getHeaderField("Content-Range");
                if (!TextUtils.isEmpty(range))
                    temFileLength = range.substring(range.lastIndexOf('/') + 1);
                long fileLength = TextUtils.isEmpty(temFileLength) ? -1 : Long.parseLong(temFileLength);
                // On a resume the total must equal the saved size. Otherwise the saved keys and
                // temp file are discarded and the thrown exception reports a failure, so the next
                // attempt starts from zero.
                if (startPosition > 0) {
                    if (fileSize != fileLength) {//简单判断
                        MmkvCommonUtil.getInstance(this).removeKey(mURL + "startPosition");
                        MmkvCommonUtil.getInstance(this).removeKey(mURL + "fileSize");
                        FileUtil.deleteDir(path + "/" + mFileName + TEMP_FILE_TYPE);
                        throw new Exception("文件大小不一致,删除");
                    }
                } else {
                    //保存新的文件大小
                    fileSize = fileLength;
                    // A fresh download records the total, which may be -1, for a later resume.
                    MmkvCommonUtil.getInstance(this).saveLong(mURL + "fileSize", fileSize);
                }
                File mPathFile = new File(path);
                if (!mPathFile.exists()) {
                    if (!mPathFile.mkdirs())
                        return DOWN_ERROR;
                }
                // The notification is posted only once the server has answered with content.
                createNotification();
                //保存的文件 加.temp后缀
                File saveFile = new File(path, mFileName + TEMP_FILE_TYPE);
                byte[] buffer = new byte[1024 * 4];
                int len = 0;
                is = new BufferedInputStream(conn.getInputStream());
                //seek定位 随机写入
                raf = new RandomAccessFile(saveFile, "rw");
                // Writing at the resume offset keeps the bytes already in the temp file.
                raf.seek(startPosition);
                long now = System.currentTimeMillis();
                long time = 0;
                while ((len = is.read(buffer)) != -1) {
                    if (isPauseDown) {//取消下载
                        return DOWN_PAUSE;
                    }
                    raf.write(buffer, 0, len); //写入文件
                    startPosition += len;
                    // Progress, speed and the saved offset are updated at most once per second.
                    if (System.currentTimeMillis() - now > 1000) {
                        // Percent of fileSize - 1. For example, 250 bytes written of 1001 gives
                        // 250 * 100 / 1000 = 25.
                        int loadProgress = (int) (startPosition * 100 / (fileSize - 1));
                        if (loadProgress == 0)
                            loadProgress = 1;
                        // Bytes per second since the last update, since loadedSize holds the
                        // offset at that update. For example, 200000 new bytes over 1000 ms give
                        // 200000 before byteToMb formats it.
                        double speed = ((startPosition - loadedSize) * 1000.00) / (System.currentTimeMillis() - now);
                        // 存储下载进度
                        MmkvCommonUtil.getInstance(this).saveLong(mURL + "startPosition", startPosition);
                        now = System.currentTimeMillis();
                        loadedSize = startPosition;
                        if (isNotify) {
                            builder.setProgress(100, loadProgress, false);
                            builder.setContentText("正在下载... ").setContentInfo(BaseUtil.byteToMb(speed));
                            if (mNotificationManager != null) {
                                McLogger.debugLog("通知栏权限排查fix", "notify-6");
                                Notification notification = builder.build();
                                McNotificationNotifyProxy.proxyNotify(this, mNotificationManager, notification, mNotificationId);
                            }
                        }
                        Logger.d(TAG, "正在下载:" + loadProgress);
                    }
                }
                //清空
                MmkvCommonUtil.getInstance(this).removeKey(mURL + "startPosition");
                MmkvCommonUtil.getInstance(this).removeKey(mURL + "fileSize");
                // Nothing was written, so the temp file is removed and the run reports failure.
                if (startPosition <= 0) {
                    //删除临时文件
                    FileUtil.deleteDir(saveFile);
                    throw new Exception("文件大小错误");
                } else if (!DownFileUtils.checkFileMd5(saveFile, mFileMd5, isEncryptMd5)) {
                    FileUtil.deleteDir(saveFile);
                    throw new Exception("下载文件md5不匹配");
                } else {
                    // Any existing target is deleted first so the rename of the verified temp file
                    // can take its name.
                    FileUtil.deleteDir(path + "/" + mFileName); //删除指定文件
                    boolean isSuc = saveFile.renameTo(new File(path, mFileName)); //临时文件重命名为目标文件
                    if (!isSuc) {
                        throw new Exception("重命名错误");
                    }
                    return DOWN_SUC;
                }

            } else if (301 == code || 303 == code || 302 == code) {
                throw new Exception("下载地址变化");
            } else {
                throw new Exception("网络错误");
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
            e.printStackTrace();
            throw new Exception(e.getMessage());
        } finally {
            try {
                if (is != null)
                    is.close();
                if (raf != null)
                    raf.close();
                if (conn != null) conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Canonical paths resolve "." and "..". With dir /d, the name "../x" gives /x, which lacks the
     * "/d/" prefix and is rejected. The added separator stops /d2/x from matching /d, and the
     * length check rejects a name that resolves to the directory itself.
     */
    private static boolean isInsideDir(File dir, String name) throws IOException {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        String target = new File(dir, name).getCanonicalPath();
        return target.startsWith(base) && target.length() > base.length();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback so it is not held after the service is destroyed.
        DownFileUtils.INSTANCE.setMIDownCallback(null);
    }

    /**
     * Turns the background result code into user-facing actions on the thread the handler was
     * created on.
     */
    static class UPHandler extends Handler {
        private final WeakReference<DownFileService> mRef;

        public UPHandler(DownFileService fileService) {
            this.mRef = new WeakReference<>(fileService);
        }

        @Override
        public void handleMessage(Message msg) {
            DownFileService upFileService = mRef.get();
            // The service may already have been collected, and then the result is dropped.
            if (upFileService == null)
                return;
            Notification notification;
            switch (msg.what) {
                case 3://下载成功
                    try {
                        // The finished file is opened as an Android package through a FileProvider
                        // URI.
                        File downloadAPK = new File(upFileService.mDownloadPath + "/" + upFileService.mFileName);
                        Intent installIntent = new Intent("android.intent.action.VIEW");
                        FileProviderUtil.setIntentDataAndType(upFileService, installIntent, "application/vnd.android.package-archive", downloadAPK, true);

                        if (upFileService.isNotify) {
                            // Replaces the resume-pause pending intent, so tapping the success
                            // notification opens the installer.
                            upFileService.mPendingIntent = PendingIntent.getActivity(upFileService, 0, installIntent, 0);
                            notification = XmNotificationCreater.setSmallIcon(upFileService, NotificationChannelUtils.newNotificationBuilder(upFileService)).setContentTitle(upFileService.mFileName).setContentText("下载成功，点击安装")
                                    .setContentIntent(upFileService.mPendingIntent).build();
                            if (upFileService.mNotificationManager != null) {
                                McLogger.debugLog("通知栏权限排查fix", "notify-8");
                                McNotificationNotifyProxy.proxyNotify(upFileService, upFileService.mNotificationManager, notification, 1);
                            }
                        }
                        //7.0需要
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            // Added after the pending intent above was built, so the flag applies
                            // to the direct start below.
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        if (upFileService.isAutoInstall)
                            ToolUtil.checkIntentAndStartActivity(upFileService.getBaseContext(), installIntent);
                        // The download callback is told only about success.
                        if (DownFileUtils.INSTANCE.getMIDownCallback() != null) {
                            DownFileUtils.INSTANCE.getMIDownCallback().downFinish();
                        }
                    } catch (Exception e) {
                        Logger.d(TAG, "The selected file can't be shared: " + upFileService.mFileName);
                    }
                    break;
                case 4://下载失败
                    // Reuses the current mPendingIntent, so tapping the failure notification sends
                    // the resume-pause action and retries.
                    if (upFileService.isNotify) {
                        notification = XmNotificationCreater.setSmallIcon(upFileService, NotificationChannelUtils.newNotificationBuilder(upFileService)).setContentTitle(upFileService.mFileName).setContentText("下载失败")
                                .setContentIntent(upFileService.mPendingIntent).build();
                        if (upFileService.mNotificationManager != null) {
                            McLogger.debugLog("通知栏权限排查fix", "notify-7");
                            McNotificationNotifyProxy.proxyNotify(upFileService, upFileService.mNotificationManager, notification, 1);
                        }
                    }
                    break;
                case 7://暂停下载
                    if (upFileService.isNotify) {
                        notification = XmNotificationCreater.setSmallIcon(upFileService, NotificationChannelUtils.newNotificationBuilder(upFileService)).setContentTitle(upFileService.mFileName).setContentText("暂停下载")
                                .setContentIntent(upFileService.mPendingIntent).build();
                        if (upFileService.mNotificationManager != null) {
                            McLogger.debugLog("通知栏权限排查fix", "notify-9");
                            McNotificationNotifyProxy.proxyNotify(upFileService, upFileService.mNotificationManager, notification, 1);
                        }
                    }
                    break;
                // The service stops itself only for a code other than 3, 4 and 7, and createThread
                // never sends one.
                default:
                    upFileService.stopSelf();
                    break;
            }
            // Cleared after every result, so a registered callback serves at most one download
            // outcome.
            DownFileUtils.INSTANCE.setMIDownCallback(null);
        }
    }
}
