/*
 * Turns a RecyclerView into a vertical post editor whose rows are an avatar, text boxes, images
 * and a trailing footer, all described by one EditorModel list. setData must run before anything
 * else: it stores the list, installs a linear layout manager and a GraphicAdapter, and routes the
 * adapter's click, focus and delete events back here or on to the EditCallback. Focus events keep
 * curIndex on the selected text row, which insertImage uses to place new images and to keep a text
 * row after each image. Upload progress and results change the visible row's views directly, or
 * rebind the row when it is not laid out.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.imageloader.view.XmImageLoaderView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.player.Logger

class EditorView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Row kinds stored in EditorModel.type; the code treats index 0 as the avatar row and the last
     * index as the footer row.
     */
    companion object {
        const val TYPE_AVATAR = 0
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
        const val TYPE_FOOT = 3
        const val TAG = "EditorView"

        /** 上传状态  */
        const val STATUS_IDLE = 0
        const val STATUS_UPLOADING = 1
        const val STATUS_DONE = 2
        const val STATUS_ERROR = 3
    }

    /** 刚要插入的视图的索引  */
    var curIndex= 1

    /** 是否有内容的改变  */
    var hasContentChange = false

    /**
     * Receives the events forwarded from the adapter; when it is null those events are dropped.
     */
    private var callback: EditCallback? = null

    /**
     * Assigned only in setData, so calling any other method first throws
     * UninitializedPropertyAccessException; every list edit here is followed by the matching
     * adapter notify call.
     */
    private lateinit var itemList: ArrayList<EditorModel>

    internal lateinit var graphicAdapter: GraphicAdapter

    /**
     * 插入图片，向当前选中的文本视图处插入
     */
    fun insertImage(uri: Uri, width: Int, height: Int, type: String) {
        Logger.d(TAG, "curIndex = $curIndex")
        // Images can only go next to a text row; curIndex starts at 1, the first text row after
        // the avatar.
        if (curIndex < itemList.size && itemList[curIndex].type == TYPE_TEXT) {
            //当前选中的是文本视图
            if (TextUtils.isEmpty(itemList[curIndex].content)) {
                //当前选中的是空的文本视图
                itemList.add(curIndex, EditorModel(type = TYPE_IMAGE, uri = uri, height = height, width = width, mimeType = type))
                //通知插入
                graphicAdapter.notifyItemInserted(curIndex)
                // Example: [avatar, text "", foot] with curIndex 1 becomes [avatar, image, text
                // "", foot], and curIndex moves to 2 so the empty text row stays selected below
                // the new image.
                ++curIndex
                if (curIndex == 2) {
                    //第一项是头像，第二项是空的文本视图
                    graphicAdapter.notifyItemChanged(curIndex)
                }
            } else {
                //当前选中的是有内容的文本视图
                if (itemList[curIndex].content.endsWith("\n")) {
                    // Reads the next item without a bounds check, relying on the footer row always
                    // following the last text row.
                    if (itemList[curIndex + 1].type != TYPE_IMAGE) {
                        //下一个条目不是图片
                        //修改被插入的文本的内容为少一个换行，
                        val str = itemList[curIndex].content
                        itemList[curIndex].content = str.substring(0, (itemList[curIndex].content.length - 1))
                        //先刷新这个文本视图
                        graphicAdapter.notifyItemChanged(curIndex)
                    }
                }
                // The selected text is directly above the footer. Example: [avatar, text "ab\n",
                // foot] with curIndex 1 first trims the text to "ab", then puts the image at 2.
                if (curIndex == itemList.size - 2) {
                    //后面没图片
                    //在末尾添加一个图片布局
                    itemList.add(curIndex + 1, EditorModel(type = TYPE_IMAGE, uri = uri, height = height, width = width, mimeType = type))
                    //通知插入
                    graphicAdapter.notifyItemInserted(curIndex + 1)
                } else {
                    //在下面的视图中找到个文本视图并在其前面插入图片视图
                    for (i in curIndex + 1..itemList.size - 2) {
                        // Only the last index (the footer) is skipped; if no text row is found
                        // below, nothing is inserted.
                        if (itemList[i].type == TYPE_TEXT) {
                            //是文本视图
                            itemList.add(i, EditorModel(type = TYPE_IMAGE, uri = uri, height = height, width = width, mimeType = type))
                            graphicAdapter.notifyItemInserted(i)
                            break
                        }
                    }
                }
                // Continuing the example, size is now 4 and curIndex + 1 == 2, so an empty text
                // row goes at 3 and the list ends [avatar, text, image, text "", foot].
                if (curIndex + 1 == itemList.size - 2) {
                    //最下面是图片，需要补一个空的文本视图
                    itemList.add(curIndex + 2, EditorModel(type = TYPE_TEXT, content = ""))
                    //通知插入文本
                    graphicAdapter.notifyItemInserted(curIndex + 2)
                }
            }

            // The callback fires only on the first change, the same rule onContentChange uses
            // below.
            if (!hasContentChange) {
                hasContentChange = true
                callback?.onContentChanged()
            }
        } else {
            ToastManager.showToast("请选中一个文本框再插入图片")
        }
    }

    /**
     * 图片上传完成
     *
     * @param editorModel
     */
    fun finishImageUpload(editorModel: EditorModel) {
        // Looks the model up with equals, so the same model instance passed to
        // updateUploadProgress must be passed here.
        val indexOf = itemList.indexOf(editorModel)
        Logger.d(TAG, "finishImgUpload indexOf = $indexOf")
        if (indexOf >= 0) {
            val layoutManager = this.layoutManager
            val view = layoutManager?.findViewByPosition(indexOf)?.findViewById<View>(R.id.ll_pb_item)
            // setVisibility returns Unit, so the elvis branch runs only when the row or its
            // progress view is not laid out, and the row is then rebound instead.
            view?.setVisibility( GONE)?: graphicAdapter.notifyItemChanged(indexOf)

            if (editorModel.status == STATUS_ERROR) {
                val llFailItem = this.layoutManager?.findViewByPosition(indexOf)?.findViewById<View>(R.id.ll_fail_item)
                llFailItem?.setVisibility( VISIBLE)
            }
        } else {
            Logger.e(TAG, "finishImgUpload error = $indexOf")
        }
    }

    fun updateAvatar( uri: String) {
        val layoutManager = this.layoutManager
        // Only row 0 is touched, and only while it is on screen and holds an XmImageLoaderView;
        // otherwise the call does nothing.
        val view = layoutManager?.findViewByPosition(0)?.findViewById<View>(R.id.iv_avatar_graphic)
        when(view){
            is XmImageLoaderView->{
                view.loadUrl(uri)
            }

        }

    }

    /**
     * 刷新上传进度
     *
     * @param pb
     * @param editorModel
     */
    fun updateUploadProgress(pb: Int, editorModel: EditorModel) {
        val indexOf = itemList.indexOf(editorModel)
        if (indexOf >= 0) {
            // At 100 or more the progress text is left as it is; finishImageUpload hides the
            // progress view.
            if (pb >= 100) {
                return
            }
            val layoutManager = this.layoutManager
            val textView = layoutManager?.findViewByPosition(indexOf)?.findViewById<View>(R.id.tv_pb_item)
            if (textView is TextView) {
                textView.setText( "$pb%")
            } else {
                graphicAdapter.notifyItemChanged(indexOf)
            }
        } else {
            Logger.d(TAG, "刷新上传进度：找不到model")
        }
    }

    /**
     * 获取所有的文本
     */
    fun getAllText() {
        val content = StringBuilder("")
        val size = itemList.size
        if (size > 0) {
            for (i in 0 until size) {//遍历所有子项
                val editorModel = itemList[i]
                if (editorModel.type == TYPE_TEXT) {//文本视图，读取输入框中的文本
                    // findViewByPosition returns null for rows that are not laid out, so their
                    // text is not appended.
                    val view = this.layoutManager?.findViewByPosition(i)?.findViewById<View>(R.id.et_edit_item)
                    if (view is EditText) {
                        content.append(view.getText().toString())
                    }
                }
            }
        }
    }

    fun setData(fragment: BaseFragment2, list: ArrayList<EditorModel>) {
        itemList= list
        // A new adapter and layout manager are built on each call, which replaces any earlier
        // list.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        graphicAdapter = GraphicAdapter(context, fragment, itemList)
        graphicAdapter.setOnItemClickListener(object : GraphicAdapter.OnItemClickListener {
            override fun onAvatarClick() {
                callback?.onAvatarClick()
            }

            override fun onLoadSuccess(layoutPosition: Int,uri: Uri) {
                callback?.onLoadSuccess(layoutPosition,uri)
            }

            override fun onLoadFail(layoutPosition: Int,uri: Uri) {
                callback?.onLoadFail(layoutPosition,uri)
            }

            override fun onContentChange() {
                if(!hasContentChange){
                    hasContentChange=true
                    callback?.onContentChanged()
                }
            }

            /**
             * 删除图片/空文本框时，多余的文本框需要合并
             */
            override fun onDel(position: Int) {
                // A removal above the selection shifts the selected row up by one.
                if (position < curIndex) {
                    --curIndex
                }
                // Reads position - 1 without a bounds check, so position must be at least 1; the
                // avatar row sits at 0.
                if (itemList[position - 1].type == TYPE_TEXT) {
                    //文本视图
                    if (itemList[position].type == TYPE_TEXT) {
                        //当前也是文本视图
                        if (TextUtils.isEmpty(itemList[position].content)) {
                            //空文本视图
                            if (curIndex == position) {
                                //当前选中是该视图
                                --this@EditorView.curIndex
                            }
                            // An empty text row below another text row is removed so that two text
                            // rows do not sit next to each other.
                            itemList.removeAt(position)
                            graphicAdapter.notifyItemRemoved(position)
                        }
                    }
                }
            }

            override fun onFootCLick(layoutPosition: Int) {
                // Focuses the row just above the footer and opens the keyboard, if that row is a
                // laid-out EditText.
                val view = this@EditorView.layoutManager?.findViewByPosition(layoutPosition - 1)?.findViewById<View>(R.id.et_edit_item)
                view?.let {
                    when(view){
                        is EditText->{
                            view.requestFocus()
                            SoftInputUtil.showSoftInput(context, view)
                        }
                    }
                }



            }

            override fun onItemFocus(position: Int) {
                Logger.d(TAG, "onItemFocus pos = $position")
                // This is the only place the selection moves to a row the user picked; insertImage
                // reads it.
                curIndex = position
            }
        })
        adapter = graphicAdapter
    }


    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun setOnEditCallback(onItemClickListener: EditCallback) {
        this.callback = onItemClickListener
    }


    interface EditCallback {
        fun onContentChanged()
        fun onAvatarClick()
        fun onLoadSuccess(position: Int,uri: Uri)
        fun onLoadFail(position: Int,uri: Uri )
    }
}
