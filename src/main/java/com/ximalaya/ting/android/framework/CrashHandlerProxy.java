/*
 * Process-wide uncaught-exception handler that wraps the handler that was default before it. init
 * saves that handler and installs this proxy. On a crash, the proxy either delegates at once
 * (before privacy consent, or when the system-default flag is set) or first filters, uploads, runs
 * fast-crash protection and increments SafeStartManager's early-crash counter, then delegates.
 */
package com.ximalaya.ting.android.framework;

import android.content.Context;
import android.os.XimaCrashHandler;

import com.ximalaya.ting.android.framework.util.McPrivacyAgreedManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * @see XimaCrashHandler
 */
public class CrashHandlerProxy  implements Thread.UncaughtExceptionHandler{

    /**
     * When true, crashes skip filtering, upload and counting; volatile so the crashing thread sees
     * a value set on another thread.
     */
    private volatile boolean mUserSystemDefaultHandler;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mSystemDefaultHandler;

    /**
     * The holder defers creating the singleton until the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InnerHolder {
        private static CrashHandlerProxy sCrashHandlerProxy = new CrashHandlerProxy();
    }

    public static CrashHandlerProxy getInstance(){
        return InnerHolder.sCrashHandlerProxy;
    }

    public boolean isUserSystemDefaultHandler() {
        return mUserSystemDefaultHandler;
    }

    public void setUserSystemDefaultHandler(boolean userSystemDefaultHandler) {
        mUserSystemDefaultHandler = userSystemDefaultHandler;
    }

    private CrashHandlerProxy(){}

    public void init(Context context){
        mContext = context;
        mSystemDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // Before consent nothing is uploaded or counted; with no saved handler the process exits
        // with status 0.
        if(!McPrivacyAgreedManager.isAgreedPrivacyPolicyAgreed()){
            if(mSystemDefaultHandler != null){
                mSystemDefaultHandler.uncaughtException(t, e);
            }else {
                System.exit(0);
            }
            return;
        }

        if(!isUserSystemDefaultHandler()){

            // A true result from the filter ends handling here, without delegating.
            if(XimaCrashHandler.filterException(e, t, "")) return;

            UploadCrashLog.uploadCrashLog(e, "CrashHandlerProxy");
            XimaCrashHandler.onFastCrashProtect();
            // 记录启动后短时间内的崩溃次数
            SafeStartManager.newInstance().crash(mContext);
            if (t != null && e != null  && ConstantsOpenSdk.isDebug) {
                XimaCrashHandler.writeLog(mContext, t, e);
            }

            if(mSystemDefaultHandler != null){
                mSystemDefaultHandler.uncaughtException(t, e);
            }else {
                System.exit(0);
            }
        }
        else{
            mSystemDefaultHandler.uncaughtException(t, e);
        }
    }
}
