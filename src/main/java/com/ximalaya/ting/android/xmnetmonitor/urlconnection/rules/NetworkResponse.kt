package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules

import java.io.IOException
import java.io.InputStream

/**
 * Models the response aspects of a connection. A [NetworkResponse] always contains response headers and a
 * response body. The [interception] property contains metrics describing how the response was altered.
 * An error that occurred while receiving the response body is held by the [InterceptedResponseBody] instance.
 */
data class NetworkResponse(
  val responseHeaders: Map<String, List<String>>,
  val responseBody: InterceptedResponseBody,
  val interception: NetworkInterceptionMetrics = NetworkInterceptionMetrics()
) {
  /** Create a successful response. */
  constructor(responseHeaders: Map<String, List<String>>, responseBody: InputStream) : this(
    responseHeaders,
    InterceptedResponseBody.SuccessfulResponseBody(responseBody)
  )

  /** Create a response that captured an error during transmission. */
  constructor(responseHeaders: Map<String, List<String>>, error: IOException) : this(
    responseHeaders,
    InterceptedResponseBody.FailedResponseBody(error)
  )

  /** The body stream obtained from [responseBody]. */
  val body: InputStream get() = responseBody.get()
}
