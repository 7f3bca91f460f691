/*
 * Serializable record of one byte range of a download. SingleThreadTask treats endPos as
 * exclusive, requesting up to endPos - 1, and treats haveDoneSize as bytes already written.
 */
package com.ximalaya.ting.android.host.download.bean;

import java.io.Serializable;

public class SingleTaskInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int taskId;
	public long beginPos;
	public long endPos;
	public long haveDoneSize;

	@Override
	public String toString() {
		return "SingleTaskInfo [taskId=" + taskId + ", beginPos=" + beginPos + ", endPos=" + endPos + ", haveDoneSize="
				+ haveDoneSize + "]";
	}
}
