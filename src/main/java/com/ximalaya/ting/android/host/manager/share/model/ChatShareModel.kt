/*
 * Share model for chat that adds an optional album and an optional track to ShareModel.
 */
package com.ximalaya.ting.android.host.manager.share.model

import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.shareservice.ShareModel

class ChatShareModel : ShareModel(){
    val album: AlbumM? = null
    val track: Track? = null
}
