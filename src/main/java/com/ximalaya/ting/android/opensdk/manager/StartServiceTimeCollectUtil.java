/*
 * Measures how long the player process takes to start, stage by stage, and uploads the result
 * once. The main process saves the time it starts the foreground service in MMKV. In the player
 * process, beginPlayerSection pushes (stage, start) pairs on a stack and endPlayerSelection pops
 * the latest, so sections must close in reverse order. setData turns each pair into an elapsed
 * time on one shared model, which uploadCollectData logs as JSON once every checked stage lies
 * within 0 to 120000 ms.
 */
package com.ximalaya.ting.android.opensdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.service.StartServiceTimeModel;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.player.Logger;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Stack;

public class StartServiceTimeCollectUtil {

    public static final String TAG = "StartServiceTimeCollect";
    /**
     * 前台服务启动时间
     */
    public static final String START_FOREGROUND_SERVICE_TIME = "start_foreground_service_time";
    public static String SETTING_KEY = "open_start_foreground_service_time";

    // 最大值设为2分钟
    public static final long MAXIMUM_UPLOAD_TIME_VALUE = 1000 * 2 * 60;

    // 是否开启监控
    private static boolean openMonitor = false;

    // 开关是否已读取
    private static boolean sInit = false;

    /**
     * The switch is read only on the first call with a non-null context and then cached. Until
     * then, a null context sees the default false and counts as disabled, so
     * endSelectionFromPlayerProcess does nothing unless another method passed a context first.
     * Later changes to the stored switch are not seen.
     */
    private static boolean isMonitorDisabled(Context context) {
        if (!sInit && context != null) {
            // 是否开启监控启动服务耗时
            openMonitor = MmkvCommonUtil.getInstance(context).getBoolean("if_open_start_foreground_service_monitor", false);
            debugLog("checkSetting, openMonitor: " + openMonitor);
            sInit = true;
            return !openMonitor;
        }
        return !openMonitor;
    }

    /**
     * Each stage maps to exactly one model setter in setData. mainApplicationStart and
     * startForegroundService are timed from the timestamp the main process saved.
     */
    public enum Stage {
        //整个启动父进程的执行时长
        startForegroundService,
        //播放进程启动的总执行时长
        mainApplicationStart,
        attachBaseContext,
        //application 的执行时长
        applicationOnCreate,
        initBundleFramework,
        onCreate,
        //设置前台服务通知栏的时长
        newIntNotification,
        setNotification,
        initNotification,
        reflectActivity,
        getNotificationColor,
        initPlayerService,
        onStartCommand,
        onBind,
        onServiceConnected
    }

    /**
     * Set when the onCreate section opens in the player process. It is cleared by the task in
     * endSelectionFromPlayerProcess, so the service-start span is taken at most once per onCreate.
     */
    public static boolean hasOnCreate = false;

    public static synchronized void beginPlayerSection(Stage stage, Context context) {
        if (isMonitorDisabled(context)) {
            return;
        }
        if (hasUpload) {
            return;
        }
        // 只有打点时的context是playerService的时机才有效
        if (!BaseUtil.isPlayerProcess(context)) {
            return;
        }
        if(stage==Stage.onCreate){
            hasOnCreate=true;
        }
        // Opening attachBaseContext immediately records mainApplicationStart as the time from the
        // main process's saved timestamp to now.
        if(stage == Stage.attachBaseContext){
            long startTime = MMKVUtil.getInstance().getLong(START_FOREGROUND_SERVICE_TIME);
            setData(new Pair<>(Stage.mainApplicationStart,startTime));
        }
        // 记录该阶段的开始时间
        Pair<Stage, Long> pair = new Pair<>(stage, System.currentTimeMillis());
        // The pair waits here until an end call pops it. For example, begin(onCreate),
        // begin(initNotification), end, end times initNotification first and then onCreate.
        buffer.push(pair);

    }

    public static synchronized void endPlayerSelection(Context context) {
        if (isMonitorDisabled(context)) {
            return;
        }
        if (hasUpload) {
            return;
        }
        // 只有打点时的context是playerService的时机才有效
        if (!BaseUtil.isPlayerProcess(context)) {
            return;
        }
        // An end call with no open section is ignored.
        if (buffer == null || buffer.empty()) {
            return;
        }
        Pair<Stage, Long> pair = buffer.pop();
        setData(pair);
    }

    /**
     * 起点统计
     */
    public static synchronized void beginSelectionFromMainProcess() {
        // 已经上报过的直接不再统计了
        if (hasUpload) {
            return;
        }
        // 确保已经统计到了一个值就不再统计了
        if(hasSaveStartForegroundServiceTime) {
            return;
        }
        // This runs without the monitor switch, so the timestamp is saved even when monitoring is
        // off. The static flags are per process, so they only guard repeated calls in the main
        // process; the player process reads the value back from MMKV.
        long timeMillis = System.currentTimeMillis();
        MMKVUtil.getInstance().saveLong(START_FOREGROUND_SERVICE_TIME, timeMillis);
        hasSaveStartForegroundServiceTime = true;
        debugLog("beginSelectionFromMainProcess " + timeMillis);
    }

    /**
     * playerService中打点，起点时间取主进程启动服务时存下的时间
     */
    public static synchronized void endSelectionFromPlayerProcess() {
        if (isMonitorDisabled(null)) {
            return;
        }
        if (hasUpload) {
            return;
        }
        // Once startForegroundService holds a non-zero value, it is not measured again.
        if(model != null && model.getStartForegroundServiceInfo()!=0){
            return;
        }
        // The measurement runs on MyAsyncTask, so the recorded time also includes the wait before
        // the task starts.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if(hasOnCreate){
                    hasOnCreate=false;
                    long startTime = MMKVUtil.getInstance().getLong(START_FOREGROUND_SERVICE_TIME);
                    debugLog("endSelectionFromPlayerProcess " + startTime+", cost: "+(System.currentTimeMillis()-startTime));
                    Pair<Stage, Long> pair = new Pair<>(Stage.startForegroundService, startTime);
                    setData(pair);
                }
            }
        });
    }

    /**
     * Stack of open sections, shared by all callers and guarded by the class lock through the
     * synchronized methods.
     */
    private static Stack<Pair<Stage,Long>> buffer=new Stack<>();

    /**
     * Elapsed time is now minus the pair's start: a start of 1000 and a current time of 1350 store
     * 350. A later pair for the same stage overwrites the earlier value. The model is created on
     * the first pair.
     */
    private static synchronized void setData(Pair<Stage, Long> pair) {
        if (pair == null) {
            return;
        }
        if (model == null) {
            model = new StartServiceTimeModel("StartServiceTimeCollectUtil");
        }
        long time = System.currentTimeMillis() - pair.second;
        switch (pair.first) {
            case startForegroundService:
                model.setStartForegroundServiceInfo(time);
                break;
            case onCreate:
                model.setOnCreateInfo(time);
                break;
            case onStartCommand:
                model.setOnStartCommandInfo(time);
                break;
            case onBind:
                model.setOnBindInfo(time);
                break;
            case onServiceConnected:
                model.setOnServiceConnectedInfo(time);
                break;
            case setNotification:
                model.setSetNotificationInfo(time);
                break;
            case newIntNotification:
                model.setNewIntNotification(time);
                break;
            case initNotification:
                model.setInitNotificationInfo(time);
                break;
            case reflectActivity:
                model.setReflectActivityInfo(time);
                break;
            case initPlayerService:
                model.setInitPlayerServiceInfo(time);
                break;
            case attachBaseContext:
                model.setAttachBaseContext(time);
                break;
            case applicationOnCreate:
                model.setApplicationOnCreate(time);
                break;
            case initBundleFramework:
                model.setInitBundleFramework(time);
                break;
            case getNotificationColor:
                model.setGetNotificationColor(time);
                break;
            case mainApplicationStart:
                model.setStartMainApplication(time);
                break;
            default:
                break;
        }
        debugLog(pair.first + ", " + time);
    }

    // 是否已经上报过加载数据了
    public static boolean hasUpload = false;


    //启动前台服务的开始时间是否存储过
    public static boolean hasSaveStartForegroundServiceTime = false;

    public static synchronized void uploadCollectDataToApm(Context context) {
    }

    /**
     * 上传APM数据
     */
    public static synchronized void uploadCollectData(Context context) {
        // These checks run on the caller's thread, and the upload decision is repeated under the
        // class lock once the background task runs. If the model is not yet valid, it stays in
        // place and a later call can try again.
        if (isMonitorDisabled(context)) {
            return;
        }
        if (hasUpload) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!BaseUtil.isPlayerProcess(context)) {
            return;
        }
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (StartServiceTimeCollectUtil.class) {
                if (!hasUpload && isValidData(model)) {
                    try {
                        String logStr = new Gson().toJson(model);
                        // Only a successful log sets hasUpload, which then stops all further
                        // begin, end and upload calls. In debug builds, a failure is rethrown on
                        // the background thread.
                        XmLogger.log("apm", "playerStartDuration", logStr);
                        hasUpload = true;
                        debugLog("uploadCollectData: " + logStr);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (ConstantsOpenSdk.isDebug) {
                            // 正式线不抛异常是为了防止影响其他依赖此SDK的三方页面
                            throw e;
                        }
                    }
                }
                }
            }
        });
    }

    /**
     * 校验数据合法性
     */
    private static boolean isValidData(StartServiceTimeModel model) {
        if (model == null) {
            return false;
        }
        return isStageValidData(model.getStartForegroundServiceInfo())
                && isStageValidData(model.getOnCreateInfo())
                && isStageValidData(model.getOnStartCommandInfo())
                && isStageValidData(model.getOnBindInfo())
                && isStageValidData(model.getOnServiceConnectedInfo())
                && isStageValidData(model.getSetNotificationInfo())
                && isStageValidData(model.getInitNotificationInfo())
                && isStageValidData(model.getReflectActivityInfo())
                && isStageValidData(model.getInitPlayerServiceInfo())
                && isStageValidData(model.getApplicationOnCreate())
                && isStageValidData(model.getAttachBaseContext())
                && isStageValidData(model.getInitBundleFramework())
                && isStageValidData(model.getGetNotificationColor())
                && isStageValidData(model.getStartMainApplication());
    }

    /**
     * The range is inclusive: 0 and 120000 pass, while -1 and 120001 fail.
     */
    private static boolean isStageValidData(long data) {
        return data <= MAXIMUM_UPLOAD_TIME_VALUE && data >= 0;
    }

    private static void debugLog(String log) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, log);
        }
    }

    /**
     * Overwrites the file on each call, because append is false. The writer is flushed and closed
     * in finally even when the write fails.
     */
    private static void writeLog2File(String data, Context context) {
        if (context == null || context.getFilesDir() == null || TextUtils.isEmpty(data)) {
            Logger.i(TAG, "writeLog2File file is empty");
            return;
        }

        String pathStr = getLogPathStr(context);
        Logger.i(TAG, "start to write player service log ");

        FileWriter writer = null;
        try {
            File file = new File(pathStr);
            if (!file.exists()) {
                file.createNewFile();
            }
            writer = new FileWriter(file, false);
            writer.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "fail to write player service log ");
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike uploadCollectData, it ignores hasUpload and the process check. It writes the current
     * model as JSON to start_service_log.txt in the files directory and also posts it through
     * IXdcsPost when that service is registered.
     */
    public static synchronized void writeCollectData(Context context) {
        if (isMonitorDisabled(context)) {
            Logger.d(TAG, "writeCollectData isMonitorDisabled return");
            return;
        }
        if (context == null) {
            Logger.d(TAG, "writeCollectData context is null");
            return;
        }
        if (model == null) {
            Logger.d(TAG, "writeCollectData model is null");
            return;
        }
        MyAsyncTask.execute(() -> {
            // model is checked again when the task actually runs.
            if (model == null) {
                Logger.d(TAG, "double check writeCollectData model is null");
                return;
            }
            try {
                Gson gson = new Gson();
                String logStr = gson.toJson(model);
                writeLog2File(logStr, context);
                IXdcsPost xDCSCollectTrace = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                if (xDCSCollectTrace != null && logStr != null)
                    xDCSCollectTrace.statErrorToXDCS("StartPlayerServiceData", logStr);
                Logger.d(TAG, "write collect data is --->" + logStr);
            } catch (Throwable e) {
                e.printStackTrace();
                if (ConstantsOpenSdk.isDebug) {
                    // 正式线不抛异常是为了防止影响其他依赖此SDK的三方页面
                    throw e;
                }
            }
        });
    }

    /**
     * Returns an empty string for a null context; writeLog2File has already rejected that case.
     */
    private static String getLogPathStr(Context context) {
        if (context == null) {
            Logger.d(TAG, "getLogPathStr context is null");
            return "";
        }
        return context.getFilesDir() + File.separator + "start_service_log.txt";
    }

    /**
     * Model filled by setData and serialized by the upload and write paths. As a static field, it
     * exists separately in each process.
     */
    private static StartServiceTimeModel model;


    // 保存model，MMKV是跨进程的
    private static void saveModelForCrossProcess() {
        // Stores the model as JSON under a fixed MMKV key. Serialization or storage failures are
        // printed and ignored.
        if (model == null) {
            return;
        }
        try {
            String modelStr = new Gson().toJson(model);
            MMKVUtil.getInstance().saveString("start_foreground_service_collect_model", modelStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取保存的model
    private static String getModelFromMMkv() {
        // Returns the stored JSON, or an empty string when nothing was saved.
        return MMKVUtil.getInstance().getString("start_foreground_service_collect_model", "");
    }

}
