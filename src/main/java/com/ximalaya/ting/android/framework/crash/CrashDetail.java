/*
 * Carries one crash or ANR report as public text and flag fields, and serializes it to JSON with
 * Gson after placing itself in the crash field of a new CrashEvent.
 */
package com.ximalaya.ting.android.framework.crash;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

public class CrashDetail {
    /**
     * Set when the object is built, as epoch milliseconds in decimal text.
     */
    public String time = System.currentTimeMillis() + "";
    public String version = BaseDeviceUtil.getVersionName(BaseApplication.getMyApplicationContext());
    public String process;

    /**
     * The type is stored as decimal text, so 3 becomes "3"; process, thread and the ANR fields
     * stay null until assigned.
     */
    public CrashDetail(int type, String errorType, String log, String crashStack) {
        this.type = type + "";
        this.errorType = errorType;
        this.log = log;
        this.crashStack = crashStack;
    }

    public CrashDetail() {

    }

    public String type;
    public String errorType;
    public String log;
    public String crashStack;
    public String thread;

    public String anrLongMsg;
    public String anrShortMsg;

    public boolean isPlayerProcess;
    public boolean isStartForegroundServiceANR;
    public boolean isStartForegroundServiceCrash;

    public String toEvent() {
        CrashEvent event = new CrashEvent();
        event.crash = this;
        return new Gson().toJson(event);
    }
}
