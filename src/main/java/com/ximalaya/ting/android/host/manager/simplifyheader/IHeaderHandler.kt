/*
 * Decides whether a URL qualifies, and rewrites a request accordingly.
 */
package com.ximalaya.ting.android.host.manager.simplifyheader

import okhttp3.Request

interface IHeaderHandler {

    fun isSimplifiedHeaderUrl(url: String?): Boolean

    fun handleRequest(request: Request): Request

}
