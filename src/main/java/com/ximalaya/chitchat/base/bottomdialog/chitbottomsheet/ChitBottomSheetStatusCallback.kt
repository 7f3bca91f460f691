/*
 * Listener for bottom-sheet state changes. Each method defaults to a no-op, so implementers
 * override only what they need.
 */
package com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet

interface ChitBottomSheetStatusCallback {

    fun onHidden() = Unit

    fun onExpand() = Unit

    fun onCollapsed() = Unit

    fun onSlide(slideOffset: Float, lastSlideOffset: Float) = Unit

}
