/*
 * Pairs a MailAction with its target Mail; both may be null.
 */
package com.ximalaya.ting.android.host.model.postbox

data class MyMailReceivedAction(
        val mailAction: MailAction? = null,
        val target: Mail? = null) {
}
