/*
 * Sends one blocking POST and hands its outcome to a HttpCallback2 on the main looper through the
 * shared mainHandler. request builds the connection, preferring an OkHttpURLConnection when
 * XuidManager2's option provider supplies an OkHttpClient. It then writes the body, buffers the
 * whole response and its header fields, and closes every stream. Any exception or error is logged
 * and routed to notifyFailure, which posts onFailure, while a fully read body is posted to
 * onSuccess. Because request blocks on network I/O, it belongs off the main thread.
 */
package app.http;

import android.os.Handler;

import xuid.sdk.core.XuidSdk;
import device.info.XuidManager2;
import app.util.Logger2;

import com.ximalaya.xuid.IOptionProvider;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.internal.huc.OkHttpURLConnection;

public class HttpPoster {

    public static final String TAG = "OooO0OO";

    /**
     * Built when the class loads, so XuidSdk must already hold the application; every callback
     * runs on its main looper.
     */
    public static final Handler mainHandler = new Handler(XuidSdk.getDefaultInstance().getApplication().
            getMainLooper());

    /**
     * Posts the body to the url and reports the result to the callback on the main thread.
     */
    public static String request(String url, byte[] requestBodyData, Map<String, String> headers, HttpCallback2 callback) {

        // Declared outside the try so the finally block can close whatever was opened before a
        // failure; each stays null if its step was never reached.
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;

        // Stays true unless the body is fully read; the success callback is
        // posted only when it is false.
        boolean hasException = true;
        Map<String, List<String>> fields = null;

        try {

            URL httpUrl = new URL(url);

            OkHttpClient okHttpClient = null;
            IOptionProvider optionProvider = XuidManager2.getInstance().optionProvider;
            if (optionProvider != null) {
                okHttpClient = optionProvider.getOkHttpClient();
            }

            // With no provider or no client, the platform connection from URL.openConnection is
            // used instead.
            if (okHttpClient != null) {
                conn = new OkHttpURLConnection(httpUrl, okHttpClient);
            } else {
                conn = (HttpURLConnection) httpUrl.openConnection();
            }

            //set headers and method
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            // Caller headers are applied after the defaults, and setRequestProperty replaces an
            // existing value, so a caller can override any default by the same key.
            if (headers != null && headers.size() > 0) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            conn.setUseCaches(false);

            // open
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(10000); //10 seconds
            conn.setConnectTimeout(10000); // 10 seconds

            // making body
            byte[] rawBytes = new byte[0];

            // requestBodyData can be null
            if (requestBodyData != null && requestBodyData.length > 0) {
                rawBytes = requestBodyData;
            }

            // Send request
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            os = dos;
            // A null or empty requestBodyData still sends a POST, with a zero-length body.
            dos.write(rawBytes);
            dos.flush();

            is = conn.getInputStream();

            // read input stream
            baos = new ByteArrayOutputStream();
            // Copies in 4 KiB chunks until read returns -1, so a 10,000-byte body takes at least
            // three reads (4096 + 4096 + 1808).
            byte[] buf = new byte[1024 * 4];
            int len = 0;
            while (-1 != (len = is.read(buf))) {
                baos.write(buf, 0, len);
            }
            baos.flush();

            fields = conn.getHeaderFields();

            hasException = false;

        } catch (Exception e) {
            // Exception Handling
            Logger2.logError(TAG, e.getMessage());
            // onFailure gets toString, which includes the exception class, while the log gets only
            // the message, which may be null.
            notifyFailure(null, e.toString(), callback);

        } catch (Throwable t) {
            // errors are logged and reported as a failure
            Logger2.logError(TAG, t.getMessage());
            // Errors post onFailure; no bytes go to onSuccess.
            notifyFailure(null, t.toString(), callback);

        } finally {

            // Nested try/finally closes the output, then the input, then the buffer, and then
            // disconnects, so one close throwing does not skip the later ones; its IOException
            // still reaches the catch below.
            try {

                try {
                    if (os != null) {
                        os.close();
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } finally {
                        if (baos != null) {
                            baos.close();
                        }

                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }

            } catch (IOException ioExpt) {
                Logger2.logError(TAG, ioExpt.getMessage());
                notifyFailure(null, ioExpt.toString(), callback);
            }
        }

        // call callback with http response body
        if (!hasException && baos != null) {

            // toByteArray still works after close, since closing a ByteArrayOutputStream has no
            // effect.
            byte[] byteArray = baos.toByteArray();
            // fields is reassigned above, so a final copy is needed for the anonymous Runnable to
            // capture it.
            final Map<String, List<String>> responseFields = fields;

            Runnable task = new Runnable() {
                @Override
                public void run() {

                    if (callback != null) {
                        callback.onSuccess(responseFields, byteArray);
                    }
                }
            };

            mainHandler.post(task);

        }

        // The return value is always an empty string; results reach the caller only through the
        // callback.
        return "";

    }

    /**
     * request always passes null fields here.
     */
    public static void notifyFailure(Map<String, List<String>> fields,
                                     String message,
                                     HttpCallback2 callback) {

        Runnable task = new Runnable() {
            @Override
            public void run() {

                if (callback != null) {
                    callback.onFailure(fields, message);
                }
            }
        };

        mainHandler.post(task);

    }

    /**
     * Both methods are invoked from mainHandler on the main thread, and a null callback is
     * skipped.
     */
    public interface HttpCallback2 {

        void onSuccess(Map<String, List<String>> fields, byte[] byteArray);

        /**
         * @param fields    response header fields, may be null
         * @param exception text of the exception that occurred
         */

        void onFailure(Map<String, List<String>> fields, String exception);

    }
}
