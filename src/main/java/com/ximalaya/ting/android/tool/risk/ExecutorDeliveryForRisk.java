/*
 * Delivers risk-verification outcomes to an IRiskVerifyCallback on the thread of a given Handler.
 * Each post wraps the result in a ResponseDeliveryRunnable and queues it on the Handler. The
 * runnable's postCode selects either onSuccess with the token or onFail with the code and message.
 */
package com.ximalaya.ting.android.tool.risk;

import com.ximalaya.ting.android.loginservice.callback.IRiskVerifyCallback;
import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 过程结果的发送类
 */
public class ExecutorDeliveryForRisk {

    /**
     * Runs each command by posting it to the handler's message queue, so callbacks never run
     * inline inside postSuccess or postError.
     */
    private final Executor mResponsePoster;

    public ExecutorDeliveryForRisk(final Handler handler) {
        mResponsePoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * The response string travels as the token handed to onSuccess.
     */
    public <T> void postSuccess(IRiskVerifyCallback requestCallBack, String response) {
        mResponsePoster.execute(new ResponseDeliveryRunnable(0, response, requestCallBack));
    }

    /**
     * The token is null for errors, and code and message reach onFail unchanged.
     */
    public <T> void postError(int code, String errorMessage, IRiskVerifyCallback requestCallBack) {
        mResponsePoster.execute(new ResponseDeliveryRunnable(1, code, errorMessage, null, requestCallBack));
    }

    private class ResponseDeliveryRunnable implements Runnable {

        /**
         * postcode
         * 0 : success
         * 1 : fail
         */
        private int postCode;

        private int code;
        private String token;
        private String message;
        private IRiskVerifyCallback callback;

        public ResponseDeliveryRunnable(int postCode, int code, String message, String token, IRiskVerifyCallback callback) {
            this.postCode = postCode;
            this.code = code;
            this.message = message;
            this.callback = callback;
            this.token = token;
        }


        /**
         * Success form: code stays 0 and message stays null.
         */
        public ResponseDeliveryRunnable(int postCode, String token, IRiskVerifyCallback callback) {
            this.postCode = postCode;
            this.callback = callback;
            this.token = token;
        }

        @Override
        public void run() {
            // A null callback drops the result without notice, and postCode values other than 0
            // and 1 do nothing.
            if (callback == null) {
                return;
            }
            if (postCode == 0) {
                callback.onSuccess(token);
            } else if (postCode == 1) {
                callback.onFail(code, message);
            }
        }
    }


}
