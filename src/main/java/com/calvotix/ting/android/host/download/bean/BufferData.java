/*
 * One downloaded chunk: a 32768-byte buffer, its task id, file offset and byte count.
 */
package com.calvotix.ting.android.host.download.bean;

public class BufferData {
    public int taskId;
    public byte[] buffer;
    public long beginPos;
    public long len;
    
    public BufferData() {
        buffer = new byte[32768];
    }
}
