/*
 * Defers one resend of a request: the fields hold its headers, body, primary and backup urls and a
 * retry count. run forwards them to XuidReporter.sendRequest on ThreadPools.executor, then logs a
 * debug line. Nothing is sent unless all four references are non-null.
 */
package app.http;

import app.concurrent.ThreadPools;

import app.util.Logger2;

import java.util.Map;

/**
 * @classname: RetryTask
 */

public final class RetryTask implements Runnable {

    public final Map objectHeaders;

    public final byte[] objectBody;

    public final String url;

    public final String backupUrl;

    public final int retryCount;

    public RetryTask(Map headers, byte[] body, String url, String backupUrl, int retryCount) {

        this.objectHeaders = headers;

        this.objectBody = body;

        this.url = url;

        this.backupUrl = backupUrl;

        this.retryCount =retryCount;

    }

    @Override
    public void run() {

        // objects can be null

        Map headers = objectHeaders;

        byte[] body = objectBody;

        String nonNullUrl = url;

        String nonNullBackupUrl = backupUrl;
        // A null in any of the four skips the resend silently, with no log.
        if (headers != null && body != null && nonNullUrl != null && nonNullBackupUrl != null) {

            int priority = -1;
            // Only a retryCount of exactly 5 maps to priority 30; every other count passes -1.
            if (retryCount==5) {
                priority = 30;
            }

            // Copied to a final local so the anonymous Runnable can capture it.
            final int finalPriority = priority;
            ThreadPools.executor.execute(new Runnable() {
                @Override
                public void run() {
                    XuidReporter.sendRequest(headers, body, nonNullUrl, nonNullBackupUrl, finalPriority);
                }
            });

            Logger2.logDebug(XuidReporter.TAG, retryCount + "s later retry, url: " + nonNullUrl);

        }

    }

}
