/*
 * Collects a context, connection name, app id and optional timing settings through chained
 * setters, then buid() creates an XmIMConnection, fills an IMCoreParams from those settings and
 * initializes the connection with it before returning it. Settings applied after buid() do not
 * reach an already built connection.
 */
package com.ximalaya.ting.android.im.core;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.core.model.IMCoreParams;

public class XmIMConnBuilder {

    private Context context;
    private String appId;
    private String imConnName;

    /**
     * Zero, the field default, means not set: buid() copies only values above zero into
     * IMCoreParams.
     */
    private int sendTimeOutThresholdTime;
    private int hbBackCheckInterval;
    private int hbFrontCheckInterval;
    /**
     * Starts true, so built connections get true unless setHeartBeatResetByMsg(false) is called
     * first.
     */
    private boolean hbResetByMsg = true;

    private String logFilePath;
    private String logPrefix;
    private String logZipName;

    public XmIMConnBuilder(Context context, String connName, String appId) {
        this.context = context;
        this.imConnName = connName;
        this.appId = appId;
    }



    public XmIMConnBuilder setTimeOutThreshold(int timeOutThresholdTime) {
        this.sendTimeOutThresholdTime = timeOutThresholdTime;
        return this;
    }

    public XmIMConnBuilder setHeartBeatBackTime(int hbBackCheckInterval) {
        this.hbBackCheckInterval = hbBackCheckInterval;
        return this;
    }

    public XmIMConnBuilder setHeartBeatFrontTime(int hbFrontCheckInterval) {
        this.hbFrontCheckInterval = hbFrontCheckInterval;
        return this;
    }

    public XmIMConnBuilder setLogFileOutputConfig(String logFilePath, String logPrefix, String logZipName) {
        this.logFilePath = logFilePath;
        this.logPrefix = logPrefix;
        this.logZipName = logZipName;
        return this;
    }

    public XmIMConnBuilder setHeartBeatResetByMsg(boolean enable) {
        this.hbResetByMsg = enable;

        return this;
    }

    public IXmBaseConnection buid() {
        // TextUtils.isEmpty is true for null or length zero, so a null or empty name or app id
        // yields null; callers must check.
        if (TextUtils.isEmpty(imConnName) || TextUtils.isEmpty(appId)) {
            return null;
        }

        XmIMConnection connection = new XmIMConnection(context, imConnName, appId);
        IMCoreParams imCoreParams = new IMCoreParams();

        // For example setTimeOutThreshold(0) or -5 leaves mSendTimeOutThreshold at the value
        // IMCoreParams starts with.
        if (sendTimeOutThresholdTime > 0) {
            imCoreParams.mSendTimeOutThreshold = sendTimeOutThresholdTime;
        }

        if (hbFrontCheckInterval > 0) {
            imCoreParams.mHbFrontInterval = hbFrontCheckInterval;
        }

        if (hbBackCheckInterval > 0) {
            imCoreParams.mHbBackInterval = hbBackCheckInterval;
        }

        // Copied without a check because a boolean has no unset value.
        imCoreParams.mHbResetByMsg = hbResetByMsg;

        // Parameters are applied before the connection is returned, so they are in place before
        // the caller's first connect().
        connection.initConnection(imCoreParams);
        return connection;
    }
}
