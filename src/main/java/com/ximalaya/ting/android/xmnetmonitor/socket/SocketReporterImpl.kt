/*
 * Keeps a log for one socket. Each lifecycle call is stamped with the time, the thread and the
 * connection id, then appended to mList, while read and write keep the latest byte totals. Each
 * connect overload copies the whole log and the counts into one text and passes it to every
 * callback in sReporterSet through socketConnected. Close, shutdown and stream-close calls go
 * through socketClose, which sends a similar text through socketClosed only when a count has
 * changed since the last such text. mList is never cleared, so each text repeats all earlier
 * lines.
 */
package com.ximalaya.ting.android.xmnetmonitor.socket

import android.os.Looper

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils.ConnectionIdGenerator

import java.net.InetAddress
import java.net.SocketAddress
import java.net.SocketImpl
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class SocketReporterImpl : SocketReporter {

	/**
	 * Because this is a copy-on-write list, forEach walks a snapshot, so a line appended during a
	 * report does not break the loop.
	 */
	private val mList = CopyOnWriteArrayList<String>()
	private val mDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault())
	/**
	 * Taken once for each instance, so every line of this socket's log carries the same id.
	 */
	private val mConnectionId: Long = ConnectionIdGenerator.nextId()
	/**
	 * 本socket一共读取了多少个字节
	 */
	private var mReadCount: Long = 0
	/**
	 * 本socket一共写入多少字节
	 */
	private var mWriteCount: Long = 0
	/**
	 * These are the counts included in the last close report. socketClose compares them with the
	 * current counts. If a socket is closed with no bytes read or written, both pairs are zero and
	 * no report is sent.
	 */
	private var mHasLoggedReadCount: Long = 0
	private var mHasLoggedWriteCount: Long = 0

	/**
	 * The line looks like "<time>\t12-main-1\tid=7:\tclose\n": the thread id, name and main flag
	 * are joined by dashes.
	 */
	private fun formatMsg(msg: String): String {
		val threadName = Thread.currentThread().name
		val globalThreadId = Thread.currentThread().id
		// 1 on the main thread, 0 otherwise
		val isMain = if (Looper.getMainLooper() == Looper.myLooper()) 1 else 0
			return mDateFormat.format(System.currentTimeMillis()) +
				"\t" + globalThreadId + "-" + threadName + "-" + isMain +
				"\tid=" + mConnectionId +
				":\t" + msg + "\n"
	}

	private fun addMessage(msg: String) {
		mList.add(formatMsg(msg))
	}

	private fun socketClose() {
		// Suppose close() reports read 100 and write 50, and those values are stored. A later
		// closeInputStream() with unchanged counts then sends nothing. A read(120) between the two
		// makes the second call report again.
		if (mHasLoggedReadCount != mReadCount || mHasLoggedWriteCount != mWriteCount) {
			val builder = StringBuilder("{\n")
			mList.forEach {
				builder.append(it)
			}
			// The counts go after all log lines, so the receiver sees the whole history and then
			// the totals.
			builder.append("readCount=").append(mReadCount).append(",")
				.append("writeCount=").append(mWriteCount).append("\n}")

			sReporterSet.forEach { item ->
				item.socketClosed(builder.toString())
			}

			mHasLoggedReadCount = mReadCount
			mHasLoggedWriteCount = mWriteCount
		}
	}

	override fun create(stream: Boolean) {
		addMessage("create $stream")
	}

	/**
	 * Unlike socketClose, a connect report has no repeat check. Each connect call sends a report
	 * marked "connect-start:true" with the current counts. The other two overloads build the same
	 * text.
	 */
	override fun connect(host: String?, port: Int) {
		addMessage("connect host=$host,port=$port")
		val builder = StringBuilder("{\n")
		mList.forEach {
			builder.append(it)
		}
		builder.append("connect-start:true").append("\n")
			.append("readCount=").append(mReadCount).append(",")
			.append("writeCount=").append(mWriteCount).append("\n}")
		sReporterSet.forEach { item ->
			item.socketConnected(builder.toString())
		}
	}

	override fun connect(host: InetAddress?, port: Int) {
		addMessage("connect host=$host,port=$port")
		val builder = StringBuilder("{\n")
		mList.forEach {
			builder.append(it)
		}
		builder.append("connect-start:true").append("\n")
			.append("readCount=").append(mReadCount).append(",")
			.append("writeCount=").append(mWriteCount).append("\n}")
		sReporterSet.forEach { item ->
			item.socketConnected(builder.toString())
		}
	}

	override fun connect(address: SocketAddress?, timeout: Int) {
		addMessage("connect address=$address,timeout=$timeout")
		val builder = StringBuilder("{\n")
		mList.forEach {
			builder.append(it)
		}
		builder.append("connect-start:true").append("\n")
			.append("readCount=").append(mReadCount).append(",")
			.append("writeCount=").append(mWriteCount).append("\n}")
		sReporterSet.forEach { item ->
			item.socketConnected(builder.toString())
		}
	}

	override fun bind(host: InetAddress, port: Int) {
		addMessage("bind host=$host,port=$port")
	}

	override fun listen(backlog: Int) {
		addMessage("listen backlog=$backlog")
	}

	override fun accept(s: SocketImpl) {
		addMessage("accept socketImpl=$s")
	}

	override fun available(result: Int) {
		addMessage("available count=$result")
	}

	/**
	 * Close, both shutdowns and both stream closes all log their own line and then try the same
	 * report check.
	 */
	override fun close() {
		addMessage("close")
		socketClose()
	}

	override fun shutdownInput() {
		addMessage("shutdownInput")
		socketClose()
	}

	override fun shutdownOutput() {
		addMessage("shutdownOutput")
		socketClose()
	}

	override fun sendUrgentData(data: Int) {
		addMessage("sendUrgentData data=$data")
	}

	override fun setOption(optID: Int, value: Any) {
		addMessage("setOption optID=$optID,value=$value")
	}

	override fun getOption(optID: Int, option: Any) {
		addMessage("getOption optID=$optID,option=$option")
	}

	/**
	 * The value is stored as it is, not added, so the caller must pass the total so far. For
	 * example, read(100) and then read(250) leave 250.
	 */
	override fun read(byteHasTransferred: Long) {
		mReadCount = byteHasTransferred
	}

	override fun write(byteHasTransferred: Long) {
		mWriteCount = byteHasTransferred
	}

	override fun closeInputStream() {
		addMessage("closeInputStream")
		socketClose()
	}

	override fun closeOutputStream() {
		addMessage("closeOutputStream")
		socketClose()
	}

}
