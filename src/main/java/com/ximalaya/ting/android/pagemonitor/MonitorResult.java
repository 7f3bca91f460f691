package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;

/**
 * @desc to provide the wrapper for pageMonitor result, use it to decouple to inner logic.
 */
public class MonitorResult implements IMonitorResult {

  /**
   * Holds the live task, so values are read at call time rather than captured when the result is
   * created.
   */
  BitmapCheckTask bitmapCheckTask;

  public MonitorResult(BitmapCheckTask bitmapCheckTask) {
    this.bitmapCheckTask = bitmapCheckTask;
  }

  @Override
  public long checkStartTime() {
    return bitmapCheckTask.getCheckStartTime();
  }

  @Override
  public long checkEndTime() {
    return bitmapCheckTask.getCheckEndTimeMill();
  }

  @Override
  public long cost() {
    return bitmapCheckTask.getCheckCostTimeMill();
  }

  @Override
  public String checkLog() {
    return bitmapCheckTask.getLogInfo();
  }

  /**
   * @return the checked bitmap, replaced by the debug bitmap in debug mode
   */
  @Override
  public Bitmap checkResultBitmap() {
    return bitmapCheckTask.getBitmapResource();
  }

}
