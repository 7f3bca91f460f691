/*
 * Callback interface reporting a vertical scroll position together with its previous value.
 */
package com.ximalaya.chitchat.bottomsheetpack.base

public interface ContentScrollListener {
    public fun onScrollY(scrollY: Int, oldScrollY: Int)
}
