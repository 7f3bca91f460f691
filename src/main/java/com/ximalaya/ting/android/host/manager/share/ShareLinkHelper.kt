/*
 * If the parameter map holds linkTitle with an empty value, it is replaced in place by the default
 * title. A missing key is not added, and other entries are untouched.
 */
package com.ximalaya.ting.android.host.manager.share

object ShareLinkHelper {
  private const val LINK_TITLE = "linkTitle"
  private const val DEFAULT_LINK_TITLE = "喜马拉雅"
  fun checkParams(apiParams: MutableMap<String, String>){
    if (apiParams.isNullOrEmpty()) {
      return
    }
    apiParams.entries.forEach {
      val key: String = it.key
      val value: String = it.value
      if (LINK_TITLE == key && value.isNullOrEmpty()) {
        apiParams[key] = DEFAULT_LINK_TITLE
      }
    }
  }
}
