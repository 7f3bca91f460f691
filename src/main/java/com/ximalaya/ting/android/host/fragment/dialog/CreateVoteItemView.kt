/*
 * A RelativeLayout that inflates one vote option row: a coloured tag label, a title text field and
 * an optional delete icon. setData fills and colours the tag, limits the title length and wires
 * the delete icon to the callback stored by setDeleteClickListener. setItemTag restyles only the
 * tag. getItemValue reads the typed title, and forceInput focuses the field and opens the soft
 * keyboard.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.ui.DrawableUtil
import com.ximalaya.ting.android.xmutil.SystemServiceManager

class CreateVoteItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    /**
     * The three views are looked up lazily, on first use, which comes after the init block below
     * has inflated the layout into this view. An eager property initializer would run before that
     * inflation and find nothing.
     */
    private val mHostVoteItemTag by lazy {
        findViewById<TextView>(R.id.host_vote_item_tag)
    }
    private val mHostVoteItemDelete by lazy {
        findViewById<ImageView>(R.id.host_vote_item_delete)
    }
    private val mHostVoteItemTitle by lazy {
        findViewById<EditText>(R.id.host_vote_item_title)
    }
    /**
     * Stays null until setDeleteClickListener is called, so a delete tap before then does nothing.
     */
    private var mDeleteCallBack: IHandleOk? = null

    init {
        LayoutInflater.from(context)?.inflate(R.layout.host_create_vote_item_lay, this, true)
    }

    fun setData(itemTag: String, tagColor: Int, hasDelete: Boolean) {
        mHostVoteItemTag.text = itemTag
        // tagColor is a colour resource id, resolved here and painted as a rectangle with 4dp
        // rounded corners.
        mHostVoteItemTag.background = DrawableUtil.GradientDrawableBuilder()
            .color(ContextCompat.getColor(ToolUtil.getCtx(), tagColor))
            .cornerRadius(
                BaseUtil.dp2px(BaseApplication.mAppInstance, 4).toFloat()
            ).build()
        mHostVoteItemDelete.visibility = if (hasDelete) VISIBLE else GONE
        // Passes the title field and a limit of 14 to CreateInteractionDialog.setMaxLenText.
        CreateInteractionDialog.setMaxLenText(mHostVoteItemTitle, 14)
        // The callback is read at click time, so a listener set after setData still takes effect.
        mHostVoteItemDelete.setOnClickListener {
            mDeleteCallBack?.onReady()
        }
    }

    fun setDeleteClickListener(deleteCallBack: IHandleOk) {
        mDeleteCallBack = deleteCallBack
    }

    /**
     * Returns null when the field has no text.
     */
    fun getItemValue(): String? {
        return mHostVoteItemTitle.text?.toString()
    }

    /**
     * Applies the same tag styling as setData, but leaves the delete icon and its listener
     * untouched.
     */
    fun setItemTag(itemTag: String, tagColor: Int) {
        mHostVoteItemTag.text = itemTag
        mHostVoteItemTag.background = DrawableUtil.GradientDrawableBuilder()
            .color(ContextCompat.getColor(ToolUtil.getCtx(), tagColor))
            .cornerRadius(
                BaseUtil.dp2px(BaseApplication.mAppInstance, 4).toFloat()
            ).build()
    }

    fun forceInput() {
        mHostVoteItemTitle.isFocusable = true
        mHostVoteItemTitle.isFocusableInTouchMode = true
        mHostVoteItemTitle.requestFocus()

        // The keyboard request is posted to run later on the UI thread, so it happens after the
        // focus request above has been handled.
        HandlerManager.postOnUIThread {
            SystemServiceManager.getInputMethodManager(ToolUtil.getCtx())
                ?.showSoftInput(mHostVoteItemTitle, 0);
        }
    }
}
