/*
 * Shows an editable list of EditorModel entries and picks a row layout from each entry's viewType:
 * 0 is a title row with avatar and name, 1 is a text box, 3 is a footer for adding images, and any
 * other value is an image row. Edits write back into the shared items list at the holder's current
 * layout position. Text changes, renames, link edits and deletions then report through
 * OnItemClickListener, mostly via onContentChange. Image rows use status values 0 to 3:
 * startImageLoad sets 1, and the load outcome goes to onLoadSuccess or onLoadFail. Events are
 * dropped while no listener is set.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.imageloader.view.XmImageLoaderView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import java.util.Collections

/**
 * 图文编辑Adapter
 */
internal class GraphicAdapter(mContext: Context, fragment: BaseFragment2, mData: ArrayList<EditorModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<EditorModel> = mData
    var context: Context = mContext
    private var listener: OnItemClickListener? = null
    var fragment: BaseFragment2 = fragment
    /**
     * One-shot flag: only the first text row bound gets a delayed focus request. After that it
     * stays false, so later bindings do not pull focus.
     */
    private var needsFocus = true
    /**
     * Set on the first real text change, so typing reports onContentChange once. Nothing in this
     * class resets it.
     */
    var isEditing = false

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items.get(position).viewType
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Each branch casts to the holder type that onCreateViewHolder made for the same viewType.
        // A viewType other than 0 to 3 gets an ImageHolder but none of these branches binds it.
        if (viewType == 0) {
            val titleHolder = holder as TitleHolder
            titleHolder.avatarLayout.setOnClickListener({ view -> onAvatarClicked(this, view) })
            // A null or empty name falls back to the default assistant label.
            titleHolder.nameText.text = if (items.get(position).text.isNullOrEmpty()) "图文小助手" else items.get(position).text
            titleHolder.nameLayout.setOnClickListener({ view -> onTitleClicked(titleHolder, this, view) })
            titleHolder.avatarView.loadUrl(items.get(position).avatarUrl)
        } else if (getItemViewType(position) == 1) {
            val editTextHolder = holder as EditTextHolder
            bindTextHolder(editTextHolder, position)
        } else if (getItemViewType(position) == 2) {
            val imgHolder = holder as ImageHolder
            bindImageHolder(imgHolder, position)
        } else if (getItemViewType(position) == 3) {
            val footHolder = holder as FootHolder
            footHolder.footLayout.setOnClickListener({ view -> onFootClicked(this, footHolder, view) })
        }
    }

    /**
     * 绑定图片
     */
    private fun bindImageHolder(imgHolder: ImageHolder, position: Int) {
        // Progress is shown as a percentage, so progress 45 becomes "45%".
        imgHolder.loadingText.text = items.get(position).progress.toString() + "%"
        // Status 0 (not started) and 1 (loading) show the loading overlay, 2 hides both overlays,
        // and 3 shows the failure overlay.
        when (items.get(position).status) {
            0, 1 -> {
                imgHolder.loadingLayout.visibility = View.VISIBLE
                imgHolder.failLayout.visibility = View.GONE
            }
            2 -> {
                imgHolder.loadingLayout.visibility = View.GONE
                imgHolder.failLayout.visibility = View.GONE
            }
            3 -> {
                imgHolder.loadingLayout.visibility = View.GONE
                imgHolder.failLayout.visibility = View.VISIBLE
            }
        }

        // A remote url takes precedence over the local uri. An item with a url never starts a
        // local load and gets no retry handler.
        if (!TextUtils.isEmpty(items.get(imgHolder.layoutPosition).url)) {
            adjustImageHeight(imgHolder)
            imgHolder.imageView.loadUrl(items.get(imgHolder.layoutPosition).url)
        } else if (!TextUtils.isEmpty(items.get(imgHolder.layoutPosition).localUri.toString())) { // 本地图片
            // Only status 0 starts a load, so rebinding a row that is loading, loaded or failed
            // does not start it again. A failed row reloads only through the retry tap.
            if (items.get(imgHolder.layoutPosition).status == 0) {
                startImageLoad(imgHolder)
            }
            imgHolder.failLayout.setOnClickListener({ view -> onRetryClicked(this, imgHolder, view) })
            adjustImageHeight(imgHolder)
            imgHolder.imageView.loadUrl(items.get(imgHolder.layoutPosition).localUri.toString())
        }
        // 设置url状态
        val isUrlExits = items.get(position).link != null && !TextUtils.isEmpty(items.get(position).link)

        imgHolder.urlButton.setImageResource(if (isUrlExits) R.drawable.url_graphic else R.drawable.url_gray_graphic)
        imgHolder.urlButton.setOnClickListener({ view -> onUrlClicked(this, imgHolder.layoutPosition, imgHolder, view) })
        imgHolder.deleteButton.setOnClickListener({ view -> onDeleteClicked(imgHolder, this, view) })
    }

    private fun adjustImageHeight(imgHolder: ImageHolder) {
        //调整图片高度
        if (items.get(imgHolder.layoutPosition).imageWidth > 0) {
            val layoutParams = imgHolder.imageView.getLayoutParams()
            val screenWidth = BaseUtil.getScreenWidth(context)
            val scale = items.get(imgHolder.layoutPosition).imageWidth * 1.0f / (screenWidth - BaseUtil.dp2px(20f) * 2)
            layoutParams.height = (items.get(imgHolder.layoutPosition).imageHeight / scale).toInt()
            imgHolder.imageView.layoutParams = layoutParams
        }
    }

    /**
     * 删除图片
     */
    private fun onDeleteClicked(imgHolder: ImageHolder, adapter: GraphicAdapter, view: View) {
        // The position is captured at tap time, and removeItem uses that same index when the user
        // confirms.
        adapter!!.showDeleteConfirm(imgHolder.layoutPosition)
    }

    /**
     * 删除确定
     */
    fun showDeleteConfirm(layoutPosition: Int) {
        val dialogBuilder = DialogBuilder<DialogBuilder<*>>(context)
        dialogBuilder.setMessage("请确认是否要删除该照片")
        dialogBuilder.setCancelBtn("取消", { onCancelDelete() })
        dialogBuilder.setOkBtn("确认", { removeItem(this@GraphicAdapter, layoutPosition) })
        dialogBuilder.showConfirm()
    }

    private fun onCancelDelete() {

    }

    /**
     * 删除之后
     */
    private fun removeItem(adapter: GraphicAdapter, position: Int) {
        // The item is removed before notifyItemRemoved so the list and the animation agree. The
        // listener then gets the removed index and a content-change event.
        adapter.items.removeAt(position)
        adapter.notifyItemRemoved(position)
        listener?.onDel(position)
        listener?.onContentChange()
    }

    /**
     * 绑定文本
     */
    private fun bindTextHolder(textHolder: EditTextHolder, position: Int) {
        if (needsFocus) {
            // 焦点
            textHolder.editText.postDelayed({ requestFocusOn(textHolder) }, 100)
            needsFocus = false
        }
        // The text watcher from an earlier binding may still be attached here. Its equality check
        // makes this setText a no-op for the model.
        textHolder.editText.setText(items.get(position).text)
        if (items.get(position).text.isNotEmpty()) {
            // lastIndex + 1 equals the length, so for "abc" the cursor goes to 3, the end of the
            // text.
            textHolder.editText.setSelection(items.get(position).text.lastIndex + 1)
        }
        // Only the row at position 1, the first row after the title, shows the placeholder hint.
        if (position == 1) {
            textHolder.editText.hint = "点击开始输入..."
        } else {
            textHolder.editText.setHint("")
        }
        if (position == 1) {
            // For an empty text this is setSelection(0), which is a valid position.
            textHolder.editText.setSelection(items.get(position).text.length)
        }
        textHolder.editText.setOnFocusChangeListener({ view, hasFocus -> onEditFocusChange(this, textHolder, view, hasFocus) })
        // The previous watcher is removed so a recycled holder keeps exactly one. Without this,
        // every rebinding would add another watcher that writes edits again.
        textHolder.textWatcher?.let { textHolder.editText.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
                // Ignores changes that match the model, such as the setText done while binding.
                // This stops them from counting as user edits.
                if (charSequence.toString() == items.get(textHolder.layoutPosition).text) {
                    return
                }
                if (charSequence != null) {
                    // The text is written at the holder's current layoutPosition, so it follows
                    // the row after moves.
                    items.get(textHolder.layoutPosition).text = charSequence.toString()
                }
                // Only the first change after binding starts reports onContentChange, because
                // isEditing then stays true.
                if (!isEditing) {
                    isEditing = true
                    listener?.onContentChange()
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
        textHolder.textWatcher = watcher
        textHolder.editText.addTextChangedListener(watcher)
    }

    /**
     * 修改内容焦点
     */
    private fun onEditFocusChange(adapter: GraphicAdapter, textHolder: EditTextHolder, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Only gaining focus is reported; losing focus is ignored.
            listener?.onItemFocus(textHolder.layoutPosition)
        }
    }

    private fun requestFocusOn(editTextHolder: EditTextHolder) {
        editTextHolder.editText.requestFocus()
    }

    /**
     * 头像编辑
     */
    private fun onAvatarClicked(adapter: GraphicAdapter, view: View) {
        // 头像
        listener?.onAvatarClick()
    }

    /**
     * 名字编辑
     */
    private fun onTitleClicked(titleHolder: TitleHolder, adapter: GraphicAdapter, view: View) {
        // The name editor starts with the name currently shown, which may be the default label.
        val nameEditFragment = GraphicNameEditFragment.newInstance(titleHolder.nameText.text.toString())
        nameEditFragment.registerNameChangeListener(object : GraphicNameEditFragment.OnNameChangeListener {
            override fun onNameChange(name: String) {
                titleHolder.nameText.setText(name)
                // The new name is always stored in items[0], so the title entry has to stay at
                // index 0.
                adapter!!.items.get(0).text = name
                adapter!!.listener?.onContentChange()
            }
        })
        adapter!!.fragment!!.startFragment(nameEditFragment)
    }

    /**
     * 添加图片点击
     */
    private fun onFootClicked(adapter: GraphicAdapter, footHolder: FootHolder, view: View) {
        listener?.onFootCLick(footHolder.layoutPosition)
    }

    /**
     * 链接编辑
     */
    private fun onUrlClicked(adapter: GraphicAdapter, position: Int, imgHolder: ImageHolder, view: View) {
        // A null link and an empty link both count as no link, so the tap goes straight to the
        // link editor.
        val isUrlExits = adapter!!.items.get(position).link != null && !TextUtils.isEmpty(adapter!!.items.get(position).link)
        if (isUrlExits) { // 有链接
            showUrlDialog(imgHolder, adapter!!.items.get(position).link)
        } else { // 无链接
            editUrl(imgHolder, "")
        }
    }

    /**
     * 链接Dialog
     */
    fun showUrlDialog(imgHolder: ImageHolder, link: String?) {
        // Offers three options: remove the link, edit it, or cancel without changes.
        fragment!!.showBottomDialog(
                BottomDialogItemModel("取消链接", object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View) {
                        // Removing the link sets it to null and switches the icon to the gray
                        // variant.
                        items.get(imgHolder.layoutPosition).link = null
                        imgHolder.urlButton.setImageResource(R.drawable.url_gray_graphic)
                        listener?.onContentChange()
                    }
                }),
                BottomDialogItemModel("修改链接", object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View) {
                        editUrl(imgHolder, if (link == null) "" else link)
                    }
                }),
                BottomDialogItemModel("取消", object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View) {}
                })
        )
    }

    /**
     * 编辑链接
     */
    fun editUrl(imgHolder: ImageHolder, link: String) {
        val addUrlFragment = AddUrlFragment(link!!)
        addUrlFragment.setOnUrlSave(object : AddUrlFragment.OnUrlSave {
            override fun onUrlSave(url: String) {
                // The saved url is written at the holder's current position, and the icon switches
                // to the active variant.
                items.get(imgHolder.layoutPosition).link = url
                imgHolder.urlButton.setImageResource(R.drawable.url_graphic)
                listener?.onContentChange()
            }
        })
        fragment!!.startFragment(addUrlFragment)
    }

    /**
     * 重新加载
     */
    private fun onRetryClicked(adapter: GraphicAdapter, imgHolder: ImageHolder, view: View) {
        // Retry resets the status to 1 and the overlays before reloading the local uri, so the new
        // listener sees this load.
        adapter!!.startImageLoad(imgHolder)
        imgHolder.imageView.loadUrl(adapter!!.items.get(imgHolder.layoutPosition).localUri.toString())
    }

    /**
     * Moves an item with adjacent swaps so the items in between keep their order. For example,
     * moving 1 to 4 swaps (1,2), (2,3) and (3,4): the item ends at 4 and the items from 2 to 4
     * each shift up by one. A single notifyItemMoved covers the whole shift.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            var i = fromPosition
            while (i < toPosition) {
                Collections.swap(items, i, i + 1)
                i++
            }
            notifyItemMoved(fromPosition, toPosition)
        } else {
            var i = fromPosition
            while (i > toPosition) {
                Collections.swap(items, i, i - 1)
                i--
            }
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // viewType 2 and any unknown type fall through to the image layout.
        when (viewType) {
            0 -> holder = TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_title, parent, false))
            1 -> holder = EditTextHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_text, parent, false))
            3 -> holder = FootHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_foot, parent, false))
            else -> holder = ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_img, parent, false))
        }
        return holder
    }

    fun startImageLoad(imgHolder: ImageHolder) {
        // Status 1 stops bindImageHolder from starting the same load again. This method does not
        // set 2 or 3; the outcome goes only to the listener with the row's position and uri.
        items.get(imgHolder.layoutPosition).status = 1
        imgHolder.failLayout.visibility = View.GONE
        imgHolder.loadingLayout.visibility = View.VISIBLE

        imgHolder.imageView.eventListener = (object : XmImageLoaderView.EventListener {
            override fun onStart(url: String?) {
            }

            override fun onSuccess(url: String?, bitmap: Bitmap) {
                // The event listener is cleared on success and on failure, so each start reports
                // at most one outcome.
                imgHolder.imageView.eventListener = null
                listener?.onLoadSuccess(imgHolder.layoutPosition, items.get(imgHolder.layoutPosition).localUri)
            }

            override fun onFailure(url: String?) {
                imgHolder.imageView.eventListener = null
                listener?.onLoadFail(imgHolder.layoutPosition, items.get(imgHolder.layoutPosition).localUri)
            }

        })
    }

    inner class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarLayout: LinearLayout = view.findViewById(R.id.ll_avatar_graphic)
        val nameLayout: LinearLayout = view.findViewById(R.id.ll_name_graphic)
        val nameText: TextView = view.findViewById(R.id.tv_name_graphic)
        val avatarView: XmImageLoaderView = view.findViewById(R.id.iv_avatar_graphic)
    }

    inner class EditTextHolder(view: View) : RecyclerView.ViewHolder(view) {
        val editText: GraphicEt = (view.findViewById(R.id.et_edit_item))
        /**
         * Keeps the watcher added by the last binding so the next binding can remove it.
         */
        var textWatcher: TextWatcher? = null
    }

    inner class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: XmImageLoaderView = view.findViewById(R.id.iv_et_item)
        val deleteButton: ImageView = view.findViewById(R.id.iv_del_item)
        val urlButton: ImageView = view.findViewById(R.id.iv_url_item)
        val loadingLayout: LinearLayout = view.findViewById(R.id.ll_pb_item) // 加载
        val loadingText: TextView = view.findViewById(R.id.tv_pb_item)
        val failLayout: LinearLayout = view.findViewById(R.id.ll_fail_item) // 失败
    }

    inner class FootHolder(view: View) : RecyclerView.ViewHolder(view) {
        val footLayout: LinearLayout = view.findViewById(R.id.ll_foot_item)
    }

    /**
     * Callbacks the hosting screen implements. Every call goes through a nullable reference, so
     * events are dropped while no listener is set.
     */
    interface OnItemClickListener {
        // 头像点击
        fun onAvatarClick()

        // 内容改变
        fun onContentChange()

        // 图片加载失败
        fun onLoadFail(layoutPosition: Int, uri: Uri)

        // 图片加载成功
        fun onLoadSuccess(layoutPosition: Int, uri: Uri)

        // 图片添加按钮
        fun onFootCLick(layoutPosition: Int)

        // 图片删除
        fun onDel(position: Int)

        // 编辑焦点
        fun onItemFocus(position: Int)
    }

}
