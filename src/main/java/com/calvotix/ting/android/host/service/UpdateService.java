/*
 * Downloads an app update package on a background thread, resuming a partial download where it
 * can, then checks its size and MD5 and renames it from "<name>.temp" to "<name>.apk".
 * onStartCommand copies the intent extras into fields, and createThread runs download and reports
 * the outcome to UPHandler on the main thread as message 3 (success) or 4 (failure). UPHandler
 * then posts a notification and, on success, launches the package installer. Resume state lives in
 * SharedPreferences under the URL plus "startPosition" or "fileSize", next to the temp file in the
 * private "ting/update" directory.
 */
package com.calvotix.ting.android.host.service;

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
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.McNotificationNotifyProxy;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields are written by onStartCommand and the download thread and read later by UPHandler on the
 * main thread.
 */
public class UpdateService extends Service {

    private static final String TAG = UpdateService.class.getName();

    private String mVersion;
    private String mDownloadUrl;
    private String mApkName;
    private String mDownloadPath;
    private String mApkMd5;
    /**
     * Expected package size; the download succeeds only if the final byte offset equals it. When
     * the extra is absent it is 0, and every download then fails that check.
     */
    private long mApkSize;
    private Intent mUpdateIntent;
    private PendingIntent mPendingIntent;
    public NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    /**
     * Progress, success and failure notifications all use this one id, so each new one replaces
     * the one before it.
     */
    private int mNotificationId = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; it cannot be bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there are no extras to download with, so no thread is started.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        // Each start overwrites these shared fields and starts another download thread.
        mApkName = intent.getStringExtra("apk_name");
        mDownloadUrl = intent.getStringExtra("download_url");
        mApkSize = intent.getLongExtra("kye_apk_size", 0);
        mApkMd5 = intent.getStringExtra("key_apk_md5");
        mVersion = intent.getStringExtra("key_apk_new_version");
        //创建通知
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //开启新线程下载更新包
        createThread();

        return super.onStartCommand(intent, flags, startId);
    }

    //创建通知栏
    private void createNotification() {
        // Tapping the progress notification opens the main activity; SINGLE_TOP reuses it when it
        // is already on top.
        mUpdateIntent = MainActivity.getMainActivityIntent(this);
        mUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mPendingIntent = PendingIntent.getActivity(this, 0, mUpdateIntent, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());

        // The builder is kept in a field so the download loop can update progress on it; the bar
        // starts at 0 of 100.
        builder = XmNotificationCreater.setSmallIcon(this,
                NotificationChannelUtils.newNotificationBuilder(this))
                .setWhen(System.currentTimeMillis())
                .setContentTitle("更新") // 设置下拉列表里的标题
                .setProgress(100, 0, false)
                .setContentText("正在升级... ")
                .setContentInfo(BaseUtil.byteToMb(0.0))
                .setTicker(getString(R.string.host_app_name) + "正在升级")  // 设置状态栏主题
                .setContentIntent(mPendingIntent)
                .setPriority(Notification.PRIORITY_HIGH) // 设置该通知优先级
                .setAutoCancel(false);

        Notification notification = builder.build();

        McNotificationNotifyProxy.proxyNotify(getApplicationContext(), mNotificationManager, notification, mNotificationId);
    }

    private void createThread() {
        // Built on the thread calling onStartCommand, the main thread, so handleMessage runs there
        // rather than on the download thread.
        final UPHandler handler = new UPHandler(this);
        // One message is filled with whichever outcome code the thread reaches.
        final Message msg = new Message();

        final Thread downLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long fileSize;
                try {
                    // 下载文件位置
                    mDownloadPath = FileUtilBase.getPrivateRootDir(UpdateService.this) + "/" + "ting/update";
                    // 开始下载
                    fileSize = download(mDownloadUrl, mDownloadPath);
                    // 下载完成通知安装
                    if (fileSize > 0 && fileSize < Integer.MAX_VALUE) {
                        msg.what = 3;
                        handler.sendMessage(msg);
                        //通知服务器下载了新版本
                        noticeServerAfterDownload(getBaseContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception from download lands here, including non-200/206 responses,
                    // size mismatches, MD5 mismatches and rename failures.
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }
        }, "check-downloadSize");
        downLoadThread.start();
    }

    /**
     * 下载更新文件，支持断点续传
     *
     * @param urlString 下载地址
     * @param savePath  保存目录
     * @return 文件总大小，未下载时为 0
     * @throws Exception 下载或校验失败
     */
    private synchronized long download(final String urlString, final String savePath) throws Exception {
        // An empty directory means nothing is fetched; the caller treats 0 as "no download".
        if (TextUtils.isEmpty(savePath)) {
            return 0L;
        }
        URL url;
        HttpURLConnection conn = null;
        BufferedInputStream is = null;
        RandomAccessFile fos = null;
        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.111 Safari/537.36");
            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Charset", "UTF-8");

            // HttpURLConnection follows same-protocol redirects only; a redirect it does not
            // follow comes back as a 3xx code and is rejected below.
            conn.setInstanceFollowRedirects( true );//允许重定向
            conn.setConnectTimeout(20000);

            // State is keyed by the full URL, so each URL keeps its own saved total size and write
            // offset.
            long totalSize = SharedPreferencesUtil.getInstance(this).getLong(urlString + "fileSize");
            long startPosition = SharedPreferencesUtil.getInstance(this).getLong(urlString + "startPosition");
            long lastCacheFileSize = FileUtil.getFileSize(savePath + "/" + mApkName + ".temp");
            // Resume only if the saved offset is positive, below the saved total, and not beyond
            // the temp file's length. Example: total 10,000,000, offset 4,000,000, temp file
            // 4,096,000 bytes gives "bytes=4000000-9999999". In every other case the download
            // restarts from zero.
            if (startPosition > 0 && startPosition < totalSize && startPosition <= lastCacheFileSize) {
                conn.setRequestProperty("Range", String.format("bytes=%d-%d",startPosition, totalSize - 1));
            } else {
                startPosition = 0;
                totalSize = 0;
            }

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // A 200 means the server sent the whole file despite the Range header, so writing
                // restarts at byte 0.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // 服务器返回完整文件，从头开始写入
                    startPosition = 0;
                }

                // 根据响应获取文件大小
                String contentLentth = conn.getHeaderField("Content-length");
                String contentRange = conn.getHeaderField("Content-Range"); // Content-Range， bytes 0 - 20/21
                // Takes the text after the last '/' of Content-Range, e.g. "bytes
                // 4000000-9999999/10000000" gives 10000000, and otherwise Content-Length. If both
                // headers are missing, parseLong throws and the download fails.
                long connTotalSize = Long.parseLong(!TextUtils.isEmpty(contentRange) ? contentRange.substring(contentRange.lastIndexOf('/') + 1) : contentLentth);
                if (startPosition > 0){
                    // When resuming, the server's total must equal the saved one. A mismatch
                    // clears the state and temp file, so the next attempt starts fresh.
                    if (totalSize != connTotalSize ) {
                        SharedPreferencesUtil.getInstance(this).removeByKey(urlString + "startPosition");
                        SharedPreferencesUtil.getInstance(this).removeByKey(urlString + "fileSize");
                        FileUtil.deleteDir(savePath + "/" + mApkName + ".temp");
                        throw new Exception("file size error!");
                    }
                } else {
                    // A fresh download records the total so a later run can resume against it.
                    totalSize = connTotalSize;
                    SharedPreferencesUtil.getInstance(this).saveLong(urlString + "fileSize", totalSize);
                }

                //创建下载路径
                File path = new File(savePath);
                if (!path.exists()) {
                    // 目录不存在，创建
                    if (!path.mkdirs()) {
                        // Returns 0 without throwing, so no outcome message is sent.
                        return 0;
                    }
                }

                // The progress notification appears only after the response is accepted and the
                // directory exists.
                createNotification();

                //创建文件
                File file = new File(savePath, mApkName + ".temp");
                fos = null;
                is = new BufferedInputStream(conn.getInputStream());

                long startTime = 0;
                fos = new RandomAccessFile(file, "rw");
                // Seeking to the offset appends resumed bytes after those already written; on a
                // fresh or 200 download it writes from the start.
                fos.seek(startPosition);

                byte[] buffer = new byte[1024 * 4];
                startTime = System.currentTimeMillis();
                long prePosition = startPosition;
                // 开始读取
                while (true) {
                    int read = is.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fos.write(buffer, 0, read);
                    startPosition += read;

                    long time2 = System.currentTimeMillis();
                    // Progress, speed and the saved offset are updated at most about once per
                    // second.
                    if (time2 - startTime > 1000) {
                        // Example: 5,000,000 of 10,000,000 bytes gives 500,000,000 / 9,999,999 =
                        // 50. A result of 0 is shown as 1.
                        int percent = (int) (startPosition * 100 / (totalSize - 1));
                        if (percent == 0) {
                            percent = 1;
                        }
                        // Bytes per second since the last update. Example: 600,000 bytes over
                        // 1,200 ms gives 500,000.
                        double deltaValue = (startPosition - prePosition) * 1000.0 / (System.currentTimeMillis() - startTime);
                        // The offset is saved only at these updates, so after an interruption up
                        // to about a second of data is fetched again. The resume check allows a
                        // temp file longer than the saved offset.
                        SharedPreferencesUtil.getInstance(this).saveLong(urlString + "startPosition", startPosition);
                        startTime = System.currentTimeMillis();
                        prePosition = startPosition;

                        builder.setProgress(100, percent, false);

                        builder.setContentText("正在下载... ")
                                .setContentInfo(BaseUtil.byteToMb(deltaValue));
                        McNotificationNotifyProxy.proxyNotify(getApplicationContext(), mNotificationManager, builder.build(), mNotificationId);
                    }
                }//end while(true)
                // startPosition is now the absolute end offset, including any resumed part, and
                // must equal the expected size from the intent.
                if (startPosition <= 0 || startPosition != mApkSize) {
                    SharedPreferencesUtil.getInstance(this).removeByKey(urlString + "startPosition");
                    SharedPreferencesUtil.getInstance(this).removeByKey(urlString + "fileSize");
                    FileUtil.deleteDir(file);
                    throw new Exception("file size error!");
                }
                // The size matched, so the resume state is dropped before the content check.
                SharedPreferencesUtil.getInstance(this).removeByKey(urlString + "startPosition");
                SharedPreferencesUtil.getInstance(this).removeByKey(urlString + "fileSize");

                String apkMd5 = MD5Tool.md5(file);
                // An empty or different MD5 deletes the temp file so it is not resumed or
                // installed.
                if (TextUtils.isEmpty(apkMd5) || !apkMd5.equals(mApkMd5)) {
                    FileUtil.deleteDir(file);
                    throw new Exception("download wrong file!");
                }

                // Any old .apk is removed first so the rename can succeed; the delete and rename
                // are tried once more if the rename fails.
                FileUtil.deleteDir(savePath + "/" + mApkName + ".apk");
                if (file.renameTo(new File(savePath, mApkName + ".apk"))) {
                    // Returns the server-reported total, which the caller checks only for range.
                    return totalSize;
                } else {
                    FileUtil.deleteDir(savePath + "/" + mApkName + ".apk");
                    if (file.renameTo(new File(savePath, mApkName + ".apk"))) {
                        return totalSize;
                    }
                }

                // 重命名文件失败，则删除文件
                SharedPreferencesUtil.getInstance(this).removeByKey(urlString + "startPosition");
                SharedPreferencesUtil.getInstance(this).removeByKey(urlString + "fileSize");
                FileUtil.deleteDir(file);
                throw new Exception("rename file error!");

            } else if (301 == responseCode || 303 == responseCode || 302 == responseCode) {
                // Redirects not followed automatically are treated as failures, not retried.
                throw new Exception("download url change!");
            } else {
                throw new Exception("network error!");
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
            e.printStackTrace();
            // Rethrows as a plain Exception with only the message, so callers see a failure but
            // not its original type.
            throw new Exception(e.getMessage());
        } finally {
            // Closes the stream, then the file, then the connection; errors while closing are only
            // printed.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, holding the service weakly, so queued messages do not keep a destroyed service
     * reachable.
     */
    static class UPHandler extends Handler {
        private WeakReference<UpdateService> mRef;

        UPHandler(UpdateService service) {
            mRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateService service;
            // Messages that arrive after the service is collected are ignored.
            if (mRef == null || (service = mRef.get()) == null) {
                return;
            }
            switch (msg.what) {
                case 3:
                    String fileName = service.mApkName + ".apk";

                    try {
                        // mDownloadPath was set by the download thread before it sent this
                        // message.
                        File updateFile = new File(service.mDownloadPath + "/" + fileName);

                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        FileProviderUtil.setIntentDataAndType(service, installIntent,
                                "application/vnd.android.package-archive", updateFile, true);
                        // The success notification opens the installer and replaces the progress
                        // notification, since it uses the same id.
                        service.mPendingIntent = PendingIntent.getActivity(service, 0, installIntent, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());

                        Notification notification = XmNotificationCreater.setSmallIcon(service,
                                NotificationChannelUtils.newNotificationBuilder(service))
                                .setContentTitle(service.mApkName) // 设置下拉列表里的标题
                                .setContentText("下载成功，点击安装")// 设置上下文内容
                                .setContentIntent(service.mPendingIntent)
                                .build();
                        McNotificationNotifyProxy.proxyNotify(service, service.mNotificationManager, notification, service.mNotificationId);

                        // The read grant is added to installIntent before the direct launch below.
                        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                            //临时添加一个'读取'权限
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        // Besides the notification, the installer is started right away.
                        ToolUtil.checkIntentAndStartActivity(service.getBaseContext(), installIntent);
                    } catch (Exception e) {
                        // A failure here is only logged; no failure notification is posted.
                        Logger.d(TAG, "The selected file can't be shared: " + service.mApkName);
                    }
                    break;
                case 4:
                    Notification notification = XmNotificationCreater.setSmallIcon(service,
                            NotificationChannelUtils.newNotificationBuilder(service))
                            .setContentTitle(service.mApkName)
                            .setContentText("下载失败")
                            .setContentIntent(service.mPendingIntent)
                            .build();

                    McNotificationNotifyProxy.proxyNotify(service, service.mNotificationManager, notification, service.mNotificationId);
                    break;
                default:
                    // Only codes 3 and 4 are sent by createThread, so this branch is not reached
                    // from that path.
                    service.stopService(service.mUpdateIntent);
            }
        }
    }

    private void noticeServerAfterDownload(Context context){
        // Without a context there is no package or channel to report.
        if (context == null){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bundleId", context.getPackageName());
        params.put("channelId", DeviceUtil.getChannelInApk(context));
        // The version is the one passed in the start intent, so it is null if that extra was
        // absent.
        params.put("osType", "2");
        params.put("version", mVersion);
        CommonRequestM.noticeServerAfterVersionUpdate(params);
    }

    @Override
    public void onDestroy() {
        // Only calls super; a running download thread is not stopped here and keeps writing.
        super.onDestroy();
    }
}
