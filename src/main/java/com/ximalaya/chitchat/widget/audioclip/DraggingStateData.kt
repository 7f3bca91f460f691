package com.ximalaya.chitchat.widget.audioclip

import android.view.MotionEvent

/**
 * What AudioClipRangeView is dragging and the x where that drag started ([motionX], 0 when
 * idle).
 */
data class DraggingStateData(val draggingState: DraggingState, val motionX: Float) {

    companion object {
        fun idle() = DraggingStateData(DraggingState.NO_DRAGGING, 0f)

        /** Both toggles lie under the touch; the move direction decides later. */
        fun createConflict(event: MotionEvent) = DraggingStateData(DraggingState.DRAGGING_CONFLICT_TOGGLE, event.x)

        fun progress(event: MotionEvent) = DraggingStateData(DraggingState.DRAGGING_PROGRESS_INDICATOR, event.x)

        fun left(event: MotionEvent) = DraggingStateData(DraggingState.DRAGGING_LEFT_TOGGLE, event.x)

        fun right(event: MotionEvent) = DraggingStateData(DraggingState.DRAGGING_RIGHT_TOGGLE, event.x)
    }
}
