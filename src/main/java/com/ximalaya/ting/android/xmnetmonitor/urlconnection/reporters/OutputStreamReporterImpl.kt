/*
 * Output side: the type check fails, so its totals count as request-body bytes.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import com.google.protobuf.ByteString

internal class OutputStreamReporterImpl(
    connectionId: Long,
    reporter: ConnectionReporter
) : StreamReporter(connectionId, reporter) {
    override fun onClosed(data: ByteString) {

    }
}
