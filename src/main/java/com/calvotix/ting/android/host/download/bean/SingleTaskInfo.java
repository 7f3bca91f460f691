/*
 * One byte range of a split download, from beginPos up to endPos (SingleThreadTask requests up to
 * endPos - 1), plus how many of its bytes are done.
 */
package com.calvotix.ting.android.host.download.bean;

import java.io.Serializable;

public class SingleTaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int taskId;
    public long beginPos;
    public long endPos;
    // 记录完成的量，区别于完成的范围
    public long haveDoneSize;
    
    public SingleTaskInfo(){}

    @Override
    public String toString() {
        return "SingleTaskInfo [taskId=" + taskId + ", beginPos=" + beginPos + ", endPos=" + endPos + ", haveDoneSize="
                + haveDoneSize + "]";
    }
    
    
}
