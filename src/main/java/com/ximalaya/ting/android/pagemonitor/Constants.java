/*
 * Shared error codes, native report keys, the log tag and default check settings for the monitor.
 * The default pixel threshold 0.95 and the 5000 ms timeout seed BitmapCheckTask's fields.
 */
package com.ximalaya.ting.android.pagemonitor;

public class Constants {


  /**
   * 定义不同模式下的错误码，可根据需要更改定义
   */
  public static final int NO_ERROR = 0;
  public static final int ERROR_HTTP = -1000;
  public static final int ERROR_WEBKIT = -1001;
  public static final int ERROR_BITMAP_SOURCE_ERROR = -1002;
  public static final int ERROR_VIEW_ERROR = -1003;
  public static final int ERROR_UNDEFINED_ERROR = -1004;
  public static final int ERROR_INNER_ERROR = -1005;
  public static final int ERROR_LOG = -999;
  /**
   * native上报参数
   */
  public static final String KEY_UA_COST="native_ua";
  public static final String KEY_COOKIE_COST="native_cookie";

  /**
   * Tag passed to every LogManager call in BitmapCheckTask.
   */
  static final String LOG_TAG = "XmPageMonitor";
  /**
   * 默认的像素检测阈值
   */
  public static final float DEFAULT_CHECK_PIXEL_THRESHOLD = 0.95f;
  /**
   * 检测间隔
   */
  public static final int CHECK_INTERVAL_MILL = 100;
  /**
   * 默认的检测时间
   */
  public static final int CHECK_TIMEOUT_MILL = 5000;
}
