/*
 * Tracks one download's progress and speed. done counts all bytes, including earlier ones passed
 * to init, while read counts only bytes since init or reset. SpeedHelper turns read into speed,
 * and start starts it. reset keeps total.
 */
package com.calvotix.ting.android.host.download.bean;

import com.calvotix.ting.android.host.download.util.SpeedHelper;

public class Statistics {
    private SpeedHelper calculator = new SpeedHelper();
    public double speed;
    public long done;
    public long total;
    public long read;

    public void init(long done, long total) {
        this.done = done;
        this.total = total;
        this.speed = 0;
        this.read = 0;
    }

    public void reset() {
        this.speed = 0;
        this.done = 0;
        this.read = 0;
    }

    // 累加已读字节并更新速度
    public void increment(long bytes) {
        this.read += bytes;
        this.done += bytes;
        this.speed = calculator.calculate(this.read);
    }

    public void start() {
        calculator.start();
    }
}
