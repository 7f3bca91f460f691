/*
 * Declares a public top-level constant, DEFAULT_THRESHOLD, equal to 1024.
 */
@file:JvmName("StreamReporterKt")

package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

const val DEFAULT_THRESHOLD = 1024
