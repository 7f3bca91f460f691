/*
 * Process-wide entry point for the IM file log. init wires up an XmIMLogWriter as the save service
 * and can install the crash handler. addBuzLogConfig registers one BuzLogConfig per module name in
 * a concurrent map. writeLog routes each LogItemModule to the config of its module and hands both
 * to the writer. Calls must come in that order: before init, addBuzLogConfig returns -1 and
 * writeLog drops items, and items whose module was never registered are dropped as well.
 */
package com.ximalaya.ting.android.im.imlog;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.imlog.consts.LogConstants;
import com.ximalaya.ting.android.im.imlog.crash.XmIMCrashHandler;
import com.ximalaya.ting.android.im.imlog.data.BuzLogConfig;
import com.ximalaya.ting.android.im.imlog.data.LogItemModule;
import com.ximalaya.ting.android.im.imlog.savelog.ILogSave;
import com.ximalaya.ting.android.im.imlog.savelog.XmIMLogWriter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class XmIMLogClient {
    public static final String TAG = "XmIMLogClient";

    private Application    mAppContext;
    private String         mCrashFilePath;
    private ILogSave       mSaveService;
    private boolean        isInited = false;
    /**
     * Keyed by moduleName; registering the same name again replaces the earlier config, including
     * its currentLogFile.
     */
    private ConcurrentHashMap<String,BuzLogConfig> mBuzLogConfigMap = new ConcurrentHashMap<>();

    private XmIMLogClient() {
    }

    /**
     * The holder class gives a lazily created singleton: JVM class initialization builds it once,
     * on the first getInstance call.
     */
    private static class InnerHolder {
        private static final XmIMLogClient xmIMClient = new XmIMLogClient();
    }

    public static XmIMLogClient getInstance() {
        return InnerHolder.xmIMClient;
    }

    /**
     * 初始化Log日志
     *
     * @param app                 Application
     * @param needExceptionForMat 是否需要开启系统崩溃日志
     */
    public void init(Application app, boolean needExceptionForMat) {
        mAppContext = app;
        // The writer is created before the crash handler is installed, which matters because
        // XmIMLogWriter captures the default uncaught-exception handler when its class is first
        // initialized.
        mSaveService = new XmIMLogWriter(app);
        if (needExceptionForMat) {
            initCrashHandler();
        }
        isInited = true;
    }

    /**
     * 初始化，不需要收集系统日志
     * @param app
     */
    public void init(Application app){
        init(app,false);
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * 开启全局异常捕捉
     */
    private void initCrashHandler() {
        // The crash file sits directly in the app files path; if it cannot be created, the handler
        // is not installed and crashes are not recorded here.
        mCrashFilePath = getExternalFilesPath(mAppContext) + "/XmIM_CrashLog.txt";
        File crashFile = new File(mCrashFilePath);
        if (!crashFile.exists()) {
            try {
                if (crashFile.createNewFile()) {
                    XmIMCrashHandler.getInstance().init(mSaveService, crashFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            XmIMCrashHandler.getInstance().init(mSaveService, crashFile);
        }
    }

    /**
     * 添加一个业务模块的日志配置
     *
     * @param moduleName     最重要 日志的Module名,同时设置的是最后日志存放的根目录名xxx_DailyLogs
     * @param logFileRootDir 设置日志存放的跟路径 这个并不需要加"/"最后这个根路径为 rootDir + "/" + xxx_DailyLogs
     * @param cacheMaxSize   日志最大缓存大小
     * @param perFileMaxSize 每个文件的最大长度
     * @return -1：未初始化XmIMLogClient或moduleName为空；0：添加成功
     */
    public int addBuzLogConfig(String moduleName, String logFileRootDir, long cacheMaxSize, long perFileMaxSize) {
        if (mAppContext == null) {
            return -1;//使用前初始化
        }
        BuzLogConfig config = new BuzLogConfig();
        if (TextUtils.isEmpty(moduleName)){
            return -1;
        }
        config.moduleName= moduleName;
        //LogConfig 缓存日志最大值，最小为1024,单位是Byte
        if (cacheMaxSize >= 1L * 1024) {
            config.cacheMaxSize = cacheMaxSize;
        }else {
            config.cacheMaxSize = 10485760L;
        }
        //LogConfig 每个文件最大长度，最小为1024,单位是Byte
        if (perFileMaxSize >= 1L * 1024) {
            config.perFileMaxSize = perFileMaxSize;
        } else {
            config.perFileMaxSize = 5242880L;
        }

        // A given root is used as is when it exists or can be created; otherwise, and when none is
        // given, the app files path plus "/" is used.
        if (!TextUtils.isEmpty(logFileRootDir)) {
            File file = new File(logFileRootDir);
            if (!file.exists()) {
                //第一次不存在则创建
                if (file.mkdirs()){
                    config.logFileRootDir = logFileRootDir;
                }else{
                    config.logFileRootDir = getExternalFilesPath(mAppContext) + "/";
                }
            } else {
                config.logFileRootDir = logFileRootDir;
            }
        }else{
            config.logFileRootDir = getExternalFilesPath(mAppContext) + "/";
        }
        //最终的xxx_DailyLogs文件夹根目录
        config.timeLogFolderPath = config.logFileRootDir + "/" + config.moduleName + "_DailyLogs/";

        mBuzLogConfigMap.put(config.moduleName, config);
        return 0;
    }

    /**
     * 获取内置可读写路径 省去申请权限
     *
     * @param context context
     * @return 路径String
     */
    public String getExternalFilesPath(Context context) {
        String cachePath = "";
        try {
            File extPath = context.getExternalFilesDir(null);
            cachePath = extPath != null ? extPath.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachePath;
    }

    public BuzLogConfig getConfig(String moduleName){
        if(mBuzLogConfigMap!=null){
            return mBuzLogConfigMap.get(moduleName);
        }
        return null;
    }

    /**
     * logItem must not be null; items with empty content or module, or written before init, are
     * silently ignored. Once handed to the save service, the item is recycled into IMLogItemPool
     * after it is written, so callers must not touch it afterwards.
     */
    public void writeLog(LogItemModule logItem){
        if (mSaveService!=null&&mBuzLogConfigMap!=null&&!TextUtils.isEmpty(logItem.content)&&!TextUtils.isEmpty(logItem.module)){
            BuzLogConfig config = mBuzLogConfigMap.get(logItem.module);
            if (config==null){
                return;
            }
            // A missing timestamp is replaced by the current time and any preset timeTxt is
            // cleared, so the printed text matches the new stamp; a positive stamp with an empty
            // timeTxt just gets its text formatted.
            if (logItem.timeStamp<=0){
                logItem.timeStamp = System.currentTimeMillis();
                logItem.timeTxt = null;
            }
            if (TextUtils.isEmpty(logItem.timeTxt)){
                logItem.timeTxt = LogConstants.yyyy_MM_dd_HH_mm_ss_SS.format(new Date(logItem.timeStamp));
            }
            mSaveService.writeLog(config,logItem);
        }
    }

    /**
     * Appends the stack trace of e, followed by the trace of each cause in turn, to the item's
     * existing content, then goes through writeLog, so the same registration and emptiness rules
     * apply.
     */
    public void writeLogWithException(LogItemModule logItem, Throwable e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = stringWriter.toString();
        String catchContent = " Get Exception:\n" + result;
        logItem.content = logItem.content + catchContent;
        this.writeLog(logItem);
    }
}
