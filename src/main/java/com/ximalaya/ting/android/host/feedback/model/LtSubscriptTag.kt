/*
 * Pairs a nullable tag string with a nullable integer tracking id.
 */
package com.ximalaya.ting.android.host.feedback.model

data class LtSubscriptTag(val tag: String?, val trackingId: Int?)
