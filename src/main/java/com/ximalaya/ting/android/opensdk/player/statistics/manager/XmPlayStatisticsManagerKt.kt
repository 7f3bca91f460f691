/*
 * Holds file-private log tags and a stack-trace switch that is off.
 */
package com.ximalaya.ting.android.opensdk.player.statistics.manager

private const val TAG = "XmPlayStatisticsManager"
private const val TAG_TRACE = "XmPlayStatisticsTrace"
private const val OPEN_STACKTRACE = false
