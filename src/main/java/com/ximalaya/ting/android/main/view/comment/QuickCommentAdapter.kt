/*
 * Adapter that keeps its own list of quick-comment templates, shows each template's content with
 * emotion and remote-image spans, and passes a click on a row to the QuickCommentViewManager given
 * at construction. setData replaces the whole list and clearData empties it, and each is followed
 * by a full refresh. Binding reads items through a bounds-checked lookup, so a position outside
 * the list gives nothing instead of throwing.
 */
package com.ximalaya.ting.android.main.view.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.model.play.QuickCommentTemplateModel
import com.ximalaya.ting.android.host.util.view.EmotionUtil
import com.ximalaya.ting.android.host.view.text.TextRemoteImageManager
import com.ximalaya.ting.android.main.R

class QuickCommentAdapter(private val mCategoryManager: QuickCommentViewManager) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mData = ArrayList<QuickCommentTemplateModel>()

    /**
     * A null list leaves the adapter empty. The entries are copied into mData, so the caller's
     * list object is not kept.
     */
    fun setData(categoryModels: List<QuickCommentTemplateModel>?) {
        mData.clear()
        categoryModels?.let {
            mData.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun clearData() {
        mData.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: QuickCommentTemplateModel? = getItem(position)
        // A position outside mData gives null, and the row is then left as it was, with neither
        // its text nor its click listener updated.
        if (item == null) {
            return
        }
        if (holder is MyViewHolder) {
            // Missing content becomes an empty string. Emotion spans are built first, then
            // remote-image spans are applied onto the TextView.
            TextRemoteImageManager.convertRemoteImageText2Span(holder.categoryTv,
                EmotionUtil.getInstance().convertEmotionText2Span(item.content ?: ""))
        }
        holder.itemView.setOnClickListener {
            // OneClickHelper rejects rapid repeat clicks, so only accepted clicks reach the
            // manager.
            if (!OneClickHelper.getInstance().onClick(it)) return@setOnClickListener
            mCategoryManager.onClickItem(item)
        }
    }

    private fun getItem(position: Int): QuickCommentTemplateModel? {
        return if (position in mData.indices) {
            mData[position]
        } else {
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.main_layout_quick_comment_item, parent, false)
        return MyViewHolder(view)
    }


    override fun getItemCount() = mData.size

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once, on first access, and reused on every later bind.
         */
        val categoryTv: TextView by lazy {
            itemView.findViewById(R.id.main_tv_content)
        }
    }
}
