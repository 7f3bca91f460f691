/*
 * Shows the loading footer row of an Epoxy list, built in code rather than inflated: a full-width
 * frame padded 20dp top and bottom with an 18dp LoadingView centered inside. Through the
 * @EpoxyModelClass annotation Epoxy generates the concrete LoadMoreEModel_ that loadMoreE adds to
 * a collector.
 */
package com.ximalaya.chitchat.base.loadmore

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithView
import com.ximalaya.chitchat.widget.LoadingView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil

@EpoxyModelClass
abstract class LoadMoreEModel : EpoxyModelWithView<FrameLayout>() {
    override fun buildView(parent: ViewGroup): FrameLayout {
        val layout = FrameLayout(parent.context)
        // Wrap-content height lets the padding and spinner set the row height: 20 + 18 + 20 gives
        // 58dp.
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout.setPadding(
            0,
            BaseUtil.dp2px(BaseApplication.mAppInstance, 20f),
            0,
            BaseUtil.dp2px(BaseApplication.mAppInstance, 20f)
        )
        val loadingView = LoadingView(parent.context)
        val loadingLayoutParams = FrameLayout.LayoutParams(
            BaseUtil.dp2px(BaseApplication.mAppInstance, 18f),
            BaseUtil.dp2px(BaseApplication.mAppInstance, 18f)
        )
        // Centering keeps the fixed-size spinner in the middle of the match-parent row.
        loadingLayoutParams.gravity = Gravity.CENTER
        loadingView.layoutParams = loadingLayoutParams
        layout.addView(loadingView)
        return layout
    }
}
