/*
 * Sends trace logs and debug data to a server and fetches configuration over OkHttp, all through
 * static methods. Each network method takes a client from the IParamProvider when one is given, or
 * builds its own, and rebuilds it with its own timeouts. The log and config methods also copy the
 * provider's header map onto the request. uploadFile reads and updates the shared
 * BackPressStrategy singleton: it checks canUp first, then stores the server's switch, delay and
 * count headers along with success or failure times. downloadConfigFile and checkConfigVersion
 * make up to two attempts, and every body is read fully into memory by slurp.
 */
package com.ximalaya.ting.android.xmtrace.utils;

import android.text.TextUtils;

import com.ximalaya.ting.android.timeutil.TimeService;
import com.ximalaya.ting.android.xmtrace.BackPressStrategy;
import com.ximalaya.ting.android.xmtrace.IParamProvider;
import com.ximalaya.ting.android.xmtrace.traceexception.NoMoreLastConfigFileException;
import com.ximalaya.ting.android.xmtrace.traceexception.ServiceUnavailableException;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class NetUtil {

    private static final String TAG = "NetUtil";

    /**
     * Timeout in milliseconds (15 s), used only by uploadDebugData; the other methods set their
     * own 30 s or 20 s values.
     */
    private static final int TIME_OUT = 15 * 1000;

    /**
     * 日志上传
     * 
     * @param gzipedContent
     * @param url
     * @return
     * @throws IOException
     */
    public static String uploadFile(byte[] gzipedContent, String url, IParamProvider paramProvider) throws IOException {
        // 后台接口压力过大时不上传
        if (!BackPressStrategy.getInstance().canUp()) {
            // Returns before any request is made, so no failure time is recorded; callers get the
            // same null as for a failed upload.
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Response response = null;
        // Starts as true so that every exit other than a successful response records a failure
        // time in the finally block, including a rethrown IOException.
        boolean fail = true;

        try {
            OkHttpClient client = null;
            Map<String, String> paramsMap = null;
            if (paramProvider != null) {
                client = paramProvider.getHttpClient(url);
                paramsMap = paramProvider.getHeader();
            }
            if (client == null) {
                // A new client is built only when no provider is given or it returns none; the
                // gzip interceptor is added in both branches.
                client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS).addInterceptor(new GzipRequestInterceptor()).build();
            } else {
                // newBuilder keeps the provider client's other settings but overrides both
                // timeouts to 30 s. The added interceptor compresses the body unless a
                // Content-Encoding header is already present, for example one from the provider's
                // header map.
                client = client.newBuilder().addInterceptor(new GzipRequestInterceptor())
                        .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
            }
            RequestBody body = RequestBody.create(MediaType.parse("text/json" + ";charset=utf-8"), gzipedContent);
            Request.Builder builder = new Request.Builder().url(url).addHeader("Content-Type",
                    "text/json" + ";charset=utf-8").post(body);
            if (paramsMap != null && paramsMap.size() > 0) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            Request request = builder.build();
            // execute is synchronous and blocks the calling thread until the response arrives or a
            // timeout fails the call.
            response = client.newCall(request).execute();

            // 服务器可通过响应头下发上传开关
            String upSwitch = response.header(BackPressStrategy.UBT_SWITCH);
            // The switch header is applied whatever the status code, so even a failed response can
            // change later canUp results.
            if (!TextUtils.isEmpty(upSwitch)) {
                BackPressStrategy.getInstance().setUpSwitch(upSwitch);
            }

            if (response.isSuccessful()) {
                // Cleared before the body is read; if string() then throws an IOException, the
                // catch blocks set it back to true.
                fail = false;
                String result = response.body().string();
                try {
                    BackPressStrategy.getInstance().setLastUpSuccTime(TimeService.currentTimeMillis());
                    String nextDelayStr = response.header("xlog.nextDelay");
                    String maxUpNumStr = response.header("xlog.upNum");
                    // Missing headers count as 0. Parsing stops at the first bad value, so with
                    // "abc" for xlog.nextDelay and "5" for xlog.upNum, both nextDelay and maxUpNum
                    // stay 0.
                    if (nextDelayStr == null) {
                        nextDelayStr = "0";
                    }
                    int nextDelay = 0;
                    int maxUpNum = 0;
                    try {
                        nextDelay = Integer.parseInt(nextDelayStr);
                        if (maxUpNumStr == null) {
                            maxUpNumStr = "0";
                        }
                        maxUpNum = Integer.parseInt(maxUpNumStr);
                    } catch (Exception e) {
                        UtilFuns.printStackTrace(e);
                    }
                    // 更新与后台服务器之间动态调整叠加计数
                    BackPressStrategy.getInstance().setNextDelay(nextDelay);
                    BackPressStrategy.getInstance().setMaxUpNum(maxUpNum);
                } finally {
                }
                return result;
            } else {
                fail = true;
            }
        } catch (EOFException e) {
            fail = true;
            XMLog.d(TAG, "连接网络失败，正在重试 " + e.getMessage());
        } catch (IOException e) {
            fail = true;
            // For an IOException while a 5xx response is held, it is logged and null is returned.
            // Any other IOException is rethrown, after the finally block has stored the failure
            // time and closed the response.
            if (response != null && (response.code() >= 500 && response.code() <= 599)/*
                                                                     * Server is unavailable
                                                                     */) {
                XMLog.d(TAG, "Service Unavailable " + e.getMessage());
            } else {
                throw e;
            }
        } catch (Exception e) {
            fail = true;
            UtilFuns.printStackTrace(e);
        } finally {
            if (fail) {
                BackPressStrategy.getInstance().setLastUpFailTime(TimeService.currentTimeMillis());
            }
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    /** 上传调试数据 **/
    public static void uploadDebugData(String url, String gzipedContent, IParamProvider paramProvider)
            throws IOException {
        // Fire-and-forget: the status code is ignored and IOExceptions are swallowed without
        // logging. No gzip interceptor is added here, so the string is sent as given.
        try {
            OkHttpClient client = null;
            if (paramProvider != null) {
                client = paramProvider.getHttpClient(url);
            }
            if (client == null) {
                client = new OkHttpClient.Builder().connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();
            } else {
                client = client.newBuilder().connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();
            }
            // The String body is encoded with the media type's charset or UTF-8. The explicit
            // header added next sets a different Content-Type value from the body's.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), gzipedContent);
            Request request = new Request.Builder().url(url).addHeader("Content-Type", "text/json" + ";charset=utf-8")
                    .post(body).build();
            Response response = client.newCall(request).execute();
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
        } catch (Exception e) {
            UtilFuns.printStackTrace(e);
        } finally {
        }
    }

    /**
     * 下载xlog配置文件
     * 
     * @param url
     * @return 服务器的配置文件
     * @throws IOException
     *             服务器请求失败（网络异常）
     * @throws ServiceUnavailableException
     *             服务不可用（应有Retry-After头）
     * @throws NoMoreLastConfigFileException
     *             没有更新的配置文件
     */
    public static byte[] downloadConfigFile(String url, IParamProvider paramProvider) throws IOException,
            ServiceUnavailableException, NoMoreLastConfigFileException {
        OkHttpClient client = null;
        Map<String, String> paramsMap = null;
        InputStream in = null;
        Response conn = null;
        byte[] result = null;
        boolean downloaded = false;
        int tryTimes = 0;
        // At most two attempts. Only an EOFException leads to the next attempt, and any status
        // other than 200 or 304 is turned into one. If both attempts end that way, an IOException
        // is thrown.
        for (; tryTimes < 2 && !downloaded; tryTimes++) {
            try {
                // Runs on every attempt; without a provider, the second attempt reuses the client
                // built in the first and rebuilds it with the same timeouts.
                if (paramProvider != null) {
                    client = paramProvider.getHttpClient(url);
                    paramsMap = paramProvider.getHeader();
                }
                if (client == null) {
                    client = new OkHttpClient.Builder().connectTimeout(30000, TimeUnit.MILLISECONDS)
                            .readTimeout(30000, TimeUnit.MILLISECONDS).build();
                } else {
                    client = client.newBuilder().connectTimeout(30000, TimeUnit.MILLISECONDS)
                            .readTimeout(30000, TimeUnit.MILLISECONDS).build();
                }
                Request.Builder builder = new Request.Builder().url(url).get();
                if (paramsMap != null && paramsMap.size() > 0) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                Request request = builder.build();
                conn = client.newCall(request).execute();
                // A 304 leaves at once without a retry, because the NoMoreLastConfigFileException
                // catch rethrows it.
                if (304 == (conn.code())) {
                    throw new NoMoreLastConfigFileException("服务器没有更新的配置文件，不需要下载");
                }
                if (conn.code() == 200 && conn.isSuccessful()) {
                    in = conn.body().byteStream();
                } else {
                    // Any status other than 200 becomes an EOFException, which the first catch
                    // handles as retryable, so it does not reach the 5xx check below.
                    throw new EOFException();
                }
                result = slurp(in);
                in.close();
                downloaded = true;
            } catch (EOFException e) {
                XMLog.d(TAG, "连接网络失败，正在重试 " + e.getMessage());
                // tryTimes is 1 on the second attempt. conn is still set here because the finally
                // block that clears it runs after this catch, so a 404 gives "request fail,
                // response code : 404".
                if (tryTimes == 1) {
                    String message;
                    if (conn != null) {
                        int status = conn.code();
                        message = "request fail, response code : " + status;
                    } else {
                        message = "request fail";
                    }
                    throw new IOException(message);
                }
                continue;
            } catch (IOException e) {
                // Reached only by IOExceptions other than EOFException. A held 5xx response turns
                // into ServiceUnavailableException carrying the Retry-After header value, which
                // may be null.
                if (conn != null && (conn.code() >= 500 && conn.code() <= 599)/* Server is unavailable */) {
                    throw new ServiceUnavailableException("Service Unavailable", conn.header("Retry-After"));
                }
                throw e;
            } catch (NoMoreLastConfigFileException e) {
                throw e;
            } finally {
                // Closes the stream and response after every attempt. Nulling conn stops the next
                // attempt's failure message from reporting the previous response's code.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        UtilFuns.printStackTrace(e);
                    }
                }
                if (conn != null) {
                    conn.close();
                    conn = null;
                }
            }
        }
        // After a success, tryTimes is 1 for the first attempt or 2 for the second, since the loop
        // increment runs before downloaded is tested.
        if (tryTimes >= 2) {
            XMLog.v(TAG, "连接服务器失败，请求重试次数： " + tryTimes);
        }

        return result;
    }

    /**
     * 检查服务器配置信息
     * 
     * @param url
     * @param gzipedContent
     * @return
     * @throws IOException
     */
    public static String checkConfigVersion(String url, String gzipedContent, IParamProvider paramProvider)
            throws IOException, ServiceUnavailableException, NoMoreLastConfigFileException {
        OkHttpClient client = null;
        InputStream in = null;
        Response conn = null;
        Map<String, String> paramsMap = null;
        int tryTimes = 0;
        // There is no downloaded flag here; a successful attempt leaves through the return, and
        // two failed attempts throw an IOException.
        for (; tryTimes < 2; tryTimes++) {
            try {
                if (paramProvider != null) {
                    client = paramProvider.getHttpClient(url);
                    paramsMap = paramProvider.getHeader();
                }
                if (client == null) {
                    client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS).build();
                } else {
                    client = client.newBuilder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
                            .build();
                }
                // The string body gets the application/json media type, with no gzip interceptor
                // and no extra Content-Type header.
                Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(
                        MediaType.parse("application/json"), gzipedContent));
                if (paramsMap != null && paramsMap.size() > 0) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                Request request = builder.build();
                conn = client.newCall(request).execute();
                // As in downloadConfigFile, a non-200 status is turned into an EOFException so
                // that it takes the retry path.
                if ((conn.code() == 200) && conn.isSuccessful()) {
                    in = conn.body().byteStream();
                } else {
                    throw new EOFException();
                }
                byte[] bytes = slurp(in);
                in.close();
                // The whole response is decoded as UTF-8 and returned from inside the try, so the
                // finally block still closes the stream and response.
                return new String(bytes, "utf-8");
            } catch (EOFException e) {
                XMLog.d(TAG, "连接网络失败，正在重试 " + e.getMessage());
                // The second failed attempt throws, so on the first attempt the loop continues and
                // on the second it always returns or throws.
                if (tryTimes == 1) {
                    String message;
                    if (conn != null) {
                        int status = conn.code();
                        message = "request fail, response code : " + status;
                    } else {
                        message = "request fail";
                    }
                    throw new IOException(message);
                }
                continue;
            } catch (IOException e) {
                if (conn != null && (conn.code() >= 500 && conn.code() <= 599)/* Server is unavailable */) {
                    throw new ServiceUnavailableException("Service Unavailable", conn.header("Retry-After"));
                }
                throw e;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        UtilFuns.printStackTrace(e);
                    }
                }
                if (conn != null) {
                    conn.close();
                    conn = null;
                }
            }
        }
        if (tryTimes >= 2) {
            XMLog.v(TAG, "连接服务器失败，请求重试次数： " + tryTimes);
        }

        return null;
    }

    /**
     * Reads until read returns -1 and keeps the whole body in memory; an empty stream gives an
     * empty array. The stream is not closed here, so callers close it.
     */
    private static byte[] slurp(final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream bufferedOutputStream = new ByteArrayOutputStream();
        // buffering because we can
        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
            bufferedOutputStream.write(buffer, 0, bytesRead);
        }
        bufferedOutputStream.flush();
        return bufferedOutputStream.toByteArray();
    }

    /**
     * Compresses request bodies as they are written, so the payload bytes are gzip-encoded on the
     * wire whatever the caller passed in.
     */
    static class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Requests with no body, or that already declare a Content-Encoding, are passed
            // through unchanged, which avoids compressing twice.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }
            // header replaces any existing Content-Encoding value, and the original method, POST
            // for uploads, is kept with the wrapped body.
            Request compressedRequest = originalRequest.newBuilder().header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body())).build();
            return chain.proceed(compressedRequest);
        }

        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // The compressed size is unknown until the body is written, so -1 makes OkHttp
                    // send it with chunked transfer encoding instead of a Content-Length.
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink flushes the remaining deflate output and writes the
                    // gzip trailer; without it, the stream would be incomplete.
                    gzipSink.close();
                }
            };
        }
    }
}
