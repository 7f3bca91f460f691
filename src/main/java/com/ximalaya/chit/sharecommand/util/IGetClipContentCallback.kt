package com.ximalaya.chit.sharecommand.util

/**
 * Receives clipboard text, or null when none could be read.
 */
interface IGetClipContentCallback {
    fun onGetClipContent(clipContent: String?)
}
