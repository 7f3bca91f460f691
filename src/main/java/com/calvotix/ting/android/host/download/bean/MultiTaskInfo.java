/*
 * Describes a download split into byte ranges: total size, block size and one SingleTaskInfo per
 * range, each with its own progress. It is Serializable, so the split can be stored and read back.
 * toString prints one begin_end:done line per range.
 */
package com.calvotix.ting.android.host.download.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiTaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long totalSize = 0;
    public long blockSize = 0;
    public ArrayList<SingleTaskInfo> list = new ArrayList<SingleTaskInfo>();
    
    public MultiTaskInfo(){}
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("MultiTaskInfo [size=" + totalSize + ", blockSize=" + blockSize + "]\n");
        for(SingleTaskInfo info:list){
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
