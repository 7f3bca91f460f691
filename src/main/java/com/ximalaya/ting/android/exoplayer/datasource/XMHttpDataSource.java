package com.ximalaya.ting.android.exoplayer.datasource;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.ximalaya.ting.android.exoplayer.extractor.MediaFormatSniffUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * An {@link HttpDataSource} that uses OkHttp to execute requests.
 */
public class XMHttpDataSource extends BaseDataSource implements HttpDataSource {

  static {
    // Registers this module name with ExoPlayer's library info once, when the class loads.
    ExoPlayerLibraryInfo.registerModule("goog.exo.okhttp");
  }

  private long mOpenTime = 0L;
  /**
   * Passed to the interceptor as archiveId; stays 0 with the one-argument constructor.
   */
  private long mDataId;

  public boolean isOpened() {
    return opened;
  }


  private @Nullable DataSpec dataSpec;
  private @Nullable Response response;
  private @Nullable InputStream responseByteStream;
  private boolean opened;
  private long bytesToSkip;
  private long bytesToRead;
  private long bytesSkipped;
  private long bytesRead;

  private final RequestProperties requestProperties;

  private DataSourceInterceptor mDataSourceInterceptor;

  /**
   * Creates an instance.
   *
   */
  public XMHttpDataSource(DataSourceInterceptor dataSourceInterceptor) {
    super(/* isNetwork= */ true);
    this.mDataSourceInterceptor = dataSourceInterceptor;
    requestProperties = new RequestProperties();
  }



  public XMHttpDataSource(DataSourceInterceptor dataSourceInterceptor,long dataId) {
    super(/* isNetwork= */ true);
    this.mDataSourceInterceptor = dataSourceInterceptor;
    requestProperties = new RequestProperties();
    mDataId = dataId;
  }

  public DataSpec getDataSpec() {
    return dataSpec;
  }

  public long getOpenTime() {
    return mOpenTime;
  }

  @Override

  public @Nullable Uri getUri() {
    // Comes from the URL of the request that produced the response. It is null before open
    // connects and after the connection is closed.
    return response == null ? null : Uri.parse(response.request().url().toString());
  }

  @Override
  public int getResponseCode() {
    return response == null ? -1 : response.code();
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return response == null ? Collections.emptyMap() : response.headers().toMultimap();
  }

  @Override
  public void setRequestProperty(String name, String value) {
    Assertions.checkNotNull(name);
    Assertions.checkNotNull(value);
    requestProperties.set(name, value);
  }

  @Override
  public void clearRequestProperty(String name) {
    Assertions.checkNotNull(name);
    requestProperties.remove(name);
  }

  @Override
  public void clearAllRequestProperties() {
    requestProperties.clear();
  }


  /**
   * Opens the source to read the specified data.
   */
  @Override
  public long open(DataSpec dataSpec) throws HttpDataSourceException {
    this.dataSpec = dataSpec;
    mOpenTime = System.currentTimeMillis();
    // Counters are reset for each open. bytesToSkip and bytesToRead are set only after a
    // successful response.
    bytesSkipped = 0;
    bytesRead = 0;
    transferInitializing(dataSpec);

    Response response;

    try {

      // This check is inside the try, so the failure surfaces as a TYPE_OPEN
      // HttpDataSourceException.
      if (mDataSourceInterceptor == null) {
        throw new IOException("DataSourceInterceptor is null,cannot make a request!!!");
      }

      String range = null;
      long position = dataSpec.position;
      long length = dataSpec.length;
      boolean allowGzip = false;


      // No Range header is sent when reading the whole resource. Position 100 with length 50 gives
      // "bytes=100-149"; position 100 with an unset length gives "bytes=100-".
      if(!(position == 0 && length == C.LENGTH_UNSET)) {
        range = "bytes=" + position + "-";
        if (length != C.LENGTH_UNSET) {
          range += (position + length - 1);
        }
      }

      allowGzip = dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP);

      response = mDataSourceInterceptor.getResponse(range,allowGzip,dataSpec.uri,mDataId);
      this.response = response;
      // The body stays open until closeConnectionQuietly; this stream is what read() consumes.
      ResponseBody responseBody = Assertions.checkNotNull(response.body());
      responseByteStream = responseBody.byteStream();

    } catch (IOException e) {
      throw new HttpDataSourceException("Unable to connect", e, dataSpec,
              HttpDataSourceException.TYPE_OPEN);
    }

    // Check for a valid response code.
    int responseCode = response.code();
    if (!response.isSuccessful()) {
      // Request headers, plus the response's Content-Length and Content-Range under "_r" keys,
      // travel with the thrown exception for diagnosis.
      Map<String, List<String>> headers = response.request().headers().toMultimap();
      headers.put("Content-Length_r", response.headers("content-length"));
      headers.put("Content-Range_r", response.headers("content-range"));
      InvalidResponseCodeException tempException = null;
      try {
        // Reading the body consumes it. If the body is JSON with "ret", that value replaces the
        // HTTP status as the exception code, and a non-empty "msg" replaces the status message.
        // Any read or parse failure falls back to the HTTP status.
        final String responseStr = response.body().string();
        JSONObject jsonObject = new JSONObject(responseStr);
        if (jsonObject.has("ret")) {
          int ret = jsonObject.optInt("ret");
          String msg = jsonObject.optString("msg","");
          tempException =
                  new InvalidResponseCodeException(
                          ret,
                          TextUtils.isEmpty(msg) ? response.message() : msg,
                          headers,
                          dataSpec,
                          Util.EMPTY_BYTE_ARRAY );
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The connection is closed before either exception is thrown.
      closeConnectionQuietly();
      if (tempException != null) {
        throw tempException;
      } else {
        final InvalidResponseCodeException exception =
                new InvalidResponseCodeException(
                        responseCode,
                        response.message(),
                        headers,
                        dataSpec,
                        Util.EMPTY_BYTE_ARRAY);
        // 416 means the requested position lies past the end of the resource. The cause lets
        // callers recognize that case.
        if (responseCode == 416) {
          exception.initCause(new DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE));
        }
        throw exception;
      }
    }

    // Check for a valid content type.
    MediaType mediaType = Assertions.checkNotNull(response.body()).contentType();
    String contentType = mediaType != null ? mediaType.toString() : "";

    // Applies only to .mp3/.m4a URIs: a text or HTML content type means a page was returned
    // instead of audio. A missing content type passes.
    if (!TextUtils.isEmpty(contentType) && MediaFormatSniffUtil.isMp3OrM4a(dataSpec.uri)) {
      if (contentType.contains("text") || contentType.contains("html")) {
        closeConnectionQuietly();
        throw new InvalidContentTypeException(contentType, dataSpec);
      }
    }



    // If we requested a range starting from a non-zero position and received a 200 rather than a
    // 206, then the server does not support partial requests. We'll need to manually skip to the
    // requested position.
    bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;

    // For a partial mp3/m4a response, Content-Range must mention the requested start; for example,
    // position 100 accepts "bytes 100-199/1000". Multiple headers are concatenated first, and the
    // test is a plain substring match on the decimal position.
    if (responseCode == 206 && dataSpec.position > 0 && MediaFormatSniffUtil.isMp3OrM4a(dataSpec.uri)) {
      List<String> contentRangeList = response.headers("content-range");
      if (contentRangeList == null || contentRangeList.size() == 0) {
        closeConnectionQuietly();
        throw new HttpDataSourceException(CONTENT_ERROR_TAG + ":responseCode is 206 but contentRangeList is null ", dataSpec, HttpDataSourceException.TYPE_OPEN);
      }

      String contentRangeStr = "";
      if (contentRangeList.size() == 1) {
        contentRangeStr = contentRangeList.get(0);
      } else {
        StringBuilder contentRangeStrBuilder = new StringBuilder();
        for (String contentRange : contentRangeList) {
          contentRangeStrBuilder.append(contentRange);
        }
        contentRangeStr = contentRangeStrBuilder.toString();
      }
      if (!contentRangeStr.contains(String.valueOf(dataSpec.position))) {
        closeConnectionQuietly();
        throw new HttpDataSourceException(CONTENT_ERROR_TAG + ":responseCode is 206 but contentRangeList not contains range:" + "contentRangeStr" + contentRangeStr + " range:" + dataSpec.position, dataSpec, HttpDataSourceException.TYPE_OPEN);
      }
    }
    // Determine the length of the data to be read, after skipping.
    if (dataSpec.length != C.LENGTH_UNSET) {
      // An explicit length takes precedence. Otherwise the length is Content-Length minus any
      // manual skip: a 200 with Content-Length 1000 for position 100 leaves 900. An unknown
      // Content-Length leaves the length unset.
      bytesToRead = dataSpec.length;
    } else {
      long contentLength = Assertions.checkNotNull(response.body()).contentLength();
      bytesToRead = contentLength != -1 ? (contentLength - bytesToSkip) : C.LENGTH_UNSET;
    }

    // Only a fully validated response marks the source opened, so close() calls transferEnded only
    // after transferStarted.
    opened = true;
    transferStarted(dataSpec);

    return bytesToRead;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
    try {
      skipInternal();
      // Any pending skip completes before the first byte is returned, so read() output always
      // begins at dataSpec.position.
      return readInternal(buffer, offset, readLength);
    } catch (IOException e) {
      throw new HttpDataSourceException(
              e, Assertions.checkNotNull(dataSpec), HttpDataSourceException.TYPE_READ);
    }
  }

  @Override
  public void close() throws HttpDataSourceException {
    if (opened) {
      opened = false;
      transferEnded();
      closeConnectionQuietly();
    }
  }

  /**
   * Returns the number of bytes that have been skipped since the most recent call to {@link
   * #open(DataSpec)}.
   *
   * @return The number of bytes skipped.
   */
  public final long bytesSkipped() {
    return bytesSkipped;
  }

  /**
   * Returns the number of bytes that have been read since the most recent call to {@link
   * #open(DataSpec)}.
   *
   * @return The number of bytes read.
   */
  public final long bytesRead() {
    return bytesRead;
  }

  /**
   * Returns the number of bytes that are still to be read for the current {@link DataSpec}.
   * <p>
   * If the total length of the data being read is known, then this length minus {@code
   * bytesRead()} is returned. If the total length is unknown, {@link C#LENGTH_UNSET} is returned.
   *
   * @return The remaining length, or {@link C#LENGTH_UNSET}.
   */
  public final long bytesRemaining() {
    return bytesToRead == C.LENGTH_UNSET ? bytesToRead : bytesToRead - bytesRead;
  }

  /**
   * Skips any bytes that need skipping. Else does nothing.
   *
   * @throws InterruptedIOException If the thread is interrupted during the operation.
   * @throws EOFException           If the end of the input stream is reached before the bytes are skipped.
   */
  private void skipInternal() throws IOException {
    // bytesToSkip is non-zero only when a 200 answered a request with a non-zero position.
    if (bytesSkipped == bytesToSkip) {
      return;
    }

    // Allocate a skip buffer for this call.
    byte[] skipBuffer = new byte[SKIP_BUFFER.length];
    while (bytesSkipped != bytesToSkip) {
      // Skips through a 4096-byte buffer; skipping 10000 bytes takes passes of 4096, 4096
      // and 1808.
      int readLength = (int) Math.min(bytesToSkip - bytesSkipped, skipBuffer.length);
      int read = readFully(responseByteStream, skipBuffer, 0, readLength);
      boolean foundGoodFileType = true;
      // The first skipped chunk of at least 16 bytes is the start of the file. It is checked
      // against the .m4a or .mp3 in the URL path, and a mismatch aborts the read.
      if (bytesSkipped == 0 && read >= 16) {
        Uri uri = getUri();
        if (uri != null) {
          String path = uri.getPath();
          if (path != null) {
            if (path.toLowerCase().contains(".m4a")) {
              foundGoodFileType = MediaFormatSniffUtil.isMp4File(skipBuffer);
            } else if (path.toLowerCase().contains(".mp3")) {
              foundGoodFileType = MediaFormatSniffUtil.isMp3File(skipBuffer);
            }
          }
        }
      }
      if (!foundGoodFileType) {
        throw new HttpDataSourceException("skipInternal foundGoodFileType false(UnrecognizedInputFormatException)", new UnrecognizedInputFormatException("skipInternal foundGoodFileType false(UnrecognizedInputFormatException)", this.getUri()), this.dataSpec, HttpDataSourceException.TYPE_READ);
      }
      if (Thread.currentThread().isInterrupted()) {
        throw new InterruptedIOException();
      } else if (read == -1) {
        throw new EOFException();
      } else {
        // Skipped bytes count as transferred because the server did send them.
        bytesSkipped += read;
        bytesTransferred(read);
      }
    }
  }

  /**
   * Reads up to {@code length} bytes of data and stores them into {@code buffer}, starting at index
   * {@code offset}.
   * <p>
   * This method blocks until at least one byte of data can be read, the end of the opened range is
   * detected, or an exception is thrown.
   *
   * @param buffer The buffer into which the read data should be stored.
   * @param offset The start offset into {@code buffer} at which data should be written.
   * @param length The maximum number of bytes to read.
   * @return The number of bytes read, or {@link C#RESULT_END_OF_INPUT} if the end of the opened
   * range is reached.
   * @throws IOException If an error occurs reading from the input.
   */
  private int readInternal(byte[] buffer, int offset, int length) throws IOException {
    if (length == 0) {
      return 0;
    }
    // With a known length, reads are clamped to what is left, and an early end of stream is an
    // EOFException. With an unknown length, end of stream is a normal end of input.
    if (bytesToRead != C.LENGTH_UNSET) {
      long bytesRemaining = bytesToRead - bytesRead;
      if (bytesRemaining == 0) {
        return C.RESULT_END_OF_INPUT;
      }
      length = (int) Math.min(length, bytesRemaining);
    }
    int read = Util.castNonNull(responseByteStream).read(buffer, offset, length);
    if (read == -1) {
      if (bytesToRead != C.LENGTH_UNSET) {
        // End of stream reached having not read sufficient data.
        throw new EOFException();
      }
      return C.RESULT_END_OF_INPUT;
    }
    bytesRead += read;
    bytesTransferred(read);
    return read;
  }

  /**
   * Closes the current connection quietly, if there is one.
   */
  private void closeConnectionQuietly() {
    if (response != null) {
      Assertions.checkNotNull(response.body()).close();
      response = null;
    }
    responseByteStream = null;
  }


  /**
   * Blocks until exactly len bytes are read or throws EOFException; len 0 returns 0 at once.
   */
  private final int readFully( InputStream in, byte[] buffer, int offset,  int len) throws IOException {
    if (len < 0) {
      throw new IOException("XMHttpDataSource readFully len < 0:" + len);
    }
    int totalRead = 0;
    while (totalRead < len) {
      int bytesRead = in.read(buffer, offset + totalRead, len - totalRead);
      if (bytesRead < 0) {
        throw new EOFException();
      }
      totalRead += bytesRead;
    }
    return totalRead;
  }
  /**
   * Prefix of the Content-Range error messages thrown from open for 206 responses.
   */
  public static String CONTENT_ERROR_TAG = "contentError";
  private static final byte[] SKIP_BUFFER = new byte[4096];

}
