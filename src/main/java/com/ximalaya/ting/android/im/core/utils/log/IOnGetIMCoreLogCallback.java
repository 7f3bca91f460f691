/*
 * Callback that ImLogUtil invokes with each log line for a registered clientId.
 */
package com.ximalaya.ting.android.im.core.utils.log;

public interface IOnGetIMCoreLogCallback {
    void onGetIMCoreLog(final String clientId, String tagGmPrefix, String level, String format, String content,
            Throwable throwable);
}
