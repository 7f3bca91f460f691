/*
 * Running counters for a download: bytes done in total, bytes read since init, the total size, and
 * a speed recomputed from read by SpeedHelper on each increment. start only starts the helper.
 */
package com.ximalaya.ting.android.host.download.bean;

import com.ximalaya.ting.android.host.download.util.SpeedHelper;

public class Statistics {
	private SpeedHelper calculator;
	public double speed;
	public long read;
	public long total;
	public long done;

	public Statistics() {
		calculator = new SpeedHelper();
	}

	public void init(long done, long total) {
		this.done = done;
		this.total = total;
		this.speed = 0;
		this.read = 0;
	}

	/**
	 * Unlike init, reset keeps total.
	 */
	public void reset() {
		this.speed = 0;
		this.done = 0;
		this.read = 0;
	}

	public void increment(long i) {
		read += i;
		done += i;
		speed = calculator.calculate(read);
	}

	public void start() {
		calculator.start();
	}
}
