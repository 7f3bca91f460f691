package com.ximalaya.ting.android.im.imlog.consts;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats of the IM log files.
 */
public class LogConstants {

    /** Time of a log line, e.g. "2024-05-01 13:45:12:07". */
    public static final SimpleDateFormat yyyy_MM_dd_HH_mm_ss_SS =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());
}
