/*
 * Polls a view by capturing it on the UI thread over and over, and scanning sampled pixel lines of
 * a downscaled copy for colour variation. run() loops on a worker thread. Each pass posts a
 * capture to uiHandler and blocks on a CountDownLatch until it finishes, then shrinks the image by
 * MonitorEnv.sCheckPositionScale and hands it to checkResult, which calls checkSamePixel once per
 * selected line. The first pass whose lines vary enough ends the loop through onResult; otherwise
 * the task sleeps checkIntervalMill and retries until timeOutMill passes, the view is gone or
 * stays invisible too long, or cancel() is called. MonitorResult later reads the timing, log and
 * bitmap from the finished task.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.ximalaya.ting.android.xmutil.UiUtil;
import com.ximalaya.ting.android.xmutil.log.LogManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description the logic of generate bitmap on ViewGroup and detect the colour of specific area.
 */
class BitmapCheckTask implements Runnable {


  /**
   * Cleared at the start of run, then appended with the capture and check cost of each pass;
   * getLogInfo returns its text.
   */
  private final StringBuilder logBuilder;
  /**
   * Weak, so the task does not keep the view alive; once the reference is cleared, the next
   * capture ends the task with ERROR_VIEW_ERROR.
   */
  private final WeakReference<View> checkViewRef;
  /**
   * the task only checks until the task timeout
   */
  private long timeOutMill = Constants.CHECK_TIMEOUT_MILL;
  /**
   * check bitmap period
   */
  private int checkIntervalMill = DEFAULT_CHECK_INTERVAL_MILL;
  /**
   * check task start time mill second
   */
  private long checkStartTime = System.currentTimeMillis();
  /**
   * check finish time in hole check(start-timeout)
   */
  private long checkEndTimeMill;
  /**
   * result listener
   */
  private IMonitorListener iMonitorListener;
  private Object tag;
  /**
   * the bitmap to check
   */
  private Bitmap checkSourceBitmap;
  /**
   * Set by cancel(), by the UI-thread capture when the view is missing or off screen, and by run
   * on failure; run tests it at the loop head and again right after each capture.
   */
  private boolean cancel;
  private boolean isRunning;
  /**
   * run blocks until work posted here completes, so run must execute on a thread other than this
   * handler's looper thread, or it would wait on itself forever.
   */
  private Handler uiHandler;
  /**
   * When true, the previous pass's source bitmap is recycled before a new capture; it defaults to
   * false.
   */
  private boolean recycleBitmap = false;
  /**
   * the override threshold of one pixel point unit, other point will be divided as wrong pixel
   */
  private float checkPixelThreshold = Constants.DEFAULT_CHECK_PIXEL_THRESHOLD;
  /**
   * Only this field is used by run; it is unrelated to MonitorEnv.sCheckPositionType unless the
   * caller copies that value in through the setter.
   */
  private int checkPositionType = CheckPositionType.WIDTH_ONE_HALF;
  /**
   * Counts passes in which the view was not shown; it is never reset when the view becomes visible
   * again, so the invisibility allowance covers the whole run.
   */
  private AtomicInteger mInVisibleTime = new AtomicInteger(0);



  /**
   * The red anti-aliased paint draws the sampled lines onto the debug bitmap.
   */
  BitmapCheckTask(View v, IMonitorListener iMonitorListener, Handler uiHandler) {
    this.checkViewRef = new WeakReference<>(v);
    logBuilder = new StringBuilder();
    this.iMonitorListener = iMonitorListener;
    this.uiHandler = uiHandler;
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.paint.setColor(Color.RED);
    mInVisibleTime.set(0);
  }

  /**
   * Posts captures to the main looper and has no listener until setCheckListener is called.
   */
  BitmapCheckTask(View v) {
    this(v, null, new Handler(Looper.getMainLooper()));
  }

  public float getCheckPixelThreshold() {
    return checkPixelThreshold;
  }

  public void setRecycleBitmap(boolean recycleBitmap) {
    this.recycleBitmap = recycleBitmap;
  }

  public void setCheckPixelThreshold(float checkPixelThreshold) {
    this.checkPixelThreshold = checkPixelThreshold;
  }

  public int getCheckPositionType() {
    return checkPositionType;
  }

  public void setCheckPositionType(int checkPositionType) {
    this.checkPositionType = checkPositionType;
  }

  /**
   * set some extra data to afterwards sample check tasks
   *
   * @param tag the extra data to set
   */
  public void setTag(Object tag) {
    this.tag = tag;
  }

  /**
   * @return the extra data set by the {@link BitmapCheckTask#setTag(Object)}
   */
  public Object getTag() {
    return tag;
  }

  /**
   * Before an end time is recorded, checkEndTimeMill is 0 and the difference is negative, so the
   * cost is clamped to 0.
   */
  public int getCheckCostTimeMill() {
    return (int) Math.max(checkEndTimeMill - checkStartTime, 0);
  }

  public long getCheckStartTime() {
    return checkStartTime;
  }

  public long getCheckEndTimeMill() {
    return checkEndTimeMill;
  }

  public void setCheckListener(IMonitorListener iMonitorListener) {
    this.iMonitorListener = iMonitorListener;
  }

  /**
   * the task only check until the {@param mill} time reached
   */
  public void setCheckTimeOutMill(long mill) {
    this.timeOutMill = mill;
  }

  public void setCheckIntervalMill(int checkIntervalMill) {
    this.checkIntervalMill = checkIntervalMill;
  }

  /**
   * Both the timeout test in run and the reported cost measure from this value, which defaults to
   * the construction time.
   */
  public void setCheckStartTime(long checkStartTime) {
    this.checkStartTime = checkStartTime;
  }

  public String getLogInfo() {
    return logBuilder.toString();
  }

  /**
   * Takes effect at the next check of the flag; a capture or sleep already in progress finishes
   * first.
   */
  public void cancel() {
    cancel = true;
  }

  public boolean isRunning() {
    return isRunning;
  }

  /**
   * @return To generate bitmap on the ViewGroup
   */
  public static Bitmap convertViewToBitmap(View parent, int width, int height) {
    Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(returnedBitmap);
    parent.draw(canvas);
    return returnedBitmap;
  }

  @Override
  public void run() {
    logBuilder.setLength(0);
    while (!cancel) {
      isRunning = true;
      try {

        //judge the time is out
        if (System.currentTimeMillis() - checkStartTime > timeOutMill) {
          LogManager.getInstance().debug(Constants.LOG_TAG, "checkTimeOut");
          logBuilder.append("checkTimeOut");
          checkEndTimeMill = System.currentTimeMillis();
          isRunning = false;
          if (iMonitorListener != null) {
            iMonitorListener.onTimeOut();
          }
          return;
        }

        //prepare data
        resetDebugBitmap();
        // Recycles the previous pass's bitmap before a new one is captured, but only when
        // recycleBitmap is set.
        if (checkSourceBitmap != null && !checkSourceBitmap.isRecycled() && recycleBitmap) {
          checkSourceBitmap.recycle();
          checkSourceBitmap = null;
        }

        //release bitmap
        if (checkSourceBitmap != null && !checkSourceBitmap.isRecycled() && recycleBitmap) {
          checkSourceBitmap.recycle();
          checkSourceBitmap = null;
        }

        // The latch makes the worker wait until the UI thread has captured or given up, so the
        // check below never reads a half-set bitmap.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        uiHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              LogManager.getInstance().info(Constants.LOG_TAG, "开始截屏....." + " sInVisibleTimeThreshold = " + MonitorEnv.sInVisibleTimeThreshold);
              long temp = System.currentTimeMillis();
              View checkView = checkViewRef.get();
              if (checkView == null) {
                cancel = true;
                isRunning = false;
                if (iMonitorListener != null) {
                  iMonitorListener.onMonitorError(Constants.ERROR_VIEW_ERROR, "view is null");
                }
                return;
              }
              // Returns false when no part of the view is on screen, which ends the task instead
              // of checking a blank capture.
              if (!checkView.getGlobalVisibleRect(new Rect())) {
                cancel = true;
                isRunning = false;
                LogManager.getInstance().info(Constants.LOG_TAG, "view is not visible！！！");
                if (iMonitorListener != null) {
                  iMonitorListener.onMonitorError(Constants.ERROR_VIEW_ERROR, "view is invisibility");
                }
                return;
              }
              checkView.setDrawingCacheEnabled(true);
              checkSourceBitmap = checkView.getDrawingCache();
              LogManager.getInstance().debug(Constants.LOG_TAG, "load from drawing cache ");
              // When getDrawingCache yields null, the view is drawn into a screen-sized bitmap
              // instead.
              if (checkSourceBitmap == null) {
                checkSourceBitmap = convertViewToBitmap(checkView, UiUtil.getScreenWidth(),
                        UiUtil.getScreenHeight());
                LogManager.getInstance().debug(Constants.LOG_TAG, "load from covert view ");
              }
              logBuilder.append("截屏耗时").append(System.currentTimeMillis() - temp).append(";");
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              countDownLatch.countDown();
            }
          }
        });
        countDownLatch.await();

        //判断是否需要中断循环
        if (cancel) {
          LogManager.getInstance().info(Constants.LOG_TAG, "取消检测");
          isRunning = false;
          return;
        }

        //判断view是否可见
        View checkView = checkViewRef.get();
        boolean viewIsVisible = checkView != null && (ViewCompat.isAttachedToWindow(checkView) && checkView.getWindowVisibility() == View.VISIBLE && checkView.isShown());
        // Checks the bitmap when the invisibility threshold is disabled (0 or below), when the
        // view reference is gone, or when the view is attached, its window visible and the view
        // shown; otherwise the invisible branch counts the pass.
        if (MonitorEnv.sInVisibleTimeThreshold <= 0 || checkView == null || viewIsVisible) {
          if (checkSourceBitmap == null || checkSourceBitmap.isRecycled()) {
            isRunning = false;
            if (iMonitorListener != null) {
              iMonitorListener.onMonitorError(Constants.ERROR_BITMAP_SOURCE_ERROR, "checkBitmap source error");
            }
            return;
          }

          long temp = System.currentTimeMillis();
          // Integer division, for example a 1080x2340 capture with scale 5 gives a 216x468 bitmap,
          // so fewer pixels are read per line.
          shapeBitmap = Bitmap.createScaledBitmap(checkSourceBitmap,
                  checkSourceBitmap.getWidth() / MonitorEnv.sCheckPositionScale,
                  checkSourceBitmap.getHeight() / MonitorEnv.sCheckPositionScale, false);
          // resetDebugBitmap clears debugBitmap at the start of each debug pass, so an ARGB copy
          // of the downscaled image is made at most once per pass and the sampled lines are drawn
          // onto it.
          if (debugBitmap == null && shapeBitmap != null && isDebug) {
            LogManager.getInstance().info(Constants.LOG_TAG, "生成调试图完成");
            debugBitmap = Bitmap.createBitmap(shapeBitmap.getWidth(), shapeBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(debugBitmap);
            canvas.drawBitmap(shapeBitmap, 0, 0, paint);
          }
          LogManager.getInstance().info(Constants.LOG_TAG, "生成采样图完成");
          boolean isError = checkResult(shapeBitmap, checkPositionType);

          final long cost = System.currentTimeMillis() - temp;
          LogManager.getInstance().info(Constants.LOG_TAG, "检测结束，结果:" + isError + ",开销：" + cost + ",检测模式:" + checkPositionType + ",内存:" + getCurrentNativeMem());

          logBuilder.append("检测耗时").append(cost).append(";");
          if (isError) {
            isRunning = false;
            // In debug mode the reported bitmap becomes the copy with the sampled lines marked.
            if (isDebug && debugBitmap != null) {
              shapeBitmap = debugBitmap;
            }
            if (iMonitorListener != null) {
              checkEndTimeMill = System.currentTimeMillis();
              iMonitorListener.onResult(new MonitorResult(this));
            }
            return;
          }
          // After a pass that found too little variation, the drawing cache is turned off on the
          // UI thread, and the worker waits for that before sleeping.
          CountDownLatch countDownLatch2 = new CountDownLatch(1);
          uiHandler.post(new Runnable() {
            @Override
            public void run() {
              try {
                // Throws if the view has been collected; the catch absorbs it and the latch is
                // still released.
                checkViewRef.get().setDrawingCacheEnabled(false);
              } catch (Exception e) {
                e.printStackTrace();
              } finally {
                countDownLatch2.countDown();
              }
            }
          });
          countDownLatch2.await();
          Thread.sleep(checkIntervalMill);
        } else {
          // 判断是否超过阈值
          if (mInVisibleTime.get() < MonitorEnv.sInVisibleTimeThreshold) {
            LogManager.getInstance().info(Constants.LOG_TAG, "view 不可见 在阈值内 继续循环");
            mInVisibleTime.addAndGet(1);
            Thread.sleep(checkIntervalMill);
            continue;
          }
          // Setting cancel ends the loop at its next test, after the listener has been told.
          cancel = true;
          isRunning = false;
          LogManager.getInstance().info(Constants.LOG_TAG, "view 不可见 超过阈值 上报错误");
          if (iMonitorListener != null) {
            iMonitorListener.onMonitorError(Constants.ERROR_VIEW_ERROR, "view is invisibility new");
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        cancel = true;
        isRunning = false;
        if (iMonitorListener != null) {
          iMonitorListener.onMonitorError(
                  Constants.ERROR_UNDEFINED_ERROR, "checkBitmap error:" + e.getMessage());
        }
      }
    }

  }

  /**
   * Holds the downscaled copy from the latest pass, or the debug copy after an error in debug
   * mode; getBitmapResource returns it.
   */
  private Bitmap shapeBitmap;
  private Bitmap debugBitmap;
  private Canvas canvas;
  private Paint paint;
  /**
   * Thickness of the marker lines drawn on the debug bitmap.
   */
  private static final float DEFAULT_CHECK_LINE_MARK_SIZE = UiUtil.dp2px(1f);
  private static final int DEFAULT_CHECK_INTERVAL_MILL = 200;
  private static final int DEFAULT_CHECK_TIME_OUT_MILL = 5000;
  private boolean isDebug;

  /**
   * Does nothing unless debug is on and a debug canvas exists; it draws a red line for a sampled
   * row or column, or a translucent dark overlay when every pixel was checked.
   */
  private void updateDebugBitmap(float left, float top, float right, float bottom,
          boolean isLine) {
    if (!isDebug) {
      return;
    }
    if (canvas != null) {
      LogManager.getInstance().info(Constants.LOG_TAG, "更新调试图");
      if (isLine) {
        canvas.drawLine(left, top, right, bottom, paint);
      } else {
        //半透
        canvas.drawColor(Color.parseColor("#50000000"));
      }
    }
  }

  private void resetDebugBitmap() {
    if (!isDebug) {
      return;
    }
    if (debugBitmap != null) {
      debugBitmap.recycle();
      debugBitmap = null;
    }
  }

  /**
   * 检测结果
   */
  private boolean checkResult(Bitmap bitmap, @CheckPositionType int positionType) {
    // ALL_CHECK is tested by equality, so it takes the full-pixel path only when it is the sole
    // flag; combined with others, only the line flags are examined.
    if (positionType == CheckPositionType.ALL_CHECK) {
      //检测全部像素点
      int[] itemPixel = new int[bitmap.getWidth() * bitmap.getHeight()];
      bitmap.getPixels(itemPixel, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
      updateDebugBitmap(0, 0, bitmap.getWidth(), shapeBitmap.getHeight(), false);
      return checkSamePixel(itemPixel);
    }

    //从不同的位置选择一列像素点做检测
    int[] heightPixel = new int[bitmap.getHeight()];
    int[] widthPixel = new int[bitmap.getWidth()];
    // Each set bit samples one line in this order: centre column, centre row, quarter column,
    // quarter row, three-quarter column and three-quarter row. The first line with enough
    // variation returns true and the rest are skipped.
    if ((positionType & CheckPositionType.WIDTH_ONE_HALF) != 0) {
      for (int i = 0; i < bitmap.getHeight(); i++) {
        heightPixel[i] = bitmap.getPixel(bitmap.getWidth() / 2, i);
      }
      updateDebugBitmap((bitmap.getWidth() - DEFAULT_CHECK_LINE_MARK_SIZE) / 2, 0,
              (bitmap.getWidth() + DEFAULT_CHECK_LINE_MARK_SIZE) / 2, shapeBitmap.getHeight(), true);
      if (checkSamePixel(heightPixel)) {
        return true;
      }
    }
    if ((positionType & CheckPositionType.HEIGHT_ONE_HALF) != 0) {
      for (int i = 0; i < bitmap.getWidth(); i++) {
        widthPixel[i] = bitmap.getPixel(i, bitmap.getHeight() / 2);
      }
      updateDebugBitmap(0, (bitmap.getHeight() - DEFAULT_CHECK_LINE_MARK_SIZE) / 2,
              bitmap.getWidth(), (bitmap.getHeight() + DEFAULT_CHECK_LINE_MARK_SIZE) / 2,
              true);
      if (checkSamePixel(widthPixel)) {
        return true;
      }
    }
    if ((positionType & CheckPositionType.WIDTH_ONE_FOURTH) != 0) {
      for (int i = 0; i < bitmap.getHeight(); i++) {
        heightPixel[i] = bitmap.getPixel(bitmap.getWidth() / 4, i);
      }
      updateDebugBitmap((bitmap.getWidth() - DEFAULT_CHECK_LINE_MARK_SIZE) / 4, 0,
              (bitmap.getWidth() + DEFAULT_CHECK_LINE_MARK_SIZE) / 4, bitmap.getHeight(), true);
      if (checkSamePixel(heightPixel)) {
        return true;
      }
    }
    if ((positionType & CheckPositionType.HEIGHT_ONE_FOURTH) != 0) {
      for (int i = 0; i < bitmap.getWidth(); i++) {
        widthPixel[i] = bitmap.getPixel(i, bitmap.getHeight() / 4);
      }
      updateDebugBitmap(0, (bitmap.getHeight() - DEFAULT_CHECK_LINE_MARK_SIZE) / 4,
              bitmap.getWidth(), (bitmap.getHeight() + DEFAULT_CHECK_LINE_MARK_SIZE) / 4, true);
      if (checkSamePixel(widthPixel)) {
        return true;
      }
    }
    if ((positionType & CheckPositionType.WIDTH_THREE_FOURTH) != 0) {
      for (int i = 0; i < bitmap.getHeight(); i++) {
        // For a 216-pixel-wide bitmap, the column sits at 108 + 54 = 162.
        heightPixel[i] = bitmap.getPixel(bitmap.getWidth() / 2 + bitmap.getWidth() / 4, i);
      }
      updateDebugBitmap((3 * bitmap.getWidth() - DEFAULT_CHECK_LINE_MARK_SIZE) / 4, 0,
              (bitmap.getWidth() * 3 + DEFAULT_CHECK_LINE_MARK_SIZE) / 4, bitmap.getHeight(), true);
      if (checkSamePixel(heightPixel)) {
        return true;
      }
    }
    if ((positionType & CheckPositionType.HEIGHT_THREE_FOURTH) != 0) {
      int[] item = new int[bitmap.getWidth()];
      for (int i = 0; i < bitmap.getWidth(); i++) {
        // For a 468-pixel-high bitmap, the row sits at 468*3/4 = 351.
        item[i] = bitmap.getPixel(i, bitmap.getHeight() * 3 / 4);
      }
      updateDebugBitmap(0, (bitmap.getHeight() * 3 - DEFAULT_CHECK_LINE_MARK_SIZE) / 4,
              bitmap.getWidth(), (bitmap.getHeight() * 3 + DEFAULT_CHECK_LINE_MARK_SIZE) / 4,
              true);
      if (checkSamePixel(item)) {
        return true;
      }
    }
    return false;
  }

  /**
   * One map is reused across calls and cleared each time, which avoids a new allocation per
   * sampled line.
   */
  private SparseIntArray checkPixelData;

  /**
   * @return true once the pixels differing from the most frequent colour exceed the allowed share
   */
  private boolean checkSamePixel(int[] itemPixel) {
    int otherPixel;
    int currentSameItemCount = 0;
    int checkedCount = 0;
    // maxSum is how many pixels may differ from the most frequent colour; for example 200 pixels
    // at threshold 0.95 give 10.0.
    float maxSum = itemPixel.length * (1 - checkPixelThreshold);
    if (checkPixelData == null) {
      checkPixelData = new SparseIntArray();
    } else {
      checkPixelData.clear();
    }
    for (int pixel : itemPixel) {
      checkedCount++;
      int oldSize = checkPixelData.get(pixel);
      int newSize = oldSize + 1;
      checkPixelData.put(pixel, newSize);
      // Tracks the highest count of any single colour seen so far, so otherPixel counts the pixels
      // outside the currently leading colour.
      currentSameItemCount = Math.max(currentSameItemCount, newSize);
      otherPixel = checkedCount - currentSameItemCount;
      // Trace with maxSum 1.0 on A,A,B,C: after B, otherPixel is 3-2=1 and the scan goes on; after
      // C, it is 4-2=2, which exceeds 1.0 and returns early.
      if (otherPixel > maxSum) {
        LogManager.getInstance().info(Constants.LOG_TAG, "总像素点：" + itemPixel.length + "，当前其他像素点：" + otherPixel + "，目标阈值高于： " + maxSum);
        return true;
      }
    }

    // Final check that the leading colour covers at least the threshold share of the whole line.
    if (currentSameItemCount < itemPixel.length * checkPixelThreshold) {
      LogManager.getInstance().info(Constants.LOG_TAG, "讲道理不应该");
      return true;
    }

    LogManager.getInstance().info(Constants.LOG_TAG, "总像素点：" + itemPixel.length + "，当前其他像素点：" + (checkedCount - currentSameItemCount) + "，目标阈值高于： " + maxSum);
    return false;
  }

  /**
   * Collects one column of pixels for the three column position types; for any other type the
   * array stays all zeros.
   */
  private static int[] getPositionPixel(Bitmap checkSourceBitmap,
          @CheckPositionType int checkType) {
    int[] pixel = new int[checkSourceBitmap.getHeight()];
    if (checkType == CheckPositionType.WIDTH_ONE_HALF) {
      for (int i = 0; i < checkSourceBitmap.getHeight(); i++) {
        pixel[i] = checkSourceBitmap.getPixel(checkSourceBitmap.getWidth() / 2, i);
      }
    } else if (checkType == CheckPositionType.WIDTH_ONE_FOURTH) {
      for (int i = 0; i < checkSourceBitmap.getHeight(); i++) {
        pixel[i] = checkSourceBitmap.getPixel(checkSourceBitmap.getWidth() / 4, i);
      }
    } else if (checkType == CheckPositionType.WIDTH_THREE_FOURTH) {
      for (int i = 0; i < checkSourceBitmap.getHeight(); i++) {
        pixel[i] = checkSourceBitmap.getPixel(checkSourceBitmap.getWidth() / 2 +
                checkSourceBitmap.getWidth() / 4, i);
      }
    }
    return pixel;
  }

  public View getCheckView() {
    return checkViewRef != null ? checkViewRef.get() : null;
  }

  /**
   * @return the Bitmap generate by the checking viewGroup to scale and generate debug Bitmap if the
   * {@param isDebug} is true.
   */
  public Bitmap getBitmapResource() {
    return shapeBitmap;
  }

  /**
   * Must be set before run so that each pass builds and marks the debug bitmap.
   */
  public void setDebug(boolean debug) {
    this.isDebug = debug;
  }

  /**
   * @return the currently used native heap size represented by mb.
   */
  private long getCurrentNativeMem() {
    // Allocated native heap is heap size minus free size, shown in whole megabytes; for example
    // 52428800 bytes gives 50.
    long heapSize = Debug.getNativeHeapSize();
    long heapAlloc = Debug.getNativeHeapFreeSize();
    long leftHeapSize = heapSize - heapAlloc;
    return (leftHeapSize / 1048576);

  }
}
