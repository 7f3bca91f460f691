/*
 * Downloads one byte range of a URL and pushes the bytes onto a shared queue as BufferData chunks.
 * start moves the state to 1 and builds a Range header from where earlier runs stopped up to
 * endPos - 1. It then opens a connection: the injected one if given, otherwise
 * DownloadOkClientUrlConnection when the type is 1 or DownloadUrlConnection for any other type.
 * The body is streamed through CoreSteamWriter with this object as its transmit callback, so the
 * data arrives in progress. progress takes a pooled buffer, stamps it with the task id and file
 * offset, and blocks until the queue accepts it. The run ends in state 4 without an exception or
 * in state 3 with errorCode set; stop cancels through the shared Transport and drops the
 * connection.
 */
package com.ximalaya.ting.android.host.download.bean;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.download.connection.DownloadOkClientUrlConnection;
import com.ximalaya.ting.android.host.download.connection.DownloadUrlConnection;
import com.ximalaya.ting.android.host.download.engine.BufferDataMgr;
import com.ximalaya.ting.android.host.download.engine.CoreSteamWriter;
import com.ximalaya.ting.android.host.download.engine.Transport;
import com.ximalaya.ting.android.host.download.interf.IDownloadConnection;
import com.ximalaya.ting.android.host.download.interf.ITask;
import com.ximalaya.ting.android.host.download.interf.ITaskCallback;
import com.ximalaya.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.concurrent.BlockingQueue;

public class SingleThreadTask implements Runnable, ITask, CoreSteamWriter.ITransmitCallback {
	/**
	 * Results of checkRange: bytes remain, the range is already complete, or the range is
	 * inverted.
	 */
	private static final int CHECK__CONTINUE = 1;
	private static final int CHECK_DONE = 0;
	private static final int CHECK_ERROR = -1;

	private ITaskCallback callback;
	private final long beginPos;
	/**
	 * File offset where this run starts, equal to beginPos plus the bytes written by earlier runs.
	 */
	private long curBeginPos;
	private BlockingQueue<BufferData> bufferQueue;
	private final String downloadUrl;
	private final long endPos;
	/**
	 * Length of the whole range, endPos - beginPos, independent of how much was already done.
	 */
	private final long expectSize;
	/**
	 * Bytes queued during this run; progress adds each chunk and takes it back if the queue put is
	 * interrupted.
	 */
	private long curDone = 0;
	private long rangeBegin;
	private long rangeEnd;
	private String range = "";
	private final long preDone;
	/**
	 * curDone as seen by the last needContinueDownload call, used to tell whether any bytes
	 * arrived since then.
	 */
	private long preCurSize;
	/**
	 * 0 before start, 1 while running, 3 on error, 4 when finished, as set through
	 * notifyStateChanged.
	 */
	private int state = 0;
	/**
	 * Cancel flag shared with CoreSteamWriter; once requested, progress drops data and download
	 * swallows I/O failures.
	 */
	private Transport control = new Transport();
	private String tag;
	/**
	 * -15 for an inverted range, -16 for a Throwable escaping run, otherwise the value TaskUtil
	 * derives from the exception.
	 */
	private int errorCode;
	private int taskId;

	private BufferDataMgr memoryBufferMgr;
	private Config config;
	private int downloadConnectionType;
	private IDownloadConnection downloadConnection;

	public SingleThreadTask(SingleTaskInfo taskItem, String downloadUrl, BlockingQueue<BufferData> bufferQueue,
			String host, BufferDataMgr memoryBufferMgr, int downloadConnectionType, Config config) {
		// Without an injected connection, download creates one from the type and config.
		this(taskItem, downloadUrl, bufferQueue, host, memoryBufferMgr, downloadConnectionType, config, null);
	}

	public SingleThreadTask(SingleTaskInfo taskItem, String downloadUrl, BlockingQueue<BufferData> bufferQueue,
			String host, BufferDataMgr memoryBufferMgr, int downloadConnectionType, Config config,
			IDownloadConnection downloadConnection) {
		tag = MessageFormat.format("Single \t{0}", host);
		taskId = taskItem.taskId;
		this.downloadUrl = downloadUrl;
		this.beginPos = taskItem.beginPos;
		this.endPos = taskItem.endPos;
		this.preDone = taskItem.haveDoneSize;
		this.expectSize = endPos - beginPos;
		// Resumes after finished bytes: beginPos 1000 with haveDoneSize 200 starts this run at
		// offset 1200.
		this.curBeginPos = beginPos + preDone;
		this.bufferQueue = bufferQueue;
		this.memoryBufferMgr = memoryBufferMgr;
		this.config = config;
		this.downloadConnection = downloadConnection;
		this.downloadConnectionType = downloadConnectionType;
	}

	@Override
	public void run() {
		// start already catches Exceptions itself; this catches anything that still escapes, such
		// as an Error or a throw from the callback, and reports it as -16.
		try {
			start();
		} catch (Throwable e) {
			e.printStackTrace();
			errorCode = -16;
			notifyStateChanged(3);
		}
	}

	/**
	 * Adds curDone so a repeated call continues after queued bytes: curBeginPos 1200, curDone 0
	 * and endPos 2000 give "bytes=1200-1999".
	 */
	private void initRange() {
		rangeBegin = (curBeginPos + curDone);
		rangeEnd = (endPos - 1);
		range = "bytes=" + rangeBegin + "-" + rangeEnd;// 指定下载区间
	}

	@Override
	public void stop() {
		// Only a running task (state 1) can be stopped; otherwise the call does nothing.
		if (state != 1)
			return;
		// Cancel is flagged before disconnecting, so the I/O errors the disconnect causes are
		// swallowed in download rather than reported as failures.
		control.requestCancel();
		Logger.d(tag, MessageFormat.format("请求任务：ID({0})", taskId));
		if (downloadConnection != null) {
			downloadConnection.disconnect();
		}
	}

	/**
	 * Returns false when no bytes were queued since the previous call; on a fresh run curDone and
	 * preCurSize are both 0, so it returns false at once. Otherwise it records curDone and checks
	 * for remaining bytes: expectSize 800, preDone 200 and curDone 600 leave 0, giving false.
	 */
	private boolean needContinueDownload() {
		if (preCurSize == curDone)
			return false;
		preCurSize = curDone;
		long total = curDone + preDone;
		return (expectSize - total) > 0;
	}

	private int checkRange() {
		// The inclusive length of the request: rangeBegin 2000 with rangeEnd 1999 gives 0 (done),
		// while rangeBegin 2001 gives -1 (error).
		long plus = rangeEnd - rangeBegin + 1;
		if (plus == 0)
			return CHECK_DONE;
		else if (plus > 0)
			return CHECK__CONTINUE;
		return CHECK_ERROR;
	}

	public void download() throws IOException {

		int checkRangeState = checkRange();
		if (checkRangeState == CHECK_ERROR) {
			errorCode = -15;
			throw new IOException("download process with wrong range");
		} else if (checkRangeState == CHECK_DONE) {
			// A complete range returns without any network call, so start still reports state 4.
			return;
		}

		Logger.d(tag, MessageFormat.format("开始下载：ID({0})", taskId));
		if (downloadConnection == null) {
			// Writes the Range header into the caller's Config before the factory reads it, so the
			// entry remains in that map afterwards.
			if (config != null && config.property != null) {
				config.property.put("Range", range);
			}

			if (downloadConnectionType == 1) {
				downloadConnection = new DownloadOkClientUrlConnection.Factory().create(downloadUrl, config);
			} else {
				downloadConnection = new DownloadUrlConnection.Factory().create(downloadUrl, config);
			}
		}

		try {
			downloadConnection.execute();
		} catch (IOException e) {
			// A failed request after a cancel ends quietly, and start then reports state 4 instead
			// of an error.
			if (control.cancel()) { // 取消，停止下一步操作
				return;
			} else {
				throw e;
			}
		}
		int code = downloadConnection.getResponseCode();
		// When the server answers 416 or 400 and needContinueDownload is false, the body is
		// skipped and download returns normally, so the task is reported done.
		boolean counter = (code == 416 || code == 400) && !needContinueDownload();
		if (!counter) {
			// Either header accessor may supply Content-Length; the body is read only when one of
			// them gives a non-empty value.
			String length = downloadConnection.getResponseHeaderField("Content-Length");
			if (TextUtils.isEmpty(length)) {
				length = downloadConnection.getResponseHeaderField2("Content-Length");
			}
			if (!TextUtils.isEmpty(length)) {
				Logger.d(tag, MessageFormat.format("Content-Range({0})", length));
				InputStream iStream = null;
				if (downloadConnection != null) {
					iStream = downloadConnection.getInputStream();
					try {
						transformData(iStream);
					}
					catch (Exception e) {
						Logger.e(tag, e.toString());
						if (!control.cancel()) {
							throw e;
						}
					}
					finally {
						if (iStream != null) {
							iStream.close();
						}
					}
				}
			} else {
				Logger.e(tag, "没有返回对应的Content-Range");
				throw new IOException("no Content-Length in response");
			}
		}
	}

	private void transformData(InputStream iStream) throws IOException {
		// A new writer is used for each transfer; control carries the cancel flag into it.
		new CoreSteamWriter().transmit(iStream, this, control);
	}

	public boolean isError() {
		return state == 3;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * callback must be set before start, because every state change calls it without a null check.
	 */
	private void notifyStateChanged(int state) {

		this.state = state;
		callback.onStateChanged(state);
		// On the final states the log shows the requested range, the bytes done across all runs,
		// and the bytes left.
		if (state == 3 || state == 4) {
			long total = curDone + preDone;
			long left = (expectSize - total);
			Logger.d(tag, MessageFormat.format("REQUEST RANGE({0}),DONE({1}),LEFT({2})", range, total, left));
		}
	}

	@Override
	public void start() {
		// State 1 is set first so that stop can act during the download.
		notifyStateChanged(1);
		boolean hasException = false;
		try {
			initRange();
			download();
		} catch (Exception e) {
			hasException = true;
			errorCode = TaskUtil.getErrorCode(e);
			Logger.e(tag, e.toString());
			notifyStateChanged(3);
		} finally {
			// Exactly one of 3 or 4 is reported per run, and the connection is disconnected in
			// both cases.
			if (!hasException) {
				// 设置任务完成状态
				notifyStateChanged(4);
			}
			if(downloadConnection != null){
				downloadConnection.disconnect();
			}
		}
	}

	@Override
	public void setCallback(ITaskCallback callback) {
		this.callback = callback;
	}

	@Override
	public void progress(byte[] data, int offset, int len) {
		// Chunks that arrive after a cancel are dropped without touching curDone.
		if (control.cancel())
			return;
		long pos = curBeginPos + curDone;
		// With no free buffer available, the whole task is cancelled instead of waiting.
		BufferData buff = memoryBufferMgr.getBuffer();
		if (buff == null) {
			control.requestCancel();
			return;
		}
		buff.taskId = taskId;
		// The offset is taken before curDone grows, so chunks follow one another: offsets 1200 and
		// then 1200 + len.
		buff.beginPos = pos;
		System.arraycopy(data, 0, buff.buffer, 0, Math.min(data.length, len));
		buff.len = len;
		curDone += len;
		try {
			// put blocks while the queue is full, so the task moves only as fast as the consumer
			// drains it.
			bufferQueue.put(buff);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// On an interrupt the chunk's bytes are taken back out of curDone, the task is
			// cancelled, and no progress is reported.
			curDone -= len;
			control.requestCancel();
			return;
		}
		// Reports the chunk length together with the length of the whole range, not the file size.
		callback.onProgressUpdate(len, offset, expectSize);
	}

}
