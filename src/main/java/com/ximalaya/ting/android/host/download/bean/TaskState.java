/*
 * Holds the status shown for one download task: a state code, current and total size, an error
 * code and a speed. updateState lets it notify an ITaskStateObserver, if one is set, with the
 * task's info and state. A downloading update always refreshes the sizes from the task's TaskInfo
 * and always notifies. Any other state notifies only when it differs from the current one.
 */
package com.ximalaya.ting.android.host.download.bean;

import com.ximalaya.ting.android.host.download.interf.ITaskStateObserver;
import com.ximalaya.ting.android.host.download.task.Task;

public class TaskState {
	// 任务状态定义
	public static final int STATE_PENDING = 10;
	public static final int STATE_WAITING = 11;
	public static final int STATE_CONNECTING = 12;
	public static final int STATE_DOWNLOADING = 13;
	public static final int STATE_PAUSE = 14;
	public static final int STATE_DONE = 15;
	public static final int STATE_ERROR = 16;
	public static final int STATE_DELETE = 17;
	public static final int STATE_UPDATED_INFO = 19;

	private ITaskStateObserver observer;
	private long currSize;
	private long totalSize;
	private int state = STATE_PENDING;
	private int errorCode = 0;
	private double speed = 0;

	public long getCurrSize() {
		return currSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setCurrSize(long currSize) {
		this.currSize = currSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getState() {
		return state;
	}

	public void setObserver(ITaskStateObserver observer) {
		this.observer = observer;
	}

	public void updateState(int state, Task<?, ?> task) {
		// Two DOWNLOADING calls in a row both notify, while a second PAUSE call is silent.
		boolean changed = true;
		if (state == STATE_DOWNLOADING) {
			TaskInfo info = task.getInfo();
			totalSize = info.getSize();
			currSize = info.getCurrSize();
		} else if (this.state == state) {
			changed = false;
		}
		if (changed) {
			setState(state);
			notifyStateChange(task);
		}
	}

	private void notifyStateChange(Task<?, ?> task) {
		if (observer != null)
			observer.update(task.getInfo(), task.getState());
	}

	public double getProgressValue() {
		// Percentage of total: currSize 250 of 1000 gives 25.0; a zero or negative total, such as
		// the unknown size -1, gives 0.
		return totalSize <= 0 ? 0 : ((currSize * 100d) / totalSize);
	}

	public double getSpeedValue() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}
}
