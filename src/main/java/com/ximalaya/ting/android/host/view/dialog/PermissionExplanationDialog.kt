/*
 * Shows a dialog pinned to the top of the screen that lists permission explanations, one row per
 * entry, each with a title, an explanation and a divider. onCreate inflates the layout and sizes
 * it to the screen width minus an 8dp margin on each side. It makes the window transparent with no
 * animation and moves it down 50dp when the host Activity is full screen. Then init binds a
 * vertical RecyclerView to a private adapter backed by the constructor's list. Tapping outside
 * cancels the dialog.
 */
package com.ximalaya.ting.android.host.view.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.model.PermissionExplanation
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter

/**
 * 类说明：权限说明窗口
 */
class PermissionExplanationDialog(
    private val oriContext: Context,
    private val permissionExplanationList: List<PermissionExplanation>
) : XmBaseDialog<PermissionExplanationDialog>(oriContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android requires title features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val contentView =
            LayoutInflater.from(context).inflate(R.layout.host_dialog_permission_explanation, null)
        // Example: a 1080px screen at density 3 gives 8dp = 24px, so the width is 1080 - 48 =
        // 1032px.
        val width = BaseUtil.getScreenWidth(context) - (BaseUtil.dp2px(
            BaseApplication.mAppInstance, 8) * 2)
        val height = RelativeLayout.LayoutParams.WRAP_CONTENT

        setContentView(contentView, ViewGroup.LayoutParams(width, height))

        // Without a window this returns early, skipping the full-screen offset, outside-tap cancel
        // and init, so the list is never bound.
        val window = window ?: return
        window.setGravity(Gravity.TOP)
        window.setBackgroundDrawableResource(R.color.host_transparent)
        window.setWindowAnimations(R.style.host_dialog_window_animation_null)

        //判断页面是否为全屏模式，全屏时下移窗口
        var isFullScreen: Int? = null
        (oriContext as? Activity)?.window?.attributes?.flags?.let {
            // The flags are kept only when FLAG_FULLSCREEN is set; later code uses the value only
            // as a non-null marker.
            if (it and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                isFullScreen = it
            }
        }
        isFullScreen?.let {
            val params = window.attributes
            // With TOP gravity, y is an offset downward from the top edge.
            params.y = BaseUtil.dp2px(
                BaseApplication.mAppInstance, 50)
            window.attributes = params
        }

        setCanceledOnTouchOutside(true)
        init()
    }

    private fun init() {
        findViewById<RecyclerView>(R.id.host_rv_permissions)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = PermissionAdapter(permissionExplanationList)
        }
    }

    private class PermissionAdapter(private val mPermissionExplanationList: List<PermissionExplanation>) :
        AbRecyclerViewAdapter<PermissionAdapter.PermissionViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PermissionViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.host_item_permission_explanation, parent, false)
            return PermissionViewHolder(view)
        }

        override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
            // getOrNull turns an out-of-range position into a no-op, leaving the holder's old
            // content in place.
            mPermissionExplanationList.getOrNull(position)?.let {
                holder.tvTitle?.text = it.title
                holder.tvExplanation?.text = it.explanation
                // The last row hides its divider but keeps its space; with 3 items, rows 0 and 1
                // show it and row 2 does not.
                holder.vDivider?.visibility =
                    if (position < mPermissionExplanationList.size - 1) View.VISIBLE else View.INVISIBLE
            }
        }

        override fun getItemCount(): Int = mPermissionExplanationList.size

        /**
         * Returns null instead of throwing for a position outside the list.
         */
        override fun getItem(position: Int): Any? {
            return mPermissionExplanationList.getOrNull(position)
        }

        class PermissionViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            /**
             * These views are nullable because findViewById returns null if the id is missing from
             * the item layout, and binding uses safe calls.
             */
            val tvTitle: TextView? =
                itemView.findViewById(R.id.host_tv_title)
            val tvExplanation: TextView? =
                itemView.findViewById(R.id.host_tv_explanation)
            val vDivider: View? =
                itemView.findViewById(R.id.host_v_divider)
        }
    }
}
