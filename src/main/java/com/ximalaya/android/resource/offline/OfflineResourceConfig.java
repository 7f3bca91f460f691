/*
 * Holds the dependencies and switches handed to OfflineResourceAPI.init and is built through the
 * nested Builder. The Builder's constructor takes the application and signature creator. Each
 * optional setter stores one value and returns the builder for chaining, and build copies every
 * builder field into a new config object with public fields. Unless set, env starts as ENV.ONLINE,
 * debuggable as false and the other optional fields as null.
 */
package com.ximalaya.android.resource.offline;

import android.app.Application;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;
import com.ximalaya.android.resource.offline.utils.ENV;

import java.util.Objects;

public class OfflineResourceConfig {
    public Application application;
    public ENV env;
    public IHttpProvider httpProvider;
    public IErrorListener errorListener;
    public ISignatureCreator signatureCreator;
    public boolean debuggable;
    public IWebInterceptProvider webInterceptProvider;
    /**
     * realInit hands this helper to LogManager2 right after ResourceEnv.init.
     */
    public ILogHelper logHelper;
    public IDeviceIdProvider deviceId;
    public IConfigCenterData iConfigCenterData;


    public static class Builder {

        private Application application;
        /**
         * Defaults to ENV.ONLINE when env(...) is never called; passing null replaces the default
         * with null.
         */
        private ENV env = ENV.ONLINE;
        private IHttpProvider httpProvider;
        private IErrorListener errorListener;
        private ISignatureCreator signatureCreator;
        private boolean debuggable;
        private IWebInterceptProvider webInterceptProvider;
        private ILogHelper logHelper;
        private IDeviceIdProvider deviceId;
        private IConfigCenterData iConfigCenterData;

        /**
         * A null signatureCreator fails here with a RuntimeException. A null application is only
         * rejected later, by build() with a NullPointerException, so a builder can be created and
         * configured without an Application.
         */
        public Builder(Application application, ISignatureCreator signatureCreator) {
            if (null == signatureCreator) {
                throw new RuntimeException("SignatureCreator cannot be null");

            }
            this.application = application;
            this.signatureCreator = signatureCreator;
        }

        /**
         * Each call creates a new config, so one builder can produce several. Later setter calls
         * do not change configs already built, although those configs share the same provider
         * object references.
         */
        public OfflineResourceConfig build() {
            Objects.requireNonNull(application, "OfflineResourceConfig:build: application cannot be null");
            OfflineResourceConfig offlineResourceConfig = new OfflineResourceConfig();
            offlineResourceConfig.application = this.application;
            offlineResourceConfig.env = this.env;
            offlineResourceConfig.httpProvider = this.httpProvider;
            offlineResourceConfig.errorListener = this.errorListener;
            offlineResourceConfig.signatureCreator = this.signatureCreator;
            offlineResourceConfig.debuggable = this.debuggable;
            offlineResourceConfig.webInterceptProvider = this.webInterceptProvider;
            offlineResourceConfig.logHelper = this.logHelper;
            offlineResourceConfig.deviceId = this.deviceId;
            offlineResourceConfig.iConfigCenterData = this.iConfigCenterData;
            return offlineResourceConfig;
        }


        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder deviceId(IDeviceIdProvider deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder env(ENV env) {
            this.env = env;
            return this;
        }

        public Builder errorListener(IErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder httpProvider(IHttpProvider httpProvider) {
            this.httpProvider = httpProvider;
            return this;
        }

        public Builder iConfigCenterData(IConfigCenterData iConfigCenterData) {
            this.iConfigCenterData = iConfigCenterData;
            return this;
        }

        public Builder logHelper(ILogHelper logHelper) {
            this.logHelper = logHelper;
            return this;
        }

        public Builder webInterceptProvider(IWebInterceptProvider webInterceptProvider) {
            this.webInterceptProvider = webInterceptProvider;
            return this;
        }


    }
}
