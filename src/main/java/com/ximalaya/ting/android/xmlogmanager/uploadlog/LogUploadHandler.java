/*
 * Collects finished log files from this process's temporary log directory and posts them to a
 * server in multipart batches, all on one dedicated high-priority handler thread. Several triggers
 * end up in UploadHandler: lists of changed files, a repeating timer, the app going to the
 * background, environment changes, and job or broadcast callbacks that reach it through the static
 * INSTANCE. Flush-triggered uploads first pass canUpdate, which combines the factory's permission,
 * a server-requested back-off, a 15-second minimum gap and network availability. Each response's
 * headers retune the timer, the background gap, the back-off and the logger's send and write
 * switches, and the files the server accepts are deleted, so every reply steers later uploads.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.action.IUploadHandler;
import com.ximalaya.ting.android.xmlog.manager.FileUtil;
import com.ximalaya.ting.android.xmlog.manager.Log;
import com.ximalaya.ting.android.xmlog.manager.Util;
import com.ximalaya.ting.android.xmlog.manager.Xlog;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.app.IOnAppStatusChangedListener;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * lastUploadTime, continueFailTimes and uploadSwitch are not declared here and are inherited from
 * UploadFailStrategy; this class updates them around each request and hands sync-log and
 * single-log debug work to separate dispatcher objects.
 */
public class LogUploadHandler extends UploadFailStrategy implements IUploadHandler {
    //定时上传间隔时间 默认为10分钟
    public static final int DEFAULT_INTERVAL = 1000 * 60 * 60 / 6;
    /**
     * Most recently constructed handler; the static job and WorkManager callbacks reach the upload
     * thread only through it and do nothing while it is null.
     */
    private static LogUploadHandler INSTANCE;
    /**
     * Byte budget for one request: once one file is in the batch, a file that would bring the
     * total to 56320 bytes (55 KiB) or more is left for a later request.
     */
    private static int MAX_FILES_LENGTH = 56320;
    /**
     * Number of list positions, counted from skip, that one request may take; later positions are
     * left for a recursive follow-up request.
     */
    private static int MAX_UPLOAD_NUM = 10;
    private static OnUploadFiles sOnUploadFiles;
    private Context context;
    private ICreateGlobalFactory factory;
    private String fileDir;
    private String cacheDir;
    private String tmpDir;
    private String uploadDir;
    private String processName;
    private String url;
    private UploadHandler uploadLogHandler;
    public static final String ACTION = "com.ximalaya.ting.android.XMLog";
    private ComponentName componentName;
    private final SyncLogUploadDispatcher syncLogUploadHandler;
    private final SingleLogDebugHandler singleLogDebugHandler;
    /**
     * The constructor prefixes the package name; the receiver registration and sendMsg both
     * require this permission. Because the field is static, the prefix is prepended again on each
     * construction.
     */
    public static String PERMISSION = ".xmlog.XMLOGUPLOAD";
    //下次上传的延迟时间
    private int nextDelay = 0;
	//App前景背景，时间间隔 默认15秒
	private int goBackInterval = 15 * 1000;
	//时间戳  App前后台最新一次上报时间
	private long latestGoBackTime = 0;
	//定时发送时间间隔     单位：毫秒
	private int sendingInterval = 0;
	//最小上传时间间隔       单位：毫秒
	public static final int MIN_SEND_INTERVAL = 15 * 1000;

	private static final int EVENT_FILE_CHANGED = 8;
	private static final int EVENT_CHECK_HAS_LOG = 9;
    public static final int EVENT_JOB_SCHEDULE = 16;
	private static final int EVENT_TIMING_UPLOAD = 17;
	private static final int EVENT_GO_BACK_UPLOAD = 18;
	private static final int EVENT_CHANGE_ENV_UPLOAD = 19;
	static final int EVENT_SYNC_LOG_INTERVAL = 21;
    /**
     * Seconds; both the minimum gap between uploads and the floor for the xlog.bi and new-user
     * interval headers.
     */
    private static final int MIN_INTERVAL = 15;
    /**
     * Seconds added when a positive back-off below 10 seconds is stretched.
     */
    private static final int MIN_DELAY = 10;
	private static String TAG = "LogUploadHandler";
	//WORKMANAGER相关
    private static String work_tag = "xmlog_upload";
	private boolean workmanagerWorking = false;

    /**
     * Order matters here: the handler thread and UploadHandler must exist before
     * SyncLogUploadDispatcher gets them and before sendTiming posts to them.
     */
    public LogUploadHandler(Context context, ICreateGlobalFactory createGlobalFactory) {
        factory = createGlobalFactory;
        this.context = context;
        processName = Util.getProcessName(context);
        url = getAsyncUpLoadUrl();
        String basedir = getBaseDir(context);
        // The directory names include the process name, so each process gets its own directories;
        // only tmpDir is scanned for uploads in this class.
        cacheDir = basedir + "/xlog_" + processName;
        fileDir = basedir + "/xloggo/xlog_" + processName;
        tmpDir = basedir + "/xloggo/tmp_xlog_" + processName;
        PERMISSION = context.getPackageName() + PERMISSION;
        componentName = new ComponentName(context, UploadService.class);
        HandlerThread handlerThread = new HandlerThread("XmLog_upload_thread");
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        uploadLogHandler = new UploadHandler(handlerThread.getLooper());
        syncLogUploadHandler = new SyncLogUploadDispatcher(context, createGlobalFactory, uploadLogHandler);
        singleLogDebugHandler = new SingleLogDebugHandler(context, createGlobalFactory);
        Utils.init(context);
        UploadReceiver receiver = new UploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        context.registerReceiver(receiver, filter, PERMISSION, null);
        init();
        // The first timed upload fires after 25 s; later periods come from response headers or
        // DEFAULT_INTERVAL.
        sendTiming(25000);
		appGoBackListener();
        // Debug builds restore the environment saved under "xlog_env", with 0 as the default.
        if (Utils.isApkInDebug(context)) {
            int env = LogMmkv.getInstance(context).getInt("xlog_env", 0);
            setCachedEnvironment(context, env);
        }
    }

    /**
     * Only the background transition triggers anything; foreground callbacks are ignored.
     */
    private void appGoBackListener() {
        XmAppHelper.registerAppStatusChangedListener(new IOnAppStatusChangedListener() {
            @Override
            public void onForeground(Intent intent) {

            }

            @Override
            public void onBackground(Intent intent) {
                uploadAppToBack();
            }
        });
    }

	@Override
	protected void uploadAppToBack() {
		Logger.e("logUpload", "lh--" + goBackInterval + " " + +lastUploadTime);
		if (syncLogUploadHandler != null) {
			syncLogUploadHandler.uploadAppToBack();
		}
		// Example: with goBackInterval 15000, a background event 10 s after the last upload only
		// notifies the sync dispatcher and posts nothing. latestGoBackTime is set only when a
		// report is actually posted.
		if (lastBackIntervalAllow()) {
			if (uploadLogHandler != null) {
				uploadLogHandler.sendMessage(uploadLogHandler.obtainMessage(EVENT_GO_BACK_UPLOAD));
			}
			latestGoBackTime = System.currentTimeMillis();
		}

	}

    private void init() {
        INSTANCE = this;
    }

    @Override
    public String getCacheDir() {
        return cacheDir;
    }

    @Override
    public String getFileDir() {
        return fileDir;
    }

    @Override
    public String getUploadDir() {
        return uploadDir;
    }

    @Override
    public boolean canUpdate() {
        //允许上传、失败策略允许且网络可用时才上报日志
        return factory != null && factory.canUpload() && chargeFailStrategy() && Utils.isNetworkAvailable(context);
    }

    @Override
    public boolean canUploadSyncLog() {
        return syncLogUploadHandler != null && syncLogUploadHandler.canUploadSyncLog();
    }

    public static void setOnUploadFiles(OnUploadFiles onUploadFiles) {
        sOnUploadFiles = onUploadFiles;
    }

    public String getProcessName() {
        return processName;
    }

    /**
     * Job id 888 runs UploadService between 15 and 30 minutes later on any network; scheduling the
     * same id again replaces the pending job. Nothing happens when the scheduler service is
     * unavailable.
     */
    private void scheduleJob() throws Throwable {
        JobInfo.Builder builder = new JobInfo.Builder(888, componentName);
        builder.setMinimumLatency(15 * 60 * 1000);
        builder.setOverrideDeadline(30 * 60 * 1000);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        jobScheduler.schedule(builder.build());
    }

    private static String getBaseDir(Context context) {
        return context.getFilesDir().getPath();
    }

    static void jobScheduleAction() {
        if (INSTANCE != null) {
            INSTANCE.jobEvent();
        }
    }

    /**
     * Queues a job-scheduled upload in this process, then broadcasts ACTION so receivers
     * registered by the app's other processes can react too.
     */
    static void workManagerSchedule() {
        if (INSTANCE != null) {
            INSTANCE.jobEvent();
            INSTANCE.sendMsg();
        }
    }

    private void sendMsg() {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        // The "prc" extra names the sending process.
        intent.putExtra("prc", Util.getProcessName(context));
        context.sendBroadcast(intent, PERMISSION);
    }

    private void jobEvent() {
        // Posts only when the back-off, the minimum gap and canUpload all pass; the handler then
        // checks again through canUpdate.
        if (!chargeFailStrategy()) {
            return;
        }
        if (uploadLogHandler == null) {
            return;
        }
        if (uploadLogHandler != null) {
            uploadLogHandler.sendMessage(uploadLogHandler.obtainMessage(EVENT_JOB_SCHEDULE));
        }
    }

    @Override
    public synchronized void uploadFileList(List<File> files) {
        // Null or empty lists are dropped. The list travels as msg.obj and is uploaded from index
        // 0 on the upload thread, without the canUpdate check that flushes go through.
        if (files != null && files.size() > 0) {
            if (factory == null) {
                return;
            }
            if (uploadLogHandler == null) {
                Log.e(TAG,"初始化未完成或者初始化错误，请检查初始化流程");
                return;
            }
            uploadLogHandler.sendMessage(uploadLogHandler.obtainMessage(EVENT_FILE_CHANGED, files));
        }
    }

    @Override
    public void uploadSyncLog(XmLogger.Builder builder) {
        if (syncLogUploadHandler != null) {
            syncLogUploadHandler.uploadSyncLog(builder);
        }
    }

    @Override
    public void onDebugLog(String netType, String processName, String json) {
        if (singleLogDebugHandler != null) {
            singleLogDebugHandler.onDebugLog(netType, processName, json);
        }
    }

    @Override
    public String getGlobalParams() {
        // Returns the factory's Global as Gson JSON, or null when uploads are not allowed, when
        // the factory yields null, or when creation throws.
        if (canUpload()) {
            try {
                Global global;
                global = factory.createGlobalFactory();
                if (global != null) {
                    Gson gson = new Gson();
                    return gson.toJson(global);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void enableSyncDelayOnFail(boolean delay) {
        SyncLogUploadHandler.enableDelayOnFail(delay);
    }

	public static void updateSettings(Context context, String printLevelInfo) {
        SyncLogUploadHandler.updateSettings(context, printLevelInfo);
    }

	private OkHttpClient initClient() {
		OkHttpClient client = null;
		if (factory != null) {
			client = factory.getOkHttpClient();
		}
		// Derives from the factory's client with newBuilder so its other settings carry over,
		// overriding only connect 30 s, write 60 s and read 20 s; without one it builds a fresh
		// client with the same timeouts.
		return client != null
			? client.newBuilder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS).build()
			: new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.build();
	}

	private void sendTiming(int delayMillis) {
		// Zero cancels the pending timer without changing sendingInterval.
		if (delayMillis == 0) {
			uploadLogHandler.removeMessages(EVENT_TIMING_UPLOAD);
			return;
		}
		// Removing first keeps at most one timed message queued. Example: sendTiming(5000) stores
		// 15000 and posts the next timed upload 15 s later; sendTiming(600000) posts it 10 minutes
		// later.
		uploadLogHandler.removeMessages(EVENT_TIMING_UPLOAD);
		if (delayMillis < MIN_SEND_INTERVAL) {
			sendingInterval = MIN_SEND_INTERVAL;
		} else if (delayMillis != sendingInterval) {
			sendingInterval = delayMillis;
		}
		if (sendingInterval >= MIN_SEND_INTERVAL) {
			uploadLogHandler.sendMessageDelayed(uploadLogHandler.obtainMessage(EVENT_TIMING_UPLOAD), sendingInterval);
		}
	}

	//在上传线程中处理文件变化、定时、退后台和切换环境触发的上报
	class UploadHandler extends Handler {
		public UploadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == EVENT_FILE_CHANGED) {
					Logger.e("logUpload","lh--" + "文件改变触发上报");
					if (msg.obj != null) {
						upload((List<File>) msg.obj, 0);
					}
				} else if (msg.what == EVENT_JOB_SCHEDULE) {
					flushFileAndUploadFile();
				} else if (msg.what == EVENT_GO_BACK_UPLOAD) {
					Logger.e("logUpload","lh--" + "退后台触发上报");
					flushFileAndUploadFile();
				} else if (msg.what == EVENT_CHANGE_ENV_UPLOAD) {
					Logger.e("logUpload","lh--" + "切换环境触发上报");
					flushFileAndUploadFile();
				} else if (msg.what == EVENT_TIMING_UPLOAD) {
					Logger.e("logUpload","lh--" + "时间间隔触发上报");
					// The timer is re-armed before flushing, so an upload that throws does not
					// stop the cycle; a response's xlog.ti header may re-arm it again with a new
					// period.
					if (sendingInterval >= MIN_SEND_INTERVAL) {
						sendTiming(sendingInterval);
					}
					flushFileAndUploadFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
                // In debug builds an UnSupportOptionException with code 5 is rethrown as a
                // RuntimeException and crashes the upload thread; every other exception is only
                // printed.
                if (e instanceof UnSupportOptionException && ((UnSupportOptionException) e).getCode() == 5) {
                    if (Utils.isApkInDebug(context)) {
                        throw new RuntimeException(e.getMessage());
                    }
                }
			}
		}

	}

	private void flushFileAndUploadFile() throws Exception {
		if (canUpdate()) {
			// Forces the logger to write out buffered entries before tmpDir is listed, so the
			// latest logs can join this batch.
			XmLogger.manualFlushFile();
			List<File> files = FileUtil.getAllFile(tmpDir);
			if (files != null && files.size() > 0) {
				upload(files, 0);
			}
		}
	}

    private boolean chargeFailStrategy() {
        long currentTimeMills = System.currentTimeMillis();
        boolean delayPassed = true;
		//有延迟时间时，延迟时间已过才可上传，并清除延迟时间
        if (nextDelay > 0 && lastUploadTime > 0) {
            // Example: with nextDelay 30 and lastUploadTime T, this is false until T+30000 ms, and
            // then nextDelay resets to 0. A lastUploadTime of 0 skips both time checks.
            delayPassed = lastUploadTime + nextDelay * 1000 <= currentTimeMills;
            if (delayPassed) {
                nextDelay = 0;
            }
        }
		//距上次上传需超过最小上传间隔
        boolean intervalPassed = true;
        if (lastUploadTime > 0) {
			long l = MIN_INTERVAL * 1000;
			// Example: nothing passes within 15000 ms after lastUploadTime, whatever the back-off.
			intervalPassed = currentTimeMills - (lastUploadTime + l) >= 0;
        }
        return canUpload() && delayPassed && intervalPassed;
    }

	/**
	 * 距上次上传和上次退后台上报是否都已超过退后台上报间隔
	 */
	private boolean lastBackIntervalAllow(){
		boolean allow = false;
		// A goBackInterval of 0 or less disables background-triggered reports.
		if (goBackInterval > 0) {
			long currentTimeMills = System.currentTimeMillis();
			allow = currentTimeMills - (lastUploadTime + goBackInterval) >= 0
				&& currentTimeMills - (latestGoBackTime + goBackInterval) >= 0;
		}
		return allow;
	}

	/**
	 * 上传日志文件
	 *
	 * @param files
	 * @param skip 开始上传的文件序列
	 */
	private void upload(List<File> files, int skip) throws Exception {
		// The server can pause uploading with the xlog.send header; the call then returns before
		// touching any file.
		if (XmLogger.Control.isNotSend()) {
			return;
		}
		if (sOnUploadFiles != null) {
			// The listener receives the whole list, including the entries before skip.
			sOnUploadFiles.onUploadFile(files);
		}
		MediaType mediaType = MediaType.parse("application/octet-stream");
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		boolean isDebug = XlogDataDebug.getInstance().isOpen();
		StringBuilder xlogData = isDebug ? new StringBuilder() : null;
        int realFile = 0;
        long uploadFileSize = 0;
        //所有文件的总大小
        long totalFileSize = 0;
        //下一次上传开始的序列
        int current = skip;
		for (int i = skip; i < files.size(); i++) {
			File file = files.get(i);
			if (!file.exists() || !file.isFile()) {
				continue;
			}
            // Every existing file from skip onward adds to totalFileSize, even files past the
            // count limit or about to be deleted.
            totalFileSize += file.length();
            // Positions from skip+10 on are only counted; current jumps to skip+10 so the
            // follow-up request starts there.
            if (i - skip >= MAX_UPLOAD_NUM) {
                //达到单次上传文件数上限
                current = skip + MAX_UPLOAD_NUM;
				continue;
			}
            //单个文件过大则删除
            if (file.length() > 163840L) {
				// Files over 163840 bytes (160 KiB) are deleted without being sent.
				file.delete();
				continue;
			}
            // Example with three 30000-byte files and skip 0: the first is added, the second would
            // make 60000 ≥ 56320 and is skipped, the third likewise, so current ends at 1. The
            // first qualifying file is added whatever its size.
            if (uploadFileSize + file.length() >= MAX_FILES_LENGTH && realFile >= 1) {
                //如果当前没有要上传文件，则不论大小如何，直接先放入列表
                continue;
            }
			RequestBody requestBody = RequestBody.create(mediaType, file);
			builder.addFormDataPart("file", file.getName(), requestBody);
			// In debug mode the decoded text is collected only for the debug record and is not
			// sent.
			if (xlogData != null) {
				if (XmLogHelper.getInstance().getXmLogConfig() != null && XmLogHelper.getInstance().getXmLogConfig().getXlogCallback() != null) {
					String content = XmLogHelper.getInstance().getXmLogConfig().getXlogCallback().decodeFile(file);
					if (!TextUtils.isEmpty(content)) {
						xlogData.append(content).append("\n");
					}
				}
			}
            uploadFileSize += file.length();
            realFile++;
            current++;
        }
        // When nothing qualified (all missing, oversized or skipped), the call ends without
        // touching the timer or the failure state.
        if (realFile == 0) {
            return;
        }
		Global global;
		global = factory.createGlobalFactory();
		if (global == null) {
			return;
		}
		global.checkAppId();
		global.checkDeviceId();
		global.checkVersion();
		global.checkChannel();

		global.setSendTime(System.currentTimeMillis());
		String s = Utils.getGlobalStr(global);
		if (!TextUtils.isEmpty(s)) {
			// The global JSON is compressed as UTF-8, encrypted with the factory key (or the
			// built-in fallback when that is null) and sent as form part "g"; an empty string
			// leaves the part out.
			String key = factory.getCommEncryptKey();
			if (key == null) {
				key = "ENCRYPT_KEY_HERE";
			}
			RequestBody globalBody = RequestBody.create(null, EncryptUtil.encrypt(Utils.compress(s, "UTF-8"), key));
			builder.addFormDataPart("g", null, globalBody);
			if (xlogData != null) {
				xlogData.append("global=").append(s);
			}
		}
        // Example: 90000 bytes found and 30000 sent gives pending 60000; the clamp keeps it from
        // going negative.
        long leftFileSize = totalFileSize - uploadFileSize;
        //最小为0
        leftFileSize = leftFileSize <= 0 ? 0 : leftFileSize;
        builder.addFormDataPart("pending", leftFileSize +"");
		RequestBody requestBody = builder.build();
		Request request = new Request.Builder()
				.url(getAsyncUpLoadUrl())
				.header("Content-Type", "text/html; charset=utf-8;")
				.post(requestBody)
				.build();
		boolean canCheckLogDir = false;
		//http请求返回的数据
		String string = null;
		int code = -1;
		Response response = null;
        try {
			to0DelayTime();
			OkHttpClient client = initClient();
			// Stamped before the call, so even a failed request holds off the next one for
			// MIN_INTERVAL seconds.
			lastUploadTime = System.currentTimeMillis();
            response = client.newCall(request).execute();
			// Any other value, including an absent header, turns sending back on.
			if ("true".equals(response.header("xlog.send", null))) {
				XmLogger.Control.setNotSend(true);
			} else {
				XmLogger.Control.setNotSend(false);
			}
			String sw = response.header(XLOG_SWITCH, null);
			if (!TextUtils.isEmpty(sw)) {
				uploadSwitch = sw;
			}
			String writeError = response.header("xlog.write", null);
			// A value of "__null__" leaves the closed types unchanged; otherwise the
			// comma-separated list replaces them.
			if (writeError != null && !"__null__".equals(writeError)) {
				XmLogger.Control.setCloseWriteTypes(Arrays.asList(writeError.split(",")));
			}
			String nextValueStr = response.header("xlog.nextDelay", null);
			if (nextValueStr != null) {
				try {
					// A malformed value is ignored and the previous nextDelay is kept.
					nextDelay = Integer.valueOf(nextValueStr);
				} catch (Exception e) {
				}
			}
			String ti = response.header("xlog.ti", null);
			if (ti != null) {
				try {
					// Header is in seconds. Examples: ti=5 becomes 15000 ms; ti=600 gives 600000
					// ms for existing users; for new users with ti ≥ 15, x-xlog-new-user-ti of 60
					// gives 60000 ms, and a missing header or a value ≤ 15 gives 15000 ms.
					// Malformed numbers leave the timer as it was.
					int intV = Integer.parseInt(ti) * 1000;
					if (intV < MIN_SEND_INTERVAL) {
						intV = MIN_SEND_INTERVAL;
					} else if (XmLogger.getConfig().isNewUser()) {
						//新用户一阶段上报时间 flag设置延长上报间隔
						String newUserTi = response.header("x-xlog-new-user-ti", null);
						if (newUserTi != null) {
							int newUserT = Integer.parseInt(newUserTi);
							if (newUserT > MIN_INTERVAL) {
								intV = newUserT * 1000;
							} else {
								intV = MIN_SEND_INTERVAL;
							}
						} else {
							intV = MIN_SEND_INTERVAL;
						}
					}

					sendTiming(intV);
				} catch (Exception e) {
					// ignore exception
				}
			} else {
				sendTiming(DEFAULT_INTERVAL);
			}
			String bi = response.header("xlog.bi", null);
			if (bi != null) {
				try {
					// Example: bi=5 gives 15000 ms and bi=30 gives 30000 ms.
					int s2 = Integer.parseInt(bi);
					if (s2 > MIN_INTERVAL) {
						goBackInterval = s2 * 1000;
					} else {
						goBackInterval = MIN_INTERVAL * 1000;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			code = response.code();
            Map<String, String> headers = null;
			if (XlogDataDebug.getInstance().isOpen()) {
                headers = XlogDataDebug.getHeaders(response.headers());
			}
			if (response.isSuccessful()) {
				//清除连续失败次数
				continueFailTimes = 0;
				// "msg" holds a comma-separated list of accepted file names; each name deletes at
				// most one existing file, then the loop moves to the next name. A body that is not
				// JSON or lacks "msg" falls into the generic catch and counts as a failure.
				string = response.body().string();
				JSONObject jsonObject = new JSONObject(string);
				String uploadSuccess = jsonObject.getString("msg");
				// A positive back-off from the header takes precedence over the body's
				// "nextDelay".
				if (nextDelay <= 0) {
					nextDelay = jsonObject.optInt("nextDelay", 0);
				}
				String[] names = uploadSuccess.split(",");
				outer:
				for (String name : names) {
					for (File file : files) {
						if (name.equals(file.getName()) && file.exists()) {
							file.delete();
							continue outer;
						}
					}
				}
				//如果还有更多文件需要上传，则接着上传文件
				if (current < files.size() && current > 0 && nextDelay <= 0) {
					// Follow-up batches run recursively on this same thread, and only when no
					// back-off was requested; each batch adds a stack frame.
					upload(files, current);
				}

				if (nextDelay > 0) {
					//延迟时间过短时延长
					if (nextDelay < 10) {
						// Short back-offs are stretched to 2×nextDelay+10 seconds; for example, 3
						// becomes 16.
						nextDelay = nextDelay + (MIN_DELAY + nextDelay);
					}
				}
			} else {
				// Non-2xx statuses, IO errors and other exceptions all clear the back-off, bump
				// continueFailTimes and trigger Xlog.checkLogDir in finally.
				nextDelay = 0;
				continueFailTimes++;
				canCheckLogDir = true;
			}
			// Reached only when the request completed; an exception skips the debug record.
			if (isDebug) {
				XlogDataDebug.HttpDebugEntity it = new XlogDataDebug.HttpDebugEntity();
				it.isSync = false;
				it.requestData = xlogData.toString();
				it.url = getAsyncUpLoadUrl();
				it.code = code;
				it.responseData = string;
				it.setHeaders(headers);
				XlogDataDebug.getInstance().log(it);
			}
		} catch (UnSupportOptionException e) {
			//调试包中抛出，便于发现问题
			if (Utils.isApkInDebug(context)) {
				// This handler sits before the generic ones, so UnSupportOptionException never
				// counts as a failure; debug builds pass it up to UploadHandler.
				throw e;
			}
		} catch (IOException e) {
			//请求失败，记录失败次数
			nextDelay = 0;
			continueFailTimes++;
			canCheckLogDir = true;
		} catch (Exception e) {
			nextDelay = 0;
			continueFailTimes++;
            canCheckLogDir = true;
		} finally {
            if (canCheckLogDir) {
                Xlog.checkLogDir();
            }
            if (response != null) {
                // Closing releases the connection; on success the body has already been read into
                // a string.
                response.close();
            }
        }
    }

	private void upFailLog(int count, String msg, String detailNet, String detailSpeed) {
		// Writes through the sync path: the count, the message with line breaks removed,
		// detailSpeed under "type", detailNet under "net" and obtainWifiInfo under "speed".
		XmLogger.syncLog(XmLogger.Builder.buildLog("xmlog", "uploadFile")
			.put("log", "日志上传失败，本次日志个数：" + count)
			.put("tag", "n")
			.put("msg", Utils.wipeOutLineBreak(msg))
			.put("type", detailSpeed)
			.put("net", detailNet)
			.put("speed", obtainWifiInfo()));
	}

	public static void setSingleLogDebug(boolean debug) {
        SingleLogDebugHandler.setSingleLogDebug(debug);
    }

	private String obtainWifiInfo() {
		// Returns "level:linkSpeed", where the RSSI is bucketed into levels 0–4 and the link speed
		// is in Mbps. It gives "0:0" when no BSSID is reported, and null if any call throws, such
		// as when the Wi-Fi service is missing.
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String ssid = wifiInfo.getBSSID();
			int signalLevel = 0;
			int bandWidth = 0;
			if (ssid != null) {
				signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
				bandWidth = wifiInfo.getLinkSpeed();
			}
			return signalLevel + ":" + bandWidth;
		} catch (Exception e) {
			return null;
		}
	}
}
