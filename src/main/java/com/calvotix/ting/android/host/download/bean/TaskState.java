/*
 * Holds one task's live state (sizes, state code, error code, speed) and notifies an observer.
 * updateState always forwards STATE_DOWNLOADING after refreshing sizes from the task's TaskInfo,
 * so it doubles as a progress tick. Other states are forwarded only when they differ from the
 * current one. setState changes the value without notifying.
 */
package com.calvotix.ting.android.host.download.bean;

import com.calvotix.ting.android.host.download.interf.ITaskStateObserver;
import com.calvotix.ting.android.host.download.task.Task;

public class TaskState{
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
	private long totalSize;
	private long currSize;
    private int state = STATE_PENDING;
    private int errorCode = 0;
    private double speed = 0;

    public long getCurrSize(){
    	return currSize;
    }

    public long getTotalSize(){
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

	public int getState(){
        return this.state;
    }

	public void setObserver(ITaskStateObserver observer) {
		this.observer = observer;
	}

	public void updateState(int newState, Task<?, ?> task) {
		boolean update = false;
		if(newState == STATE_DOWNLOADING) {
			update = true;
			TaskInfo info = task.getInfo();
			this.totalSize = info.getSize();
			this.currSize = info.getCurrSize();
		}else {
			update = this.state != newState;
		}

		if(update) {
			this.setState(newState);
			notifyStateChange(task);
		}
	}

	private void notifyStateChange(Task<?, ?> task) {
		if(null != observer) {
			// The observer receives task.getState(), not this object directly.
			observer.update(task.getInfo(), task.getState());
		}
	}

	public double getProgressValue() {
		// Percent of currSize over totalSize, and 0 when totalSize is zero or unknown; for
		// example, 2500 of 10000 gives 25.0.
		if(totalSize <= 0) {
			return 0;
		}
		return currSize * 100.0/totalSize;
	}

	public double getSpeedValue() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}
}
