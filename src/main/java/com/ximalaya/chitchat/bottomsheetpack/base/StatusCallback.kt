/*
 * Expand, collapse, hide and slide callbacks; all default to doing nothing.
 */
package com.ximalaya.chitchat.bottomsheetpack.base

public interface StatusCallback {
    public fun onExpand() {}
    public fun onCollapsed() {}
    public fun onHidden() {}
    public fun onSlide(slideOffset: Float, lastSlideOffset: Float) {}
}
