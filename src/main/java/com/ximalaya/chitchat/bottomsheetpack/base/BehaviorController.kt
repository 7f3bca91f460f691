package com.ximalaya.chitchat.bottomsheetpack.base

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Drives the bottom-sheet behaviour of a DCDialogFragment's sheet view and reports its states
 * (expanded, collapsed, hidden, slide offsets) to [callback].
 */
class BehaviorController(sheet: View, private val callback: StatusCallback) {

    private val behavior: BottomSheetBehavior<View> = behaviorOf(sheet)
    private var lastSlideOffset = 0f

    init {
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> callback.onExpand()
                    BottomSheetBehavior.STATE_COLLAPSED -> callback.onCollapsed()
                    BottomSheetBehavior.STATE_HIDDEN -> callback.onHidden()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                callback.onSlide(slideOffset, lastSlideOffset)
                lastSlideOffset = slideOffset
            }
        })
    }

    /** The state as BottomSheetBehavior numbers it (3 expanded, 4 collapsed, 5 hidden). */
    val state: Int
        get() = behavior.state

    fun setPeekHeight(peekHeight: Int) {
        // A negative height means "not set": the behaviour picks its own peek height.
        behavior.peekHeight = if (peekHeight < 0) BottomSheetBehavior.PEEK_HEIGHT_AUTO else peekHeight
    }

    fun setHideable(hideable: Boolean) {
        behavior.isHideable = hideable
    }

    fun expand() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapsed() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun hide() {
        // A sheet that may not hide is made hideable for this call, as hiding is asked for.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
