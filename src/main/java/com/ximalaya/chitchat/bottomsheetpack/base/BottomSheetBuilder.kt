package com.ximalaya.chitchat.bottomsheetpack.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.WindowManager
import com.ximalaya.chitchat.bottomsheetpack.R
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder

/**
 * Collects bottom sheet options. header, content and footer return this so calls can be chained.
 */
class BottomSheetBuilder(var context: Context) {
    var themeId = R.style.BottomSheetPack
    internal var headerBuilder: ContentBuilder? = null
    var contentBuilder: ContentBuilder? = null
    var footerBuilder: ContentBuilder? = null

    /**
     * Stays -1 until set directly or through peekHeightProportion.
     */
    var peekHeight = -1

    var peekHeightProportion: Float = 0f
        /**
         * Sets the height of the bottom sheet when it is collapsed by providing proportion to screen's height.
         *
         * @param peekHeightProportion float number between 0 and 1.
         */
        set(peekHeightProportion) {
            // Only peekHeight is updated here. On a 2000 px tall display, 0.4 gives a peekHeight
            // of 800.
            val displayMetrics = DisplayMetrics()
            // The context must be able to provide the window service.
            val windowManager = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            peekHeight = (displayMetrics.heightPixels * peekHeightProportion).toInt()
        }

    var headerElevation = true
    /**
     * This holds a color resource id, while backgroundColor holds a color int. Reads fall back to
     * R.color.bd_nav_color, so they are never null.
     */
    var navBgColor: Int? = null
        get() = field ?: R.color.bd_nav_color
    var lightNavBar = false
    var contentScrollable = true
    var expandable = true
    var mCancelable = true
    var expand = false
    var backgroundColor = Color.parseColor("#FDFDFE")
    /**
     * On dismiss listener
     */
    internal var onDismiss: (() -> Unit)? = null

    /**
     * Runs after the property initializers, so context is available. The landscape peek height is
     * computed once here, at construction.
     */
    init {
        if (this.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            peekHeightProportion = 0.4f
        }
    }

    // Call-style setters for builder blocks (Kotlin does not expose a property's setter by name;
    // the JVM names differ from the property setters).
    @JvmName("expandAs")
    fun setExpand(expand: Boolean) {
        this.expand = expand
    }

    @JvmName("contentScrollableAs")
    fun setContentScrollable(contentScrollable: Boolean) {
        this.contentScrollable = contentScrollable
    }

    @JvmName("peekHeightAs")
    fun setPeekHeight(peekHeight: Int) {
        this.peekHeight = peekHeight
    }

    @JvmName("peekHeightProportionAs")
    fun setPeekHeightProportion(peekHeightProportion: Float) {
        this.peekHeightProportion = peekHeightProportion
    }

    @JvmName("headerElevationAs")
    fun setHeaderElevation(headerElevation: Boolean) {
        this.headerElevation = headerElevation
    }

    /**
     * Sets the height of the bottom sheet when it is collapsed.
     *
     * @param peekHeight Peek height in pixels
     */
    fun peekHeight(peekHeight: Int) {
        this.peekHeight = peekHeight
    }

    /**
     * Sets the bottom sheet touchable outside canceled property.
     *
     * @param cancelable If true, bottom sheet will be dismissed when touched outside
     */
    fun cancelable(cancelable: Boolean) {
        mCancelable = cancelable
    }

    /**
     * The bottom dialog will be expanded
     */
    fun expand() {
        expand = true
    }

    /**
     * The bottom dialog will be expanded the half
     */
    fun halfExpand() {
        expand = false
    }

    /**
     * Register a callback to be invoked when this bottom sheet is dismissed.
     *
     * @param listener The callback that will run
     */
    fun onDismiss(listener: (() -> Unit)) {
        onDismiss = listener
    }

    /**
     * Sets bottom sheet's header
     *
     * @param headerBuilder  Implementation of [ContentBuilder]
     * @param customizations Customizations for builder
     */
    fun <T : ContentBuilder> header(headerBuilder: T, customizations: (T.() -> Unit)? = null): BottomSheetBuilder {
        // Customizations are applied before the builder is stored, so the stored instance is
        // already configured.
        if (customizations != null) {
            customizations(headerBuilder)
        }
        this.headerBuilder = headerBuilder
        return this
    }

    /**
     * Sets bottom sheet's content
     *
     * @param contentBuilder Implementation of [ContentBuilder]
     * @param customizations Customizations for builder
     */
    fun <T : ContentBuilder> content(contentBuilder: T, customizations: (T.() -> Unit)? = null): BottomSheetBuilder {
        if (customizations != null) {
            customizations(contentBuilder)
        }
        this.contentBuilder = contentBuilder
        return this
    }

    /**
     * Sets bottom sheet's footer
     *
     * @param footerBuilder  Implementation of [ContentBuilder]
     * @param customizations Customizations for builder
     */
    fun <T : ContentBuilder> footer(footerBuilder: T, customizations: (T.() -> Unit)? = null): BottomSheetBuilder {
        if (customizations != null) {
            customizations(footerBuilder)
        }
        this.footerBuilder = footerBuilder
        return this
    }
}
