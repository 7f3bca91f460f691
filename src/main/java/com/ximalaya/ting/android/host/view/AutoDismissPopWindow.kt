/*
 * Builds a PopupWindow from a Builder and dismisses it automatically after a delay. The
 * constructor inflates builder.layoutId, lets an optional IViewDecorator adjust the view, and
 * copies size, animation, focus and touch settings onto the window. Each show method returns early
 * if the window is already showing. Otherwise it posts to the anchor so position and size are read
 * after layout, shows the window, and schedules mDismissRunnable on HandlerManager unless the
 * delay is negative. Both dismiss and the dismiss listener remove that runnable, so a pending
 * timer is dropped when the window closes.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.common.ToolUtil

class AutoDismissPopWindow(builder: Builder) : PopupWindow() {
    /**
     * Auto-dismiss delay in ms, replaced by builder.mDisMissTimeMs; a negative value turns the
     * timer off in every show method and in the runnable.
     */
    private var mShowTime = 3000L
    private var mContentView: View

    /**
     * The runnable checks isShowing again when it fires, so a timer left after the window closed
     * does nothing.
     */
    private val mDismissRunnable = Runnable {
        if (isShowing && mShowTime >= 0) {
            dismiss()
        }
    }

    init {
        mContentView = LayoutInflater.from(builder.context)
            .inflate(builder.layoutId, null)
        builder.mViewDecorator?.decorateView(mContentView)
        mContentView?.let { view ->
            mShowTime = builder.mDisMissTimeMs

            // A Builder size of 0 maps to WRAP_CONTENT, so exactly zero pixels cannot be
            // requested; other values are passed through as pixels.
            width = if (builder.mWeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else builder.mWeight
            height = if (builder.mHeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else builder.mHeight
            if (builder.mAnimationStyle != 0) {
                animationStyle = builder.mAnimationStyle
            }
            // The overridden dismiss also removes the runnable, so cancelling does not depend on
            // this listener alone, which a caller's own setOnDismissListener would replace.
            setOnDismissListener {
                HandlerManager.removeCallbacks(mDismissRunnable)
            }
            isFocusable = builder.mFocusable
            isTouchable = true
            contentView = view
            isOutsideTouchable = builder.mOutTouchable
            // Before API 23, outside-touch and back-key dismissal of a PopupWindow depend on a
            // non-null background, so older versions get a ColorDrawable and newer ones pass null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setBackgroundDrawable(null)
            } else {
                setBackgroundDrawable(ColorDrawable(0x1000000))
            }
            // The Builder's click listener, which may be null, is set only on the root content
            // view.
            contentView.setOnClickListener(builder.mOnClickListener)
        }
    }


    override fun dismiss() {
        try {
            HandlerManager.removeCallbacks(mDismissRunnable)
            super.dismiss()
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
    }

    /**
     * Measures with UNSPECIFIED specs, so the measured size is what the content asks for with no
     * parent limit.
     */
    private fun measuredContent(): View {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        mContentView.measure(spec, spec)
        return mContentView
    }

    /**
     * Explicit pixel sizes are non-negative and used as they are; WRAP_CONTENT and MATCH_PARENT
     * are negative constants, so those cases measure the content instead.
     */
    private fun popupWidth() = if (width >= 0) width else measuredContent().measuredWidth

    private fun popupHeight() = if (height >= 0) height else measuredContent().measuredHeight

    /**
     * 显示在parentView的中心
     */
    fun showAtCenter(parentView: View) {
        // The position is computed inside the post from the parent's window coordinates. For
        // example, a parent at x 100 with width 300 and a 120 px popup gives x = 100 + 150 - 60 =
        // 190.
        if (isShowing) return
        parentView.post {
            val array = IntArray(2)
            parentView.getLocationInWindow(array)
            try {
                super.showAtLocation(
                    parentView, Gravity.TOP or Gravity.START, array[0] + parentView.width / 2 - popupWidth() / 2,
                    array[1] + parentView.height / 2 - popupHeight() / 2
                )
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
            if (mShowTime >= 0) {
                HandlerManager.postOnUIThreadDelay(mDismissRunnable, mShowTime)
            }
        }
    }


    /**
     * 显示在相对parentView左上角偏移(offsetX, offsetY)的位置
     */
    fun showAtLocation(parentView: View, offsetX: Int, offsetY: Int) {
        if (isShowing) return
        parentView.post {
            val array = IntArray(2)
            parentView.getLocationInWindow(array)
            try {
                // Offsets are added to the parent's top-left corner in window coordinates, so (0,
                // 0) lines up the popup's top-left with the parent's.
                super.showAtLocation(
                    parentView, Gravity.TOP or Gravity.START, array[0] + offsetX,
                    array[1] + offsetY
                )
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
            if (mShowTime >= 0) {
                HandlerManager.postOnUIThreadDelay(mDismissRunnable, mShowTime)
            }
        }
    }

    /**
     * 显示在parentView内底部的中间位置
     */
    fun showAtBottomCenter(parentView: View, offsetY: Int) {
        if (isShowing) return
        parentView.post {
            val array = IntArray(2)
            parentView.getLocationInWindow(array)
            try {
                // Places the popup's bottom offsetY above the parent's bottom. For example, parent
                // top 500, height 200, popup height 80 and offsetY 10 give y = 500 + 200 - 80 - 10
                // = 610.
                super.showAtLocation(
                    parentView, Gravity.TOP or Gravity.START, array[0] + parentView.width / 2 - popupWidth() / 2,
                    array[1] + parentView.height - popupHeight() - offsetY
                )
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
            if (mShowTime >= 0) {
                HandlerManager.postOnUIThreadDelay(mDismissRunnable, mShowTime)
            }
        }
    }

    fun showAtBottomCenterNew(parentView: View, offsetY: Int) {
        if (isShowing) return
        parentView.post {
            val array = IntArray(2)
            parentView.getLocationInWindow(array)
            try {
                // With BOTTOM gravity, y counts up from the window's bottom. This variant reads
                // the width and height fields as set, without measuring the content.
                super.showAtLocation(
                    parentView,
                    Gravity.BOTTOM or Gravity.START, array[0] + parentView.width / 2 - width / 2,
                    -height - offsetY
                )
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
            if (mShowTime >= 0) {
                HandlerManager.postOnUIThreadDelay(mDismissRunnable, mShowTime)
            }
        }
    }


    /**
     * 显示在下方
     */
    fun showAtBottomCenterV3(parentView: View, offsetX: Int, offsetY: Int) {
        if (isShowing) return
        parentView.post {
            try {
                // y is offsetY plus BaseUtil.getHasVirtualNavBarScreenHeight minus the parent's
                // height, counted from the bottom; the parent's own location is not read.
                super.showAtLocation(
                    parentView,
                    Gravity.BOTTOM or Gravity.START,
                    offsetX,
                    offsetY + (BaseUtil.getHasVirtualNavBarScreenHeight(ToolUtil.getCtx()) - parentView.height)
                )
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
            if (mShowTime >= 0) {
                HandlerManager.postOnUIThreadDelay(mDismissRunnable, mShowTime)
            }
        }
    }


    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        // A null anchor is ignored; otherwise the drop-down is shown after the anchor's pending
        // layout, as in the other show methods.
        if (isShowing || anchor == null) return
        anchor.post {
            try {
                super.showAsDropDown(anchor, xoff, yoff)
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
            if (mShowTime >= 0) {
                HandlerManager.postOnUIThreadDelay(mDismissRunnable, mShowTime)
            }
        }
    }

    /**
     * Searches only the inflated content view; the result type T comes from the caller.
     */
    fun <T : View> findViewById(id: Int): T? {
        return mContentView?.findViewById(id)
    }

    /**
     * 构建AutoDismissPopWindow的参数
     */
    class Builder(val context: Context, val layoutId: Int) {

        /**
         * Each field can be read by the popup's constructor but changed only through the chained
         * setters below, each of which returns this.
         */
        var mOnClickListener: View.OnClickListener? = null
            private set
        var mDisMissTimeMs: Long = 3000
            private set
        var mHeight = 0
            private set
        /**
         * The constructor uses this value as the popup width; 0 means WRAP_CONTENT.
         */
        var mWeight = 0
            private set
        var mAnimationStyle = 0
            private set
        var mOutTouchable = true
            private set
        var mFocusable = true
            private set

        var mViewDecorator: IViewDecorator? = null
            private set

        fun setOnClickListener(onClickListener: View.OnClickListener): Builder {
            mOnClickListener = onClickListener
            return this
        }

        fun setDisMissTimeMs(disMissTimeMs: Long): Builder {
            mDisMissTimeMs = disMissTimeMs
            return this
        }

        fun setHeightInPx(height: Int): Builder {
            this.mHeight = height
            return this
        }

        fun setWeightInPx(weight: Int): Builder {
            this.mWeight = weight
            return this
        }

        /**
         * 设置弹框出现的动画
         *
         * @param style 样式
         */
        fun setAnimationStyle(style: Int): Builder {
            this.mAnimationStyle = style
            return this
        }

        /**
         * 非模态，点击外部关闭弹框
         */
        fun setOutTouchable(outTouchable: Boolean): Builder {
            this.mOutTouchable = outTouchable
            return this
        }

        /**
         * 焦点，默认点击事件倾向于popupwindow自身
         */
        fun setFocusable(focusable: Boolean): Builder {
            this.mFocusable = focusable
            return this
        }

        /**
         * 设置对contentView的装饰
         */
        fun setViewDecorator(viewDecorator: IViewDecorator): Builder {
            this.mViewDecorator = viewDecorator
            return this
        }

        /**
         * Each call inflates a new content view and returns a new window built from the current
         * settings.
         */
        fun build(): AutoDismissPopWindow {
            return AutoDismissPopWindow(this)
        }
    }

    /**
     * 对inflate出的contentView做额外处理
     */
    interface IViewDecorator {
        /**
         * Called once in the constructor with the newly inflated view, before sizes and listeners
         * are applied.
         */
        fun decorateView(view: View)
    }
}
