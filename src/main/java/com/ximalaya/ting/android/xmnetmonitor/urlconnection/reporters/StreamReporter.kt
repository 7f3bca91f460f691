/*
 * Counts the bytes moving through one stream and passes the running total to the owning
 * ConnectionReporter. The total is flagged as input when the instance is an
 * InputStreamReporterImpl.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import com.google.protobuf.ByteString

internal abstract class StreamReporter(
    private val connectionId: Long,
    private val reporter: ConnectionReporter
) {
    protected var byteTransferCount = 0L

    private var isClosed = false

    protected abstract fun onClosed(data: ByteString)

    /**
     * Counts one byte, whatever the value of b.
     */
    fun addOneByte(b: Int) {
        ++byteTransferCount
        reporter.byteTransferred(byteTransferCount, this is InputStreamReporterImpl)
    }

    fun addBytes(bytes: ByteArray, offset: Int, len: Int) {
        // Adds len, for example offset 4 and len 10 add 10.
        byteTransferCount += len
        reporter.byteTransferred(byteTransferCount, this is InputStreamReporterImpl)
    }

    /**
     * isClosed lets only the first close of this stream reach onClose.
     */
    fun onStreamClose() {
        if (!isClosed) {
            isClosed = true
            reporter.onClose()
        }
    }
}
