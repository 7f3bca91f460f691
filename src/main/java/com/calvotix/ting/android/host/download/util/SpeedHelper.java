package com.calvotix.ting.android.host.download.util;

/**
 * 任务下载速度计算工具类
 */
public class SpeedHelper {
    private double lastSpeed = 0;
    private long startTick = 0;
    private long intervalTime = 0;

    public void start() {
        intervalTime = startTick = System.currentTimeMillis();
    }

    /**
     * byteCount is taken as the total since start(), so the rate covers the whole run. Calls less
     * than 1000 ms apart return the cached value.
     */
    public double calculate(long byteCount) {
        if (System.currentTimeMillis() - intervalTime < 1000) {
            return lastSpeed;
        }

        intervalTime = System.currentTimeMillis();
        long interval = intervalTime - startTick;
        double speed = interval > 0 ? byteCount * 1000.0 / interval : 0.0;

        // The new rate is averaged with the last one. Example: 500,000 B/s and 300,000 B/s give
        // 400,000.
        lastSpeed = (speed + lastSpeed) / 2;

        return lastSpeed;
    }
}
