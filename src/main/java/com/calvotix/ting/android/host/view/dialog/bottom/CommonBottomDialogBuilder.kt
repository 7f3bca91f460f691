/*
 * Builds the content of a bottom-sheet dialog that lists BottomDialogItemModel rows above a cancel
 * button. showCommonBottom gives a new builder to DCDialogFragment.builder. init binds the
 * layout's views, makes the cancel button close the dialog and attaches the inner adapter to the
 * list. The adapter styles each row from the model's enabled, selected and colour fields. It sends
 * each click to the item's own listener or to the adapter's item listener, closing the dialog
 * first when autoDismiss is set. onDismiss asks NotifyBarManager to remove, without animation, the
 * bar tied to the dialog's view.
 */
package com.calvotix.ting.android.host.view.dialog.bottom

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.view.notifybar.NotifyBarManager
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.gone
import com.ximalaya.chitchat.bottomsheetpack.util.visible
import com.ximalaya.ting.android.host.R

/**
 * autoDismiss decides whether a row click closes the dialog before the click is passed on.
 */
class CommonBottomDialogBuilder (
    val bottomDialogModel: BottomDialogModel,
    val autoDismiss: Boolean = true
    ): ContentBuilder(){

    companion object {
        @JvmStatic
        fun showCommonBottom(
            dialogThemeId: Int = R.style.SubBottomSheetPack,
            activity: FragmentActivity,
            data: BottomDialogModel):Unit{
            // Only the theme, expansion and content are set here, so autoDismiss keeps its default
            // of true and every row click closes dialogs opened this way.
            DCDialogFragment.builder(activity, true, "CommonBottomDialogFragment") {
                themeId = dialogThemeId
                setExpand(true)
                content(CommonBottomDialogBuilder(data))
            }
        }
    }
    override fun getLayoutRes(): Int =R.layout.host_layout_common_bottom_dialog


    /**
     * These lateinit views are bound in init; reading them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTitle: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mBottomBtn: TextView
    private var mAdapter: CommonBottomRecyclerAdapter? = null

    private var mItemClickListener: BaseRecyclerAdapter.OnItemClickListener<BottomDialogItemModel>? = null


    override fun init(view: View) {

        mTitle = view.findViewById<TextView>(R.id.host_tv_title)
        mRecyclerView = view.findViewById<RecyclerView>(R.id.host_rv_common)
        mBottomBtn = view.findViewById<TextView>(R.id.host_tv_cancel)
        // dismissAllowingStateLoss also closes the dialog after its state has been saved, where a
        // plain dismiss would throw IllegalStateException.
        mBottomBtn.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }

        mRecyclerView.layoutManager = LinearLayoutManager(dialog.requireContext())

        mAdapter = CommonBottomRecyclerAdapter(dialog.requireContext(), bottomDialogModel.itemModelList)
        // The listener is read once here, so assigning mItemClickListener after init does not
        // reach this adapter.
        mAdapter?.setOnItemClickListener(mItemClickListener)
        mRecyclerView.adapter = mAdapter

    }

    override fun updateContent(type: Int, data: Any?) {

    }

    override fun onDismiss() {
        NotifyBarManager.getInstance().dismissWithoutAnimation(dialog.getView())
    }


    /**
     * Inner class so that onClick can read the builder's autoDismiss and dialog.
     */
    inner class CommonBottomRecyclerAdapter(
        context: Context,
        data: List<BottomDialogItemModel>
    ) : BaseRecyclerAdapter<BottomDialogItemModel>(context, data) {

        override fun getConvertViewId(viewType: Int) = R.layout.host_item_base_bottom_dialog_2

        override fun convert(holder: CommonRecyclerViewHolder?, data: BottomDialogItemModel?, position: Int) {
            // A null model returns early and leaves the row's views as an earlier binding left
            // them.
            data ?: return

            val imageView = holder?.getView(R.id.image) as ImageView?
            if (imageView != null) {
                // A resId of 0 means the row has no icon, so the image is hidden. Otherwise an
                // explicit itemColor wins, then a disabled item gets the grey tint, and an enabled
                // item has its filter cleared so a recycled view drops an older tint. Since -1 is
                // the colour int for opaque white, white cannot be asked for through itemColor.
                if(data.resId != 0){
                    if (data.itemColor != -1) {
                        imageView.setColorFilter(data.itemColor)
                    } else {
                        if (!data.isEnabled){
                            imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.host_bottom_dialog_item_disabled))
                        }else{
                            imageView.clearColorFilter()
                        }
                    }
                    imageView.setImageResource(data.resId)
                    imageView.visible()
                }else{
                    imageView.gone()
                }
            }

            val tvClickable = holder?.getView(R.id.tv_title) as TextView?
            if (tvClickable != null && !data.title.isNullOrEmpty()) {
                if (data.itemColor != -1) {
                    tvClickable.setTextColor(data.itemColor)
                } else {
                    // The order matters: disabled beats selected, so a selected but disabled item
                    // is grey and, below, shows no check mark.
                    when{
                        !data.isEnabled-> tvClickable.setTextColor(
                            ContextCompat.getColor(mContext, R.color.host_bottom_dialog_item_disabled)
                        )
                        data.isSelected ->tvClickable.setTextColor(
                            ContextCompat.getColor(mContext,R.color.host_main_color_ff4444))
                        else -> tvClickable.setTextColor(
                            ContextCompat.getColor(mContext, R.color.host_131313)
                        )
                    }
                }
                tvClickable.text = data.title

                // An enabled row shows the check drawable only when it is selected, tinted with
                // the same dark colour as normal text. A disabled row has all compound drawables
                // cleared.
                if (data.isEnabled) {
                    tvClickable.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, if (data.isSelected) R.drawable.host_ic_check_bottom_dialog else 0, 0
                    )
                    TextViewCompat.setCompoundDrawableTintList(
                        tvClickable, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.host_131313))
                    )
                } else {
                    tvClickable.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                }
            }

            val convertView = holder?.convertView
            convertView?.isEnabled = data.isEnabled
            // The click listener is attached only for enabled rows, which matches the disabled
            // state set on the row view.
            if (data.isEnabled) {
                setClickListener(holder?.convertView, data, holder, position)
            }

            // The divider is hidden on the last row only. With 3 items, position 2 gets GONE and
            // positions 0 and 1 get VISIBLE.
            holder?.getView<View>(R.id.line)?.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE


        }

        /**
         * The dialog is closed before the click is passed on. An item's own itemClickListener
         * takes precedence, and only when it is missing does mOnItemClickListener get the click. A
         * null model also goes to mOnItemClickListener, with null as the model.
         */
        override fun onClick(
            view: View?,
            model: BottomDialogItemModel?,
            position: Int,
            holder: CommonRecyclerViewHolder?
        ) {

            if (autoDismiss){
                dialog.dismissAllowingStateLoss()
            }

            if (model?.itemClickListener !=null){
                model.itemClickListener!!.onClick(view)
            }else{
                mOnItemClickListener?.onItemClick(view, model, position)
            }
        }


    }
}
