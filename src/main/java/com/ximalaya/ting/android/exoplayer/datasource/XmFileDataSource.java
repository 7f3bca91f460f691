/*
 * Reads a local file through RandomAccessFile as a data source, serving the decrypted form of an
 * encrypted leading header from memory for .x3m and .x2m paths. open records the URI, decrypts
 * that header when the file is long enough, seeks to the requested position and sets the byte
 * budget. read then takes bytes from the decrypted copy while the file pointer lies inside the
 * header, and from the file beyond it. close releases the file and ends the transfer, and read
 * depends on the file and budget that open sets.
 */
package com.ximalaya.ting.android.exoplayer.datasource;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.exoplayer.exception.FileEOFException;
import com.ximalaya.ting.android.player.MediadataCrytoUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A {@link DataSource} for reading local files.
 */
public final class XmFileDataSource extends BaseDataSource {

  /**
   * Thrown when IOException is encountered when reading from a file.
   */
  public static class FileDataSourceException extends IOException {

    public FileDataSourceException(IOException cause) {
      super(cause);
    }

    public FileDataSourceException(String message,IOException cause) {
      super(message, cause);
    }

  }

  /**
   * Factory for {@link XmFileDataSource} instances.
   */
  public static final class Factory implements DataSource.Factory {

    @Nullable private TransferListener listener;

    /**
     * Sets the {@link TransferListener} that will be used.
     *
     * <p>The default is {@code null}.
     *
     * <p>See {@link DataSource#addTransferListener(TransferListener)}.
     *
     */
    public Factory setListener(@Nullable TransferListener listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public XmFileDataSource createDataSource() {
      // Uses the no-argument constructor, so sources made here have no Context.
      XmFileDataSource dataSource = new XmFileDataSource();
      if (listener != null) {
        dataSource.addTransferListener(listener);
      }
      return dataSource;
    }

  }

  private @Nullable RandomAccessFile file;
  private @Nullable Uri uri;
  private long bytesRemaining;
  private boolean opened;
  private long fileLen;
  /**
   * Decrypted copy of the current file's header, or null for plain files; it is reset at each
   * open.
   */
  private byte[] decryptData;
  private Context context;
  public XmFileDataSource(Context context) {
    this();
    this.context = context;
  }

  public XmFileDataSource() {
    super(/* isNetwork= */ false);
  }


  @Override
  public long open(DataSpec dataSpec) throws FileDataSourceException {
    try {
      Uri uri = dataSpec.uri;
      this.uri = uri;

      transferInitializing(dataSpec);
      RandomAccessFile file = openLocalFile(uri);
      this.file = file;
      fileLen = file.length();

      String path = uri.getPath();
      decryptData = null;
      // Encrypted files carry an encrypted header that is decrypted up front and served from memory.
      if(fileLen >= MediadataCrytoUtil.ENCRYPT_DATA_LENGTH && (path.endsWith(".x3m") || path.endsWith(".x2m"))) {
        byte[] encryptData = new byte[MediadataCrytoUtil.ENCRYPT_DATA_LENGTH];
        file.readFully(encryptData);
        if (path.endsWith(".x3m")) {
          decryptData = EncryptUtil.getInstance(context).decryptDownloadData(context, encryptData);
        } else if (path.endsWith(".x2m")) {
          decryptData = MediadataCrytoUtil.getInstance().decryptData(encryptData);
        }
      }

      // readFully moved the pointer past the header, so this seek restores the requested offset
      // whether or not the header was read.
      file.seek(dataSpec.position);
      // With no length requested, the range runs to end of file: position 100 in a 1000-byte file
      // leaves 900 bytes.
      bytesRemaining = dataSpec.length == C.LENGTH_UNSET
          ? fileLen - dataSpec.position : dataSpec.length;
      // A position past the end gives a negative budget and throws, and so does an empty file.
      if (bytesRemaining < 0 || fileLen <= 0) {
        throw new FileEOFException("exception: fileLen: " + fileLen + ", bytesRemaining: " + bytesRemaining);
      }
    } catch (IOException e) {
      throw new FileDataSourceException(e);
    }

    // Set only after every step above succeeds, so close fires transferEnded only for sources
    // whose open completed.
    opened = true;
    transferStarted(dataSpec);
    return bytesRemaining;
  }



  private static RandomAccessFile openLocalFile(Uri uri) throws FileDataSourceException {
    try {
      return new RandomAccessFile(Assertions.checkNotNull(uri.getPath()), "r");
    } catch (FileNotFoundException e) {
      // A query or fragment is not part of getPath, so the message names path, query and fragment
      // to show what was left out of the opened path.
      if (!TextUtils.isEmpty(uri.getQuery()) || !TextUtils.isEmpty(uri.getFragment())) {
        throw new FileDataSourceException(
            String.format(
                    "uri has query and/or fragment, which are not supported. Did you call Uri.parse()"
                        + " on a string containing '?' or '#'? Use Uri.fromFile(new File(path)) to"
                        + " avoid this. path=%s,query=%s,fragment=%s",
                uri.getPath(), uri.getQuery(), uri.getFragment()), e);
      }
      throw new FileDataSourceException(e);
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
    if (readLength == 0) {
      return 0;
    } else if (bytesRemaining == 0) {
      return C.RESULT_END_OF_INPUT;
    }
    int bytesRead = 0;
    // The current file offset, taken from the file pointer.
    // Offsets below the header length are served from decryptData; at file offset 100,
    // copying starts at decryptData[100].
    long remain;
    try {
      remain = Util.castNonNull(file).getFilePointer();
    } catch (IOException e) {
      throw new FileDataSourceException(e);
    }
    if(decryptData != null && remain<MediadataCrytoUtil.ENCRYPT_DATA_LENGTH){
      // Takes the smallest of three values: the header bytes left after the pointer, the range
      // budget and the caller's space. This way one read never crosses from the header into the
      // file.
      bytesRead = (int) Math.min(Math.min(MediadataCrytoUtil.ENCRYPT_DATA_LENGTH - remain, bytesRemaining), readLength);
      System.arraycopy(decryptData, (int)remain, buffer, offset, bytesRead);
      try {
        // Advances the file pointer by the bytes served from memory, keeping it in step with the
        // logical position for the next read.
        file.skipBytes(bytesRead);
      }catch (IOException e){
        throw new FileDataSourceException(e);
      }
    }else {
      try {
        // At end of file RandomAccessFile.read returns -1, which is passed through unchanged and
        // equals C.RESULT_END_OF_INPUT.
        bytesRead = Util.castNonNull(file)
                .read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
      } catch (IOException e) {
        throw new FileDataSourceException(e);
      }
    }
    if (bytesRead > 0) {
      bytesRemaining -= bytesRead;
      bytesTransferred(bytesRead);
    }
    return bytesRead;
  }

  @Override
  public @Nullable Uri getUri() {
    return uri;
  }

  @Override
  public void close() throws FileDataSourceException {
    uri = null;
    try {
      if (file != null) {
        file.close();
      }
    } catch (IOException e) {
      throw new FileDataSourceException(e);
    } finally {
      // Runs even when close throws, so the source never keeps a closed file or reports a transfer
      // as still open.
      file = null;
      if (opened) {
        opened = false;
        transferEnded();
      }
    }
  }

}
