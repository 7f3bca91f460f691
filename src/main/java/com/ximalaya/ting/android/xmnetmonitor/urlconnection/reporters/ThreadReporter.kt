/*
 * Reports the current thread; the companion factory builds a ThreadReporterImpl for a connection
 * id.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

internal interface ThreadReporter {

    companion object {
        fun createThreadReporter(connectionId: Long): ThreadReporter {
            return ThreadReporterImpl(connectionId)
        }
    }

    fun reportCurrentThread()
}
