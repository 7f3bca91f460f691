/*
 * Serializable plan for a split download: the total size, a block size and one SingleTaskInfo per
 * byte range. reset empties the plan for reuse.
 */
package com.ximalaya.ting.android.host.download.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiTaskInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public long totalSize = 0;
	public long blockSize = 0;
	public ArrayList<SingleTaskInfo> list = new ArrayList<SingleTaskInfo>();

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("MultiTaskInfo [size=" + totalSize + ", blockSize=" + blockSize + "]" + "\n");
		for (SingleTaskInfo info : list) {
			// Each range prints as begin_end:done, for example info:0_1024:512 for a range from 0
			// to 1024 with 512 bytes written.
			buffer.append("info:" + info.beginPos + "_" + info.endPos + ":" + info.haveDoneSize);
			buffer.append("\n");
		}
		return buffer.toString();
	}

	public void reset() {
		list.clear();
		totalSize = 0;
		blockSize = 0;
	}
}
