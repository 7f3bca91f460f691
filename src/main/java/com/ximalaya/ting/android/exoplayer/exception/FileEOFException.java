/*
 * An end-of-file exception specific to file reads. The helper walks a FileDataSourceException's
 * cause chain, itself included, and reports whether any link is a FileEOFException.
 */
package com.ximalaya.ting.android.exoplayer.exception;

import com.ximalaya.ting.android.exoplayer.datasource.XmFileDataSource;

import java.io.EOFException;

public class FileEOFException extends EOFException {
    public FileEOFException(String detailMessage) {
        super(detailMessage);
    }

    public static boolean isCausedByFileEOFException(XmFileDataSource.FileDataSourceException e) {
        Throwable cause = e;
        while (cause != null) {
            if (cause instanceof FileEOFException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }
}
