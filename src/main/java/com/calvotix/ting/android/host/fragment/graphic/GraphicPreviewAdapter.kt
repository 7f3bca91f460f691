/*
 * Renders a list of parts as title, text or image rows, choosing the row kind from each part's own
 * type value. Image rows are resized to keep the picture's aspect ratio across the screen width
 * minus 20dp on each side. Tapping an image that has a link opens it in a hybrid web fragment
 * through the hosting fragment. Taps are debounced by a single timestamp shared by every row.
 * Trace events are sent when image rows bind and when their links are tapped.
 */
package com.calvotix.ting.android.host.fragment.graphic

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class GraphicPreviewAdapter(var fragment: BaseFragment2,var mData:List<QueryAssistant.Data.Parts>,var mContext: Context):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_TITLE -> {
                    val view = LayoutInflater.from(mContext).inflate(R.layout.item_title_graphic_preview,parent,false)
                    return TitleHolder(view)
            }
            TYPE_IMG -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_img_graphic_preview, parent, false)
                return ImgHolder(view)
            }
            TYPE_TEXT -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_text_graphic_preview, parent, false)
                return TextHolder(view)
            }
            else -> {
                // Type values other than 0, 1 and 2 use the text layout, matching the else branch
                // in onBindViewHolder, so the cast there succeeds.
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_text_graphic_preview, parent, false)
                return TextHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_TITLE -> {
                val holder = holder as TitleHolder
                holder.mIvAvatar.load(mData[position].url)
                // The title row shows the part's link as the displayed name and falls back to a
                // fixed label when the link is null or empty.
                holder.mTvName.text = if(mData[position].link==null||mData[position].link.isEmpty()) "图文小助手" else mData[position].link
            }
            TYPE_TEXT -> {
                val holder = holder as TextHolder
                holder.mTvContent.text = mData[position].content
            }
            TYPE_IMG -> {
                // Sent on every bind of an image row, so scrolling an image back into view reports
                // it again.
                XMTraceApi.Trace().setMetaId(35930).setServiceId("slipPage")
                    .put("currModule", "").put("currPage", "graphicEditor_view")
                    .put("exploreType", "graphicEditor_view").createTrace()
                val holder = holder as ImgHolder
                if (mData[position].height>0){
                    val layoutParams = holder.mIvContent.layoutParams
                    // rate is the source width divided by the available width in pixels. For
                    // example, a 1080 px screen at density 3 leaves 1080 − 120 = 960 px; a
                    // 1920×1080 image gives rate 2.0 and a row height of 540 px.
                    val rate = (mData[holder.layoutPosition]. width *1.0f ) / (BaseUtil.getScreenWidth(mContext)  - BaseUtil.dp2px(20f)*2)
                    layoutParams.height = (mData[holder.layoutPosition].height / rate).toInt()
                    holder.mIvContent.layoutParams = layoutParams
                }
                holder.mIvContent.load(mData[position].url)
                holder.mIvContent.setOnClickListener {
                    // Images without a link ignore taps. The click trace is recorded before the
                    // debounce check, so rapid taps are all traced but open only one page.
                    if (!TextUtils.isEmpty(mData[position].link)) {
                        XMTraceApi.Trace().click(35931, "").
                                put("currPage", "graphicEditor_view").createTrace()
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500L) {
                            lastClickTime = currentTimeMillis
                            // The link is read by layoutPosition at tap time, not by the position
                            // captured at bind time.
                            fragment.startFragment(NativeHybridFragment.newInstance(mData[holder.layoutPosition].link, true))
                        }
                    }
                }
            }
            else -> {
                val holder = holder as TextHolder
                holder.mTvContent.text = mData[position].content
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
       // The raw type from the data is the view type, so data values must equal the TYPE_
       // constants below.
       return mData[position].type
    }

    /**
     * Shared by all rows, so a tap on one image blocks taps on any other image for 500 ms.
     */
    var lastClickTime: Long = 0


    companion object{
        const val TYPE_TITLE = 0
        const val TYPE_TEXT = 1
        const val TYPE_IMG = 2
    }




    inner class ImgHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertion throws when the inflated layout lacks this id.
         */
        var mIvContent = view.findViewById<XmImageLoaderView>(R.id.iv_item_graphic_check)!!
    }

    inner class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mTvContent = view.findViewById<TextView>(R.id.tv_item_graphic_check)!!
    }
    inner class TitleHolder(view: View):RecyclerView.ViewHolder(view){
        var mIvAvatar = view.findViewById<XmImageLoaderView>(R.id.iv_avatar_item_graphic_check)!!
        var mTvName = view.findViewById<TextView>(R.id.tv_name_item_graphic_check)!!
        var mTvDsp = view.findViewById<TextView>(R.id.tv_dsp_item_graphic_check)!!
    }
}
