/*
 * Shared formatter that writes request-time as yyyyMMdd_HHmmss in the default locale.
 */
@file:JvmName("ConnectionReporterKt")

package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import java.text.SimpleDateFormat
import java.util.Locale

internal val sDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
