/*
 * Exposes the KtvSyncLyricManager constructor as a function reference for creating instances.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.sei.KtvSyncLyricManager

internal val ktvSyncLyricManagerProvider = ::KtvSyncLyricManager
