package com.ximalaya.chitchat.widget.audioclip

/**
 * 拖动状态类型
 *
 * [DRAGGING_LEFT_TOGGLE] 拖动左横杆
 * [DRAGGING_RIGHT_TOGGLE] 拖动右横杆
 * [DRAGGING_PROGRESS_INDICATOR] 拖动进度线
 * [DRAGGING_CONFLICT_TOGGLE] 左右横杆冲突
 * [NO_DRAGGING] 什么也不拖动
 * [DRAGGING_END] 拖动结束
 *
 */
enum class DraggingState {
    /**
     * DRAGGING_END is kept apart from NO_DRAGGING, so a finished drag differs from idle.
     */
    DRAGGING_LEFT_TOGGLE, DRAGGING_RIGHT_TOGGLE, DRAGGING_PROGRESS_INDICATOR, DRAGGING_CONFLICT_TOGGLE, NO_DRAGGING, DRAGGING_END
}
