/*
 * Runnable that, when run, delivers stored response headers and body to an HttpPoster success
 * callback, doing nothing if the callback is null.
 */
package app.http;

import java.util.Map;

public final class ResponseTask implements Runnable {

    public final byte[] body;
    public final Map headers;
    public final HttpPoster.HttpCallback2 callback;

    public ResponseTask(HttpPoster.HttpCallback2 callback, Map headers, byte[] body) {
        this.callback = callback;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(headers, body);
        }
    }
}
