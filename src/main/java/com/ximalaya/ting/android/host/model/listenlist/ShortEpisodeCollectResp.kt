/*
 * Wraps one page of short-episode follow results; the page itself may be null.
 */
package com.ximalaya.ting.android.host.model.listenlist

data class ShortEpisodeCollectResp(
    val followInfoMobilePage: ShortEpisodeCollectRespData?
)
