package com.ximalaya.ting.android.host.share.callback

import com.ximalaya.ting.android.shareservice.AbstractShareType

/**
 * Told which share destination the user picked in a share panel; null when the item has none.
 */
interface IOnShareTypeSelectListener {
    fun onShareTypeSelected(shareType: AbstractShareType?)
}
