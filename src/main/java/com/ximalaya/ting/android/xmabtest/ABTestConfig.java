/*
 * Carries the hooks and environment that ABTest.init reads. Instances come only from Builder,
 * since the constructor is private. The builder takes the preference provider and the signer up
 * front, defaults env to ONLINE, and copies its fields into a new instance on each build.
 */
package com.ximalaya.ting.android.xmabtest;

import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper;
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpProvider;
import com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable;

public class ABTestConfig {
    public Env env;
    public ISpProvider iSpProvider;
    public ISignature iSignature;
    /**
     * Receives the xabtestId each time a logged lookup hits a diversion experiment.
     */
    public IAbTestCallback mCallback;
    public ILogHelper iLogHelper;
    public IXAbTestIdObservable ixAbTestIdObservable;

    public interface IAbTestCallback {

        void abTestLogUpload(String xabtestId);
    }

    private ABTestConfig() {
    }

    public static class Builder {
        /**
         * ONLINE unless env() is called; ABTest reads its host and preference prefix.
         */
        private Env env = Env.ONLINE;
        private IAbTestCallback mCallback;
        private final ISpProvider iSpProvider;
        private ISignature iSignature;
        private ILogHelper iLogHelper;
        private IXAbTestIdObservable ixAbTestIdObservable;

        /**
         * Either argument may be null: ABTest then skips preferences or uses the default HTTP
         * config, but refreshAbApi needs a signer.
         */
        public Builder(ISpProvider iSpProvider, ISignature iSignature) {
            this.iSpProvider = iSpProvider;
            this.iSignature = iSignature;
        }

        public Builder env(Env env) {
            this.env = env;
            return this;
        }

        public Builder setCallback(IAbTestCallback abTestCallback) {
            this.mCallback = abTestCallback;
            return this;
        }

        public Builder logHelper(ILogHelper iLogHelper) {
            this.iLogHelper = iLogHelper;
            return this;
        }

        public Builder xAbTestIdObservable(IXAbTestIdObservable ixAbTestIdObservable) {
            this.ixAbTestIdObservable = ixAbTestIdObservable;
            return this;
        }

        public ABTestConfig build() {
            ABTestConfig abTestConfig = new ABTestConfig();
            abTestConfig.iSpProvider = iSpProvider;
            abTestConfig.env = env;
            abTestConfig.mCallback = mCallback;
            abTestConfig.iLogHelper = iLogHelper;
            abTestConfig.iSignature = iSignature;
            abTestConfig.ixAbTestIdObservable = ixAbTestIdObservable;
            return abTestConfig;
        }
    }
}
