/*
 * Holds the log manager's settings, assembled by the nested Builder. Each Builder method records
 * one value and returns the same Builder, and build passes it to the constructor, which copies all
 * twelve values into a new XmLogConfig. Debug flag, environment, device token, channel and uid can
 * still be changed later through setters. appId, appVersion, the new-user flag, the two enable
 * flags and both listeners stay as built. Values never set keep Java defaults, except file writing
 * and sync, which default to true.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import com.ximalaya.ting.android.xmlog.debug.ILogDebugListener;

public class XmLogConfig {
    private int appId;
    private boolean isDebug;
    /**
     * The constructor always overwrites these initializers, so the Builder's defaults are the ones
     * that take effect.
     */
    private boolean writFileEnable = true;
    private boolean syncEnable = true;
    private String appVersion;
    private boolean isNewUser;
    /**
     * Defaults to 0, which matches none of the UploadFailStrategy.Environment constants.
     */
    private int environment;
    private String deviceToken;
    private String channel;
    private String uid;
    /**
     * When set, XlogDataDebug passes each printed upload entry to its onDebug; it may be null.
     */
    private IXlogCallback xlogCallback;
    private ILogDebugListener logDebugListener;

    /**
     * Listener and callback references are shared with the Builder, not duplicated.
     */
    public XmLogConfig(Builder build) {
        this.appId = build.appId;
        this.isDebug = build.isDebug;
        this.xlogCallback = build.xlogCallback;
        this.writFileEnable = build.writFileEnable;
        this.syncEnable = build.syncEnable;
        this.appVersion = build.appVersion;
        this.isNewUser = build.isNewUser;
        this.environment = build.environment;
        this.channel = build.channel;
        this.deviceToken = build.deviceToken;
        this.uid = build.uid;
        this.logDebugListener = build.logDebugListener;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Setters change this shared config object, so every holder of it sees the new value.
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public int getAppId() {
        return appId;
    }

    public boolean isWritFileEnable() {
        return writFileEnable;
    }

    public boolean isSyncEnable() {
        return syncEnable;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public IXlogCallback getXlogCallback() {
        return xlogCallback;
    }

    public ILogDebugListener getLogDebugListener() {
        return logDebugListener;
    }

    /**
     * The Builder can be reused; each build call creates a separate config from its current
     * values.
     */
    public static final class Builder {
        private int appId;
        private boolean isDebug = false;
        private boolean writFileEnable = true;
        private boolean syncEnable = true;
        private String appVersion;
        private boolean isNewUser;
        /**
         * Like the config field, stays 0 unless environment(int) is called.
         */
        private int environment;
        private String deviceToken;
        private String channel;
        private String uid;
        private IXlogCallback xlogCallback;
        private ILogDebugListener logDebugListener;

        public Builder() {
        }

        public Builder debug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder deviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * 设置appId
         */
        public Builder appId(int appId) {
            this.appId = appId;
            return this;
        }


        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder writFileEnable(boolean writFileEnable) {
            this.writFileEnable = writFileEnable;
            return this;
        }

        public Builder syncEnable(boolean syncEnable) {
            this.syncEnable = syncEnable;
            return this;
        }

        public Builder isNewUser(boolean newUser) {
            isNewUser = newUser;
            return this;
        }

        public Builder environment(int environment) {
            this.environment = environment;
            return this;
        }

        public Builder setXlogCallback(IXlogCallback xlogCallback) {
            this.xlogCallback = xlogCallback;
            return this;
        }

        public Builder setLogDebugListener(ILogDebugListener logDebugListener) {
            this.logDebugListener = logDebugListener;
            return this;
        }

        public com.ximalaya.ting.android.xmlogmanager.uploadlog.XmLogConfig build() {
            return new com.ximalaya.ting.android.xmlogmanager.uploadlog.XmLogConfig(this);
        }
    }
}
