/*
 * Describes one download: URL, target directory and file name, expected and current size, state,
 * times, config and retry count. init reads the disk to fill in sizes. A finished file sets both
 * sizes to its length; otherwise a partial file with the .md suffix gives only the current size.
 * TaskInfoBuilder copies its fields into a new instance. Equality compares only the target path,
 * while key joins file name and URL.
 */
package com.calvotix.ting.android.host.download.bean;

import android.text.TextUtils;

import com.calvotix.ting.android.host.download.interf.ITaskInfoObserver;
import com.calvotix.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.io.File;

public class TaskInfo {
    /**
     * Values for downloadState; 15 matches TaskState.STATE_DONE and 10 matches
     * TaskState.STATE_PENDING.
     */
    public static final int DOWN_STATE_DONE = 15;
    public static final int DOWN_STATE_INVALID = 10;
    private String url;
    private String dirPath;
    private String fileName;
    /**
     * -1 means unknown until it is set or read from a finished file.
     */
    private long size = -1;
    private File file;
    private long currSize = 0;
    private int downloadType = 0;
    private int downloadConnectionType = 0;
    private int downloadState = DOWN_STATE_INVALID;
    /**
     * INVALID_TIME is -1, so start and finish times stay -1 until set.
     */
    private long startTime = INVALID_TIME;
    private long finishTime = -1;
    private boolean inited = false;
    private ITaskInfoObserver mObserver;
    private Config config;
    private int retryCount;

    public boolean done() {
        return downloadState == DOWN_STATE_DONE;
    }

    /**
     * Runs init once, lazily, then tests the file that init found; if none was found, file keeps
     * whatever setFile last gave.
     */
    public boolean existDoneFile(){
    	if(!inited){
    		init();
    	}
    	return TaskUtil.exist(getFile());
    }

    /**
     * Calling it again re-reads the disk, but it does not clear file when the finished file has
     * gone. When neither file exists, currSize is left as it was.
     */
    public void init(){
        File file = new File(getDirPath(), getFileName());
        boolean exist = false;
        if(file.exists()){
            this.setFile(file);
            exist = true;
        }
    	inited = true;
        if(exist){
            this.setCurrSize(file.length());
            this.setSize(file.length());
        }else {
        	File tempFile = new File(getDirPath(), getFileName()+".md");
        	if(tempFile.exists()) {
        		this.setCurrSize(tempFile.length());
        	}
        }


    }

    @Override
    public boolean equals(Object o){
    	if(null == o) {
    		return false;
    	}
        TaskInfo src = (TaskInfo)o;
        // o must be a TaskInfo. Two tasks with the same dirPath + fileName are equal, whatever
        // their URL.
        return (dirPath + fileName).equals(src.getDirPath() + src.getFileName());
    }

	public int validation() {
		// Returns -10 when no URL is set and 0 otherwise.
		if(TextUtils.isEmpty(url)) {
			return -10;
		}
		return 0;
	}

	public void setObserver(ITaskInfoObserver observer) {
		this.mObserver = observer;
	}

	public int getDownloadConnectionType() {
		return downloadConnectionType;
	}

	public void setDownloadConnectionType(int downloadConnectionType) {
		this.downloadConnectionType = downloadConnectionType;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getCurrSize() {
		// A negative currSize falls back to the length of file when that file exists, else 0.
		// currSize starts at 0, so the fallback applies only after a negative value is set.
		if(currSize >= 0) {
			return currSize;
		}
        if(TaskUtil.exist(file)){
            return file.length();
        }
		return 0;
	}

	public void setCurrSize(long currSize) {
		this.currSize = currSize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// Null or empty URLs are ignored and the previous value is kept.
		if(TextUtils.isEmpty(url)) {
			return;
		}
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public String key(){
		// File name a.mp3 and URL u give the key a.mp3_u.
		return getFileName() + "_" + url;
	}

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

	private static final long INVALID_TIME = -1;
	public long getStartTime() {
		return startTime;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * build copies all eight fields into a new TaskInfo. State, times and current size keep their
	 * defaults, and init is not run.
	 */
	public static class TaskInfoBuilder{
    	private String url;
        private String dirPath;
        private String fileName;
        private int downloadType;
        private long size = -1;
        private Config config;
        private int retryCount;
        private int downloadConnectionType;

        public TaskInfoBuilder setUrl(String url) {
        	this.url = url;
        	return this;
        }

        public TaskInfoBuilder setSize(long size) {
        	this.size = size;
        	return this;
        }

        public TaskInfoBuilder setDirPath(String dirPath) {
        	this.dirPath = dirPath;
        	return this;
        }

        public TaskInfoBuilder setFileName(String fileName) {
        	this.fileName = fileName;
        	return this;
        }

        public TaskInfoBuilder setDownloadType(int downloadType) {
        	this.downloadType = downloadType;
        	return this;
        }

        public TaskInfoBuilder setConfig(Config config) {
            this.config = config;
            return this;
        }

        public TaskInfoBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public TaskInfoBuilder setDownloadConnectionType(int downloadConnectionType){
            this.downloadConnectionType = downloadConnectionType;
            return this;
        }


        public TaskInfo build(){
        	TaskInfo info = new TaskInfo();
        	info.url = this.url;
        	info.size = this.size;
        	info.dirPath = this.dirPath;
        	info.fileName = this.fileName;
        	info.downloadType = this.downloadType;
        	info.config = this.config;
            info.retryCount = retryCount;
            info.downloadConnectionType = downloadConnectionType;
        	return info;
        }
    }
}
