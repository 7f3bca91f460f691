// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact): the check the
// app calls, passed to the real DataSourceException, and also true for the fork's own exception.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public class XmDataSourceException extends IOException {
    public static final int POSITION_OUT_OF_RANGE = DataSourceException.POSITION_OUT_OF_RANGE;

    public final int reason;

    public XmDataSourceException(int reason) {
        this.reason = reason;
    }

    public static boolean isCausedByPositionOutOfRange(IOException e) {
        Throwable cause = e;
        while (cause != null) {
            if (cause instanceof XmDataSourceException
                    && ((XmDataSourceException) cause).reason == POSITION_OUT_OF_RANGE) {
                return true;
            }
            cause = cause.getCause();
        }
        return DataSourceException.isCausedByPositionOutOfRange(e);
    }
}
