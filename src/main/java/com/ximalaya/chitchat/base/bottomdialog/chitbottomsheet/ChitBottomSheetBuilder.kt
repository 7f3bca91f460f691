/*
 * Collects configuration for a bottom sheet: optional header, body and footer sections, a dismiss
 * callback, and flags for collapsing, expanding, hiding, outside touches and scrolling. Each
 * section method runs an optional configuration lambda on the given section builder, stores it,
 * and returns this builder so calls can chain. Peek height starts at sixty percent of the screen
 * height, and setting a proportion recomputes it in pixels.
 */
package com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet

import android.content.Context
import com.ximalaya.ting.android.framework.util.BaseUtil

class ChitBottomSheetBuilder (val context: Context) {
    internal var headerBuilder: ChitBottomSheetSectionBuilder? = null
    internal var bodyBuilder: ChitBottomSheetSectionBuilder? = null
    internal var footerBuilder: ChitBottomSheetSectionBuilder? = null

    internal var onDismiss: (() -> Unit)? = null

    var skipCollapsed: Boolean = false
    var expand = false


    /**
     * Calling this again replaces the stored header. The lambda runs before the header is stored,
     * and keeping T lets it see the concrete builder type.
     */
    fun <T : ChitBottomSheetSectionBuilder> header(
        builder: T,
        action: ((T) -> Unit)? = null
    ): ChitBottomSheetBuilder {
        action?.invoke(builder)
        this.headerBuilder = builder
        return this
    }

    fun <T : ChitBottomSheetSectionBuilder> body(
        builder: T,
        action: ((T) -> Unit)? = null
    ): ChitBottomSheetBuilder {
        action?.invoke(builder)
        this.bodyBuilder = builder
        return this
    }

    fun <T : ChitBottomSheetSectionBuilder> footer(
        builder: T,
        action: ((T) -> Unit)? = null
    ): ChitBottomSheetBuilder {
        action?.invoke(builder)
        this.footerBuilder = builder
        return this
    }



    /**
     * Measured in pixels. The init block below runs after this initializer and overwrites the -1.
     */
    var peekHeight = -1

    /**
     * 设置初始化显示高度相对于屏幕高度的比例
     * 注意: 调用此方法会覆盖 peekHeight值
     */
    var peekHeightProportion: Float = 0f
        set(value) {
            // Converts the ratio to pixels. For example, a screen height of 2000 × 0.6 gives 1200,
            // and toInt drops any fraction.
            this.peekHeight = (BaseUtil.getScreenHeight(context) * value).toInt()
        }

    init {
        // 按默认比例初始化 peekHeight
        peekHeightProportion = 0.6f
    }

    var outsideTouchable = true
    var isHideable = true
    var contentScrollable = true

    // Call-style setters for builder blocks (Kotlin does not expose a property's setter by name;
    // the JVM names differ from the property setters).
    @JvmName("skipCollapsedAs")
    fun setSkipCollapsed(skipCollapsed: Boolean) {
        this.skipCollapsed = skipCollapsed
    }

    @JvmName("peekHeightProportionAs")
    fun setPeekHeightProportion(proportion: Float) {
        this.peekHeightProportion = proportion
    }

    @JvmName("expandAs")
    fun setExpand(expand: Boolean) {
        this.expand = expand
    }

    @JvmName("hideableAs")
    fun setHideable(hideable: Boolean) {
        this.isHideable = hideable
    }

    @JvmName("contentScrollableAs")
    fun setContentScrollable(contentScrollable: Boolean) {
        this.contentScrollable = contentScrollable
    }

}
