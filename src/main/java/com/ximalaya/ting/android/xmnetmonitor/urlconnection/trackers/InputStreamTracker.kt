package com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters.StreamReporter
import java.io.InputStream

/**
 * Implementation of [InputStream] that reports the number of bytes read and
 * response body stream close events through a [StreamReporter].
 *
 * @param myWrapped the wrapped [InputStream] to which to delegate all operations.
 * @param reporter the [StreamReporter] to report bytes read and stream close
 * events.
 */
internal class InputStreamTracker(
        private val myWrapped: InputStream,
        private val reporter: StreamReporter
) : InputStream() {
    override fun available(): Int {
        return myWrapped.available()
    }

    override fun markSupported(): Boolean {
        return myWrapped.markSupported()
    }

    override fun mark(readLimit: Int) {
        myWrapped.mark(readLimit)
    }

    /**
     * Bytes read again after a reset are reported a second time.
     */
    override fun reset() {
        myWrapped.reset()
    }

    /**
     * The wrapped stream closes first; if that throws, no close event is reported.
     */
    override fun close() {
        myWrapped.close()
        reporter.onStreamClose()
    }

    override fun read(buffer: ByteArray): Int {
        // Goes through the ranged read, so each byte is reported exactly once.
        return read(buffer, 0, buffer.size)
    }

    override fun read(): Int {
        val oneByte = myWrapped.read()

        // A negative value marks end of stream and is not a byte.
        if (oneByte >= 0) {
            reporter.addOneByte(oneByte)
        }
        return oneByte
    }

    override fun read(buffer: ByteArray, byteOffset: Int, byteCount: Int): Int {
        val count = myWrapped.read(buffer, byteOffset, byteCount)

        // Only positive counts are reported; -1 at end of stream and 0 add nothing.
        if (count > 0) {
            reporter.addBytes(buffer, byteOffset, count)
        }
        return count
    }

    /**
     * Skipped bytes bypass the reporter and are never counted.
     */
    override fun skip(byteCount: Long): Long {
        return myWrapped.skip(byteCount)
    }
}
