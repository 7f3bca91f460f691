package com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters.StreamReporter
import java.io.OutputStream

/**
 * Implementation of [OutputStream] that reports the number of bytes written and
 * request body stream close events through a [StreamReporter].
 *
 * @param myWrapped the wrapped [OutputStream] to which to delegate all operations.
 * @param reporter the [StreamReporter] to report bytes written and stream close
 * events.
 */
internal class OutputStreamTracker(
        private val myWrapped: OutputStream,
        private val reporter: StreamReporter
) : OutputStream() {

    override fun close() {
        myWrapped.close()
        reporter.onStreamClose()
    }

    override fun flush() {
        myWrapped.flush()
    }

    /**
     * Bytes are reported only after the wrapped write returns, so a write that throws is not
     * counted.
     */
    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        myWrapped.write(buffer, offset, length)
        reporter.addBytes(buffer, offset, length)
    }

    override fun write(oneByte: Int) {
        myWrapped.write(oneByte)
        reporter.addOneByte(oneByte)
    }

    override fun write(buffer: ByteArray) {
        // Delegates to the ranged write so each byte is reported once.
        write(buffer, 0, buffer.size)
    }
}
