/*
 * Downloads a plugin package, shows its progress in an ongoing notification, and on completion
 * moves the temporary file into place as the plugin's .apk. The download lifecycle hooks post
 * state messages to a main-looper handler, which builds, updates or cancels the notification, so
 * all notification work runs on the main thread. Progress updates are throttled: a volatile flag
 * allows only one delayed progress post to be pending at a time. A broadcast receiver, registered
 * when the notification is built, lets the notification's cancel button stop the task; it is
 * unregistered on completion, error or stop, and results reach the owner through
 * PluginDownloadCallback.
 */
package com.ximalaya.ting.android.host.manager.plugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.record.BaseDownloadTask;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationColorUtils;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.McNotificationNotifyProxy;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.File;

public class PluginDownloadTask extends BaseDownloadTask {
    private PluginInfoModel pluginInfoModel;

    private Notification mNotification;
    /**
     * Creating, updating and cancelling the notification all use this one id, so each call
     * replaces or removes the same entry.
     */
    private static final int NOTIFY_ID = 666;
    private NotificationManager mNotificationManager;
    private Context mContext;

    /**
     * Error codes passed to PluginDownloadCallback.onFailed; each failure path reports exactly one
     * of them.
     */
    public static final int ERROR_DOWNLOAD_FAILED = 0;
    public static final int ERROR_DELETE_OLD_FILE_FAILED = 1;
    public static final int ERROR_RENAME_DOWNLOAD_FILE_FAILED = 2;
    public static final int ERROR_CANCEL_DOWNLAOD = 3;

    /**
     * Serves as the action of the cancel button's broadcast and as the receiver's filter, so the
     * two must stay identical.
     */
    public static final String INTENT_CANCEL_DOWNLOAD = "cancelDownload";
    public static final int STATE_START_DOWNLOAD = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_END_DOWNLOAD = 2;
    public static final int STATE_CANCEL_DOWNLOAD = 3;

    /**
     * True when no progress post is pending; it is cleared when one is scheduled and set again
     * when that post runs.
     */
    private volatile boolean needUpdate = true;

    /**
     * Messages run in the order they fall due, so a STATE_START_DOWNLOAD message must be handled
     * first to create mNotification before progress or end messages use it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            int state = msg.what;
            switch (state) {
                case STATE_START_DOWNLOAD:
                    setUpNotification();
                    break;
                case STATE_DOWNLOADING:
                    int curr = msg.arg1;
                    int total = msg.arg2;
                    // Skipping a zero total avoids dividing by zero; because totals arrive in
                    // thousands of bytes, a file under 1000 bytes never shows progress.
                    if (total > 0) {
                        RemoteViews notificationView = mNotification.contentView;
                        if (notificationView != null) {
                            // With curr 250 and total 1000, rate is 25, and the bar is drawn out
                            // of 100.
                            int rate = curr * 100 / total;
                            notificationView.setTextViewText(R.id.rate, "已下载" + rate + "%");
                            notificationView.setProgressBar(R.id.progress, 100, rate, false);
                            McLogger.debugLog("通知栏权限排查fix", "notify-3");
                            McNotificationNotifyProxy.proxyNotify(mContext, mNotificationManager, mNotification, NOTIFY_ID);
                        }
                    }
                    break;

                case STATE_CANCEL_DOWNLOAD:
                case STATE_END_DOWNLOAD:
                    // Dropping the ongoing flag and the custom view before cancel ensures the
                    // entry is removed rather than redrawn.
                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    mNotification.contentView = null;
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
            }
        }
    };

    public PluginDownloadTask(Context context, PluginInfoModel pluginInfoModel, PluginDownloadCallback callback) {
        this.pluginInfoModel = pluginInfoModel;
        mContext = context;
        this.callback = callback;
        mNotificationManager = SystemServiceManager.getNotificationManager(context);
    }

    @Override
    public boolean isRefresh() {
        return false;
    }

    public interface PluginDownloadCallback {
        void onSuccess(String pluginPath);

        void onFailed(int errorType);
    }

    private PluginDownloadCallback callback;

    @Override
    public String getLocalPath() {
        // The app's private "dex" directory; getDir creates it if it is missing.
        return mContext.getDir("dex", 0).getAbsolutePath();
    }

    /**
     * 下载前本地文件名称，包含文件夹
     * <pre>
     * - `dex`
     * -- `smartdevice`
     * --- `smartdevice-temp`
     * </pre>
     */
    @Override
    public String getLocalName() {
        // For the file name "smartdevice" this gives "smartdevice/smartdevice-temp", relative to
        // the dex directory.
        return pluginInfoModel.getFileName() + File.separator + pluginInfoModel.getFileName() + "-temp";
    }

    @Override
    public String getDownloadUrl() {
        return pluginInfoModel.getFileUrl();
    }

    @Override
    public void handleStartDownload() {
        Message message = mHandler.obtainMessage();
        message.what = STATE_START_DOWNLOAD;
        mHandler.sendMessage(message);
    }

    @Override
    public void handleStopDownload() {
        Message message = mHandler.obtainMessage();
        message.what = STATE_CANCEL_DOWNLOAD;
        mHandler.sendMessage(message);
        // The owner learns of the cancel straight away, while the notification is removed and the
        // receiver unregistered later on the main thread.
        callback.onFailed(ERROR_CANCEL_DOWNLAOD);
        unregisterReceiver();
    }

    /**
     * Shared with updateProgress. The runnable reads these fields when it fires, so it reports the
     * latest values rather than the values from when it was scheduled.
     */
    private int curr = 0;
    private int total = 1;
    Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            Message message = mHandler.obtainMessage();
            message.what = STATE_DOWNLOADING;
            message.arg1 = curr;
            message.arg2 = total;
            mHandler.sendMessage(message);
            needUpdate = true;
        }
    };

    @Override
    public void handleUpdateDownload(long curr, long total) {
        // Dividing by 1000 keeps byte counts within int range for Message args; 5,000,000 bytes
        // becomes 5000.
        this.curr = (int) (curr / 1000);
        this.total = (int) (total / 1000);
        // The comparison uses the raw long values, so no progress post is scheduled once the whole
        // file has arrived.
        if (curr < total) {
            if (needUpdate) {
                mHandler.postDelayed(updateProgress, 1000);
                needUpdate = false;
            }
        }
    }

    @Override
    public void handleCompleteDownload() {
        unregisterReceiver();
        Message message = mHandler.obtainMessage();
        message.what = STATE_END_DOWNLOAD;
        // Delaying the end message by a second means any progress post already queued with its
        // one-second delay falls due first, so the notification is not redrawn after it has been
        // cancelled.
        mHandler.sendMessageDelayed(message, 1000);
        /*
         * 检查文件，覆盖原文件。
         */
        String tempPath = getLocalPath() + File.separator + getLocalName();
        File tempFile = new File(tempPath);
        // If the temp file is absent, the swap is skipped and success is still reported with the
        // plugin directory.
        if (tempFile.exists()) {
            String filepath = getLocalPath() + File.separator + pluginInfoModel.getFileName() + File.separator + pluginInfoModel.getFileName() + ".apk";
            File file = new File(filepath);
            if (file.exists()) {
                // The old .apk is deleted before the rename, and if that delete fails the new file
                // is left as the temp copy.
                if (!file.delete()) {
                    callback.onFailed(ERROR_DELETE_OLD_FILE_FAILED);
                    return;
                }
            }
            if (!tempFile.renameTo(file)) {
                callback.onFailed(ERROR_RENAME_DOWNLOAD_FILE_FAILED);
                return;
            }
        }
        // Reports the plugin directory, for example dex/smartdevice, rather than the .apk path.
        callback.onSuccess(getLocalPath() + File.separator + pluginInfoModel.getFileName());
    }

    @Override
    public void handleDownloadError(Exception e, int responseCode, int netError) {
        Message message = mHandler.obtainMessage();
        message.what = STATE_CANCEL_DOWNLOAD;
        mHandler.sendMessage(message);
        callback.onFailed(ERROR_DOWNLOAD_FAILED);
        unregisterReceiver();
    }

    /**
     * Calls the base stop() when the cancel action arrives and ignores other intents.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (INTENT_CANCEL_DOWNLOAD.equals(action)) {
                    stop();
                }
            }
        }
    };

    private void unregisterReceiver() {
        // Posting to the main handler orders this after a queued start message that registers the
        // receiver; the catch absorbs the exception thrown when no receiver is registered.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mContext.unregisterReceiver(mBroadcastReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setUpNotification() {
        Notification.Builder builder = new Notification.Builder(mContext);
        // getIdentifier looks up the icon by name at runtime, picking a different drawable on API
        // 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(mContext.getResources().getIdentifier("notification_icon", "drawable", mContext.getPackageName()));
        } else {
            builder.setSmallIcon(mContext.getResources().getIdentifier("ting", "drawable", mContext.getPackageName()));
        }
        // build() exists from API 16; earlier versions fall back to the deprecated
        // getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            mNotification = builder.build();
        } else {
            mNotification = builder.getNotification();
        }
        // Marks the notification as ongoing so it stays while the download runs, until the end or
        // cancel state removes it.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        RemoteViews updateNotificationView = new RemoteViews(mContext.getPackageName(), R.layout.host_view_download_notification);
        mNotification.contentView = updateNotificationView;

        updateNotificationView.setTextViewText(R.id.fileName, "插件下载中");
        Intent intent = new Intent();
        intent.setAction(INTENT_CANCEL_DOWNLOAD);
        // A request code of 0 and flags of 0 create a broadcast carrying only the cancel action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        updateNotificationView.setOnClickPendingIntent(R.id.plugin_cancel_downlad, pendingIntent);

        NotificationColorUtils.setContentTextColor(mContext,updateNotificationView, R.id.fileName);
        NotificationColorUtils.setContentTextColor(mContext,updateNotificationView, R.id.rate);

        McLogger.debugLog("通知栏权限排查fix", "notify-4");
        McNotificationNotifyProxy.proxyNotify(mContext, mNotificationManager, mNotification, NOTIFY_ID);
        // Registered after posting the notification, so a tap on its cancel button reaches
        // mBroadcastReceiver.
        mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(INTENT_CANCEL_DOWNLOAD));
    }
}
