package com.ximalaya.ting.android.exoplayer.datasource;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * DataSource that asks the interceptor for an OkHttp Response and streams its body; super(true)
 * marks it as a network source for transfer listeners.
 */
public class XmStreamDataSource extends BaseDataSource implements DataSource {
    private DataSourceInterceptor mDataSourceInterceptor;
    private Response mResponse;
    private InputStream mResponseByteStream;
    private DataSpec dataSpec;
    private long bytesRead;
    private long bytesToRead;
    private boolean opened;

    private int mResponseCode;

    public XmStreamDataSource(DataSourceInterceptor dataSourceInterceptor) {
        super(true);
        mDataSourceInterceptor = dataSourceInterceptor;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // Counters are reset on every open, so a reused instance starts counting from zero.
        this.dataSpec = dataSpec;
        this.bytesRead = 0;
        this.bytesToRead = 0;
        //抛数据传输初始化事件
        transferInitializing(dataSpec);
        if (mDataSourceInterceptor == null) {
            throw new RuntimeException("XmStreamDataSource DataSourceInterceptor is null");
        }
        Response response;
        long bytesToRead;
        ResponseBody body;
        try {
            //发起URL请求
            response = mDataSourceInterceptor.getResponse(null, false, dataSpec.uri, 0);
            body = response.body();
            mResponseByteStream = body.byteStream();
            // mResponse is assigned only once a body stream exists, and closeConnectionQuietly
            // closes only what was assigned here.
            mResponse = response;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while getting the response becomes a RuntimeException, not an
            // HttpDataSourceException.
            throw new RuntimeException("getResponse failed");
        }
        mResponseCode = response.code();
        // Check for a valid response code.
        if (!response.isSuccessful()) {
            // The response is released before throwing so the connection is not left open.
            closeConnectionQuietly();
            throw new HttpDataSource.InvalidResponseCodeException(mResponseCode, response.message(), response.headers().toMultimap(), dataSpec, Util.EMPTY_BYTE_ARRAY);
        }
        // Check for a valid content type.
        MediaType type = body.contentType();
        String contentType = type != null ? type.toString() : "";
        // Text or HTML bodies are rejected; a body with no content type is accepted.
        if (!TextUtils.isEmpty(contentType) && (contentType.contains("text") || contentType.contains("html"))) {
            closeConnectionQuietly();
            throw new HttpDataSource.InvalidContentTypeException(contentType, dataSpec);
        }
        // If we requested a range starting from a non-zero position and received a 200 rather than a
        // 206, then the server does not support partial requests.
        long bytesToSkip = mResponseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
        // Determine the length of the data to be read.
        if (dataSpec.length != C.LENGTH_UNSET) {
            // A requested length takes priority over the body's Content-Length.
            bytesToRead = dataSpec.length;
        } else {
            long contentLength = body.contentLength();
            // Example: Content-Length 5000 on a 200 reply to position 1000 gives 4000; an unknown
            // length (-1) stays LENGTH_UNSET.
            bytesToRead = contentLength != -1 ? (contentLength - bytesToSkip) : C.LENGTH_UNSET;
        }
        this.bytesToRead = bytesToRead;
        // Start reading.
        opened = true;

        //抛数据传输开始事件
        transferStarted(dataSpec);
        return this.bytesToRead;
    }

    @Override
    public Uri getUri() {
        // The URI comes from the response's request, so it can differ from dataSpec.uri after
        // redirects.
        return mResponse == null ? null : Uri.parse(mResponse.request().url().toString());
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return mResponse == null ? Collections.emptyMap() : mResponse.headers().toMultimap();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSource.HttpDataSourceException {
        try {
            return readInternal(buffer, offset, readLength);
        } catch (IOException e) {
            // Stream errors surface as TYPE_READ exceptions tied to the open DataSpec.
            throw new HttpDataSource.HttpDataSourceException(e, Util.castNonNull(dataSpec), HttpDataSource.HttpDataSourceException.TYPE_READ);
        }
    }


    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        // Repeat calls do nothing, so transferEnded fires once per open.
        if (opened) {
            opened = false;
            transferEnded();
            closeConnectionQuietly();
        }
    }


    private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        // A zero-length request returns 0 before any end-of-input check.
        if (readLength == 0) {
            return 0;
        }
        if (bytesToRead != C.LENGTH_UNSET) {
            long bytesRemaining = bytesToRead - bytesRead;
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // The cast cannot overflow because the result is at most readLength. Example: 8192
            // asked with 100 remaining reads 100.
            readLength = (int) Math.min(readLength, bytesRemaining);
        }

        int read = Util.castNonNull(mResponseByteStream).read(buffer, offset, readLength);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesRead += read;
        bytesTransferred(read);
        return read;
    }

    /**
     * Closing the Response releases its body; clearing both fields makes a second call a no-op.
     */
    private void closeConnectionQuietly() {
        if (mResponse != null) {
            mResponse.close();
            mResponse = null;
        }
        mResponseByteStream = null;
    }

}
