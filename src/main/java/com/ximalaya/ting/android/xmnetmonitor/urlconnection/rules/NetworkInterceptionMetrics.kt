package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules

/**
 * Describes the interception actions taken around a particular response.
 */
data class NetworkInterceptionMetrics(
  val criteriaMatched: Boolean = false,
  val statusCode: Boolean = false,
  val headerAdded: Boolean = false,
  val headerReplaced: Boolean = false,
  val bodyReplaced: Boolean = false,
  val bodyModified: Boolean = false
)
