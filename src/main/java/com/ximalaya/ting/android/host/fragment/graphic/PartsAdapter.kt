/*
 * Shows a graphic post's parts as RecyclerView rows, and each part's type field is used directly
 * as the view type: 0 gives the title row, 2 a picture row and any other value a text row. Picture
 * rows size the image to the screen width and open the part's link on tap through the given
 * fragment. One shared click time stops picture rows from opening two pages within 500 ms.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.imageloader.view.XmImageLoaderView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant

/**
 * The parts of a graphic post in GraphicBottomDlg: row 0 is the assistant header (avatar in url,
 * name in link), then text parts and picture parts by their type. A picture with a link opens
 * the link as a web page.
 */
class PartsAdapter(
    private val fragment: BaseFragment2,
    private val data: List<QueryAssistant.Data.Parts>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * All picture rows share this, so a tap on any row within 500 ms of the last page opened is
     * ignored.
     */
    private var lastClickTime = 0L

    override fun getItemCount(): Int = data.size

    /**
     * Type 1 has no branch of its own in onCreateViewHolder; it and any unknown type fall to the
     * else branch and get a text row.
     */
    override fun getItemViewType(position: Int): Int = data[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_TITLE -> TitleHolder(inflater.inflate(R.layout.item_title_graphic_preview, parent, false))
            TYPE_IMG -> ImgHolder(inflater.inflate(R.layout.item_img_graphic_preview, parent, false))
            else -> TextHolder(inflater.inflate(R.layout.item_text_graphic_preview, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val part = data[position]
        when (holder) {
            is TitleHolder -> {
                holder.avatar.loadUrl(part.url)
                // A null or empty link shows a fixed default label instead.
                holder.name.text = if (part.link.isNullOrEmpty()) "图文小助手" else part.link
            }
            is TextHolder -> holder.content.text = part.content
            is ImgHolder -> {
                if (part.height > 0 && part.width > 0) {
                    // The picture fills the screen width less 20dp on each side, keeping its ratio.
                    val available = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 20f) * 2
                    val params = holder.image.layoutParams
                    // The height uses float division, then truncation: with 960 px available, a
                    // part 600 wide and 400 high gets 400 * 960 / 600 = 640 px.
                    params.height = (part.height * available.toFloat() / part.width).toInt()
                    holder.image.layoutParams = params
                } else {
                    val params = holder.image.layoutParams
                    // Holders are reused, so a row without sizes must restore the inflated height,
                    // or it keeps the height computed for an earlier part.
                    params.height = holder.defaultHeight
                    holder.image.layoutParams = params
                }
                holder.image.loadUrl(part.url)
                holder.image.setOnClickListener {
                    // The position is read at click time rather than captured at bind, so the tap
                    // uses the row's current part. A negative position, as when the row is being
                    // removed, ends the click.
                    val pos = holder.layoutPosition
                    if (pos < 0 || pos >= data.size) return@setOnClickListener
                    val link = data[pos].link
                    val now = System.currentTimeMillis()
                    if (!TextUtils.isEmpty(link) && now - lastClickTime > 500L) {
                        lastClickTime = now
                        fragment.startFragment(NativeHybridFragment.newInstance(link, true))
                    }
                }
            }
        }
    }

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_TEXT = 1
        const val TYPE_IMG = 2
    }

    class ImgHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: XmImageLoaderView = view.findViewById(R.id.iv_item_graphic_check)
        /**
         * This is captured when the holder is created, before any bind changes the height, so the
         * reset branch gets the layout's own value.
         */
        val defaultHeight: Int = image.layoutParams.height
    }

    class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tv_item_graphic_check)
    }

    class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: XmImageLoaderView = view.findViewById(R.id.iv_avatar_item_graphic_check)
        val name: TextView = view.findViewById(R.id.tv_name_item_graphic_check)
    }
}
