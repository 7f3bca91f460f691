/*
 * Wraps a nullable list of RequestListModel entries; the list is null by default and can be
 * reassigned.
 */
package com.ximalaya.ting.android.host.feedback.model

data class RequestModel(var list: List<RequestListModel>? = null)
