/*
 * Runs the uploader's blocking HTTP calls through one OkHttp client whose read and write timeouts
 * are set at construction. syncPost sends a byte range through syncSend, and syncPostNew sends a
 * ready body. Both paths add the given headers, then the header adder's, and end in execute, which
 * maps the answer or the IOException to a ResponseInfo. Bodies are wrapped so each chunk written
 * checks the cancellation signal and posts progress to the main thread. asyncPost only moves
 * syncPost onto a new thread.
 */
package com.ximalaya.ting.android.upload.http;

import android.text.TextUtils;

import com.ximalaya.ting.android.upload.IUpCancellationSignal;
import com.ximalaya.ting.android.upload.utils.AsyncRun;
import com.ximalaya.ting.android.upload.utils.StringMap;
import com.ximalaya.ting.android.xdcs.upload.IAddOkHttpHeader;

import org.json.JSONObject;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends the uploader's requests through OkHttp and turns each answer into a ResponseInfo (http
 * status, json body, the server's code and error text). Bodies report their progress and stop
 * when the upload is cancelled.
 */
public final class UploadClient {
    /**
     * Built once in the constructor from the given client or a new one; every request goes through
     * it.
     */
    private final OkHttpClient mClient;
    /**
     * May be null; when set, it is applied to every request after the caller's headers.
     */
    private final IAddOkHttpHeader mHeaderAdder;

    public UploadClient(OkHttpClient client, int responseTimeoutSeconds, IAddOkHttpHeader headerAdder) {
        // OkHttp's newBuilder derives a separate client, so the passed one keeps its own timeouts.
        // A timeout of zero or less falls back to 60, so 0 gives 60-second read and write
        // timeouts.
        OkHttpClient base = client != null ? client : new OkHttpClient();
        int timeout = responseTimeoutSeconds > 0 ? responseTimeoutSeconds : 60;
        mClient = base.newBuilder()
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
        mHeaderAdder = headerAdder;
    }

    /** Whether the client runs an interceptor of this class. */
    public boolean isContainInterceptor(Class<? extends Interceptor> cls) {
        // Both lists are searched, application interceptors first and then network ones;
        // isInstance also matches subclasses of cls.
        for (Interceptor interceptor : mClient.interceptors()) {
            if (cls.isInstance(interceptor)) {
                return true;
            }
        }
        for (Interceptor interceptor : mClient.networkInterceptors()) {
            if (cls.isInstance(interceptor)) {
                return true;
            }
        }
        return false;
    }

    /** Sends a built request with these headers and waits for the answer. */
    public ResponseInfo syncSend(Request.Builder requestBuilder, StringMap headers, String upToken, long totalSize) {
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.map().entrySet()) {
                // header() replaces an earlier value of the same name; values are turned to text
                // with String.valueOf.
                requestBuilder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (mHeaderAdder != null) {
            mHeaderAdder.addHeaders(requestBuilder);
        }
        return execute(requestBuilder.build(), upToken);
    }

    /** Posts size bytes of data from offset and waits for the answer. */
    public ResponseInfo syncPost(String url, byte[] data, int offset, int size, StringMap headers, String upToken,
                                 long totalSize, IProgressHandler progressHandler, IUpCancellationSignal signal) {
        // The body's media type comes from the Content-Type header when present, and is
        // application/octet-stream otherwise.
        String type = headers != null && headers.get("Content-Type") != null
                ? String.valueOf(headers.get("Content-Type")) : "application/octet-stream";
        // Only data[offset, offset + size) is sent, so offset 4 and size 10 send bytes 4 to 13.
        RequestBody body = RequestBody.create(MediaType.parse(type), data, offset, size);
        Request.Builder builder = new Request.Builder().url(url).post(wrap(body, progressHandler, signal));
        return syncSend(builder, headers, upToken, totalSize);
    }

    /** Like syncPost, on a background thread; the handler hears the answer there. */
    public void asyncPost(final String url, final byte[] data, final int offset, final int size, final StringMap headers,
                          final String upToken, final long totalSize, final IProgressHandler progressHandler,
                          final ICompletionHandler completionHandler, final IUpCancellationSignal signal) {
        // Each call starts a new thread; completionHandler is called on that thread, not on the
        // main thread, and must not be null.
        new Thread(() -> {
            ResponseInfo info = syncPost(url, data, offset, size, headers, upToken, totalSize, progressHandler, signal);
            completionHandler.complete(info, info.response);
        }, "upload-post").start();
    }

    /** Posts a body (a block, or the merge request) with these headers and waits for the answer. */
    public ResponseInfo syncPostNew(String url, RequestBody body, Map<String, String> headers, String upToken,
                                    long totalSize, IProgressHandler progressHandler, IUpCancellationSignal signal,
                                    boolean isBlock) {
        Request.Builder builder = new Request.Builder().url(url).post(wrap(body, progressHandler, signal));
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null key or value are skipped instead of being sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        if (mHeaderAdder != null) {
            mHeaderAdder.addHeaders(builder);
        }
        return execute(builder.build(), upToken);
    }

    private ResponseInfo execute(Request request, String upToken) {
        Response response = null;
        try {
            response = mClient.newCall(request).execute();
            // string() reads the whole body into memory; a missing body counts as empty text.
            String text = response.body() != null ? response.body().string() : "";
            JSONObject json = null;
            String error = null;
            // An empty body leaves json and error null, so a 200 with no body keeps ret 0 and
            // passes isOK.
            if (!TextUtils.isEmpty(text)) {
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    // Unreadable text on a 200 sets an error, which makes needRetry true; on other
                    // codes the raw text itself becomes the error.
                    error = response.code() == 200 ? "response is not json" : text;
                }
            }
            if (error == null && response.code() != 200) {
                // A non-200 json answer gives its msg as the error, and the http reason phrase is
                // used otherwise. For example, 502 with a msg of busy gives the error busy and
                // counts as a server error to retry.
                error = json != null && json.has("msg") ? json.optString("msg") : response.message();
            }
            ResponseInfo info = new ResponseInfo(json, response.code(), error, upToken);
            // Both values are null when the server does not send these headers.
            info.txUuid = response.header("x-tx-uuid");
            info.serverIp = response.header("x-server-ip");
            return info;
        } catch (IUpCancellationSignal.CancellationException e) {
            return ResponseInfo.cancelled(upToken);
        } catch (IOException e) {
            // The exception's class picks the status code; its toString is used when it has no
            // message.
            return new ResponseInfo(null, statusOf(e), e.getMessage() != null ? e.getMessage() : e.toString(), upToken);
        } finally {
            if (response != null) {
                // Closing in finally releases the response on every path out of the try.
                response.close();
            }
        }
    }

    private static int statusOf(IOException e) {
        // Each mapped code, and the NETWORK_ERROR fallback, counts as isNetworkBroken, so
        // needRetry retries all of them.
        if (e instanceof UnknownHostException) {
            return ResponseInfo.UNKNOWN_HOST;
        } else if (e instanceof SocketTimeoutException) {
            return ResponseInfo.TIMED_OUT;
        } else if (e instanceof ConnectException) {
            return ResponseInfo.CANNOT_CONNECT_TO_HOST;
        }
        return ResponseInfo.NETWORK_ERROR;
    }

    /** A body that reports the bytes written (on the main thread) and stops (CancellationException) once cancelled. */
    private static RequestBody wrap(final RequestBody body, final IProgressHandler progressHandler,
                                    final IUpCancellationSignal signal) {
        // With neither hook there is nothing to count or check, so the body is sent unwrapped.
        if (progressHandler == null && signal == null) {
            return body;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once before writing; it is the total passed with every progress report.
                final long total = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Checked before each chunk goes down, so a cancel stops the upload at the
                        // next chunk; bytes already sent are not undone.
                        if (signal != null && signal.isCancelled()) {
                            throw new IUpCancellationSignal.CancellationException();
                        }
                        super.write(source, byteCount);
                        // Counted only after the write to the real sink has returned.
                        written += byteCount;
                        if (progressHandler != null) {
                            // heard on the main thread, as the pages that show it update their views from it
                            final long sent = written;
                            // written is copied into the final sent because the posted task runs
                            // later, when written may already have grown.
                            AsyncRun.runInMain(() -> progressHandler.onProgress(sent, total));
                        }
                    }
                };
                // Okio.buffer collects the body's writes and hands them down in chunks, so
                // progress and cancel checks run per chunk rather than per small write.
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                // Without the flush, the last partial chunk would stay buffered, and the final
                // progress report would never be made.
                buffered.flush();
            }
        };
    }
}
