/*
 * Hands install and init results from worker threads to callbacks on the thread behind a given
 * Handler; BundleApplicationInit builds it with the main looper. Each post wraps the result in a
 * Runnable carrying a numeric code. The Runnable's run method uses that code to pick which
 * callback method to call.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.os.Handler;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.concurrent.Executor;

public class ExecutorDelivery {
    /** Used for posting responses, typically to the main thread. */
    private final Executor mResponsePoster;

    public ExecutorDelivery(final Handler handler) {
        // Make an Executor that just wraps the handler.
        mResponsePoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * Code 1 means success, and no throwable is passed.
     */
    public void postBundleInstallSuccess(BundleInfoManager.BridgeRemoteInstallCallback bridge){
        mResponsePoster.execute(new ResponseDeliveryRunnable(bridge, null, 1));
    }

    /**
     * The caller picks the code: 2 for a local install error, 3 for a remote one. Any other value
     * makes the runnable do nothing.
     */
    public void postBundleInstallError(BundleInfoManager.BridgeRemoteInstallCallback bridge,Throwable throwable,int code) {
        mResponsePoster.execute(new ResponseDeliveryRunnable(bridge,throwable,code));
    }

    public void postBundleInitSucc(BundleApplicationInit.IBundleInitCallback iBundleInitCallback,BundleModel bundleModel) {
        mResponsePoster.execute(new InitResponse(iBundleInitCallback,bundleModel,null, 1));
    }

    public void postBundleInitError(BundleApplicationInit.IBundleInitCallback iBundleInitCallback,BundleModel bundleModel,Throwable throwable) {
        mResponsePoster.execute(new InitResponse(iBundleInitCallback,bundleModel,throwable, 2));
    }

    /**
     * Code 1 calls onInitSuccess and code 2 calls onInitError. A null callback is skipped.
     */
    private static class InitResponse implements Runnable{
        BundleApplicationInit.IBundleInitCallback iBundleInitCallback;
        BundleModel bundleModel;
        Throwable e;
        int code;
        InitResponse(BundleApplicationInit.IBundleInitCallback iBundleInitCallback,BundleModel bundleModel,Throwable e,int code) {
            this.iBundleInitCallback = iBundleInitCallback;
            this.bundleModel = bundleModel;
            this.e = e;
            this.code = code;
        }

        @Override
        public void run() {
            if (code == 1) {
                if(iBundleInitCallback != null){
                    iBundleInitCallback.onInitSuccess(bundleModel);
                }
            } else if (code == 2) {
                if (iBundleInitCallback != null) {
                    iBundleInitCallback.onInitError(e, bundleModel);
                }
            }
        }
    }

    private static class ResponseDeliveryRunnable implements Runnable {
        private BundleInfoManager.BridgeRemoteInstallCallback remoteInstallCallback;
        private BundleModel bundleModel;
        private Throwable throwable;
        private int code;// 1:succ, 2:local install error, 3:remote install error

        /**
         * The bundle model is read from the bridge's router now, on the posting thread, not when
         * the runnable runs. The bridge must therefore be non-null.
         */
        public ResponseDeliveryRunnable(BundleInfoManager.BridgeRemoteInstallCallback remoteInstallCallback,
                                        Throwable throwable, int code) {
            this.remoteInstallCallback = remoteInstallCallback;
            this.bundleModel = remoteInstallCallback.realRouter.getBundleModel();
            this.throwable = throwable;
            this.code = code;
        }

        @Override
        public void run() {
            // The error branches log throwable.getMessage(), so codes 2 and 3 expect a non-null
            // throwable.
            if (code == 1) {
                remoteInstallCallback.onInstallSuccess(bundleModel);
                Logger.i("Router","executorDelivery run, onInstallSuccess, name : "+bundleModel.bundleName);
            } else if (code == 2) {
                remoteInstallCallback.onInstallError(throwable,bundleModel);
                Logger.e("Router","executorDelivery run, onInstallError local, name : "+bundleModel.bundleName+"throwable = "+throwable.getMessage());
            } else if(code == 3) {
                remoteInstallCallback.onRemoteInstallError(throwable,bundleModel);
                Logger.e("Router","executorDelivery run, onInstallError remote, name : "+bundleModel.bundleName+"throwable = "+throwable.getMessage());
            }
        }
    }
}
