/*
 * Edits a post as a vertical list of EditorModel rows (title, text, image, foot) whose list object
 * is also handed to GraphicAdapter, so every change to it here is followed by a notify call.
 * setData must run first: it installs the layout manager and adapter and routes the adapter's item
 * events into curIndex tracking, empty-row removal and OnEditCallback. addImage inserts rows
 * relative to curIndex. The upload and avatar methods change views that are already bound, and the
 * upload ones fall back to notifyItemChanged when the row has no view on screen.
 */
package com.calvotix.ting.android.host.fragment.graphic

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.player.Logger

class EditorView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    companion object {
        const val TAG = "EditorView"
        const val TYPE_TITLE = 0
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
        const val TYPE_FOOT = 3

        const val STATUS_INIT = 0
        const val STATUS_UPLOADING = 1
        const val STATUS_UPLOAD_SUCCESS = 2
        const val STATUS_UPLOAD_FAIL = 3
    }

    lateinit var graphicAdapter: GraphicAdapter
    /**
     * Lateinit, so any method that reads it before setData throws.
     */
    private lateinit var itemList: ArrayList<EditorModel>
    private var mOnEditCallback: OnEditCallback? = null
    /**
     * Once set it is never cleared here, so onContentChanged reaches the callback at most once.
     */
    var hasContentChange: Boolean = false //内容是否有改变

    /**
     * Adapter position of the focused row; starts at 1, the row below position 0.
     */
    var curIndex: Int = 1 //光标所在的position

    fun setData(fragment: BaseFragment2, list: ArrayList<EditorModel>) {
        itemList = list
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        graphicAdapter = GraphicAdapter(context, fragment, itemList)
        graphicAdapter.setOnItemClickListener(object : GraphicAdapter.OnItemClickListener {
            override fun onItemFocus(pos: Int) {
                Logger.d(TAG, "onItemFocus pos = $pos")
                curIndex = pos
            }

            // Reads itemList[pos - 1], so pos must be at least 1. Example: rows [title, text "a",
            // text "", foot], pos = 2, curIndex = 2: the first check leaves curIndex at 2, the
            // empty row 2 sits below a text row, so curIndex becomes 1 and row 2 is removed.
            override fun onDel(pos: Int) {
                if (pos < curIndex) {
                    curIndex--
                }
                if (itemList[pos - 1].type == TYPE_TEXT
                    && itemList[pos].type == TYPE_TEXT
                    && TextUtils.isEmpty(itemList[pos].text)
                ) {
                    if (curIndex == pos) {
                        curIndex--
                    }
                    itemList.removeAt(pos)
                    graphicAdapter.notifyItemRemoved(pos)
                }
            }

            override fun onLoadSuccess(layoutPosition: Int, uri: Uri?) {
                uri?.let { mOnEditCallback?.onLoadSuccess(layoutPosition, it) }
            }

            override fun onLoadFail(layoutPosition: Int, uri: Uri?) {
                uri?.let { mOnEditCallback?.onLoadFail(layoutPosition, it) }
            }

            override fun onFootCLick(layoutPosition: Int) {
                // Does nothing unless the row just above the foot is on screen and holds
                // et_edit_item.
                val lastView = layoutManager?.findViewByPosition(layoutPosition - 1)
                val etExistFoot = lastView?.findViewById<View>(R.id.et_edit_item)
                if (etExistFoot is EditText) {
                    etExistFoot.requestFocus()
                    SoftInputUtil.showSoftInput(context, etExistFoot)
                }
            }

            override fun onAvatarClick() {
                mOnEditCallback?.onAvatarClick()
            }

            override fun onContentChange() {
                if (!hasContentChange) {
                    hasContentChange = true
                    mOnEditCallback?.onContentChanged()
                }
            }
        })
        adapter = graphicAdapter
    }

    /**
     * Only inserts when the focused row is a text row. An empty text row gets the image placed in
     * its own slot, which pushes it down. A non-empty one gets the image after it, and an empty
     * text row follows if the image became the last row before the foot.
     */
    fun addImage(uri: Uri, width: Int, height: Int, type: String) {
        Logger.d(TAG, "curIndex = $curIndex")
        if (curIndex >= itemList.size
            || itemList[curIndex].type != TYPE_TEXT
        ) {
            ToastUtil.showToast("请选中一个文本框再插入图片")
            return
        }
        //在空的edittext上添加图片的情况
        if (TextUtils.isEmpty(itemList[curIndex].text)) {
            itemList.add(
                curIndex,
                EditorModel(type = TYPE_IMAGE, uri = uri, imgHeight = height, imgWidth = width, imgType = type)
            )
            graphicAdapter.notifyItemInserted(curIndex)

            // 插入第一张图片后刷新其下方的条目
            curIndex++
            if (curIndex == 2) {
                graphicAdapter.notifyItemChanged(curIndex)
            }
        } else {
            if (itemList[curIndex].text.endsWith("\n")) {
                //如果当前光标所在的输入框的最后一个字符为 '\n' ，
                //并且下方条目不是图片,要删除该 '\n'
                if (itemList[curIndex + 1].type != TYPE_IMAGE) {
                    itemList[curIndex].text = itemList[curIndex].text.substring(0, itemList[curIndex].text.length - 1)
                    graphicAdapter.notifyItemChanged(curIndex)
                }
            }
            //要在文字框的最后面插图
            if (curIndex == itemList.size - 2) {
                itemList.add(
                    curIndex + 1,
                    EditorModel(type = TYPE_IMAGE, uri = uri, imgHeight = height, imgWidth = width, imgType = type)
                )
                graphicAdapter.notifyItemInserted(curIndex + 1)
            } else {
                //在文字内容中间插图
                for (i in (curIndex + 1)..(itemList.size - 2)) {
                    if (itemList[i].type == TYPE_TEXT) {
                        itemList.add(
                            i,
                            EditorModel(type = TYPE_IMAGE, uri = uri, imgHeight = height, imgWidth = width, imgType = type)
                        )
                        graphicAdapter.notifyItemInserted(i)
                        break
                    }
                }
            }
            //判断光标所在的条目的下一个条目是否为倒数第二个条目
            if (curIndex + 1 == itemList.size - 2) {
                itemList.add(curIndex + 2, EditorModel(type = TYPE_TEXT, text = ""))
                graphicAdapter.notifyItemInserted(curIndex + 2)
            }
        }

        if (!hasContentChange) {
            hasContentChange = true
            mOnEditCallback?.onContentChanged()
        }
    }

    fun save() {
        val stringBuilder = StringBuilder("")
        for (i in 0 until itemList.size) {
            if (itemList[i].type == TYPE_TEXT) {
                // Text is read from bound EditTexts, not from the models, so rows without a view
                // on screen add nothing.
                val view = layoutManager?.findViewByPosition(i)
                val et = view?.findViewById<View>(R.id.et_edit_item)
                if (et is EditText) {
                    val content = et.text.toString()
                    stringBuilder.append(content)
                }
            }
        }
    }

    fun setOnEditCallback(onItemClickListener: OnEditCallback) {
        this.mOnEditCallback = onItemClickListener
    }

    fun refreshUploadPb(pb: Int, editorModel: EditorModel) {
        // Looks up by equals, so the model passed in must match one in the list.
        val indexOf = itemList.indexOf(editorModel)
        if (indexOf < 0) {
            Logger.d(TAG, "刷新上传进度：找不到model")
            return
        }
        // Values of 100 or more are ignored; finishImgUpload handles the end of an upload.
        if (pb >= 100) {
            return
        }
        val itemView = layoutManager?.findViewByPosition(indexOf)
        val tvPb = itemView?.findViewById<View>(R.id.tv_pb_item)
        if (tvPb is TextView) {
            tvPb.text = "$pb%"
        } else {
            // Row not bound, so it is rebound from its model instead.
            graphicAdapter.notifyItemChanged(indexOf)
        }

    }

    fun finishImgUpload(editorModel: EditorModel) {
        val indexOf = itemList.indexOf(editorModel)
        Logger.d(TAG, "finishImgUpload indexOf = $indexOf")
        if (indexOf < 0) {
            Logger.e(TAG, "finishImgUpload error = $indexOf")
            return
        }
        val itemView = layoutManager?.findViewByPosition(indexOf)
        val pbView = itemView?.findViewById<View>(R.id.ll_pb_item)
        if (pbView != null) {
            pbView.visibility = View.GONE
        } else {
            graphicAdapter.notifyItemChanged(indexOf)
        }

        // The fail view is shown only when the row is on screen; otherwise it depends on the
        // rebind above.
        if (editorModel.loadStatus == STATUS_UPLOAD_FAIL) {
            val ivFail = layoutManager?.findViewByPosition(indexOf)?.findViewById<View>(R.id.ll_fail_item)
            if (ivFail != null) {
                ivFail.visibility = View.VISIBLE
            }
        }
    }

    fun refreshAvatar(uri: String) {
        // Works only while row 0 is on screen; there is no rebind fallback.
        val itemView = layoutManager?.findViewByPosition(0)
        val ivAvatar = itemView?.findViewById<View>(R.id.iv_avatar_graphic)
        if (ivAvatar is XmImageLoaderView) {
            ivAvatar.load(uri)
        }
    }

    interface OnEditCallback {
        fun onLoadSuccess(position: Int, uri: Uri)
        fun onLoadFail(position: Int, uri: Uri)
        fun onContentChanged()
        fun onAvatarClick()
    }
}
