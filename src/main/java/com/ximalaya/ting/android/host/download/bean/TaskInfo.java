/*
 * Describes one download: URL, directory and file name, expected and current size in bytes, state,
 * times, retry count and connection settings, usually created through TaskInfoBuilder. init checks
 * for the finished file dirPath/fileName; if it exists, its length becomes both sizes and it is
 * stored as file. Otherwise the length of the partial file named fileName + ".md", when present,
 * becomes the current size. Equality depends only on location, while key combines the file name
 * with the URL.
 */
package com.ximalaya.ting.android.host.download.bean;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.download.interf.ITaskInfoObserver;
import com.ximalaya.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.io.File;

public class TaskInfo {
	/**
	 * Start and finish times hold this value until they are set.
	 */
	private static final long INVALID_TIME = -1;
	public static final int DOWN_STATE_INVALID = 10;// 无效
	public static final int DOWN_STATE_DONE = 15;// 下载完成

	private String url;
	/**
	 * -1 marks an unknown size.
	 */
	private long size = -1;// 单位byte
	private long currSize = 0;
	private String fileName;
	private String dirPath;
	private int downloadType = 0;
	private int downloadConnectionType = 0;

	private int downloadState = DOWN_STATE_INVALID;// 无效
	private File file;
	private long startTime = INVALID_TIME;
	private long finishTime = INVALID_TIME;
	private Config config;
	private int retryCount;

	public boolean done() {
		return downloadState == DOWN_STATE_DONE;
	}

	private boolean inited = false;

	public boolean existDoneFile() {
		// init runs only on the first call; later calls reuse the file found then, so a file
		// finished afterwards is seen only after another init or setFile.
		if (!inited)
			init();

		return TaskUtil.exist(getFile());
	}

	public void init() {
		// Can be called again; it never clears a file found earlier, and size stays unchanged when
		// only the partial file exists.
		File file = new File(getDirPath(), getFileName());
		boolean hasDownloadDone = file.exists();
		if (hasDownloadDone) {
			setFile(file);
		}
		inited = true;
		if (hasDownloadDone) {
			setCurrSize(file.length());
			setSize(file.length());
		} else {
			// 未完成的临时文件
			file = new File(getDirPath(), getFileName() + ".md");
			if (file.exists()) {
				// For example, a 5000-byte partial file sets currSize to 5000.
				setCurrSize(file.length());
			}
		}
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		TaskInfo info = (TaskInfo) o;
		// Compares only the concatenated dirPath and fileName strings; URL, sizes and state play
		// no part.
		return (dirPath + fileName).equals(info.getDirPath() + info.getFileName());
	}

	public int validation() {
		// Returns -10 for a null or empty URL, otherwise 0.
		if (TextUtils.isEmpty(url)) {
			return -10;
		}
		return 0;
	}

	private ITaskInfoObserver mObserver;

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
		// currSize starts at 0, so the file length or the fallback 0 is used only after a negative
		// value has been set.
		if (currSize >= 0) {
			return currSize;
		}
		if (TaskUtil.exist(file)) {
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
		// A null or empty URL is ignored and the previous one is kept.
		if(TextUtils.isEmpty(url)){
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

	public String key() {
		// File name "a.mp3" with URL "u" gives "a.mp3_u".
		return getFileName() + "_" + url;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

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
	 * Collects the same settings and copies them into a new TaskInfo in build; anything not set
	 * keeps its default, for example size -1.
	 */
	public static class TaskInfoBuilder {
		private String url;
		private long size = -1;
		private String dirPath;
		private String fileName;
		private int downloadType;
		private Config config;
		private int retryCount;
		private int downloadConnectionType;

		public TaskInfoBuilder() {
		}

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

		public TaskInfoBuilder setDownloadConnectionType(int type) {
			this.downloadConnectionType = type;
			return this;
		}

		public TaskInfo build() {
			TaskInfo info = new TaskInfo();
			// Assigns the URL directly, bypassing setUrl's empty check, so an empty URL is kept
			// here and only validation reports it.
			info.url = this.url;
			info.size = this.size;
			info.dirPath = this.dirPath;
			info.fileName = this.fileName;
			info.downloadType = this.downloadType;
			info.config = this.config;
			info.retryCount = this.retryCount;
			info.downloadConnectionType = this.downloadConnectionType;
			return info;
		}
	}
}
