/*
 * Moves HTTP outcomes from a background thread onto the thread of a given Android Handler, so
 * IDataCallBack methods run there. postSuccess and postError each wrap the outcome in a runnable
 * and post it, and the runnable then calls onSuccess or onError.
 */
package com.ximalaya.ting.android.im.core.http;

import android.os.Handler;

import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;

import java.util.concurrent.Executor;

import okhttp3.Headers;

public class ExecutorDeliveryM {
    /**
     * Wraps handler.post, so each command is queued on the Handler's looper and runs later, not on
     * the calling thread.
     */
    private final Executor mResponsePoster;

    public ExecutorDeliveryM(final Handler handler) {
        mResponsePoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }


    public <T> void postSuccess(IDataCallBack<T> callback, T t, Headers headers) {
        mResponsePoster.execute(new ResponseDeliveryRunnable<>(0, t, callback, headers));
    }

    public <T> void postError(int ret, String msg, IDataCallBack<T> callback) {
        mResponsePoster.execute(new ResponseDeliveryRunnable<>(1, ret, msg, null, callback));
    }

    private class ResponseDeliveryRunnable<T> implements Runnable {

        /**
         * 0 marks a success delivery and any other value an error; postSuccess passes 0 and
         * postError passes 1.
         */
        private int postCode;
        private int code;
        private String message;
        private T t;
        private IDataCallBack<T> callback;
        private Headers headers;

        public ResponseDeliveryRunnable(int postCode, int ret, String msg, T t, IDataCallBack<T> callback) {
            this.postCode = postCode;
            this.code = ret;
            this.message = msg;
            this.callback = callback;
            this.t = t;
        }

        public ResponseDeliveryRunnable(int postCode, T data, IDataCallBack<T> callback, Headers headers) {
            this.postCode = postCode;
            this.callback = callback;
            this.t = data;
            this.headers = headers;
        }


        @Override
        public void run() {
            // A null callback drops the outcome silently, so callers may post without checking for
            // one.
            if (callback == null) {
                return;
            }

            if (postCode == 0) {
                callback.onSuccess(t);
            } else {
                callback.onError(code, message);
            }
        }
    }

}
