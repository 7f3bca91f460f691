/*
 * Holds the shared set of callbacks that every SocketReporterImpl notifies. Since it is a HashSet,
 * adding the same callback twice keeps one entry.
 */
@file:JvmName("SocketReporterKt")

package com.ximalaya.ting.android.xmnetmonitor.socket

internal val sReporterSet = HashSet<SocketReportCall>()

fun addReporter(reporter: SocketReportCall){
    sReporterSet.add(reporter)
}

fun removeReporter(reporter: SocketReportCall?){
    sReporterSet.remove(reporter)
}
