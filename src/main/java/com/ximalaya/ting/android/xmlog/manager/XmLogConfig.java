package com.ximalaya.ting.android.xmlog.manager;

import com.ximalaya.ting.android.xmlog.action.IUploadHandler;
import com.ximalaya.ting.android.xmlog.debug.ILogDebugListener;

/** Settings of the log writer. */
public class XmLogConfig {

    private final boolean syncEnable;
    private final boolean writFileEnable;
    private final boolean encryptEnable;
    private final IUploadHandler uploadHandler;
    private final String appVersion;
    private final IExpendInquiry expendInquiry;
    private final boolean newUser;
    private final ILogDebugListener logDebugListener;
    private final IUploadXlogFileFullHandler uploadDataHandler;
    private final long maxFileSize;

    private XmLogConfig(Builder builder) {
        syncEnable = builder.syncEnable;
        writFileEnable = builder.writFileEnable;
        encryptEnable = builder.encryptEnable;
        uploadHandler = builder.uploadHandler;
        appVersion = builder.appVersion;
        expendInquiry = builder.expendInquiry;
        newUser = builder.newUser;
        logDebugListener = builder.logDebugListener;
        uploadDataHandler = builder.uploadDataHandler;
        maxFileSize = builder.maxFileSize;
    }

    public boolean isSyncEnable() {
        return syncEnable;
    }

    public boolean isWritFileEnable() {
        return writFileEnable;
    }

    public boolean isEncryptEnable() {
        return encryptEnable;
    }

    public IUploadHandler getUploadHandler() {
        return uploadHandler;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public IExpendInquiry getExpendInquiry() {
        return expendInquiry;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public ILogDebugListener getLogDebugListener() {
        return logDebugListener;
    }

    public IUploadXlogFileFullHandler getUploadDataHandler() {
        return uploadDataHandler;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public static class Builder {
        private boolean syncEnable = true;
        private boolean writFileEnable = true;
        private boolean encryptEnable;
        private IUploadHandler uploadHandler;
        private String appVersion;
        private IExpendInquiry expendInquiry;
        private boolean newUser;
        private ILogDebugListener logDebugListener;
        private IUploadXlogFileFullHandler uploadDataHandler;
        private long maxFileSize = 2 * 1024 * 1024;

        public Builder setSyncEnable(boolean syncEnable) {
            this.syncEnable = syncEnable;
            return this;
        }

        public Builder setWritFileEnable(boolean writFileEnable) {
            this.writFileEnable = writFileEnable;
            return this;
        }

        public Builder setEncryptEnable(boolean encryptEnable) {
            this.encryptEnable = encryptEnable;
            return this;
        }

        public Builder setUploadHandler(IUploadHandler uploadHandler) {
            this.uploadHandler = uploadHandler;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setExpendInquiry(IExpendInquiry expendInquiry) {
            this.expendInquiry = expendInquiry;
            return this;
        }

        public Builder setNewUser(boolean newUser) {
            this.newUser = newUser;
            return this;
        }

        public Builder setLogDebugListener(ILogDebugListener logDebugListener) {
            this.logDebugListener = logDebugListener;
            return this;
        }

        public Builder setUploadDataHander(IUploadXlogFileFullHandler handler) {
            this.uploadDataHandler = handler;
            return this;
        }

        /** A file bigger than this is closed and a new one begun. */
        public Builder setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public XmLogConfig build() {
            return new XmLogConfig(this);
        }
    }
}
