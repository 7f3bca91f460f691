/*
 * Attaches a BottomSheetBehavior to the sheet view if its CoordinatorLayout params lack one, then
 * forwards the behaviour's expanded, collapsed and hidden states and every slide offset to the
 * callback. The peek-height, hideable and skip-collapsed setters and expand, collapse and hide act
 * on the behaviour directly. The listener then reports the resulting changes back. The only state
 * kept is lastSlideOffset, so each slide report carries both the new offset and the previous one.
 */
package com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Drives the bottom-sheet behaviour of a ChitBottomSheetDialogFragment's sheet container and
 * reports its states to [callback].
 */
class ChitBottomSheetBehaviorController(sheet: View, private val callback: ChitBottomSheetStatusCallback) {

    private val behavior: BottomSheetBehavior<View>
    private var lastSlideOffset = 0f

    init {
        val params = sheet.layoutParams
        // Only CoordinatorLayout params can hold a behaviour. The params are assigned back so the
        // view applies the change.
        if (params is CoordinatorLayout.LayoutParams && params.behavior !is BottomSheetBehavior<*>) {
            params.behavior = BottomSheetBehavior<View>()
            sheet.layoutParams = params
        }
        behavior = BottomSheetBehavior.from(sheet)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> callback.onExpand()
                    BottomSheetBehavior.STATE_COLLAPSED -> callback.onCollapsed()
                    BottomSheetBehavior.STATE_HIDDEN -> callback.onHidden()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The old offset is sent before it is replaced. Offsets 0.4 then 0.6 report (0.6,
                // 0.4); the first report compares with 0.
                callback.onSlide(slideOffset, lastSlideOffset)
                lastSlideOffset = slideOffset
            }
        })
    }

    var peekHeight: Int
        get() = behavior.peekHeight
        set(value) {
            // A negative height lets the behaviour choose its own peek height.
            behavior.peekHeight = if (value < 0) BottomSheetBehavior.PEEK_HEIGHT_AUTO else value
        }

    fun setHideable(hideable: Boolean) {
        behavior.isHideable = hideable
    }

    fun setSkipCollapsed(skipCollapsed: Boolean) {
        behavior.skipCollapsed = skipCollapsed
    }

    fun expand() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapse() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun hide() {
        // The sheet is made hideable first, because a behaviour that is not hideable rejects
        // STATE_HIDDEN.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
