/*
 * One chunk of downloaded bytes: a 32 KiB array, its file offset, valid length and owning task id.
 */
package com.ximalaya.ting.android.host.download.bean;

public class BufferData {
	public byte[] buffer = new byte[32 * 1024];
	public long beginPos;
	public long len;
	public int taskId;
}
