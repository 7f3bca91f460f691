package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules

/** Describes the URL and method of a connection. */
data class NetworkConnection(
  val url: String,
  val method: String
)
