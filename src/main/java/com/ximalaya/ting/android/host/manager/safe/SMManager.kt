package com.ximalaya.ting.android.host.manager.safe

import android.content.Context

/**
 * The device-risk id used by the xuid requests. The risk SDK that issues it is not part of this
 * build, so no id is ever obtained and [smQueryId] stays empty.
 */
object SMManager {

    /** The device-risk id, "" while there is none. */
    @JvmStatic
    var smQueryId: String = ""
        private set

    fun initAndQueryId(context: Context?) {
        // No risk SDK to ask: the id stays empty.
    }
}
