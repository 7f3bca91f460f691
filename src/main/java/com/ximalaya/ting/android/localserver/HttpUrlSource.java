/*
 * Reads an HTTP resource for the proxy. open(offset) follows up to five redirects, asks for the
 * bytes from offset, and records the total length and MIME type in the shared SourceInfoStorage.
 * length and getMime send a HEAD request only when that information is still missing. read needs a
 * prior open, and close releases the stream and connection so that open can be called again.
 */
package com.ximalaya.ting.android.localserver;

import android.text.TextUtils;

import com.ximalaya.ting.android.localserver.headers.EmptyHeadersInjector;
import com.ximalaya.ting.android.localserver.headers.HeaderInjector;
import com.ximalaya.ting.android.localserver.sourcestorage.NoSourceInfoStorage;
import com.ximalaya.ting.android.localserver.sourcestorage.SourceInfoStorage;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import static java.net.HttpURLConnection.HTTP_MOVED_PERM;
import static java.net.HttpURLConnection.HTTP_MOVED_TEMP;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_PARTIAL;
import static java.net.HttpURLConnection.HTTP_SEE_OTHER;

/**
 * 通过 HttpURLConnection 读取网络资源的 {@link Source}：open(offset) 时带 Range 头从 offset 处读，
 * 已知的长度与 MIME 类型记在 {@link SourceInfoStorage} 中，请求头由 {@link HeaderInjector} 追加。
 */
public class HttpUrlSource implements Source {

    private static final String TAG = "HttpUrlSource";
    private static final int MAX_REDIRECTS = 5;
    private static final int TIMEOUT = 10 * 1000;

    private final SourceInfoStorage sourceInfoStorage;
    private final HeaderInjector headerInjector;
    /**
     * Replaced as a whole, never changed in place, each time open or fetchContentInfo learns new
     * values.
     */
    private SourceInfo sourceInfo;
    private HttpURLConnection connection;
    /**
     * Both are set by open and cleared by close.
     */
    private InputStream inputStream;

    public HttpUrlSource(String url) {
        this(url, new NoSourceInfoStorage(), new EmptyHeadersInjector());
    }

    public HttpUrlSource(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.sourceInfoStorage = Preconditions.checkNotNull(sourceInfoStorage);
        this.headerInjector = Preconditions.checkNotNull(headerInjector);
        SourceInfo stored = sourceInfoStorage.get(url);
        // Integer.MIN_VALUE marks the length as not yet known, and that is what makes length()
        // send a HEAD request.
        this.sourceInfo = stored != null ? stored : new SourceInfo(url, Integer.MIN_VALUE, null);
    }

    /**
     * 复制另一个源的 url、已知信息、存储与请求头注入器；连接不复制，需重新 open
     */
    public HttpUrlSource(HttpUrlSource source) {
        // connection and inputStream stay null, so read throws until open is called on the copy.
        this.sourceInfo = source.sourceInfo;
        this.sourceInfoStorage = source.sourceInfoStorage;
        this.headerInjector = source.headerInjector;
    }

    @Override
    public synchronized long length() throws ProxyCacheException {
        // Fetches only while unknown; a HEAD result of -1 (no Content-Length) is stored and is not
        // fetched again.
        if (sourceInfo.length == Integer.MIN_VALUE) {
            fetchContentInfo();
        }
        return sourceInfo.length;
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        try {
            // A timeout of -1 leaves the connection's default timeouts. A Range header is sent
            // only when offset is above 0.
            connection = openConnection(offset, -1);
            String mime = connection.getContentType();
            inputStream = new BufferedInputStream(connection.getInputStream());
            // The total length is computed from the same response whose body is being streamed.
            long length = readSourceAvailableBytes(connection, offset, connection.getResponseCode());
            sourceInfo = new SourceInfo(sourceInfo.url, length, mime);
            // Stored so that later sources for the same url start with this length and type.
            sourceInfoStorage.put(sourceInfo.url, sourceInfo);
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening connection for " + getUrl() + " with offset " + offset, e);
        }
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        if (inputStream == null) {
            throw new ProxyCacheException("Error reading data from " + getUrl() + ": connection is absent!");
        }
        try {
            // Returns the count actually read, which can be fewer than buffer.length, or -1 at the
            // end of the stream.
            return inputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + getUrl(), e);
        }
    }

    @Override
    public void close() throws ProxyCacheException {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger.e(TAG, "Error closing input stream of " + getUrl() + ": " + e);
            }
            // Nulling the fields makes a second close a no-op and makes read throw until the next
            // open.
            inputStream = null;
        }
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (IllegalArgumentException | NullPointerException e) {
                throw new ProxyCacheException("Error disconnecting HttpUrlConnection", e);
            }
            connection = null;
        }
    }

    public synchronized String getMime() throws ProxyCacheException {
        // A null or empty MIME type triggers a HEAD request, even when the length is already
        // known.
        if (TextUtils.isEmpty(sourceInfo.mime)) {
            fetchContentInfo();
        }
        return sourceInfo.mime;
    }

    public String getUrl() {
        return sourceInfo.url;
    }

    /**
     * Total size of the resource: the Content-Length of a 200, or offset + Content-Length of a 206.
     */
    private long readSourceAvailableBytes(HttpURLConnection connection, long offset, int responseCode) {
        long contentLength = getContentLength(connection);
        // A 200 carries the whole body, so Content-Length is the total length, and -1 if the
        // header is absent.
        if (responseCode == HTTP_OK) {
            return contentLength;
        }
        if (responseCode == HTTP_PARTIAL && contentLength >= 0) {
            // For a 206 the body starts at offset. With offset 1000 and a Content-Length of 4000,
            // the total is 5000.
            return contentLength + offset;
        }
        // For any other code, or a 206 without a usable length, the previously known length is
        // kept.
        return sourceInfo.length;
    }

    private long getContentLength(HttpURLConnection connection) {
        String contentLengthValue = connection.getHeaderField("Content-Length");
        // Both a missing header and an unparsable value give -1.
        if (contentLengthValue == null) {
            return -1;
        }
        try {
            return Long.parseLong(contentLengthValue.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Asks the server for length and MIME type only (a HEAD request), and stores them. */
    private void fetchContentInfo() throws ProxyCacheException {
        Logger.d(TAG, "Read content info from " + getUrl());
        HttpURLConnection urlConnection = null;
        try {
            // Offset 0 sends no Range header, and the 10-second timeout applies to connecting and
            // to reading.
            urlConnection = openConnection(0, TIMEOUT, "HEAD");
            long length = getContentLength(urlConnection);
            String mime = urlConnection.getContentType();
            sourceInfo = new SourceInfo(sourceInfo.url, length, mime);
            sourceInfoStorage.put(sourceInfo.url, sourceInfo);
        } catch (IOException e) {
            throw new ProxyCacheException("Error fetching info from " + getUrl(), e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private HttpURLConnection openConnection(long offset, int timeout) throws IOException, ProxyCacheException {
        return openConnection(offset, timeout, "GET");
    }

    private HttpURLConnection openConnection(long offset, int timeout, String method) throws IOException, ProxyCacheException {
        HttpURLConnection urlConnection;
        boolean redirected;
        int redirectCount = 0;
        // Redirects change only this local url; sourceInfo keeps the original one, so each call
        // starts from it again.
        String url = sourceInfo.url;
        do {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod(method);
            injectCustomHeaders(urlConnection, url);
            // Set on every hop, so the redirect target also receives the range.
            if (offset > 0) {
                urlConnection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            if (timeout > 0) {
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setReadTimeout(timeout);
            }
            int code = urlConnection.getResponseCode();
            // Only 301, 302 and 303 are followed; any other code, including 307, is returned to
            // the caller as the final connection.
            redirected = code == HTTP_MOVED_PERM || code == HTTP_MOVED_TEMP || code == HTTP_SEE_OTHER;
            if (redirected) {
                url = urlConnection.getHeaderField("Location");
                redirectCount++;
                urlConnection.disconnect();
                // The connection has already been disconnected, so nothing stays open when this
                // throws.
                if (url == null) {
                    throw new ProxyCacheException("Redirect without Location from " + sourceInfo.url);
                }
            }
            // The count is checked after it is raised, so five redirects are followed and a sixth
            // throws.
            if (redirectCount > MAX_REDIRECTS) {
                throw new ProxyCacheException("Too many redirects: " + redirectCount);
            }
        } while (redirected);
        return urlConnection;
    }

    private void injectCustomHeaders(HttpURLConnection connection, String url) {
        Map<String, String> extraHeaders = headerInjector.addHeaders(url);
        // A null map adds no headers; later headers can override earlier ones with the same name.
        if (extraHeaders == null) {
            return;
        }
        for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    @Override
    public String toString() {
        return "HttpUrlSource{sourceInfo='" + sourceInfo + "}";
    }
}
