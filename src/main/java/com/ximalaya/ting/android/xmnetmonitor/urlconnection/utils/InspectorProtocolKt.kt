/*
 * Exposes an extension on an OkHttp Connection that takes an HttpConnectionEvent builder, compiled
 * into the Java class InspectorProtocolKt.
 */
@file:JvmName("InspectorProtocolKt")

package com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.inspection.NetworkInspectorProtocol
import okhttp3.Connection

fun Connection.sendHttpConnectionEvent(
        builder: NetworkInspectorProtocol.HttpConnectionEvent.Builder
) {
}
