/*
 * Wraps an optional Track, null by default, as comment context.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.opensdk.model.track.Track

data class CommentContextModel(
    val track: Track? = null
)
