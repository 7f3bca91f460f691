/*
 * Drives a RecyclerView editor over a list of EditorModel items, where each item's type picks its
 * row: 0 is the title row (avatar and name), 1 is an editable text block, 3 is a footer, and any
 * other value is an image row. Binding writes user input back into mData in place. Edits to text,
 * name, links, and deletions are reported through OnItemClickListener, mostly via onContentChange.
 * Image rows reflect each model's loadStatus and upload progress. Drag reordering goes through
 * itemMove, which swaps list entries and then notifies the RecyclerView.
 */
package com.calvotix.ting.android.host.fragment.graphic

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
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.ximalaya.ting.android.host.R
import java.util.Collections

class GraphicAdapter(
    var mContext: Context,
    var fragment: BaseFragment2,
    var mData: ArrayList<EditorModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Lets only the first text row ever bound request focus automatically; it is never set back to
     * true.
     */
    private var isFirstIn = true
    /**
     * Set once by the first text edit so that text edits call onContentChange only one time; this
     * class never resets it, although name, link and delete changes always report.
     */
    var hasContentChanged = false
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * 当RecyclerView需要一个新的ViewHolder时该方法被调用
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only 0, 1 and 3 are matched here, so type 2, or any other unknown type, inflates an
        // image row.
        if (viewType == 0)
            return TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_title, parent, false))
        else if (viewType == 1)
            return EditTextHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_text, parent, false))
        else if (viewType == 3)
            return FootHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_foot, parent, false))

        return ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_img, parent, false))
    }

    /**
     * 当recyclerView确定某个item将要在指定位置显示时，就会调用该方法，该方法应该根据viewType和position
     * 参数来设置item的内容，这个方法我们可以直接更新ViewHolder的内容，不涉及其他操作，注意控制在16ms之内，
     * 防止卡顿；
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == 0) {
            val titleHolder = holder as TitleHolder
            titleHolder.mLlAvatar.setOnClickListener{
                mOnItemClickListener?.onAvatarClick()
            }
            // An empty or null name falls back to the default label; otherwise the stored text is
            // shown.
            titleHolder.mTvName.text = if (mData[position].text.isNullOrEmpty()) "图文小助手"
                                       else "" + mData[position].text
            titleHolder.mLlName.setOnClickListener{
                val fragment = GraphicNameEditFragment.newInstance(titleHolder.mTvName.text.toString())
                fragment.setOnNameChangeListener(object : GraphicNameEditFragment.OnNameChangeListener {
                    override fun onNameChange(name: String) {
                        titleHolder.mTvName.text = name
                        // The new name is written to index 0, not to position, which relies on the
                        // title always being the first item.
                        mData[0].text = name
                        mOnItemClickListener?.onContentChange()
                    }
                })
                this.fragment.startFragment(fragment)
            }
            titleHolder.mIvAvatar.load(mData[position].avatar)
        }else if (getItemViewType(position) == 1)
            dealTextItem(holder as EditTextHolder, position)
        else if (getItemViewType(position) == 2)
            dealImageItem(holder as ImageHolder, position)
        else if (getItemViewType(position) == 3) {
            val footHolder = holder as FootHolder
            footHolder.mLlFoot.setOnClickListener{
                // layoutPosition is read at click time, so the footer reports its current index
                // even if rows above it were moved or deleted.
                mOnItemClickListener?.onFootCLick(footHolder.layoutPosition)
            }
        }
    }

    /**
     * 返回Item的总数
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is taken straight from the model, so changing an item's type field changes
        // which holder it binds to.
        return mData[position].type
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }


    private fun dealTextItem(etHolder: EditTextHolder, position: Int) {
        // The 100 ms delay gives the row time to attach before focus is requested; only the first
        // text row bound gets this.
        if (isFirstIn) {
            etHolder.et.postDelayed({
                etHolder.et.requestFocus()
            }, 100)
            isFirstIn = false
        }
        etHolder.et.setText(mData[position].text)
        if (mData[position].text.isNotEmpty())
            // Puts the cursor after the last character; lastIndex + 1 equals the length, so "abc"
            // gives index 3.
            etHolder.et.setSelection(mData[position].text.lastIndex + 1)

        // Only the text block right under the title (index 1) shows the input prompt; recycled
        // rows clear it so a stale hint does not carry over.
        if (position == 1)
            etHolder.et.setHint("点击开始输入...")
        else
            etHolder.et.setHint("")

        // 将焦点移动到最后一个字符上
        if (position == 1)
            etHolder.et.setSelection(mData[position].text.length)

        etHolder.et.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (b) {
                mOnItemClickListener?.onItemFocus(etHolder.layoutPosition)
            }
        }
        // A recycled holder still carries the watcher from its previous binding; removing it keeps
        // one watcher per EditText so a keystroke is not written into several items.
        etHolder.textWatcher?.let { etHolder.et.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Skips updates that match the stored text, such as the echo from setText during
                // binding, so rebinding neither rewrites the model nor counts as a change.
                if (charSequence.toString() == mData[etHolder.layoutPosition].text)
                    return

                charSequence?.let {
                    // The write uses the holder's current layoutPosition, not the position
                    // captured at bind time, so it lands on the right item after moves.
                    mData[etHolder.layoutPosition].text = charSequence.toString()
                }
                if (!hasContentChanged) {
                    hasContentChanged = true // 内容发生了变化
                    mOnItemClickListener?.onContentChange()
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        }
        etHolder.textWatcher = watcher
        etHolder.et.addTextChangedListener(watcher)
    }

    private fun dealImageItem(imgHolder: ImageHolder, position: Int) {
        // Progress is shown as a plain percentage, for example upLoadPb 42 becomes "42%".
        imgHolder.tvLoading.text = mData[position].upLoadPb.toString() + "%"
        // Status 0 and 1 both show the progress overlay, 2 hides both overlays, and 3 shows the
        // failure overlay; any other value leaves the recycled visibility unchanged.
        when (mData[position].loadStatus) {
            0 -> {
                imgHolder.llLoading.visibility = View.VISIBLE
                imgHolder.llFail.visibility = View.GONE
            }
            1 -> {
                imgHolder.llLoading.visibility = View.VISIBLE
                imgHolder.llFail.visibility = View.GONE
            }
            2 -> {
                imgHolder.llLoading.visibility = View.GONE
                imgHolder.llFail.visibility = View.GONE
            }
            3 -> {
                imgHolder.llLoading.visibility = View.GONE
                imgHolder.llFail.visibility = View.VISIBLE
            }
        }
        // A remote imgUrl takes priority over the local uri, so once an upload URL exists the
        // local file is no longer loaded.
        if (!TextUtils.isEmpty(mData[imgHolder.layoutPosition].imgUrl)) {
            setImgHeight(imgHolder)
            imgHolder.ivContent.load(mData[imgHolder.layoutPosition].imgUrl)
        } else if (!TextUtils.isEmpty(mData[imgHolder.layoutPosition].uri.toString())) {
            // Status 0 means loading has not started yet; attaching the listener here moves it to
            // 1, so a rebind does not attach it again.
            if (mData[imgHolder.layoutPosition].loadStatus == 0)
                setImgEventListener(imgHolder)
            // Tapping the failure overlay resets the status to 1, attaches a fresh listener and
            // reloads the local uri.
            imgHolder.llFail.setOnClickListener {
                setImgEventListener(imgHolder)
                imgHolder.ivContent.load(mData[imgHolder.layoutPosition].uri.toString())
            }
            setImgHeight(imgHolder)
            imgHolder.ivContent.load(mData[imgHolder.layoutPosition].uri.toString())
        }

        // 链接
        val existUrl: Boolean = mData[position].link != null && !TextUtils.isEmpty(mData[position].link)
        // The link icon is colored when a non-empty link is stored and gray otherwise.
        imgHolder.ivUrl.setImageResource(if (existUrl) R.drawable.url_graphic else R.drawable.url_gray_graphic)
        imgHolder.ivUrl.setOnClickListener{
            // The link is checked again at tap time, because the dialog or the URL page may have
            // changed it since binding.
            if (mData[imgHolder.layoutPosition].link != null && !TextUtils.isEmpty(mData[imgHolder.layoutPosition].link))
                showUrlDlg(imgHolder, mData[imgHolder.layoutPosition].link)
            else
                startUrlFragment(imgHolder, "")
        }

        imgHolder.ivDel.setOnClickListener {
            startDiscuss(imgHolder.layoutPosition)
        }
    }

    private fun setImgHeight(imgHolder: ImageHolder) {
        // Sizing only applies when a height is known; otherwise the view keeps its layout height.
        if (mData[imgHolder.layoutPosition].imgHeight > 0) {
            val layoutParams = imgHolder.ivContent.getLayoutParams()
            // The ratio compares the image width with the screen width minus 20 dp of margin on
            // each side. For example, on a 1080 px screen where 20 dp is 60 px, the usable width
            // is 960. An image of 1920×1080 gives a ratio of 2.0 and a height of 540.
            var ratio = mData[imgHolder.layoutPosition].imgWidth * 1.0f / (BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(20f) * 2)
            //还是以屏幕比例为基准
            layoutParams.height = (mData[imgHolder.layoutPosition].imgHeight / ratio).toInt()
            imgHolder.ivContent.setLayoutParams(layoutParams)
        }
    }

    /**
     * Shows a confirmation dialog; cancel does nothing, and confirm removes the item at the given
     * index.
     */
    fun startDiscuss(layoutPosition: Int) {
        val builder = DialogBuilder<DialogBuilder<*>>(mContext)
        builder.setMessage("请确认是否要删除该照片")
        builder.setCancelBtn(
            "取消"
        ) {  }
        builder.setOkBtn(
            "确认"
        ) {
            // The model is removed before notifyItemRemoved so the adapter's count already matches
            // when the RecyclerView animates. The listener is then told the index that was
            // removed.
            mData.removeAt(layoutPosition)
            notifyItemRemoved(layoutPosition)
            mOnItemClickListener?.onDel(layoutPosition)
            mOnItemClickListener?.onContentChange()
        }
        builder.showConfirm()
    }

    /**
     * Marks the item as loading (status 1) before the load starts. The listener only reports the
     * outcome; it does not set status 2 or 3 itself.
     */
    fun setImgEventListener(imgHolder: ImageHolder) {
        mData[imgHolder.layoutPosition].loadStatus = 1
        imgHolder.llFail.visibility = View.GONE
        imgHolder.llLoading.visibility = View.VISIBLE
        imgHolder.ivContent.eventListener = (object : XmImageLoaderView.EventListener {
            override fun onStart(url: String?) {
            }

            override fun onSuccess(url: String?, bitmap: Bitmap) {
                // The listener detaches itself after one result, so later loads into this recycled
                // view do not fire stale callbacks for this item.
                imgHolder.ivContent.eventListener = null
                mOnItemClickListener?.onLoadSuccess(imgHolder.layoutPosition, mData[imgHolder.layoutPosition].uri)
            }

            override fun onFailure(url: String?) {
                imgHolder.ivContent.eventListener = null
                mOnItemClickListener?.onLoadFail(imgHolder.layoutPosition, mData[imgHolder.layoutPosition].uri)
            }
        })
    }

    /**
     * 当RecyclerView的条目拖动的时候，不断地回调这个方法来交换数据
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {
        // Moving down shifts the item one slot at a time. For example, moving from 1 to 4 swaps
        // (1,2), (2,3) and (3,4), so the items that were at 2–4 each move up one place.
        if (fromPosition < toPosition) {
            var i = fromPosition
            while (i < toPosition) {
                Collections.swap(mData, i, i + 1)
                i += 1
            }
            notifyItemMoved(fromPosition, toPosition)
        } else {
            // Moving up mirrors this: from 4 to 1 swaps (4,3), (3,2) and (2,1). When from equals
            // to, nothing is swapped, but the move is still notified.
            if (toPosition + 1 <= fromPosition) {
                var i: Int = fromPosition
                while (true) {
                    Collections.swap(mData, i, i - 1)
                    if (i == toPosition + 1) break
                    i -= 1
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    inner class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mLlAvatar: LinearLayout = view.findViewById(R.id.ll_avatar_graphic)
        val mLlName: LinearLayout = view.findViewById(R.id.ll_name_graphic)
        val mTvName: TextView = view.findViewById(R.id.tv_name_graphic)
        val mIvAvatar: XmImageLoaderView = view.findViewById(R.id.iv_avatar_graphic)
    }

    inner class FootHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mLlFoot: LinearLayout = view.findViewById(R.id.ll_foot_item)
    }

    inner class EditTextHolder(view: View) : RecyclerView.ViewHolder(view) {
        val et: GraphicEt = view.findViewById(R.id.et_edit_item)
        /**
         * Holds the watcher attached during the last binding so dealTextItem can detach it before
         * adding a new one.
         */
        var textWatcher: TextWatcher? = null
    }

    inner class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivContent: XmImageLoaderView = view.findViewById(R.id.iv_et_item)
        val ivDel: ImageView = view.findViewById(R.id.iv_del_item)
        val ivUrl: ImageView = view.findViewById(R.id.iv_url_item)
        val llLoading: LinearLayout = view.findViewById(R.id.ll_pb_item)
        val tvLoading: TextView = view.findViewById(R.id.tv_pb_item)
        val llFail: LinearLayout = view.findViewById(R.id.ll_fail_item)

    }

    /**
     * Callbacks to the hosting screen; every position it receives is the adapter index at the time
     * of the event.
     */
    interface OnItemClickListener {
        fun onContentChange()
        // 加载成功
        fun onLoadSuccess(position: Int, uri: Uri?)
        // 加载失败
        fun onLoadFail(position: Int, uri: Uri?)
        // 删除对应的item
        fun onDel(position: Int)
        // 输入框获得焦点
        fun onItemFocus(position: Int)
        // 底部添加点击
        fun onFootCLick(layoutPosition: Int)
        // 头像点击
        fun onAvatarClick()
    }

    fun showUrlDlg(imgHolder: ImageHolder, link: String?) {
        // Offers three choices: remove the link, edit it in the URL page prefilled with the
        // current value, or close.
        fragment.showBottomDialog(
            BottomDialogItemModel("取消链接", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View) {
                    // Clearing the link sets it to null, which the icon and tap checks treat the
                    // same as an empty link.
                    mData[imgHolder.layoutPosition].link = null
                    imgHolder.ivUrl.setImageResource(R.drawable.url_gray_graphic)
                    mOnItemClickListener?.onContentChange()
                }
            }),
            BottomDialogItemModel("修改链接", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View) {
                    startUrlFragment(imgHolder, link ?: "")
                }
            }),
            BottomDialogItemModel("取消", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View) {
                }
            })
        )
    }

    fun startUrlFragment(imgHolder: ImageHolder, link: String) {
        // The current link pre-fills the page; an empty string means a new link is being added.
        val f = AddUrlFragment(link)
        f.setOnUrlSave(object : AddUrlFragment.OnUrlSave {
            override fun onUrlSave(url: String) {
                // A saved URL is stored on the item at the holder's current position, and the icon
                // turns colored right away without a rebind.
                mData[imgHolder.layoutPosition].link = url
                imgHolder.ivUrl.setImageResource(R.drawable.url_graphic)
                mOnItemClickListener?.onContentChange()
            }
        })
        fragment.startFragment(f)
    }
}
