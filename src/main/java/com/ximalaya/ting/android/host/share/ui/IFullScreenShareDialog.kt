package com.ximalaya.ting.android.host.share.ui

/**
 * A full-screen share panel (share cards or posters) that reports when it goes away.
 */
interface IFullScreenShareDialog : IShareDialog {
    fun setDismissListener(listener: IOnDismissListener?)
}

/**
 * Told when a full-screen share panel is dismissed; isClickShareDst is true when it went away
 * because the user picked a share destination.
 */
fun interface IOnDismissListener {
    fun onDismiss(isClickShareDst: Boolean)
}
