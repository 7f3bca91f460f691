/*
 * Holds the context, signature generator and web-intercept config that the intercept code reads
 * through getters. Instances are meant to come from Builder, whose build() refuses to create one
 * unless both the signature generator and the request config were supplied.
 */
package com.ximalaya.ting.android.hybrid.intercept;

import android.content.Context;

public class InterceptConfig {
    private IWebInterceptConfig mIWebInterceptConfig;
    private ISignatureGenerator mISignatureGenerator;
    private Context mContext;

    /**
     * Copies the builder's three values once; there are no setters, so they stay fixed for the
     * life of the object.
     */
    public InterceptConfig(Builder builder) {
        mContext = builder.mContext;
        mISignatureGenerator = builder.signature;
        mIWebInterceptConfig = builder.requestHeader;
    }

    public Context getContext() {
        return mContext;
    }

    public ISignatureGenerator getISignatureGenerator() {
        return mISignatureGenerator;
    }

    public IWebInterceptConfig getIWebInterceptConfig() {
        return mIWebInterceptConfig;
    }

    public static final class Builder {
        private IWebInterceptConfig requestHeader;
        private Context mContext;
        private ISignatureGenerator signature;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder signGenerator(ISignatureGenerator signGenerator) {
            this.signature = signGenerator;
            return this;
        }

        /**
         * The value given here is what getIWebInterceptConfig later returns and what the manager
         * uses for connections, install directory and URL filtering.
         */
        public Builder requestConfig(IWebInterceptConfig requestHeaderFactory) {
            this.requestHeader = requestHeaderFactory;
            return this;
        }

        public InterceptConfig build() {
            // Only these two are checked, so a Builder made with a null context still builds.
            if(requestHeader == null || signature == null) {
                throw new RuntimeException("please call requestHeader signGenerator before build");
            }
            return new InterceptConfig(this);
        }
    }
}
