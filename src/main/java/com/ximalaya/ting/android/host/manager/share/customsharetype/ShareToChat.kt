/*
 * Share action for the chat destination: doShare reads the album and track from the share model
 * when that model is a ChatShareModel, and does nothing for any other model type.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype

import android.app.Activity

import com.ximalaya.ting.android.host.manager.share.model.ChatShareModel
import com.ximalaya.ting.android.shareservice.AbstractShareType
import com.ximalaya.ting.android.shareservice.base.IShareDstType

class ShareToChat(iste: IShareDstType.IShareTypeEnum) : AbstractShareType(iste) {
    override fun doShare(activity: Activity?) {
        (shareModel as? ChatShareModel)?.album
        (shareModel as? ChatShareModel)?.track
    }

}
