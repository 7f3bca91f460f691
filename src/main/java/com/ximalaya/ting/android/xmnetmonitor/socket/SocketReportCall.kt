/*
 * Receives the log text a socket reporter builds at connect and at close.
 */
package com.ximalaya.ting.android.xmnetmonitor.socket

interface SocketReportCall {
	fun socketConnected(message: String)
	fun socketClosed(message: String)
}
