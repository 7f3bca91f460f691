/*
 * Holds a nullable Body list and a nullable hasMore flag that defaults to false.
 */
package com.ximalaya.ting.android.host.feedback.model

data class ResultModel (val body: List<Body>? = null, val hasMore: Boolean? = false)
