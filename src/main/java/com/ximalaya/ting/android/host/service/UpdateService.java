/*
 * Downloads an APK from the URL in the start intent into a private "ting/update" folder on a
 * worker thread, shows progress in a notification, and then reports the outcome to a main-thread
 * handler. download() can resume an interrupted transfer. It uses a byte offset and total size
 * saved in shared preferences under keys built from the URL. It writes into a ".temp" file, checks
 * the final length and MD5 against the values from the intent, and renames the file to ".apk". On
 * success the handler swaps in a notification that opens the installer and also starts the
 * installer directly, and the server is told about the update. Every notification uses one id, so
 * each one replaces the last.
 */
package com.ximalaya.ting.android.host.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.McNotificationNotifyProxy;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 1)下载完成，保存文件的md5，和apkMd5 比较 2）通知服务器版本更新
 */
public class UpdateService extends Service {

    private final static String TAG = UpdateService.class.getName();
    /**
     * Set from the start intent before the worker thread runs. mDownloadPath is written by the
     * worker and read later by the handler.
     */
    private String mApkName, mDownloadUrl, mDownloadPath, mApkMd5,mVersion;
    /**
     * Expected byte count of the finished APK. It is 0 when the extra is absent, and then the
     * final size check fails for any non-empty download.
     */
    private long mApkSize;

    /**
     * Assigned only in createNotification, so it stays null if the download fails before a
     * response is accepted.
     */
    private Intent mUpdateIntent;
    /**
     * At first this opens the main activity. The success path replaces it with the installer
     * intent, and the failure notification reuses whichever value is current.
     */
    private PendingIntent mPendingIntent;

    private NotificationManager mNotificationManager;

    /**
     * Kept as a field so the download loop can update the same progress notification. download()
     * calls createNotification before the loop, which makes sure this is set.
     */
    public NotificationCompat.Builder builder;

    /**
     * A single id is shared by every notification this service posts, so each new post replaces
     * the one on screen.
     */
    private int  mNotificationId = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system restarts the service with a null intent, nothing is downloaded.
        if (intent != null) {
            mApkName = intent.getStringExtra("apk_name");
            mDownloadUrl = intent.getStringExtra("download_url");
            mApkSize = intent.getLongExtra("kye_apk_size", 0);
            mApkMd5 = intent.getStringExtra("key_apk_md5");
            mVersion = intent.getStringExtra("key_apk_new_version");
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Each start spawns a new thread. Because download is synchronized, repeated starts
            // download one at a time, but all of them read the same fields, which the latest start
            // has set.
            createThread();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //新建一个通知
    private void createNotification() {
        // SINGLE_TOP makes a tap reuse the activity when it is already on top, instead of stacking
        // a new one.
        mUpdateIntent = MainActivity.getMainActivityIntent(this);
        mUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //PendingIntent是一种特殊得Intent，支持在不是你自己的进程中执行你定义好的Activity,即便你的程序推出了这项功能仍然有效
        mPendingIntent = PendingIntent.getActivity(this, 0, mUpdateIntent,
                XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());

        //新建一个通知
        builder = XmNotificationCreater.setSmallIcon(this,
                NotificationChannelUtils.newNotificationBuilder(this));
        // The progress bar starts at 0 out of 100 and is determinate. Auto-cancel is off, so
        // tapping does not remove the notification.
        builder.setWhen(System.currentTimeMillis())
                .setContentTitle("更新")
                .setProgress(100, 0, false)
                .setContentText("正在升级... ")
                .setContentInfo(BaseUtil.byteToMb(0))
                .setTicker("喜马拉雅正在升级")
                .setContentIntent(mPendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(false);
        Notification notification =  builder.build();
        McLogger.debugLog("通知栏权限排查fix", "notify-11");
        McNotificationNotifyProxy.proxyNotify(this,mNotificationManager, notification,mNotificationId);
    }

    private void createThread() {
        // Built on the thread that calls this method, which is the main thread when called from
        // onStartCommand, so result messages are handled there.
        final Handler handler = new UPHandler(this);
        // Only one of the result codes is set on this message: 3 after a successful download, or 4
        // from the catch block.
        final Message msg = new Message();
        //开线程下载
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Computed on the worker thread. The handler reads it only after the success
                    // message arrives.
                    mDownloadPath = FileUtilBase.getPrivateRootDir(UpdateService.this) + "/ting/update";
                    long downloaded = download(mDownloadUrl, mDownloadPath);
                    // download returns the server-reported total length. It returns 0 when the
                    // folder is empty or cannot be created, and in that case no message and no
                    // notification follow. Results at or above Integer.MAX_VALUE are also ignored,
                    // while a size such as 25,000,000 passes.
                    if (downloaded > 0 && downloaded < Integer.MAX_VALUE) {
                        msg.what = 3;
                        handler.sendMessage(msg);
                        //通知服务端

                        noticeServerAfterDownload( getBaseContext() );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception from download, whether a network, size, MD5 or rename
                    // failure, ends here as message 4.
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }
        }, "check-downloadSize");
        thread.start();
    }

    //Handler内部类 防止leak
    static class UPHandler extends Handler {
        /**
         * Holding the service weakly means a message still queued after the service is gone just
         * returns.
         */
        private WeakReference<UpdateService> mRef;

        UPHandler(UpdateService updateService) {
            mRef = new WeakReference<>(updateService);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mRef == null) {
                return;
            }
            UpdateService updateService = mRef.get();
            if (updateService == null) {
                return;
            }
            // 3 means success and 4 means failure. Any other code stops the service using
            // mUpdateIntent.
            switch (msg.what) {
                case 3:
                    /**
                     * 打开下载好的Apk。
                     */
                    try {
                        // Same path that download() renames the verified temp file to.
                        File file = new File(updateService.mDownloadPath + "/" + updateService.mApkName + ".apk");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        FileProviderUtil.setIntentDataAndType(updateService,intent, "application/vnd.android.package-archive", file, true);
                        // Replacing the field makes tapping the notification open the installer
                        // instead of the main activity.
                        updateService.mPendingIntent = PendingIntent.getActivity(updateService, 0, intent,
                                XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
                        Notification notification = XmNotificationCreater
                                .setSmallIcon(updateService, NotificationChannelUtils.newNotificationBuilder(updateService))
                                .setContentTitle(updateService.mApkName)
                                .setContentText("下载成功，点击安装")
                                .setContentIntent(updateService.mPendingIntent)
                                .build();
                        McLogger.debugLog("通知栏权限排查fix", "notify-13");
                        McNotificationNotifyProxy.proxyNotify(updateService, updateService.mNotificationManager, notification, updateService.mNotificationId);
                        // Read permission on the intent's data is granted on API 24 and later,
                        // before the installer is started directly below.
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // Besides leaving the tappable notification, the installer is also
                        // launched immediately.
                        ToolUtil.checkIntentAndStartActivity(updateService.getBaseContext(), intent);

                    } catch (Exception e) {
                        // A failure here is only logged; no failure notification is posted.
                        Logger.d(TAG, "The selected file can't be shared: " + updateService.mApkName);
                    }
                    break;
                case 4:
                    // Reuses mPendingIntent, which may still open the main activity or may be null
                    // if no notification was created.
                    Notification notification = XmNotificationCreater
                            .setSmallIcon(updateService, NotificationChannelUtils.newNotificationBuilder(updateService))
                            .setContentTitle(updateService.mApkName)
                            .setContentText("下载失败")
                            .setContentIntent(updateService.mPendingIntent).build();
                    McLogger.debugLog("通知栏权限排查fix", "notify-14");
                    McNotificationNotifyProxy.proxyNotify(updateService, updateService.mNotificationManager, notification, updateService.mNotificationId);
                    break;
                default:
                    updateService.stopService(updateService.mUpdateIntent);
                    break;
            }
        }
    }

    /**
     * 下载Apk，支持断点续传，返回文件大小
     *
     * @param strPath    下载地址
     * @param datafolder 保存目录
     * @throws Exception
     */
    private synchronized long download(String strPath, String datafolder) throws Exception {
        // An empty folder returns 0, which the caller treats as no result.
        if (TextUtils.isEmpty(datafolder)) return 0;
        long totalSize = 0;
        long downloadByteSize = 0;
        HttpURLConnection urlcon = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            URL url = new URL(strPath);
            urlcon = (HttpURLConnection) url.openConnection();
            urlcon.setRequestMethod("GET");
            urlcon.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.111 Safari/537.36");
            urlcon.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, " +
                    "application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, " +
                    "application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, " +
                    "application/vnd.ms-powerpoint, application/msword, */*");
            urlcon.setRequestProperty("Accept-Language", "zh-CN");
            urlcon.setRequestProperty("Charset", "UTF-8");
            urlcon.setInstanceFollowRedirects(true);
            urlcon.setConnectTimeout(20 * 1000);
            // Two preference entries are keyed by URL. "fileSize" holds the full length and
            // "startPosition" holds the bytes written so far.
            long downloadedPackSize = SharedPreferencesUtil.getInstance(this).getLong(strPath + "fileSize");
            downloadByteSize = SharedPreferencesUtil.getInstance(this).getLong(strPath + "startPosition");
            long tempFileSize = FileUtil.getFileSize(datafolder + "/" + mApkName + ".temp");
            // Resume happens only if the saved offset is positive, below the full length, and
            // within the temp file. For example, 4,000,000 saved of 10,000,000 with a
            // 4,200,000-byte temp file sends Range bytes=4000000-9999999. Otherwise the download
            // starts from 0.
            if (downloadByteSize > 0 && downloadByteSize < downloadedPackSize && downloadByteSize <= tempFileSize) {
                String sProperty = String.format("bytes=%d-%d", downloadByteSize, downloadedPackSize - 1);
                urlcon.setRequestProperty("Range", sProperty);
            } else {
                downloadByteSize = 0;
            }

            // Redirects are followed automatically. A 3xx that still comes back is raised as a URL
            // change, and any other status except 200 or 206 is raised as a network error.
            int code = urlcon.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                if (HttpURLConnection.HTTP_MOVED_PERM == code ||
                        HttpURLConnection.HTTP_SEE_OTHER == code ||
                        HttpURLConnection.HTTP_MOVED_TEMP == code) {
                    throw new Exception("download url change!");
                }
                throw new Exception("network error!");
            }


            if (code == HttpURLConnection.HTTP_OK) {
                // The whole body is being sent, so writing starts again from the beginning.
                downloadByteSize = 0;
            }
            String strLen = urlcon.getHeaderField("Content-length");
            String sRangeLength = urlcon.getHeaderField("Content-Range");
            // Content-Range takes priority, and its part after the last '/' is used, so "bytes
            // 4000000-9999999/10000000" gives 10000000. If both headers are missing, parseLong
            // throws.
            totalSize = Long.parseLong(TextUtils.isEmpty(sRangeLength) ? strLen : sRangeLength.substring(sRangeLength.lastIndexOf('/') + 1));
            if (downloadByteSize > 0) {
                // A resumed transfer whose server length differs from the saved one clears the
                // saved state and the temp file, so the next attempt starts over.
                if (downloadedPackSize != totalSize) {
                    SharedPreferencesUtil.getInstance(this).removeByKey(strPath + "startPosition");
                    SharedPreferencesUtil.getInstance(this).removeByKey(strPath + "fileSize");
                    FileUtil.deleteDir(datafolder + "/" + mApkName + ".temp");
                    throw new Exception("file size error!");
                }
            } else {
                // On a fresh start, the server length is recorded for later resumes.
                downloadedPackSize = totalSize;
                SharedPreferencesUtil.getInstance(this).saveLong(strPath + "fileSize", totalSize);
            }

            File chkFile = new File(datafolder);
            if (!chkFile.exists() && !chkFile.mkdirs()) return 0;
            // Created only after a usable response, so the loop below always has a builder.
            createNotification();//通知栏显示
            //先用临时文件，下载完成后通过md5校验
            File tempApk = new File(datafolder, mApkName + ".temp");
            byte[] bytes = new byte[1024 * 4];
            int c;
            int progress;
            is = new BufferedInputStream(urlcon.getInputStream());
            raf = new RandomAccessFile(tempApk, "rw");
            raf.seek(downloadByteSize);
            long prevTime = System.currentTimeMillis();
            long lastDownloadByteSize = 0;
            while ((c = is.read(bytes)) != -1) {
                raf.write(bytes, 0, c);
                downloadByteSize += c;
                long timeElapsed = System.currentTimeMillis() - prevTime;
                // The notification is updated and the offset saved at most about once per second.
                // An interruption therefore resumes from the last saved offset, which the
                // temp-file length check allows.
                if (timeElapsed > 1000) {
                    // For example, 5,000,000 bytes of 10,000,000 gives 500,000,000 / 9,999,999 =
                    // 50. A result of 0 is shown as 1 so the bar visibly moves.
                    progress = (int) (downloadByteSize * 100 / (totalSize - 1));
                    if (progress == 0) {
                        progress = 1;
                    }
                    // Bytes per second since the previous update, shown through byteToMb.
                    double speed = 1000.0 * (downloadByteSize - lastDownloadByteSize) / (System.currentTimeMillis() - prevTime);
                    SharedPreferencesUtil.getInstance(this).saveLong(strPath + "startPosition", downloadByteSize);
                    lastDownloadByteSize = downloadByteSize;
                    prevTime = System.currentTimeMillis();
                    //更新进度条
                    builder.setProgress(100, progress, false);
                    builder.setContentText("正在下载... ")
                            .setContentInfo(BaseUtil.byteToMb(speed));
                    McLogger.debugLog("通知栏权限排查fix", "notify-12");
                    McNotificationNotifyProxy.proxyNotify(this,mNotificationManager, builder.build(),mNotificationId);
                }
            }

            // Completion is judged against mApkSize from the intent, not the server total. Saved
            // state is cleared before the MD5 check, so a rejected file is fetched from scratch
            // next time.
            if (downloadByteSize > 0 && downloadByteSize == mApkSize) {

                SharedPreferencesUtil.getInstance(this).removeByKey(strPath + "startPosition");
                SharedPreferencesUtil.getInstance(this).removeByKey(strPath + "fileSize");
                String md5 = MD5Tool.md5(tempApk);
                // String.equals is case-sensitive, so the expected hash must match MD5Tool's
                // letter case.
                if (TextUtils.isEmpty(md5) || !md5.equals(mApkMd5)) {
                    FileUtil.deleteDir(tempApk);
                    //apk包错误
                    throw new Exception("download wrong file!");
                }

                // Any earlier APK is deleted before the rename. A failed rename is retried once
                // after deleting again, and a second failure discards everything.
                FileUtil.deleteDir(datafolder + "/" + mApkName + ".apk");
                if (!tempApk.renameTo(new File(datafolder, mApkName + ".apk"))) {
                    FileUtil.deleteDir(datafolder + "/" + mApkName + ".apk");
                    if (!tempApk.renameTo(new File(datafolder, mApkName + ".apk"))) {
                        SharedPreferencesUtil.getInstance(this).removeByKey(strPath + "startPosition");
                        SharedPreferencesUtil.getInstance(this).removeByKey(strPath + "fileSize");
                        FileUtil.deleteDir(tempApk);
                        //文件重命名失败
                        throw new Exception("rename file error!");
                    }
                }
            } else {
                // Length differs from the expected size: the saved state and temp file are
                // discarded.
                SharedPreferencesUtil.getInstance(this).removeByKey(strPath + "startPosition");
                SharedPreferencesUtil.getInstance(this).removeByKey(strPath + "fileSize");
                FileUtil.deleteDir(tempApk);
                //文件大小错误
                throw new Exception("file size error!");
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
            e.printStackTrace();
            // Rethrown as a plain Exception carrying only the message, which the caller turns into
            // the failure notification.
            throw new Exception(e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (raf != null) {
                    raf.close();
                }
                if (urlcon != null) {
                    urlcon.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is the full length reported by the server, not the number of bytes received in this
        // run.
        return totalSize;
    }

    /**
     * Reports the package name, the channel read from the APK, a fixed osType of "2" and the
     * version from the start intent. It does nothing when the context is null.
     */
    private void noticeServerAfterDownload(Context context ){
        if( context == null ){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bundleId", context.getPackageName() );
        params.put("channelId", DeviceUtil.getChannelInApk(context));
        params.put("osType", "2" );
        params.put("version", mVersion );
        CommonRequestM.noticeServerAfterVersionUpdate(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
