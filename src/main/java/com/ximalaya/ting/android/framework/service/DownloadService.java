/*
 * Downloads files, mostly APKs, over HTTP on background threads, resumes from a partial temp file,
 * shows progress notifications and reports each state change to registered listeners.
 * onStartCommand either handles a control action from a notification button (pause, resume,
 * cancel, open game detail) or builds a DownloadTask from the intent extras and starts a
 * DownloadThread for it. Tasks are matched by URL, because DownloadTask equality uses only the
 * URL. Each DownloadThread calls downloadUpdateFile and turns its return value into a Message:
 * Integer.MAX_VALUE means paused or cancelled, a positive value means finished, and anything else
 * means failed. UpdateHandler handles that Message on the main thread and updates notifications,
 * fires callbacks and schedules retries. Progress is stored in SharedPreferences under the URL and
 * under URL + "fileSize", so a later task for the same URL can resume, and the main thread and
 * download threads share each task's isRunning and status fields.
 */
package com.ximalaya.ting.android.framework.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.manager.DownLoadCancelListener;
import com.ximalaya.ting.android.framework.manager.IDownloadServiceStatueListener;
import com.ximalaya.ting.android.framework.manager.IDownloadServiceStatueListenerHasInstallBegin;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.McNotificationNotifyProxy;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.internal.huc.OkHttpURLConnection;

public class DownloadService extends Service {

	/**
	 * Extra key; when present, getDownloadTask copies its string into openAppAction.
	 */
	public static String OPENG_APP_ACTION = "openAppAction";
	/**
	 * Extra key for a control action. onStartCommand routes an intent that carries it to pause,
	 * cancel, resume or game detail handling and never creates a task from it. The PendingIntents
	 * built in this class target this service with one of these values plus the URL under
	 * DOWNLOADURL.
	 */
	private static final String ACTION = "actionName";
	private static final String PAUSE_ACTION = "pauseAction";
	private static final String RESUME_ACTION = "resumeAction";
	private static final String CANCLE_ACTION = "cancleAction";
	private static final String GO_TO_GAME_DETAIL_ACTION = "goToGameDetailAction";
	private static final String DOWNLOADURL = "downloadUrl";
	private static final String GAME_ID = "game_id";
	public static final String TASK_ID = "taskId";

	/**
	 * Message.what codes that DownloadThread posts to UpdateHandler. handleMessage switches on
	 * them, so they must stay distinct from one another.
	 */
	public static final int DOWN_OK = 3;
	public static final int DOWN_ERROR = 4;// 下载出错
	public static final int REQUEST_TIME_OUT = 5;// 请求超时
	public static final int REQUEST_TIME_OUT_RETRY = 6;// 请求超时并重试
	public static final int HANDLER_PAUSE = 7;
	public static final int HANDLER_REMOVE = 10;
	public static final int HANDLER_SHOW_RETRY_NOTIF = 12;
	/**
	 * A retry is only scheduled on Wi-Fi while retryCount is below this value, so a task gets at
	 * most three automatic restarts after its first attempt. RETRY_TIME is the delay in
	 * milliseconds before the retry message is handled.
	 */
	public static final int RETRY_MAX_CONT = 3;
	public static final int RETRY_TIME = 3000;

	public static final String KEY_START_DOWNLOAD_LIST_FRAGMENT = "start_download_list_fragment";
	public static final String KEY_START_DOWNLOAD_LIST_URL = "start_download_list_url";

	/**
	 * Values for DownloadTask.status. They can overlap the Message codes above without conflict,
	 * because the two sets are stored in different fields.
	 */
	public static final int STATUS_DOWNLOADED = 0;// 下载完成
	public static final int STATUS_DOWNLOADING = 1;// 正在下载
	public static final int STATUS_DOWNLOAD_FAILED = 2;// 下载失败
	public static final int STATUS_NO_DOWNLOAD = 3; // 未下载
	public static final int STATUS_PAUSE = 8;// 下载暂停
	public static final int STATUS_WILL_DEL = 9;// 将被删除

	private static final String TAG = DownloadService.class.getName();

	/**
	 * Copy-on-write list, so the main thread can iterate it in onStartCommand and in the lookups
	 * while a DownloadThread removes a finished task, without a ConcurrentModificationException.
	 */
	private List<DownloadTask> mDownloadTaskList = new CopyOnWriteArrayList<DownloadTask>();
	private NotificationManager mNotificationManager;
	private Handler mHandler; // 创建消息处理器对象
	/**
	 * DownloadThread shows the "start download" toast only when more than 3000 ms have passed
	 * since this time.
	 */
	private long timeMillis;// 上一次显示开始下载toast的时间

	/**
	 * Notification icons keyed by the appIcon URL. It holds the raw bitmap until background
	 * rounding finishes, then the rounded one.
	 */
	private Map<String, Bitmap> mIconBitmaps = new HashMap<>();

	private Binder binder;

	private DownLoadCancelListener mDownLoadCancelListener;

	/**
	 * 下载进度的缓存
	 */
	public Map<String,Integer> precentMap = Collections.synchronizedMap(new HashMap<String, Integer>());

	//是否在通知栏显示下载进度
	private boolean showInNotification = true;
	/**
	 * Extra key holding an Advertis as JSON. When it is present the task takes only the link URL
	 * and name from it, plus the keep key and game flag; the path and stored progress are not set
	 * in that branch.
	 */
	public static String APPAD = "AppAd";
	public static String PARAMS_DOWNLOAD_AD_PARAMS = "downloadAdParams";
	public static String PARAMS_ADID = "adId";

	public static String IS_GAME_APK = "is_game_apk";
	public static String SHOWINNOTIFICATION = "showInNotification";
	/**
	 * Extra whose value names a SharedPreferences boolean that is set to true when the task
	 * finishes successfully.
	 */
	public static String SHALLKEEPKEY = "keepDownResultKey";

	private String openAppAction = ConstantsOpenSdk.OPEN_APP_ACTION;

	public static String DOWNLOAD_TYPE = "download_type";
	private int downloadType = 0;
	/**
	 * Subdirectory under the disk cache path, used when a task has no save_path.
	 */
	public static final String DOWNLOAD_APK_PATH = "download_apk";
    /**
     * Last percent passed to changeNotification for each task id, so a call with -1 can reuse it.
     */
    private Map<Long,Integer> lastUpdateMap=new HashMap<>();

	/**
	 * Copy-on-write, so each callback loop walks a snapshot and a listener may remove itself
	 * during a callback.
	 */
	private List<IDownloadServiceStatueListener> mDownloadServiceStatueListeners = new CopyOnWriteArrayList<>();

	/**
	 * onBind returns this Binder, so clients bound in the same process get the service itself and
	 * call its public methods directly.
	 */
	public class Binder extends android.os.Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	/**
	 * Builds a fresh task from a start intent, or returns null when the intent is null or the
	 * download URL is empty. As side effects it sets the service-wide showInNotification and
	 * openAppAction, so the most recent start intent decides notification display for every task.
	 * The id is the current time in milliseconds, and truncated to int it also serves as the
	 * notification id.
	 */
	private DownloadTask getDownloadTask(Intent intent) {

		if (intent == null) {
			return null;
		}

		showInNotification = intent.getBooleanExtra(SHOWINNOTIFICATION, true);

		boolean isGameApk = intent.getBooleanExtra(IS_GAME_APK, false);
		String keepDownResultKey = intent.getStringExtra(SHALLKEEPKEY);

		if (intent.hasExtra(OPENG_APP_ACTION)) {
			openAppAction = intent.getStringExtra(OPENG_APP_ACTION);
		}

		if (intent.hasExtra(APPAD)) {
			String string = intent.getStringExtra(APPAD);
			Advertis advertis = new Gson().fromJson(string, Advertis.class);
			DownloadTask task = new DownloadTask();
			task.keepDownResultKey = keepDownResultKey;
			task.id = System.currentTimeMillis();
			task.url = advertis.getLinkUrl();
			task.name = advertis.getName();
			task.isAutoNotifyInstall = advertis.getIsAutoNotifyInstall();
			task.isGameApk = isGameApk;
			Logger.e(TAG, "isAutoNotifyInstall(appad):"+ task.isAutoNotifyInstall);
			return task;
		}

		String gameId = intent.getStringExtra(GAME_ID);
		String fileName = intent.getStringExtra("file_name");
		String downloadUrl = intent.getStringExtra("download_url");
		String savePath = intent.getStringExtra("save_path");
		int downloadType = intent.getIntExtra(DOWNLOAD_TYPE, 0);

		DownloadAdvertisParams params = intent.getParcelableExtra(PARAMS_DOWNLOAD_AD_PARAMS);
		boolean isAutoNotifyInstall = intent.getBooleanExtra("isAutoNotifyInstall", false);
		Logger.e(TAG, "isAutoNotifyInstall:"+ isAutoNotifyInstall);
		Logger.e(TAG, "mFileName:"+ fileName);
		Logger.e(TAG, "mDownloadUrl:"+ downloadUrl);
		// A task without a URL can't be matched or downloaded, so no task is made and
		// onStartCommand does nothing more.
		if (downloadUrl == null || TextUtils.isEmpty(downloadUrl)) {
			return null;
		}

		DownloadTask task = new DownloadTask();
		task.gameId = gameId;
		task.id = System.currentTimeMillis();
		task.url = downloadUrl;
		task.name = fileName;
		task.path = savePath;
		task.downloadType = downloadType;

		//显示在通知栏里
		if (params != null) {
			task.fileName = params.getDownloadAppName();
			task.appIcon = params.getDownloadAppIcon();
			task.apkDesc = params.getDownloadAppDesc();
			task.downloadProgressBarClickType = params.getDownloadProgressBarClickType();
			task.adItemId = params.getAdItemId();
		}

		// Progress saved by an earlier attempt at the same URL, written by downloadUpdateFile.
		long saveFileSize = SharedPreferencesUtil.getInstance(this).getLong(
				task.url + "fileSize");

		long saveTempSize = SharedPreferencesUtil.getInstance(this).getLong(
				task.url);

		// Resumes only when both saved values are positive. For example, 2,500,000 bytes of
		// 10,000,000 restores tempSize 2,500,000 and updatePercentage 2,500,000 * 100 / 10,000,000
		// = 25.
		if (saveFileSize > 0 && saveTempSize > 0) {
			task.fileSize = saveFileSize;
			task.tempSize = saveTempSize;
			task.updatePercentage = (saveTempSize * 100) / saveFileSize;
		}

		task.keepDownResultKey = keepDownResultKey;
		task.isAutoNotifyInstall = isAutoNotifyInstall;
		task.isGameApk = isGameApk;
		// Only ad downloads with a positive item id count as ad app downloads, and DownloadThread
		// skips the start toast for them.
		task.isAdAppDownload = params != null && params.getAdItemId() > 0;
		return task;
	}

	/**
	 * Every branch returns the Service default start mode. A task equal by URL to one already in
	 * the list is dropped in favour of the existing one: a running one gets a start callback with
	 * isResume true, a failed one gets a new thread with retryCount reset, and a paused one goes
	 * through startDownload.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null && intent.hasExtra(ACTION)) {
			String action = intent.getStringExtra(ACTION);
			String url = intent.getStringExtra(DOWNLOADURL);

			Logger.d(TAG, "onStartCommand " + action);
			if(PAUSE_ACTION.equals(action)) {//暂停下载
				pauseDownload(url);
			} else if(CANCLE_ACTION.equals(action)) {//取消下载
				// The cached percent is cleared and the cancel listener is told before
				// removeDownload stops the task and deletes its files and notification.
				precentMap.remove(url);
				if(mDownLoadCancelListener != null) {
					mDownLoadCancelListener.downloadCancel(url);
				}
				removeDownload(url);
			} else if(RESUME_ACTION.equals(action)) {//重新开始下载
				startDownload(url);
			} else if(GO_TO_GAME_DETAIL_ACTION.equals(action)){//跳转至游戏详情页
				// Opens the app's own scheme with the game detail page URL in a bundle. Nothing
				// happens without a game id, and any failure to start the activity is only
				// printed.
				try {
					Uri uri = Uri.parse("iting://open");
					String gameId = intent.getStringExtra(GAME_ID);
					if(TextUtils.isEmpty(gameId)){
						return super.onStartCommand(intent, flags, startId);
					}
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(uri);
					i.putExtra("fra_className", DownloadService.class);
					Bundle bundle = new Bundle();
					bundle.putString("extra_url", "http://game.example/games-operation/v1/games/detail/id/"+gameId);

					i.putExtra("fra_bundle", bundle);
					// NEW_TASK is required because startActivity is called from a Service context
					// rather than an Activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return super.onStartCommand(intent, flags, startId);
		}

		DownloadTask task = getDownloadTask(intent);

		if (task != null) {
			for (DownloadTask currentTask : mDownloadTaskList) {
				if (task.equals(currentTask)) {
					if (isDowning(currentTask.url)) {
						handleStart(currentTask.url, true);
					}

					if (currentTask.status == STATUS_DOWNLOAD_FAILED) {
						DownloadThread downloadThread = new DownloadThread(
								currentTask);
						currentTask.retryCount = 0;
						downloadThread.start();
					}

					if (currentTask.status == STATUS_PAUSE) {
						startDownload(currentTask.url);
					}

					return super.onStartCommand(intent, flags, startId);
				}
			}

			// A URL not yet in the list gets a new thread. retryCount 0 makes that thread show the
			// start toast and fire handleStart.
			mDownloadTaskList.add(task); // add to download task list
			DownloadThread downloadThread = new DownloadThread(task);
			task.retryCount = 0;
			downloadThread.start();
			return super.onStartCommand(intent, flags, startId);
		} else {
			return super.onStartCommand(intent, flags, startId);
		}
	}

	public IBinder onBind(Intent arg0) {
		return binder;
	}

	/**
	 * Uses the byte counters of the first task whose URL matches, with floating-point math, so
	 * tempSize * 100 cannot overflow. For example, 3,000,000 of 12,000,000 gives 25. It returns 0
	 * when no task matches or the total size is still unknown.
	 */
	public int downloadPrecent(String url) throws RemoteException {
		List<DownloadTask> list = mDownloadTaskList;
		if (list == null) {
			return 0;
		}
		for (DownloadTask downloadTask : list) {
			if (TextUtils.equals(downloadTask.url, url) && downloadTask.fileSize > 0) {
				return (int) (downloadTask.tempSize * 100.0F
						/ downloadTask.fileSize);
			}
		}
		return 0;
	}

	/**
	 * onCreate runs on the main thread, so UpdateHandler and every showToast runnable run there.
	 * It has to run before any DownloadThread, because the threads post through mHandler.
	 */
	public void onCreate() {
		super.onCreate();

		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mHandler = new UpdateHandler();
		binder = new Binder();
	}

	/**
	 * if connected to wifi and retry count is below max, set error message to REQUEST_TIME_OUT_RETRY
	 * 
	 * @param task
	 * @param finishType message used otherwise
	 * @return message what
	 */
	private int getErrorMessage(DownloadTask task, int finishType) {
		int messageWhat = finishType;

		// For example, on Wi-Fi with retryCount 2 the result is REQUEST_TIME_OUT_RETRY. With
		// retryCount 3, or off Wi-Fi, finishType is returned unchanged.
		if (NetworkType.isConnectToWifi(getApplicationContext())
				&& task.retryCount < RETRY_MAX_CONT) {
			messageWhat = REQUEST_TIME_OUT_RETRY;
		}
		return messageWhat;
	}

	/**
	 * Handles DownloadThread results on the main thread, with the task in msg.obj. Only branches
	 * that build a status notification reach the tail, which cancels the task's current
	 * notification and posts the new one under the same int id.
	 */
	private class UpdateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			DownloadTask task = (DownloadTask) msg.obj;
			if (task == null) {
				return;
			}
			Notification notification = null;
			String fileName = TextUtils.isEmpty(task.fileName ) ? task.name : task.fileName;
			switch (msg.what) {
			// 下载完成
			case DOWN_OK:

				// The finished file is path/name.apk, the name downloadUpdateFile renames the temp
				// file to. Upper-casing makes the extension check case-insensitive.
				File savePath = new File(task.getFilePath() + ".apk");
				String fileExt = savePath.getName().toUpperCase();

				// 判断文件类型
				if (TextUtils.isEmpty(fileExt)
						|| !fileExt.endsWith(".APK")) {
					return;
				}

				try {
					// 通知栏显示已完成下载的apk
					Uri contentUri = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						contentUri = FileProvider.getUriForFile(DownloadService.this, "com.ximalaya.ting.android.fileprovider", savePath);
					} else {
						contentUri = Uri.fromFile(savePath);
					}

					// If no MIME type is known for the extension, no completion notification is
					// posted, no success bookkeeping is done and no install prompt opens.
					String extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString());
					String type = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);

					Intent newIntent = new Intent(Intent.ACTION_VIEW);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (type != null && !type.equals("")) {
						//设置intent的data和Type属性。   android 7.0 修改 data 路径为 content 而不在 file
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}
						newIntent.setDataAndType(contentUri, type);
						PendingIntent contentIntent = PendingIntent
								.getActivity(DownloadService.this,
										0, newIntent, 0);
						notification = setLastEventInfo(task.fileName,
								"下载成功 ,点击打开", task.name+"下载完成",
								contentIntent, false);

						// Removes the history entry, records url to APK path under
						// "downloaded_already" and fires the success callbacks.
						downloadSuccessSaveModle(task);

						// The installer view opens only if some activity resolves the intent. Only
						// then are listeners that implement the install-begin interface notified.
						if (task.isAutoNotifyInstall) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								//授予目录临时共享权限
								intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}
							//设置intent的data和Type属性。   android 7.0 修改 data 路径为 content 而不在 file
							intent.setDataAndType(contentUri, type);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if (intent.resolveActivity(getPackageManager()) != null) {
								startActivity(intent);
								handleInstallBegin(task.url, savePath.getPath());
							}

						}
					}

				} catch (Exception e) {
					// Any failure here skips the completion notification, including a path outside
					// the FileProvider roots, which throws IllegalArgumentException.
					Logger.d(TAG, "The selected file can't be shared: "
							+ fileExt);
				}

				break;
			// 下载暂停
			case HANDLER_PAUSE:
				// Listener callbacks only; pauseDownload has already refreshed the notification.
				handlePause(task.url);
				break;
			// Posted at once while the actual retry message waits RETRY_TIME, so the user sees
			// "retrying" during the delay.
			case HANDLER_SHOW_RETRY_NOTIF:
				notification = setLastEventInfo(fileName, "下载失败重试中", null,
						createPauseOrCanclePendingIntent(RESUME_ACTION, task.url), false);
				break;
			case DOWN_ERROR: // 下载遇到错误
				handleError(task.url);
				notification = setLastEventInfo(fileName, "下载失败，点击继续", null,
						createPauseOrCanclePendingIntent(RESUME_ACTION, task.url), false);
				break;
			case REQUEST_TIME_OUT:// 下载请求超时
				handleError(task.url);
				notification = setLastEventInfo(fileName, "下载失败，点击继续", null,
						createPauseOrCanclePendingIntent(RESUME_ACTION, task.url), false);
			break;
			case HANDLER_REMOVE: // 下载已经被取消
				handleRemove(task.url);
				break;
			// Retries only if the task is still failed after the delay, meaning it was not resumed
			// or removed in the meantime. The new thread sees retryCount above 0, so it shows no
			// toast and sends no start callback. The early return skips the notification tail.
			case REQUEST_TIME_OUT_RETRY:// 下载请求超时并重试
				handleError(task.url);
				if (task.status == STATUS_DOWNLOAD_FAILED) {
					task.retryCount += 1;
					new DownloadThread(task).start();
					return;
				}
				break;
			}

			if (notification == null) {
				return;
			}

			// Cancelling first replaces the ongoing progress notification with this status one
			// under the same id.
			cancleNotification(task.id);
			McLogger.debugLog("通知栏权限排查fix", "notify-24");
			McNotificationNotifyProxy.proxyNotify(getApplicationContext(), mNotificationManager, notification, (int) task.id);
		}
	}
	/**
	 * Refreshes a task's ongoing progress notification. msg is only recorded in lastUpdateMap, and
	 * -1 means reuse the last recorded value, or 0. The bar itself uses task.updatePercentage.
	 * Custom-layout tasks are fully rebuilt, while the others reuse the builder from
	 * createNotification, so nothing is shown if that never ran.
	 */
	private void changeNotification(DownloadTask task,int msg) {
		if (task==null){
			return;
		}
		if (lastUpdateMap==null)
			lastUpdateMap=new HashMap<>();
		if (msg==-1){
			Integer integer = lastUpdateMap.get(task.id);
			if (integer!=null){
				msg=integer;
			}
		}
		if (msg==-1){
			msg=0;
		}
		lastUpdateMap.put(task.id,msg);
		if (task.isUserNewUi){
			updateDownloadTaskNotif(task);
			return;
		}
		if (task.notification == null ){
			return;
		}

		// The bar is indeterminate while the total size is unknown (0).
		task.builder.setProgress(100, (int)task.updatePercentage, task.fileSize == 0);
		// Running tasks show the speed from the last one-second sample. Paused tasks clear it.
		if (task.isRunning)
			task.builder.setContentText("正在下载... ").setContentInfo(BaseUtil.byteToMb(task.downloadSpeed));
		else
			task.builder.setContentText("下载暂停中").setContentInfo("");
		Notification notification = task.builder.build();
		// Ongoing, so the user can't swipe the notification away while the task is active or
		// paused.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		McLogger.debugLog("通知栏权限排查fix", "notify-23");
		McNotificationNotifyProxy.proxyNotify(getApplicationContext(), mNotificationManager, notification, (int) task.id);
	}

	/**
	 * Game downloads with download type 0 get a standard progress notification, and tapping it
	 * sends GO_TO_GAME_DETAIL_ACTION back to this service. Every other task gets the custom
	 * layout. The builder is kept on the task so changeNotification can update progress without
	 * rebuilding.
	 */
	public void createNotification(DownloadTask task) {

		if (task.downloadType == 0 && !TextUtils.isEmpty(task.gameId)) {
			Intent nIntent = new Intent(this, DownloadService.class);
			nIntent.putExtra(ACTION, GO_TO_GAME_DETAIL_ACTION);
			nIntent.putExtra(GAME_ID, task.gameId);
			PendingIntent pIntent = PendingIntent.getService(this,
					task.url.hashCode()-1024728420, nIntent, 0);
			NotificationCompat.Builder builder = XmNotificationCreater.setSmallIcon(this, NotificationChannelUtils.newNotificationBuilder(this))
					.setWhen(System.currentTimeMillis())
					.setContentTitle(task.name)
					.setProgress(100, (int) task.updatePercentage, false)
					.setContentText("正在下载... ")
					.setContentInfo(BaseUtil.byteToMb(task.downloadSpeed))
					.setTicker(task.name + "正在下载中")
					.setContentIntent(pIntent)
					.setPriority(Notification.PRIORITY_HIGH)
					.setAutoCancel(false);

			task.notification = builder.build();
			task.builder = builder;
			McLogger.debugLog("通知栏权限排查fix", "notify-21");
			McNotificationNotifyProxy.proxyNotify(getApplicationContext(), mNotificationManager, task.notification, (int) task.id);
		} else {
			updateDownloadTaskNotif(task);
		}

	}

	/**
	 * Rebuilds the custom-layout notification from scratch on every call and sets isUserNewUi, so
	 * later changeNotification calls come back here. The request codes are URL hash +1 for pause,
	 * +2 for cancel and +3 for resume, so these PendingIntents don't replace one another. The
	 * cancel button is wired up but hidden.
	 */
	private void updateDownloadTaskNotif(DownloadTask task) {
		if (task == null || mNotificationManager == null)
		{
			return;
		}
		Logger.log("DownloadService : updateDownloadTaskNotif");
		task.isUserNewUi = true;
		NotificationCompat.Builder builder = NotificationChannelUtils.newNotificationBuilder(this);
		builder = XmNotificationCreater.setSmallIcon(this, builder);

		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.framework_ad_download_dialog);
		Intent intentRemove = new Intent(this, DownloadService.class);
		intentRemove.putExtra(ACTION, CANCLE_ACTION);
		intentRemove.putExtra(DOWNLOADURL, task.url);
		PendingIntent removePendingIntent = PendingIntent.getService(this, task.url.hashCode() + 2,
				intentRemove, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
		rv.setOnClickPendingIntent(R.id.main_download_remove,
				removePendingIntent);
		rv.setViewVisibility(R.id.main_download_remove, View.GONE);

		builder.setCustomContentView(rv)
				.setTicker(task.name + "正在下载中")
				.setPriority(Notification.PRIORITY_HIGH)
				.setAutoCancel(false);

		if (task.downloadProgressBarClickType == 1) {
			rv.setViewVisibility(R.id.main_download_pause, View.VISIBLE);
		} else {
			rv.setViewVisibility(R.id.main_download_pause, View.GONE);
		}

		// Click type 1 shows a pause/continue button that toggles with isRunning. Any other type
		// makes the whole layout send a broadcast that opens the download list for this URL.
		if (task.downloadProgressBarClickType == 1) {// 用户控制开始、继续的按钮

			if (task.isRunning) {
				Intent intentPause = new Intent(this,
						DownloadService.class);
				intentPause.putExtra(ACTION, PAUSE_ACTION);
				intentPause.putExtra(DOWNLOADURL, task.url);
				intentPause.putExtra(TASK_ID, task.id);
				PendingIntent resumePendingIntent = PendingIntent
						.getService(this,
								task.url.hashCode() + 1, intentPause, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
				rv.setOnClickPendingIntent(
						R.id.main_download_pause, resumePendingIntent);
				rv.setTextViewText(R.id.main_download_pause, "暂停");
			} else {
				Intent intentResume = new Intent(this,
						DownloadService.class);
				intentResume.putExtra(ACTION, RESUME_ACTION);
				intentResume.putExtra(DOWNLOADURL, task.url);
				intentResume.putExtra(TASK_ID, task.id);
				PendingIntent resumePendingIntent = PendingIntent
						.getService(this,
								task.url.hashCode() + 3, intentResume, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
				rv.setOnClickPendingIntent(
						R.id.main_download_pause, resumePendingIntent);
				rv.setTextViewText(R.id.main_download_pause,
						"继续");
			}

		} else {// 点击跳转下载管理页面
			final String adClassName = "com.ximalaya.ting.android.host.manager.ad.download.AdDownloadNotificationBroadcast";
			try {
				// The receiver class is looked up by name at run time. If it isn't present, the
				// layout gets no tap action and stays non-auto-cancel.
				Class<?> claz = Class.forName(adClassName);
				Intent adIntent = new Intent(this, claz);
				adIntent.setAction("start_download_view");
				adIntent.putExtra(KEY_START_DOWNLOAD_LIST_FRAGMENT, true);
				adIntent.putExtra(KEY_START_DOWNLOAD_LIST_URL, task.url);
				adIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent adPendingIntent = PendingIntent.getBroadcast(this, 0, adIntent, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
				rv.setOnClickPendingIntent(R.id.framework_ad_download_lay, adPendingIntent);
				builder.setAutoCancel(true);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Prefers the ad app name and falls back to the download name.
		rv.setTextViewText(R.id.framework_ad_title, TextUtils.isEmpty(task.fileName) ? task.name : task.fileName);

		// 加载icon
		if (!TextUtils.isEmpty(task.appIcon)) {
			try {
				if (!mIconBitmaps.containsKey(task.appIcon)) {
					final Bitmap iconBitmap = ImageManager.from(getApplicationContext()).getBitmapFromDownLoaded(task.appIcon);
					if (iconBitmap == null) {
						ImageManager.from(getApplicationContext()).downloadBitmap(task.appIcon, new ImageManager.DisplayCallback() {
							@Override
							public void onCompleteDisplay(String url, Bitmap bitmap) {
								new MyAsyncTask<Void, Void, Bitmap>() {

									@Override
									protected Bitmap doInBackground(Void... params) {
										Bitmap roundCornerBitmap = BitmapUtils.getRoundCornerBitmap(bitmap, BaseUtil.dp2px(getApplicationContext(), 6));
										return roundCornerBitmap;
									}

									@Override
									protected void onPostExecute(Bitmap roundCornerBitmap) {
										if (roundCornerBitmap != null) {
											mIconBitmaps.put(task.appIcon, roundCornerBitmap);
											rv.setViewVisibility(R.id.framework_ad_download_icon, View.VISIBLE);
											rv.setImageViewBitmap(R.id.framework_ad_download_icon, roundCornerBitmap);
										}
									}
								}.execute();
							}
						});
					} else {
						// The raw bitmap is cached before rounding, so rebuilds during the
						// rounding don't load it again; the rounded one replaces it when done.
						mIconBitmaps.put(task.appIcon, iconBitmap);
						new MyAsyncTask<Void, Void, Bitmap>() {

							@Override
							protected Bitmap doInBackground(Void... params) {
								Bitmap roundCornerBitmap = BitmapUtils.getRoundCornerBitmap(iconBitmap, BaseUtil.dp2px(getApplicationContext(), 6));
								return roundCornerBitmap;
							}

							@Override
							protected void onPostExecute(Bitmap roundCornerBitmap) {
								if (roundCornerBitmap != null) {
									mIconBitmaps.put(task.appIcon, roundCornerBitmap);
									rv.setViewVisibility(R.id.framework_ad_download_icon, View.VISIBLE);
									rv.setImageViewBitmap(R.id.framework_ad_download_icon, roundCornerBitmap);
								}
							}
						}.execute();
					}
				} else {
					Bitmap bitmap1 = mIconBitmaps.get(task.appIcon);
					rv.setViewVisibility(R.id.framework_ad_download_icon, View.VISIBLE);
					rv.setImageViewBitmap(R.id.framework_ad_download_icon, bitmap1);
				}
			} catch (Exception e) {
				rv.setViewVisibility(R.id.framework_ad_download_icon, View.GONE);
				e.printStackTrace();
			}
		} else {
			rv.setViewVisibility(R.id.framework_ad_download_icon, View.GONE);
		}

		// STATUS_DOWNLOADING, STATUS_WILL_DEL and any other value all fall through to
		// "downloading".
		String title = "";
		if (task.status == STATUS_DOWNLOADED) {
			title = "已下载完成,点击安装";
		} else if (task.status == STATUS_DOWNLOAD_FAILED) {
			title = "下载失败";
		} else if (task.status == STATUS_NO_DOWNLOAD) {
			title = "准备下载中...";
		}
		else if (task.status == STATUS_PAUSE) {
			title = "已暂停";
		} else {
			title = "正在下载...";
		}
		rv.setTextViewText(R.id.framework_ad_download_progress_tv, title);
		rv.setProgressBar(R.id.framework_ad_progress, 100, (int) task.updatePercentage, false);

		task.notification = builder.build();
		task.builder = builder;
		task.notification.flags |= Notification.FLAG_ONGOING_EVENT;
		McLogger.debugLog("通知栏权限排查fix", "notify-22");
		McNotificationNotifyProxy.proxyNotify(getApplicationContext(), mNotificationManager, task.notification, (int) task.id);

	}

	public void setDownLoadCancelListener(DownLoadCancelListener downLoadCancelListener) {
		mDownLoadCancelListener = downLoadCancelListener;
	}

	public Map<String,Integer> getPrecentMap()
	{
		return precentMap;
	}
	/**
	 * The request code mixes the URL and action hashes, so resume and cancel intents for different
	 * URLs stay separate PendingIntents.
	 */
	private PendingIntent createPauseOrCanclePendingIntent(String actionType,
			String url) {
		Intent intentContinue = new Intent(this, DownloadService.class);
		intentContinue.putExtra(ACTION, actionType);
		intentContinue.putExtra(DOWNLOADURL, url);
		Logger.d(TAG, "createPauseOrCanclePendingIntent " + actionType);
		PendingIntent pendingIntent = null;

		pendingIntent = PendingIntent
				.getService(
						this,
						url.hashCode() + actionType.hashCode(),
						intentContinue,
						0);

		return pendingIntent;

	}

	/**
	 * Runs on a DownloadThread. It returns Integer.MAX_VALUE when the task is stopped (paused or
	 * cancelled), the byte count on success, -1 when reading the stream fails, and 0 when storage
	 * can't be used or any exception is caught. Data is written to path/name.temp, renamed to
	 * name.apk when complete. A size mismatch after a full read clears progress and calls this
	 * method again from zero.
	 */
	public long downloadUpdateFile(DownloadTask task) throws IOException {
		long downloadCount = 0;
		long tempSize = task.tempSize;
		long lastPosition = tempSize;
		// A task paused before its thread got here never connects.
		if(task.isRunning == false) {
			handlePause(task.url);
			return Integer.MAX_VALUE;
		}

		task.status = STATUS_DOWNLOADING;
		boolean breakPoint = task.tempSize != 0;
		// Only the first attempt reports a start, posted to the main thread. isResume is true when
		// earlier progress existed.
		if(task.retryCount == 0) {
			final boolean preBreakPoint = breakPoint;
			new Handler(getMainLooper()).post(() -> {
				handleStart(task.url, preBreakPoint);
			});
		}
		HttpURLConnection httpURLConnection = null;
		RandomAccessFile randomAccessFile = null;
		BufferedInputStream fileInputStream = null;
		URL url;
		long precent = task.updatePercentage;
		try {
			url = new URL(task.url);
			// The request goes through the shared OkHttp client behind the HttpURLConnection
			// interface.
			httpURLConnection = new OkHttpURLConnection(url, BaseCall.getInstanse().getOkHttpClient(url));

			httpURLConnection.setRequestMethod("GET");
			httpURLConnection
					.setRequestProperty(
							"User-Agent",
							"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.111 Safari/537.36");
			httpURLConnection.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
							+ "application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, "
							+ "application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, "
							+ "application/vnd.ms-powerpoint, application/msword, */*");
			httpURLConnection.setRequestProperty("Accept-Language", "zh-CN");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setInstanceFollowRedirects(true);
			httpURLConnection.setConnectTimeout(20000);

			// 进行断点续传
			if (task.tempSize > 0) {
				// 设置开始下载的位置
				if (task.tempSize > 0 && task.tempSize < task.fileSize) {
					// The Range asks for the rest of the file. For example, tempSize 4096 of
					// 10,000 sends "bytes=4096-9999".
					httpURLConnection.setRequestProperty("Range", String
							.format(Locale.US, "bytes=%d-%d", tempSize,
									task.fileSize - 1));
				} else {
					// 已下载大小不小于文件真实大小，重置已下载大小
					task.tempSize = 0;
					// Saved progress at or past the known size can't be resumed, so the local
					// counters restart too.
					tempSize = 0;
					lastPosition = 0;
				}
			}

			// 状态码 206是部分文件请求的成功码，200是文件请求全部内容的成功码
			final int statusCode = httpURLConnection.getResponseCode();
			// Only 200 and 206 continue. Any other status throws, the catch below handles it, and
			// the method returns 0 (failure).
			if (statusCode == HttpURLConnection.HTTP_OK
					|| statusCode == HttpURLConnection.HTTP_PARTIAL) {
				// A 200 means the server ignored the Range and sent the whole file, so writing
				// restarts at byte 0.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					// 服务器返回完整内容，从头开始写入
					task.tempSize = 0;
					tempSize = 0;
					lastPosition = 0;
					precent = 0;
					task.updatePercentage = 0;
				}

				// 得到文件总大小
				httpURLConnection.getHeaderField("Content-Disposition");
				String contentLen = httpURLConnection
						.getHeaderField("Content-length");
				String contentRange = httpURLConnection
						.getHeaderField("Content-Range");
				// 有Content-Range时，从中取文件总大小
				if(!TextUtils.isEmpty(contentRange)){
					// Content-Range has the form "bytes start-end/total". For example, "bytes
					// 4096-9999/10000" yields 10000. Otherwise Content-Length is used, and if
					// neither parses, fileSize stays 0.
					contentLen = contentRange.substring(contentRange.lastIndexOf('/') + 1);
				}
				long fileSize = 0;
				try {
					fileSize = Long.valueOf(contentLen);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A resumed transfer must report the same total as before, or the attempt fails. A
				// fresh transfer stores the total for future resumes.
				if(task.tempSize > 0) {
					if(fileSize != task.fileSize) {
						throw new Exception("file size error!try!");
					}
				} else {
					task.fileSize = fileSize;
					SharedPreferencesUtil.getInstance(this).saveLong(
							task.url + "fileSize", task.fileSize);
				}

				// The name comes from the final URL after redirects: the last path segment,
				// URL-decoded, cut again after any '/' the decoding produced. For example,
				// ".../My%20App.apk" becomes "My App.apk". A name over 64 characters keeps only
				// what follows its last '%', and lastIndexOf -1 + 1 = 0 keeps it whole.
				if (TextUtils.isEmpty(task.name)) {
					URL u = httpURLConnection.getURL();
					String s = u.toString();
					s = s.substring(s.lastIndexOf("/") + 1);
					s = URLDecoder.decode(s, "utf-8");
					s = s.substring(s.lastIndexOf("/") + 1);
					task.name = s;

					// 文件名过长时截取最后一个%之后的部分
					if (task.name.length() > 64) {
						task.name = task.name.substring(task.name.lastIndexOf("%") + 1);
					}
				}

				if (TextUtils.isEmpty(task.path)) {
					// Null means no cache directory was available. A toast is shown and 0 is
					// returned.
					String diskCachePath = getDiskCachePath(getApplicationContext());
					if (TextUtils.isEmpty(diskCachePath)) {
						showToast("下载出错，内部存储路径获取失败，请稍后重试");
						return 0;
					}
					task.path = diskCachePath + File.separator + DOWNLOAD_APK_PATH;
					Logger.d(TAG,"保存的地址是   "+task.path);

				} else {
					File file = new File(task.path);
					// File.canWrite is false for a directory that doesn't exist, so a given
					// save_path must already exist.
					if (!file.canWrite()) {
						showToast("未授予存储路径写入权限，请确认权限后重试");
						return 0;
					}
				}

				/**
				 * 文件夹不存在，创建文件夹
				 */
				File file = new File(task.path);
				boolean isOkDir = file.exists();
				if (!isOkDir) {
					isOkDir = file.mkdirs();
				}
				if (!isOkDir) {
					return 0;
				}

				// Non-game downloads delete any file whose name equals the task name exactly. The
				// .temp and .apk files have suffixes and are not matched.
				if (file.isDirectory()) {
					if (!task.isGameApk) {
						File[] temps = file.listFiles();
						if (temps != null && temps.length > 0) {
							for (File temp : temps) {
								if (task.name.equals(temp.getName()))
									temp.delete();
							}
						}
					}
				}

				if (showInNotification) {
					createNotification(task);
				}

				File tempFile = getTempDownloadPath(task);
				// A missing or empty temp file has length 0, so the task restarts at zero whatever
				// the saved progress says.
				if (tempFile != null && tempFile.length() <= 0) {
					tempSize = 0;
					precent = 0;
					task.tempSize = tempSize;
					task.updatePercentage = precent;
				}
				int total = -1;
				byte[] b = new byte[4096];
				fileInputStream = new BufferedInputStream(
						httpURLConnection.getInputStream());

				randomAccessFile = new RandomAccessFile(tempFile, "rw");
				// Truncating when starting from zero keeps stale bytes from an older, longer temp
				// file from staying past the new end.
				if (tempSize == 0) {
					randomAccessFile.setLength(0);
				}
				randomAccessFile.seek(tempSize);

				precentMap.put(task.url, (int) task.updatePercentage);// 更新下载百分比

				long lastTime = 0;
				int currentPrecent = 0;
				try {
					// Stops at end of stream or when pauseDownload or removeDownload clears the
					// volatile isRunning from the main thread, checked once per 4096-byte chunk.
					while (task.isRunning && (total = fileInputStream.read(b, 0, 4096)) > 0) {
						randomAccessFile.write(b, 0, total);
						tempSize += total;
						task.tempSize = tempSize;

						// 百分比逐步递增，且为整数
						if (showInNotification) {
							if (task.fileSize > 0) {
								// For example, 5,000,000 bytes of 20,000,000 gives 25.
								precent = (tempSize * 100) / task.fileSize;
							} else {
								precent = 0;
							}
							// currentPrecent starts at 0 on every call and rises by at most 1 per
							// chunk, so a resumed task climbs back silently. Resuming at 40 %,
							// steps 1 to 40 send nothing, and only 41 onward reach precentMap and
							// the progress listeners.
							if (currentPrecent == 0 || precent - 1 >= currentPrecent) {
								currentPrecent++;
								if (currentPrecent > task.updatePercentage) {
									task.updatePercentage = currentPrecent;
									precentMap.put(task.url,
											currentPrecent);// 更新下载百分比
									handleDownloadProgressUpdate(task.url, currentPrecent);
								}
							}

							// At most once a second, because lastTime starts at 0 and the first
							// chunk triggers it. Speed is in bytes per second, for example 300,000
							// bytes in 1,500 ms gives 200,000. Saving tempSize here leaves resume
							// data at most about a second behind.
							if (System.currentTimeMillis() - lastTime > 1000) {
								task.downloadSpeed = (tempSize - lastPosition)
										* 1000
										/ (System.currentTimeMillis() - lastTime);
								changeNotification(task,currentPrecent);
								SharedPreferencesUtil.getInstance(this).saveLong(
										task.url, task.tempSize);
								lastTime = System.currentTimeMillis();
								lastPosition = tempSize;
							}
						}
					}
				} catch (Exception e) {
					Logger.logToSd("DownloadService : 1 "+e);
					precentMap.remove(task.url);
					return -1;
				}

				if (task.isRunning) {
					// The full read ended at a size other than the known total. Saved progress and
					// the temp file are cleared and the download restarts from zero by recursion.
					if (task.fileSize != task.tempSize
							&& task.fileSize != 0) {
						// 下载大小与实际大小不符，删除临时文件后重新下载
						precentMap.remove(task.url);// 更新下载百分比
						task.tempSize = 0;
						SharedPreferencesUtil.getInstance(this).removeByKey(task.url);
						SharedPreferencesUtil.getInstance(this).removeByKey(task.url + "fileSize");
						File[] temps = file.listFiles();
						if (temps != null && temps.length > 0) {
							for (File temp : temps) {
								if ((task.name + ".temp").equals(temp
										.getName())) {
									temp.delete();
								}
							}
						}

						return downloadUpdateFile(task);
					} else {
						SharedPreferencesUtil.getInstance(this).removeByKey(task.url);
						SharedPreferencesUtil.getInstance(this).removeByKey(task.url + "fileSize");
						// Success: the saved progress keys are removed and the temp file becomes
						// name.apk. The returned byte count is what DownloadThread treats as
						// positive success.
						tempFile.renameTo(new File(task.path, task.name + ".apk"));
						downloadCount = task.tempSize;
						task.tempSize = 0;
						task.isRunning = false;
						precentMap.remove(task.url);// 更新下载百分比
					}
				} else {
					// Stopped mid-transfer. Because Integer.MAX_VALUE is returned, DownloadThread
					// replaces this status with STATUS_PAUSE unless the task is being deleted.
					if (task.status != STATUS_WILL_DEL) {
						changeNotification(task,currentPrecent);
						task.status = STATUS_DOWNLOADED;
					}
					return Integer.MAX_VALUE;
				}

			} else if (statusCode == HttpURLConnection.HTTP_MOVED_PERM
					|| statusCode == HttpURLConnection.HTTP_SEE_OTHER
					|| statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				// A redirect status still present after redirect following is treated as failure.
				throw new Exception("download url change!");
			} else {
				throw new Exception("network error!");
			}
		} catch (Exception e) {
			// Every exception ends here, so the caller gets downloadCount, still 0, and takes the
			// failure path.
			Logger.logToSd("DownloadService : 2 "+e);
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early returns above.
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			} catch (Exception e) {
				Logger.logToSd("DownloadService : 3 "+e);
				e.printStackTrace();
			}
		}
		return downloadCount;
	}

	/**
	 * Uses the external app cache when external storage is mounted or not removable, and otherwise
	 * falls back to the internal cache. Returns null when neither directory is available.
	 */
	public static String getDiskCachePath(Context context) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			if (context.getExternalCacheDir() != null) {
				cachePath = context.getExternalCacheDir().getPath();
			} else if (context.getCacheDir() != null) {
				cachePath = context.getCacheDir().getPath();
			} else {
				return null;
			}
		} else {
			if (context.getCacheDir() != null) {
				cachePath = context.getCacheDir().getPath();
			} else {
				return null;
			}
		}

		return cachePath;
	}

	/**
	 * One thread per attempt, and every retry creates a new one. Its constructor records the task
	 * in the JSON history before the thread starts.
	 */
	private class DownloadThread extends Thread {

		private DownloadTask task;

		public DownloadThread(DownloadTask task) {
			this.task = task;
			saveDownloadTaskBySharePre(task);
		}

		public void run() {

			Message message = null;

			try {
				long end = -1;
				// The toast appears only on a first attempt, with notifications on, more than 3 s
				// after the previous one, and never for ad app downloads.
				boolean isContinue = showInNotification && task.retryCount <= 0 && (System.currentTimeMillis() - timeMillis) > 3000;
				if (isContinue && !task.isAdAppDownload) {
					showToast("开始下载" + (TextUtils.isEmpty(task.name) ? "" : task.name));
					timeMillis = System.currentTimeMillis();
				}
				// When this check fails only a toast is shown. message stays null, so the handler
				// gets nothing and the status is left unchanged.
				boolean hasSdCard = FileUtil.checkSdcardMounted();
				if (hasSdCard == false) {
					showToast("未检测到SD卡，请确认SD状态后重试");
				} else {
					end = downloadUpdateFile(task);
					Logger.v("----msg", " ----- download size = "+end);
					// Maps the return value of downloadUpdateFile to a handler message and status.
					// Integer.MAX_VALUE means stopped: removal if the task is being deleted,
					// otherwise pause.
					if (end == Integer.MAX_VALUE) {// 暂停或取消
						message = Message.obtain();
						if (task.status == STATUS_WILL_DEL) {
							message.what = HANDLER_REMOVE;
						} else {
							message.what = HANDLER_PAUSE;
							task.status = STATUS_PAUSE;
						}
						message.obj = task;
					} else if (end > 0) {// 下载成功
						message = Message.obtain();
						message.what = DOWN_OK;
						message.obj = task;
						task.status = STATUS_DOWNLOADED;
						precentMap.remove(task.url);// 更新下载百分比
						if(!TextUtils.isEmpty(task.keepDownResultKey)) {
							SharedPreferencesUtil.getInstance(getApplicationContext()).saveBoolean(task.keepDownResultKey,true);
						}
					} else { // 下载失败
						// On Wi-Fi below the retry limit this becomes REQUEST_TIME_OUT_RETRY;
						// otherwise it is DOWN_ERROR.
						task.status = STATUS_DOWNLOAD_FAILED;
						message = Message.obtain();
						message.what = getErrorMessage(task, DOWN_ERROR);
						message.obj = task;
						Logger.d("mydownload", "downloadCoutn" + end);
					}
				}

			} catch (SocketTimeoutException e) {
				Logger.logToSd("DownloadService : 4 "+e);
				message = Message.obtain();
				message.what = getErrorMessage(task, REQUEST_TIME_OUT);
				message.obj = task;
				task.status = STATUS_DOWNLOAD_FAILED;
			} catch (final IOException e) {
				Logger.log("DownloadService : 5 "+e);
				message = Message.obtain();
				message.what = getErrorMessage(task, DOWN_ERROR);
				message.obj = task;
				task.status = STATUS_DOWNLOAD_FAILED;
			} finally {
				Logger.d("mydownload", task.retryCount + ":finally"
						+ ((message!=null)?(message.what):("null")));

				// A retry shows its notification at once and runs the retry after RETRY_TIME, even
				// with notifications off. Every other result reaches UpdateHandler only when
				// showInNotification is true.
				if (message != null && mHandler != null) {
					if(message.what == REQUEST_TIME_OUT_RETRY) {
						Message showMsg = Message.obtain();
						showMsg.what = HANDLER_SHOW_RETRY_NOTIF;
						showMsg.obj = task;
						mHandler.sendMessage(showMsg);
						mHandler.sendMessageDelayed(message, RETRY_TIME);
					} else if(showInNotification) {
						mHandler.sendMessage(message);
					}
				}

				// Finished tasks leave the list, so a later start for the same URL creates a fresh
				// task.
				if (task.status == STATUS_DOWNLOADED) {
					mDownloadTaskList.remove(task);
				}

			}

		}
	}

	/**
	 * Posted to the main-thread handler because it is called from download threads.
	 */
	private void showToast(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastCompat.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<DownloadTask> getTasks() {
		return mDownloadTaskList;
	}

	/**
	 * path/name.temp, the partial file read and written by downloadUpdateFile.
	 */
	private File getTempDownloadPath(DownloadTask downloadTask) {
		File tempFile = null;
		if (downloadTask != null) {
			tempFile = new File(downloadTask.path, downloadTask.name + ".temp");
		}
		return tempFile;
	}

	/**
	 * Builds a one-off status notification. The last flag only controls auto-cancel.
	 */
	private Notification setLastEventInfo(String title, String msg,
			String ticker, PendingIntent intent, boolean isregistedservice) {

		NotificationCompat.Builder builder = NotificationChannelUtils.newNotificationBuilder(this);
		builder = XmNotificationCreater.setSmallIcon(this, builder);
		builder.setContentTitle(title)
			.setContentText(msg)
			.setContentIntent(intent)
			.setTicker(ticker)
			.setWhen(System.currentTimeMillis())
			.setAutoCancel(isregistedservice);

		Notification notification = builder.build();

		return notification;
	}

	/**
	 * True only while the task's status is STATUS_DOWNLOADING. Paused, failed and finished tasks
	 * return false.
	 */
	public boolean isDowning(String url) {
		DownloadTask downloadTask = getDownloadTrackByUrl(url);
		if (downloadTask != null && downloadTask.status == STATUS_DOWNLOADING) {
			return true;
		}
		return false;
	}

	/**
	 * STATUS_WILL_DEL with isRunning false makes a running loop stop and return Integer.MAX_VALUE,
	 * and its thread then sends HANDLER_REMOVE. This method also deletes the file at getFilePath,
	 * the temp file, the saved progress, the history entry and the notification.
	 */
	public void removeDownload(String url) {
		DownloadTask downloadTask = getDownloadTrackByUrl(url);
		if (downloadTask != null) {
			downloadTask.status = STATUS_WILL_DEL;
			downloadTask.isRunning = false;
			handleRemove(url);
			mDownloadTaskList.remove(downloadTask);
			removeDownloadTaskBySharePre(url);

			String filePath = downloadTask.getFilePath();
			if (filePath != null && new File(filePath).exists()) {
				new File(filePath).delete();
			}

			File tempFile = getTempDownloadPath(downloadTask);
			if (tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}
			cancleNotification(downloadTask.id);
		}
	}

	/**
	 * Clearing isRunning ends the transfer loop at the next chunk, and that thread then sends
	 * HANDLER_PAUSE. Passing -1 keeps the last recorded percent.
	 */
	public void pauseDownload(String url) {
		precentMap.remove(url);// 更新下载百分比
		DownloadTask downloadTask = getDownloadTrackByUrl(url);
		if (downloadTask != null) {
			downloadTask.isRunning = false;
			downloadTask.status = STATUS_PAUSE;
			changeNotification(downloadTask,-1);// 更新通知栏样式
		}
	}

	/**
	 * A new thread starts only if the status is not already STATUS_DOWNLOADING, so two threads
	 * never write one task. The thread resumes from the task's current tempSize.
	 */
	public void startDownload(String url) {
		DownloadTask downloadTask = getDownloadTrackByUrl(url);
		if (downloadTask != null) {
			precentMap.put(url, (int) downloadTask.updatePercentage);// 更新下载百分比
			downloadTask.isRunning = true;
			if (downloadTask.status != STATUS_DOWNLOADING) {
				downloadTask.status = STATUS_DOWNLOADING;
				DownloadThread downloadThread = new DownloadThread(downloadTask);
				downloadTask.isRunning = true;
				downloadThread.start();
			}
			changeNotification(downloadTask,-1);
		}
	}

	/**
	 * Unknown URLs report STATUS_NO_DOWNLOAD.
	 */
	public int getStatueByUrl(String url) {
		int status = STATUS_NO_DOWNLOAD;
		DownloadTask downloadTask = getDownloadTrackByUrl(url);
		if (downloadTask != null) {
			status = downloadTask.status;
		}
		return status;
	}

	/**
	 * Null when no task has this URL; otherwise the expected finished APK path.
	 */
	public String getDownloadSavePath(String url) {
		String path = null;
		DownloadTask downloadTask = getDownloadTrackByUrl(url);
		if (downloadTask != null) {
			path = downloadTask.getFilePath() + ".apk";
		}
		return path;
	}

	/**
	 * Linear search returning the first task whose URL equals url. Null for an empty url or no
	 * match.
	 */
	public DownloadTask getDownloadTrackByUrl(String url) {
		if (mDownloadTaskList != null && !TextUtils.isEmpty(url)) {
			for (int i = 0; i < mDownloadTaskList.size(); i++) {
				if (url.equals(mDownloadTaskList.get(i).url)) {
					return mDownloadTaskList.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * The id is truncated to int the same way as when posting, so the same notification is
	 * cancelled.
	 */
	private void cancleNotification(long notifyId) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel((int) notifyId);
	}

	/**
	 * Identity is by URL only: equals and hashCode ignore every other field, and two tasks with
	 * null URLs are never equal. Gson serializes tasks into the history, and the transient
	 * notification fields are left out.
	 */
	public class DownloadTask {
		public long id;
		public String gameId;
		public String name;
		public String url;
		public String path;
		public long fileSize;
		/**
		 * Bytes written to the temp file so far; it is the resume offset.
		 */
		public long tempSize;
		public int status = STATUS_NO_DOWNLOAD;
		public int retryCount = 0;
		public long updatePercentage = 0;
		public double downloadSpeed = 0;
		/**
		 * Volatile because the main thread clears it while the download thread polls it in its
		 * read loop.
		 */
		public volatile boolean isRunning = true;
		public String keepDownResultKey;
		public int downloadType = 0;
		public boolean isGameApk;
		public boolean isAdAppDownload;

		public long adItemId;
		public String appIcon;
		public String apkDesc;
		public int downloadProgressBarClickType;
		public String fileName;


		public boolean isAutoNotifyInstall;
		public boolean isUserNewUi;//是否启用新的通知栏ui
		public transient Notification notification;
		public transient NotificationCompat.Builder builder;

		/**
		 * Has no extension. Callers append ".apk" or ".temp".
		 */
		public String getFilePath() {
			return path + File.separator + name;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((url == null) ? 0 : url.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof DownloadTask)) {
				return false;
			}
			DownloadTask task = (DownloadTask) obj;
			if (url != null && task.url != null) {
				return url.equals(task.url);
			}

			return false;
		}
	}



	/**
	 * Appends the task to the JSON list under "download_task_his" unless one with the same URL is
	 * already there. History that can't be parsed is deleted and replaced by a list holding just
	 * this task. The write happens later through AsyncGson.
	 */
	private synchronized void saveDownloadTaskBySharePre(DownloadTask downloadTask) {
		if (downloadTask == null || TextUtils.isEmpty(downloadTask.url)) {
			return;
		}

		final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(DownloadService.this);
		String all = sharedPreferencesUtil.getString("download_task_his");
		List<DownloadTask> tasks = null;
		try {
			if (!TextUtils.isEmpty(all)) {
				Type type = new TypeToken<List<DownloadTask>>(){}.getType();
				tasks = new Gson().fromJson(all, type);
				if (tasks != null && !tasks.isEmpty()) {
					for (DownloadTask task : tasks) {
						if (downloadTask.url.equals(task.url)) {
							return;
						}
					}
				} else {
					tasks = new ArrayList<>();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			//出现异常时，将先前的数据清除掉
			sharedPreferencesUtil.removeByKey("download_task_his");
		}

		if (tasks == null) {
			tasks = new ArrayList<>();
		}
		tasks.add(downloadTask);
		try {
			new AsyncGson<List<DownloadTask>>().toJson(tasks, new AsyncGson.IResult<String>() {
				@Override
				public void postResult(String json) {
					sharedPreferencesUtil.saveString("download_task_his", json);
				}
				@Override
				public void postException(Exception e) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the saved progress keys, then drops the first history entry with this URL. Returning
	 * right after the removal ends the for-each before it can iterate the modified list.
	 */
	private void removeDownloadTaskBySharePre(String url) {

		if (TextUtils.isEmpty(url)) {
			return;
		}
		final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
				.getInstance(DownloadService.this);

		SharedPreferencesUtil.getInstance(DownloadService.this).removeByKey(
				url + "fileSize");
		SharedPreferencesUtil.getInstance(DownloadService.this).removeByKey(
				url);
		String all = sharedPreferencesUtil.getString("download_task_his");
		List<DownloadTask> tasks = null;
		if (!TextUtils.isEmpty(all)) {
			Type type = new TypeToken<List<DownloadTask>>() {
			}.getType();
			List<DownloadTask> downloadTasks = new Gson().fromJson(all, type);
			tasks = downloadTasks;
			if (tasks != null && !tasks.isEmpty()) {
				for (DownloadTask task : tasks) {
					if (url.equals(task.url)) {
						tasks.remove(task);
						new AsyncGson<List<DownloadTask>>().toJson(tasks,
								new AsyncGson.IResult<String>() {
									@Override
									public void postResult(String json) {
										sharedPreferencesUtil.saveString(
												"download_task_his", json);
									}

									@Override
									public void postException(Exception e) {

									}
								});
						return;
					}
				}
			}
		}

	}

	/**
	 * 下载成功后的数据处理
	 *
	 * @param downloadTask
	 */
	private void downloadSuccessSaveModle(final DownloadTask downloadTask) {
		if (downloadTask == null) {
			return;
		}

		// History and saved progress are cleared first. Then the url-to-APK-path map under
		// "downloaded_already" gets this entry, replacing any earlier one for the URL.
		removeDownloadTaskBySharePre(downloadTask.url);

		final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(DownloadService.this);
		final String hisKey = "downloaded_already";
		Map<String, String> downloadedTasks = null;
		String all = sharedPreferencesUtil.getString(hisKey);
		if (!TextUtils.isEmpty(all)) {
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			downloadedTasks = new Gson().fromJson(all, type);
		}
		if (downloadedTasks == null) {
			downloadedTasks = new HashMap<>();
		}
		downloadedTasks.put(downloadTask.url, downloadTask.getFilePath()
				+ ".apk");
		new AsyncGson<Map<String, String>>().toJson(downloadedTasks,
				new AsyncGson.IResult<String>() {
					@Override
					public void postResult(String json) {
						sharedPreferencesUtil.saveString(hisKey, json);
					}

					@Override
					public void postException(Exception e) {

					}
				});
		handleDownloadOK(downloadTask.url, downloadTask.getFilePath() + ".apk");
	}

	/**
	 * A listener already registered is not added again.
	 */
	public void addDownloadStatueListener(IDownloadServiceStatueListener listener) {
		if (mDownloadServiceStatueListeners.contains(listener) == false) {
			mDownloadServiceStatueListeners.add(listener);
		}
		return;
	}

	public void removeDownloadStatueListener(IDownloadServiceStatueListener listener) {
		if (mDownloadServiceStatueListeners != null) {
			mDownloadServiceStatueListeners.remove(listener);
		}
	}

	/**
	 * These helpers run on the caller's thread: usually the main thread through UpdateHandler, but
	 * the download thread for a pause before transfer and for progress updates.
	 */
	private void handlePause(String url) {
		for (IDownloadServiceStatueListener listener : mDownloadServiceStatueListeners) {
			listener.onPauseCallBack(url);
		}
		Logger.d(TAG, "handlePause   " + url);
	}

	private void handleStart(String url, boolean isResume) {
		for (IDownloadServiceStatueListener listener : mDownloadServiceStatueListeners) {
			listener.onStartCallBack(url, isResume);
		}
		Logger.d(TAG, "handleStart   " + url);
	}

	private void handleRemove(String url) {
		for (IDownloadServiceStatueListener listener : mDownloadServiceStatueListeners) {
			listener.onRemoveCallBack(url);
		}
		Logger.d(TAG, "handleRemove   " + url);
	}

	private void handleError(String url) {
		for (IDownloadServiceStatueListener listener : mDownloadServiceStatueListeners) {
			listener.onDownloadErrorCallBack(url);
		}
		Logger.d(TAG, "handleError   " + url);
	}

	private void handleDownloadOK(String url, String filePath) {
		for (IDownloadServiceStatueListener listener : mDownloadServiceStatueListeners) {
			listener.onDownloadSuccessCallBack(url, filePath);
		}
		Logger.d(TAG, "handleDownloadOK   " + url + "    " + filePath);
	}

	/**
	 * Only listeners implementing the extended interface receive install-begin and progress
	 * callbacks.
	 */
	private void handleInstallBegin(String url, String filePath) {
		for (IDownloadServiceStatueListener listener : mDownloadServiceStatueListeners) {
			if(listener instanceof IDownloadServiceStatueListenerHasInstallBegin) {
				((IDownloadServiceStatueListenerHasInstallBegin) listener).onInstallBegin(url, filePath, false);
			}
		}
	}

	private void handleDownloadProgressUpdate(String url,int precent) {
		for (IDownloadServiceStatueListener listener : mDownloadServiceStatueListeners) {
			if(listener instanceof IDownloadServiceStatueListenerHasInstallBegin) {
				((IDownloadServiceStatueListenerHasInstallBegin) listener).onDownloadProgressUpdate(url, precent);
			}
		}
	}


	/**
	 * Opens the system screen for allowing installs from this app. NEW_TASK is needed when
	 * starting it from a service.
	 */
	private void startInstallPermissionSettingActivity() {
		Uri packageUri = Uri.parse("package:" + getPackageName());
		Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
