/*
 * Input side: StreamReporter's type check reports its totals as response-body bytes.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import com.google.protobuf.ByteString

internal class InputStreamReporterImpl(
    connectionId: Long,
    reporter: ConnectionReporter
) : StreamReporter(connectionId, reporter) {
    override fun onClosed(data: ByteString) {

    }
}
