/*
 * Receives one socket's lifecycle calls and its byte counts. SocketReporterImpl logs each
 * lifecycle call as a line. It stores the values passed to read and write as totals rather than
 * adding them up.
 */
package com.ximalaya.ting.android.xmnetmonitor.socket

import java.net.InetAddress
import java.net.SocketAddress
import java.net.SocketImpl

interface SocketReporter {
	fun create(stream: Boolean)
	fun connect(address: SocketAddress?, timeout: Int)
	fun connect(host: InetAddress?, port: Int)
	fun connect(host: String?, port: Int)
	fun bind(host: InetAddress, port: Int)
	fun listen(backlog: Int)
	fun accept(s: SocketImpl)
	fun available(result: Int)
	fun close()
	fun shutdownInput()
	fun shutdownOutput()
	fun sendUrgentData(data: Int)
	fun setOption(optID: Int, value: Any)
	fun getOption(optID: Int, option: Any)


	fun read(byteHasTransferred: Long)
	fun write(byteHasTransferred: Long)
	fun closeInputStream()
	fun closeOutputStream()
}
