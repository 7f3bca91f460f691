/*
 * Marks one end of a text selection by paragraph, line and character offset, with an optional
 * on-screen position. The value -1 and null mean unset, and clear restores that state.
 */
package com.ximalaya.ting.android.host.view.lrcview

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import kotlin.math.abs

class SelectionPoint(
    var paragraphIndex: Int = -1, // 段落索引
    var line: Int = -1, // 行索引
    var offset: Int = -1
) {
    var x: Float? = null
    var y: Float? = null

    /**
     * 比较当前点和另一个点的位置
     * @param other 另一个选择点
     * @return 如果当前点在另一个点之前返回负数，相等返回0，在之后返回正数
     */
    fun compareTo(other: SelectionPoint): Int {
        // Ordering is by paragraph, then line, then offset. For example, (1,0,5) against (1,2,0)
        // gives 0-2 = -2, so it comes first.
        if (paragraphIndex != other.paragraphIndex) {
            return paragraphIndex - other.paragraphIndex
        }
        if (line != other.line) {
            return line - other.line
        }
        return offset - other.offset
    }

    /**
     * 判断当前点与给定坐标是否足够接近（横纵距离均不超过CLOSE_DISTANCE）
     * @param x X坐标
     * @param y Y坐标
     * @return 如果已设置坐标且与给定坐标足够接近返回true，否则返回false
     */
    fun isCloseTo(x: Float, y: Float): Boolean {
        // The test uses a square of side 2*CLOSE_DISTANCE, not a circle, and returns false until
        // both x and y are set.
        return this.x != null && this.y != null &&
                abs(this.x!! - x) <= CLOSE_DISTANCE &&
                abs(this.y!! - y) <= CLOSE_DISTANCE
    }

    /**
     * 清除选择点信息
     */
    fun clear() {
        paragraphIndex = -1
        line = -1
        offset = -1
        x = null
        y = null
    }

    /**
     * 判断当前点是否有效
     * @return 如果段落索引、行索引和偏移都有效返回true，否则返回false
     */
    fun isValid(): Boolean {
        // Only the indices are checked; x and y may still be null.
        return paragraphIndex >= 0 && line >= 0 && offset >= 0
    }

    companion object {
        /**
         * Computed once, when the class is first used, from 20dp; for example, 60 px at density 3.
         */
        val CLOSE_DISTANCE = BaseUtil.dp2px(BaseApplication.mAppInstance, 20)
    }
}
