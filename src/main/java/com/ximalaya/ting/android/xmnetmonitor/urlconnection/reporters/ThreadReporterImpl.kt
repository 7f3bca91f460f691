/*
 * Remembers the latest thread to call reportCurrentThread and replaces the stored reference only
 * when a different thread calls.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

internal class ThreadReporterImpl(private val connectionId: Long) : ThreadReporter {
    private var lastThread: Thread? = null

    override fun reportCurrentThread() {
        val currentThread = Thread.currentThread()
        if (currentThread != lastThread) {
            lastThread = currentThread
        }
    }
}
