/*
 * Shares one settable network request holder and a lenient JSON decoder across the package's
 * module.
 */
package com.ximalaya.ting.android.mc.replay

import com.ximalaya.ting.android.mc.replay.utils.NetworkRequest
import kotlinx.serialization.json.Json

object CommonDeps {

    /**
     * Null until something assigns it.
     */
    var networkRequest: NetworkRequest? = null

}

internal val commonDeps = CommonDeps

internal val json = Json { ignoreUnknownKeys = true }
