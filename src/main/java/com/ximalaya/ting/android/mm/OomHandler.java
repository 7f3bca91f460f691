/*
 * Installs itself once as the default uncaught-exception handler. It records details of
 * OutOfMemoryError crashes, then passes every exception to the previous handler, or calls
 * System.exit(0) if there was none. isOOM walks the cause chain looking for that exact class name.
 * handleOOMError chooses one of three record types by message substring and logs it through
 * IModuleLogger with the keys "memory", "apm" and "memory_oom".
 */
package com.ximalaya.ting.android.mm;

import android.os.Debug;

import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.mm.internal.ProcessUtils;
import com.ximalaya.ting.android.mm.model.OomRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 注册UncaughtException Handler
 */
public class OomHandler implements Thread.UncaughtExceptionHandler {
    private static final String OOM_CLASS_NAME = "java.lang.OutOfMemoryError";

    private Thread.UncaughtExceptionHandler mPreHandler;
    private boolean hasInit = false;

    private IModuleLogger mLogger;

    private OomHandler() {
    }

    public static OomHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * hasInit blocks repeated installs. mLogger and mPreHandler are assigned before the check
     * below, so if an OomHandler is already the default, the logger is replaced but hasInit stays
     * false.
     */
    void init(IModuleLogger logger) {
        if (hasInit) {
            return;
        }
        mLogger = logger;
        this.mPreHandler = Thread.getDefaultUncaughtExceptionHandler();
        //只能初始化时调用,防止多次初始化
        if (this.mPreHandler instanceof OomHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        hasInit = true;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The record is logged before delegating, so it happens before the previous handler runs.
        if (isOOM(e)) {
            handleOOMError(t, e);
        }
        //调用默认的handler
        if (this.mPreHandler != null) {
            mPreHandler.uncaughtException(t, e);
        } else {
            // With no previous handler the process exits with status 0.
            System.exit(0);
        }
    }

    /**
     * @return true 是OutOfMemory Error
     */
    private boolean isOOM(Throwable ex) {
        if (ex == null)
            return false;
        Throwable throwable = ex;
        boolean isOomError = false;
        // Matches the exact class name, so subclasses of OutOfMemoryError do not count. A
        // RuntimeException whose cause is an OutOfMemoryError does match, on its second step.
        while (throwable != null) {
            if (OOM_CLASS_NAME.equals(throwable.getClass().getName())) {
                isOomError = true;
                break;
            }
            throwable = throwable.getCause();
        }
        return isOomError;
    }


    private void handleOOMError(Thread t, Throwable e) {
        if (e == null)
            return;
        boolean isOOM = isOOM(e);
        if (!isOOM) {
            return;
        }
        String exceptionMsg;
        String message = e.getMessage();
        if (message != null) {
            exceptionMsg = message;
        } else {
            exceptionMsg = "";
        }
        //针对各OOM类型做相应的处理
        OomRecord oomRecord = new OomRecord();
        oomRecord.processName = ProcessUtils.getProcessName();
        oomRecord.msg = exceptionMsg;
        oomRecord.stack = "";
        oomRecord.thread = "";

        // "Could not allocate JNI Env" selects the fd record and "pthread_create" the thread
        // record. Both get zero counts and empty collections; only the heap case below fills in
        // measured values.
        if (exceptionMsg.contains("Could not allocate JNI Env")) {
            //过多的Fd
            OomRecord.TooMuchFd tooMuchFd = new OomRecord.TooMuchFd();
            tooMuchFd.fdCount = 0;
            tooMuchFd.fdMap = new HashMap<>();

            oomRecord.too_much_fd = tooMuchFd;
        } else if (exceptionMsg.contains("pthread_create")) {
            //too much thread
            OomRecord.TooMuchThread tooMuchThread = new OomRecord.TooMuchThread();
            tooMuchThread.threadCount = 0;
            tooMuchThread.allThreadDump = new ArrayList<>();

            oomRecord.too_much_thread = tooMuchThread;
        } else {
            // heap no space
            OomRecord.HeapNoSpace noSpace = new OomRecord.HeapNoSpace();
            // Used Java heap is total minus free; for example, 256 MB total and 16 MB free give
            // 240 MB.
            noSpace.heapSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            noSpace.maxHeapSize = Runtime.getRuntime().maxMemory();
            noSpace.nativeHeapSize = Debug.getNativeHeapSize();

            oomRecord.heap_no_space = noSpace;
        }

        //logger
        if (mLogger != null) {
            // Nothing is logged if init was never called, because mLogger is then null.
            mLogger.log("memory", "apm", "memory_oom", oomRecord);
        }

    }

    private static class SingletonHolder {
        private static final OomHandler INSTANCE = new OomHandler();
    }


}
