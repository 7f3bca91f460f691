/*
 * Holds optional click and long-click handlers, each receiving a DCDialogFragment.
 */
package com.ximalaya.chitchat.bottomsheetpack.base

public class ClickListenerSetter {
    /**
     * Stays null until onClick is called; each later call replaces it.
     */
    public var _onClick: ((dialog: DCDialogFragment) -> Unit)? = null
    public var _onLongClick: ((dialog: DCDialogFragment) -> Unit)? = null

    public fun onClick(onClick: (dialog: DCDialogFragment) -> Unit) {
        _onClick = onClick
    }

    public fun onLongClick(onLongClick: (dialog: DCDialogFragment) -> Unit) {
        _onLongClick = onLongClick
    }

}
