/*
 * A process-wide singleton builds, on first use, one outer frame that stacks two inner frames: a
 * commercial frame with 16dp side margins and an ad frame. Callers place one child view at a time
 * into either frame. getContainer stores the height listener and returns the outer frame; addView
 * sends a view to a frame by TYPE and swaps the old child only when the type or model differs from
 * the tracked pair. After each change, notifyHeightChanged measures the outer frame at screen
 * width and reports its height. release drops all views and state, so the next getter call builds
 * fresh frames.
 */
package com.ximalaya.ting.android.main.manager

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.listener.IColumnLargeAdProvider
import com.ximalaya.ting.android.host.model.play.YellowZoneModel
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.main.view.RNFrameLayoutWrapper
import com.ximalaya.ting.android.xmutil.Logger

/**
 *
 * 为了给播放页面做一个通用的黄色栏的底部
 *
 *  播放页 黄色栏内包含  广告 + 商业化 两个容器，所以用这样API 来做。
 *
 */
class YPlayPageYellowBarManager private constructor() {

    /**
     * 默认 容器 为空，只有后续用到的时候，才进行初始化。
     */
    private var mContainer: FrameLayout? = null
    /**
     * Receives the measured height of the outer frame; only getContainer sets it and release
     * clears it.
     */
    private var mHeightChangeListener: IColumnLargeAdProvider.IAdHeightChangeListener? = null
    private var mAdContainer: FrameLayout? = null
    private var mCommercialContainer: FrameLayout? = null
    /**
     * Together with mYellowZoneModel, this records the last child that addView placed; the two are
     * always set and reset together.
     */
    private var mCurChildType: TYPE = TYPE.UNDEFINE
    private var mYellowZoneModel: YellowZoneModel? = null

    /**
     * UNDEFINE means no child is tracked; addView and removeAllViewsByType resolve it to no frame.
     */
    enum class TYPE {
        UNDEFINE, // value = 0
        AD, // value = 1
        COMMERCIAL; // value = 2
    }


    companion object {
        /**
         * 提供一个静态单例
         */
        @JvmStatic
        val instance: YPlayPageYellowBarManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            YPlayPageYellowBarManager()
        }
    }


    fun init(context: Context) {
        // All three frames must exist to skip the rebuild; otherwise new frames are created and
        // the tracked type and model are reset.
        if (mContainer != null && mCommercialContainer != null && mAdContainer != null) {
            return;
        }
        mYellowZoneModel = null
        mCurChildType = TYPE.UNDEFINE
        mContainer = RNFrameLayoutWrapper(context)
        mAdContainer = RNFrameLayoutWrapper(context)
        mCommercialContainer = RNFrameLayoutWrapper(context)

        // Both frames sit at the top left with wrap-content height; FrameLayout draws the
        // later-added ad frame above the commercial one where they overlap.
        mContainer?.addView(mCommercialContainer, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 16f)
            rightMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 16f)
        })

        mContainer?.addView(mAdContainer, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ))
    }


    /**
     * 获得广告容器，可以直接操作这个容器了
     */
    fun getAdContainer(context: Context): FrameLayout {
        init(context)
        // init has just assigned this when it was null.
        return mAdContainer!!
    }


    /**
     * 获得商业化容器，可以直接操作这个容器了
     */
    fun getCommercialContainer(context: Context): FrameLayout {
        init(context)
        return mCommercialContainer!!
    }

    /**
     * 释放一些资源啊
     */
    fun release() {
        if ((mContainer?.childCount ?: 0) > 0) {
            mContainer?.removeAllViews()
        }
        mContainer = null
        mAdContainer = null
        mCommercialContainer = null
        mHeightChangeListener = null
        mCurChildType = TYPE.UNDEFINE
        mYellowZoneModel = null
    }


    /**
     * A single params object, centred, is shared by every child that addView inserts.
     */
    private val mLayoutParams by lazy {
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
    }


    /**
     * 获取 黄色栏（一个样式的获取）
     *  如果为空就直接初始化，不为空就不管，然后返回这个containerView
     */
    fun getContainer(context: Context, listener: IColumnLargeAdProvider.IAdHeightChangeListener): ViewGroup {
        // Each call replaces the listener, so the most recent caller receives the height reports.
        mHeightChangeListener = listener
        init(context)
        return mContainer!!
    }


    /**
     * 通过type类型，增加指定的 View 到指定容器内
     *
     *
     * 1 如果type 变化了 或者 yellowZoneModel 变化了  才能进来
     *  可能会多次调用这个方法，这里需要进行一个去重的判断。
     *
     * 2 我们只支持 一种样式的 子View的添加
     * @param type 用于判断 添加的子View最终要放到哪里去，放到哪个容器内
     * @param view  要增加的子View View视图对象
     * @param yellowZoneModel 要添加的子View对应的数据，用于去重，并设置为容器的tag
     *
     */
    fun addView(view: View?, type: TYPE, yellowZoneModel: YellowZoneModel?) {
        debugLog("addView:" + view + ",type:" + type)
        if (mContainer == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if (yellowZoneModel == null) {
            return;
        }
        // Both frames are fields of the one outer frame, so the when only selects among these two;
        // UNDEFINE yields null and the call returns.
        var targetContainer: FrameLayout? = when (type) {
            YPlayPageYellowBarManager.TYPE.AD -> {
                mAdContainer
            }
            TYPE.COMMERCIAL -> {
                mCommercialContainer
            }
            else -> {
                null
            }
        }

        if (targetContainer == null) {
            return
        } else {
            debugLog("targetContainer:" + targetContainer)
        }

        /**
         * 都相同了，就直接刷新一下高度就好了。
         */
        if (mCurChildType == type && mYellowZoneModel == yellowZoneModel) {
            notifyHeightChanged();
            return;
        }

        /**
         * 专门换一个新的了。
         */
        mCurChildType = type
        mYellowZoneModel = yellowZoneModel
        targetContainer.tag = mYellowZoneModel
        if (targetContainer.childCount > 0) {
            targetContainer.removeAllViews()
        }

        // The view is detached first, because ViewGroup.addView throws IllegalStateException for a
        // view that already has a parent.
        ViewStatusUtil.removeViewParent(view)
        targetContainer.addView(view, mLayoutParams)
        notifyHeightChanged()
    }


    /**
     *  把这个类型下面的所有容器View 清空
     */
    fun removeAllViewsByType(type: TYPE) {
        if (mContainer == null) {
            return;
        }
        var targetContainer: FrameLayout? = when (type) {
            TYPE.AD -> {
                mAdContainer
            }
            TYPE.COMMERCIAL -> {
                mCommercialContainer
            }
            else -> {
                null
            }
        }
        targetContainer?.removeAllViews()
        // Tracking is cleared only when the emptied frame is the tracked type; emptying the other
        // frame keeps the dedup state.
        if (targetContainer != null && mCurChildType == type) {
            mCurChildType = TYPE.UNDEFINE
            mYellowZoneModel = null
        }
        // The height is reported even when the type matched no frame.
        notifyHeightChanged()
    }


    /**
     * 通知高度改变，重新去计算 去更新容器的高度
     */
    public fun notifyHeightChanged() {
        debugLog("notifyHeightChanged: call method")
        mContainer?.let {
            debugLog("notifyHeightChanged:startMeasure1")
            // The width is fixed to the screen width and the height is unspecified, so the frame
            // reports the full height of its content.
            it.measure(
                    View.MeasureSpec.makeMeasureSpec(BaseUtil.getScreenWidth(ToolUtil.getCtx()),
                            View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val measuredHeight = it.measuredHeight
            // A height of 0 or 1 is treated as not yet laid out, and the frame is measured again
            // after 100 ms.
            if (measuredHeight > 1) {
                debugLog("notifyHeightChanged1:" + measuredHeight)
                mHeightChangeListener?.onHeightChange(measuredHeight, -1)
            } else {
                // 高度还没测量出来，延迟后再测一次，至少回调 1
                it.postDelayed({
                    debugLog("notifyHeightChanged:startMeasure")
                    mContainer?.measure(
                            View.MeasureSpec.makeMeasureSpec(BaseUtil.getScreenWidth(ToolUtil.getCtx()),
                                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    // If release ran in the meantime, the height falls back to 1, and any value at
                    // or below 0 is raised to 1. The listener may be null by then, and in that
                    // case nothing is reported.
                    val delayedHeight = mContainer?.measuredHeight ?: 1
                    val height = if (delayedHeight > 0) {
                        delayedHeight
                    } else {
                        1
                    }
                    debugLog("notifyHeightChanged:" + height)
                    mHeightChangeListener?.onHeightChange(height, -1)
                }, 100)
            }
        }
    }


    /**
     * Logs through Logger.d with the class name as the tag.
     */
    fun debugLog(msg: String) {
        Logger.d("YPlayPageYellowBarManager", msg)
    }

}
