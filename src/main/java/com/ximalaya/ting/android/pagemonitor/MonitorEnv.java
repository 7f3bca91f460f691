/*
 * Process-wide mutable defaults read by the check code. BitmapCheckTask reads sCheckPositionScale
 * and sInVisibleTimeThreshold directly on every pass.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;

public class MonitorEnv {

  public static int sCheckPositionType = CheckPositionType.WIDTH_ONE_HALF
          | CheckPositionType.HEIGHT_ONE_FOURTH;

  public static float sCheckPixelThreshold = Constants.DEFAULT_CHECK_PIXEL_THRESHOLD;

  /**
   * Number of invisible passes BitmapCheckTask allows before reporting an error; 0 or less turns
   * the invisibility check off.
   */
  public static int sInVisibleTimeThreshold = 10;

  /**
   * 默认采样率
   */
  public static int sCheckPositionScale = 5;

  public static Bitmap sMonitorBitmap;

  /**
   * 是否使用图像识别H5
   */
  static boolean sUseBitmapCheckH5;

  /**
   * @desc debug mode
   */
  static boolean sDebug;
  /**
   * @desc the debug result Activity
   */
  static Class<?> sDebugResultActivity;
}
