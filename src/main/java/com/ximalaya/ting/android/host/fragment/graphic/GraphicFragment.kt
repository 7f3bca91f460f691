/*
 * Lets a user edit an assistant's profile (avatar and name) and a rich-text body of text and image
 * parts, then saves both to the server. The QueryAssistant passed through newInstance is read back
 * in onCreateView, and initUi turns it into the flat editorItems list that EditorView renders and
 * edits in place. Image picks go through one of two PickPicHelper instances, with isCameraPick
 * deciding which one receives the activity result. Uploads then write a file URL and an
 * uploadStatus back into the same EditorModel objects. Saving walks editorItems to build an
 * AssistantDetailModel for CommonRequestM.updateAssistant.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.content.Intent
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.FileProviderUtil
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.hybrid.provider.file.FileUploadManager
import com.ximalaya.ting.android.host.hybrid.provider.file.UploadObjectResult
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.graphic.AssistantDetailModel
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant
import com.ximalaya.ting.android.host.util.PickPicHelper
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.player.Logger
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import org.json.JSONException
import org.json.JSONObject

/**
 * Editing screen whose state lives in editorItems. Index 0 is the profile header (type 0), the
 * last entry is a type 3 item, and the text (type 1) and image (type 2) parts sit between them.
 */
class GraphicFragment() : BasePageFragment(), View.OnClickListener {
    /**
     * Routes the next activity result: true sends it to avatarPickPicHelper (set by
     * showPickDialog), false to pickPicHelper (set by pickFromCamera and pickFromAlbum).
     */
    private var isCameraPick: Boolean = false

    lateinit var pickPicHelper: PickPicHelper
    lateinit var avatarPickPicHelper: PickPicHelper
    lateinit var rootLayout: LinearLayout
    lateinit var keyboardIcon: ImageView
    lateinit var keyboardLine: View
    lateinit var saveView: TextView
    lateinit var editorView : EditorView
    lateinit var progressBar: ProgressBar

    /**
     * Set from the fragment arguments in onCreateView; null makes initUi close the page.
     */
    var assistant: QueryAssistant? = null
    /**
     * Shared with EditorView through setData, so edits made in the view and upload results written
     * here act on the same EditorModel objects.
     */
    var editorItems : ArrayList<EditorModel> = ArrayList()
    /**
     * Starts at construction time, so a result arriving within 300 ms of creation is also dropped
     * by onActivityResult.
     */
    var lastActivityResultTime = System.currentTimeMillis()

    companion object {
        const val TAG = "GraphicFragment"
        @JvmStatic
        var savedFragmentId: Long = 0L

        @JvmStatic
        fun newInstance(assistant: QueryAssistant): GraphicFragment {
            val fragment = GraphicFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_query_assistant", assistant)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getContainerLayoutId(): Int {
        return R.layout.fm_graphic_edit
    }

    override fun initUi(savedInstanceState: Bundle?) {
        XMTraceApi.Trace().pageView(35916, "graphicEditor")
            .put("anchorId", UserInfoManager.getUid().toString())
            .put("roomId", assistant?.props?.depId.toString())
            .put("currPage", "graphicEditor")
            .createTrace()

        // Without an assistant there is nothing to edit, so the page shows a toast and closes; the
        // view lookups below still run on an empty list.
        if (assistant == null) {
            NotifyBar.showToast("图文信息为空")
            finishFragment()
        } else {
            progressBar = findViewById(R.id.pb_graphic)
            progressBar.setIndeterminate(false)
            progressBar.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!,R.color.framework_color_purple))

            // The header item always goes first, because the save handler reads index 0 as avatar
            // and name.
            if (assistant?.props == null) {
                editorItems.add(EditorModel(0,""))
            } else {
                assistant?.props?.let {
                    val item = EditorModel(0)
                    item.avatar = it.avatar
                    item.content = it.name
                    editorItems.add(item)
                }
            }

            // A null parts list gives one empty text item to type into.
            var parts: List<QueryAssistant.Data.Parts>? = assistant?.data?.parts
            if (parts == null)
                editorItems.add(EditorModel(1,""))
            else {
                assistant?.data?.parts?.run {
                    val size = this.size
                    if (size > 0) {
                        for (index in 0 until size) {
                            // Only types 1 and 2 are copied; parts of any other type are left out
                            // of the editor.
                            if (this.get(index).type == 1) {
                                val item = EditorModel(1)
                                item.content = this.get(index).content
                                editorItems.add(item)
                            } else if (this.get(index).type == 2) {
                                val item = EditorModel(2)
                                item.width = this.get(index).width
                                item.height = this.get(index).height
                                item.imgType = "" + this.get(index).imgType
                                item.link = this.get(index).link
                                item.url = "" + this.get(index).url
                                // Images loaded from the server already have a hosted URL, so they
                                // start as uploaded (2) and pass the save check.
                                item.uploadStatus = 2
                                editorItems.add(item)
                            }
                        }
                    }
                }
            }
            // Keeps a text item at the end so there is always a place to type after the last
            // image. For example, parts [text, image] give [header, text, image, empty text, type
            // 3], and an empty parts list gives [header, empty text, type 3].
            if (editorItems.get(editorItems.size - 1).type != 1)
                editorItems.add(EditorModel(1))

            // The type 3 item always closes the list; the save loop stops one short of it.
            editorItems.add(EditorModel(3))
        }

        rootLayout = findViewById(R.id.ll_root_graphic)
        findViewById<View>(R.id.tv_cancle_graphic).setOnClickListener(this)
        saveView = findViewById(R.id.tv_save_graphic)
        saveView.setOnClickListener(this)
        findViewById<View>(R.id.upload_pic_graphic).setOnClickListener(this)
        findViewById<View>(R.id.take_pic_graphic).setOnClickListener(this)
        keyboardLine = findViewById(R.id.line_keyboard)
        keyboardIcon = findViewById(R.id.keyboard_graphic)
        keyboardIcon.setOnClickListener(this)

        editorView = findViewById<EditorView>(R.id.editor_graphic).apply {
            setData(this@GraphicFragment, editorItems)
            setOnEditCallback(object : EditorView.EditCallback {
                // Called once EditorView has loaded an inserted image, so the upload starts only
                // for images that displayed; the position indexes editorItems directly.
                override fun onLoadSuccess(position: Int, uri: Uri) {
                    uploadEditorImage(uri, editorItems.get(position))
                }

                override fun onLoadFail(position: Int, uri: Uri) {
                    CustomToast.showToast("图片插入失败，请重试")
                }

                override fun onAvatarClick() {
                    showPickDialog()
                }

                // Any edit enables Save.
                override fun onContentChanged() {
                    saveView.isEnabled = true
                }

            })
        }

        registerKeyboardListener()

    }

    /**
     * Picks a body image, not the avatar, so the result must go to pickPicHelper and isCameraPick
     * is cleared.
     */
    fun pickFromCamera() {
        if (!::pickPicHelper.isInitialized) {
            initPickPicHelper()
        }
        isCameraPick = false
        pickPicHelper.openCamera()
    }

    fun pickFromAlbum() {
        if (!::pickPicHelper.isInitialized) {
            initPickPicHelper()
        }
        isCameraPick = false
        pickPicHelper.openGallery()
    }

    /**
     * The callback always writes to editorItems[0], the header item, and skips a pick that
     * returned no bitmap or no URI.
     */
    fun initAvatarPicker() {
        avatarPickPicHelper = PickPicHelper(
            this, false
        )
        avatarPickPicHelper.setCallback { bitmap, uri ->
            if (uri != null && bitmap != null) {
                val editorModel = editorItems.get(0)
                uploadAvatar(uri, editorModel)
            }
        }
    }

    /**
     * Picked images are inserted into the editor with their pixel size and an extension taken from
     * the URI.
     */
    fun initPickPicHelper() {
        pickPicHelper = PickPicHelper(
            this, false
        )
        pickPicHelper.setCallback { bitmap, imagePath ->
            if (imagePath != null && bitmap != null) {
                Logger.e(TAG, "addIamge")
                val paths = imagePath.toString().split(".")
                var type = ""
                if (paths.size > 0) {
                    type = paths.get(paths.size - 1)
                }
                editorView.insertImage(imagePath, bitmap.width, bitmap.height, type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null)
            view.setBackgroundColor(Color.parseColor("#f1f2f4"))
        // The assistant is read from arguments after the superclass has built the view.
        assistant = arguments?.getParcelable("key_query_assistant")
        return view
    }

    override fun loadData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.e(TAG, "onActivityResult")
        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Drops a second result that arrives within 300 ms of the last handled one, so one pick is
        // not processed twice.
        if (System.currentTimeMillis() - lastActivityResultTime < 300) {
            return
        }

        // Only one helper gets each result: the avatar helper when isCameraPick is true, the body
        // helper when it is false, and each only if it has been created.
        if (::avatarPickPicHelper.isInitialized && isCameraPick == true) {
            lastActivityResultTime = System.currentTimeMillis()
            avatarPickPicHelper.handleActivityResult(requestCode, resultCode, data)
        }
        if (::pickPicHelper.isInitialized && isCameraPick == false) {
            lastActivityResultTime = System.currentTimeMillis()
            pickPicHelper.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancle_graphic -> {
                XMTraceApi.Trace().click(35919, "")
                    .put("currPage", "graphicEditor").createTrace()
                finishFragment()
            }
            R.id.tv_save_graphic -> {
                XMTraceApi.Trace().click(35921, "")
                    .put("currPage", "graphicEditor").createTrace()
                // The request carries the profile fields (from the header item plus the unchanged
                // props) and the ordered list of body parts.
                val model = AssistantDetailModel()
                val param = AssistantDetailModel.PropsParam()
                val richTextParam = AssistantDetailModel.RichTextParam()
                richTextParam.parts = ArrayList()
                model.propsParam = param
                model.richTextParam = richTextParam
                val item = editorItems.get(0)
                param.avatar = item.avatar
                param.name = (item.content)
                assistant?.props?.let {
                    param.depId = it.depId
                    param.depType = it.depType
                    param.intro = it.intro
                    param.type = it.type
                    richTextParam.assistantId =assistant?.profileUid
                }
                // Skips index 0 (header) and the final type 3 item, so only body parts are sent.
                // Empty text items are dropped, and order is kept.
                for (i in 1 until editorItems.size - 1) {
                    val parts = AssistantDetailModel.RichTextParam.Parts()
                    if (editorItems.get(i).type == 1) {
                        if(!TextUtils.isEmpty(editorItems.get(i).content)) {
                            parts.type = 1
                            parts.content = editorItems.get(i).content
                            parts.length = editorItems.get(i).content.length
                            richTextParam.parts.add(parts)
                        }
                    } else {
                        if (editorItems.get(i).type == 2) {
                            parts.type = 2
                            parts.width = editorItems.get(i).width
                            parts.height = editorItems.get(i).height
                            parts.imgType = editorItems.get(i).imgType
                            parts.link = editorItems.get(i).link
                            parts.url = editorItems.get(i).url
                            // Any image still uploading or failed (status not 2) aborts the whole
                            // save with a toast before the request is sent.
                            if (editorItems.get(i).uploadStatus != 2) {
                                NotifyBar.showToast("保存失败，请图片上传完成后再进行重试")
                                return
                            }
                        }
                        // Any non-text item reaches this line, while image fields are filled only
                        // for type 2.
                        richTextParam.parts.add(parts)
                    }
                }

                showProgressDialog()
                CommonRequestM.updateAssistant(assistant?.profileUid,model,object : IDataCallBack<CommonResponse<Boolean>> {
                    override fun onSuccess(result: CommonResponse<Boolean>?) {
                        hideProgressDialog()
                        // A null result closes the dialog silently; a result with null data shows
                        // its message.
                        if (result == null || result.data == null) {
                            if (result != null) {
                                NotifyBar.showToast("" + result.msg)
                            }
                            return
                        }
                        // The page closes only when ret is 0 and the server returned true; any
                        // other answer shows the server message and keeps the edits.
                        if (result.ret == 0 && result.data!!) {
                            finishFragment()
                        } else {
                            NotifyBar.showToast("" + result.msg)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        hideProgressDialog()
                        NotifyBar.showToast(message)
                    }

                })
            }
            R.id.upload_pic_graphic -> {
                pickFromAlbum()
            }
            R.id.take_pic_graphic -> {
                pickFromCamera()
            }
            R.id.keyboard_graphic -> {
                SoftInputUtil.hideSoftInput(this@GraphicFragment)
            }
        }
    }

    /**
     * Detects the soft keyboard by watching the window's visible height and lifts rootLayout above
     * it.
     */
    private fun registerKeyboardListener() {
        // Holds the visible height from the previous layout pass; 0 means no baseline has been
        // taken yet.
        var softKeyboardHeight = 0
        editorView.viewTreeObserver.addOnGlobalLayoutListener(object:ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {

                // rect 为窗口可见区域, height() 为可见高度
                val rect = Rect()
                rootLayout.getWindowVisibleDisplayFrame(rect)
                val visibleHeight = rect.height()

                // The first layout pass only records the baseline.
                if (softKeyboardHeight == 0) {
                    softKeyboardHeight = visibleHeight
                    return
                }
                if (softKeyboardHeight == visibleHeight) {
                    return
                }

                // 键盘弹出的高度差大于 200 认为是显示键盘
                val heightDiff: Int = softKeyboardHeight - visibleHeight
                // The baseline follows every change, so changes of 200 px or less are absorbed
                // without acting.
                softKeyboardHeight = visibleHeight
                // With a 2000 px screen, visible height falling from 2000 to 1200 gives a
                // difference of 800, so the bottom margin becomes 2000 − 1200 = 800 and the
                // keyboard-hide icon shows.
                if (heightDiff > 200) { //监听到软件盘弹起的事件
                    // a减去输入法高度的位置
                    val params : FrameLayout.LayoutParams  = rootLayout.layoutParams as FrameLayout.LayoutParams
                    params.setMargins(0, 0, 0,
                        BaseUtil.getScreenHeight(mContext) - visibleHeight)
                    rootLayout.layoutParams = params
                    keyboardIcon.visibility = View.VISIBLE
                    keyboardLine.visibility = View.VISIBLE
                } else if (heightDiff < -200) {
                    val params = rootLayout.layoutParams as FrameLayout.LayoutParams
                    params.setMargins(0, 0, 0, 0)
                    rootLayout.layoutParams = params
                    keyboardIcon.visibility = View.GONE
                    keyboardLine.visibility = View.GONE
                }
            }
        })
    }

    override fun onDestroy() {
        XMTraceApi.Trace().pageExit2(35917)
            .put("anchorId", UserInfoManager.getUid().toString())
            .put("roomId", assistant?.props?.depId.toString())
            .createTrace()
        super.onDestroy()
    }

    /**
     * Gives MainActivity a key filter that answers true only for Enter key events; onPause clears
     * it again.
     */
    override fun onMyResume() {
        super.onMyResume()
        //向MainAcitivity注册按下事件
        if (mActivity is MainActivity) {
            (mActivity as MainActivity).setKeyDispatch { event -> event.keyCode == KeyEvent.KEYCODE_ENTER }
        }

    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard and removes the key filter before the page leaves the foreground.
        SoftInputUtil.hideSoftInput(this@GraphicFragment)
        (mActivity as MainActivity).setKeyDispatch(null)
    }

    /**
     * The avatar picker is created on first use, and isCameraPick is set so the result reaches it
     * rather than the body image picker.
     */
    private fun showPickDialog() {
        showBottomDialog(
            BottomDialogItemModel("从相册选择", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View) {
                    if (!::avatarPickPicHelper.isInitialized) {
                        initAvatarPicker()
                    }
                    isCameraPick = true
                    avatarPickPicHelper.openGallery()
                }
            }),
            BottomDialogItemModel("拍照", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View) {
                    if (!::avatarPickPicHelper.isInitialized) {
                        initAvatarPicker()
                    }
                    isCameraPick = true
                    avatarPickPicHelper.openCamera()
                }
            })
        )
    }

    /**
     * Uploads a picked avatar and, on success, stores its hosted URL in the header item and shows
     * it in the editor. The progress dialog is shown on each progress callback and hidden on
     * finish or error.
     */
    fun uploadAvatar(uri: Uri, editorModel: EditorModel) {
        FileUploadManager.getInstance().uploadFile(
            FileProviderUtil.getFilePathFromUri(uri),
            "",
            "myclubPicture",
            object : IObjectUploadListener {
                override fun onUploadError(
                    objectToUpload: IToUploadObject,
                    errorCode: Int,
                    errorString: String
                ) {
                    if (!canUpdateUi()) {
                        return
                    }
                    mActivity.runOnUiThread {
                        hideProgressDialog()
                        NotifyBar.showToast("上传头像失败，请重试")
                    }
                }

                override fun onUploadFinish(result: IToUploadObject) {
                    if (!canUpdateUi()) {
                        return
                    }

                    hideProgressDialog()
                    // An empty upload or one with no resolvable URL leaves the header's old avatar
                    // unchanged.
                    if (result.uploadItems == null || result.uploadItems.size <= 0) {
                        NotifyBar.showToast("上传头像失败，请重试")
                        return
                    }
                    // Resolves file URLs the upload items may lack before the first one is read.
                    fillUploadUrls(result)
                    if (TextUtils.isEmpty(result.uploadItems[0].fileUrl)) {
                        NotifyBar.showToast("上传头像失败，请重试")
                        return
                    }
                    editorModel.avatar = result.uploadItems[0].fileUrl
                    editorView.updateAvatar(result.uploadItems[0].fileUrl)
                    // A new avatar counts as an edit, so Save is enabled.
                    saveView.isEnabled = true
                }

                override fun onUploadProgress(objectToUpload: IToUploadObject, uploadProgress: Int) {
                    showProgressDialog(true, false, null)
                }

                override fun onUploadStart(objectToUpload: IToUploadObject) {

                }


                override fun onItemUploadFinish(objectToUpload: IToUploadObject, uploadItem: UploadItem) {
                }
            })
    }

    /**
     * Uploads one inserted body image and tracks it in its EditorModel. Progress goes to the model
     * and the view, success stores the URL with status 2, and every failure path goes through
     * markImageFailed.
     */
    fun uploadEditorImage(uri: Uri, editorModel: EditorModel) {
        FileUploadManager.getInstance().uploadFile(
            FileProviderUtil.getFilePathFromUri(uri),
            "",
            "myclubPicture",
            object : IObjectUploadListener {
                override fun onUploadError(
                    objectToUpload: IToUploadObject,
                    errorCode: Int,
                    errorString: String
                ) {
                    Logger.e(TAG, "onUploadError")
                    if (!canUpdateUi()) {
                        return
                    }
                    // Failure marking is posted to the UI thread because it updates EditorView.
                    mActivity.runOnUiThread {
                        markImageFailed(editorModel)
                    }
                }

                override fun onUploadFinish(result: IToUploadObject) {
                    if (!canUpdateUi()) {
                        return
                    }
                    if (result.uploadItems == null || result.uploadItems.size <= 0) {
                        markImageFailed(editorModel)
                        return
                    }
                    fillUploadUrls(result)
                    if (TextUtils.isEmpty(result.uploadItems[0].fileUrl)) {
                        markImageFailed(editorModel)
                        return
                    }

                    editorModel.url = result.uploadItems[0].fileUrl
                    editorModel.uploadStatus = 2
                    editorView.finishImageUpload(editorModel)
                }

                override fun onUploadProgress(objectToUpload: IToUploadObject, uploadProgress: Int) {
                    Logger.d(TAG, "onUploadProgress pb = $uploadProgress")
                    // The progress is kept on the model as well as shown, so the value stays with
                    // the item.
                    editorModel.progress = uploadProgress
                    editorView.updateUploadProgress(uploadProgress, editorModel)
                }

                override fun onUploadStart(objectToUpload: IToUploadObject) {

                }

                override fun onItemUploadFinish(objectToUpload: IToUploadObject, uploadItem: UploadItem) {
                }
            })
    }

    /**
     * Status 3 with an empty URL marks the image as failed. EditorView is told the upload is over,
     * and the save check will reject this item until it is replaced.
     */
    fun markImageFailed(editorModel: EditorModel) {
        editorModel.url = ""
        editorModel.uploadStatus = 3
        editorView.finishImageUpload(editorModel)
    }

    /**
     * Fills in fileUrl for upload items that have none, using the result array of an
     * UploadObjectResult. Other IToUploadObject types are left unchanged.
     */
    private fun fillUploadUrls(uploadObj: IToUploadObject) {
        if (uploadObj.uploadItems == null || uploadObj.uploadItems.size <= 0) {
            return
        }

        if (uploadObj !is UploadObjectResult) {
            return
        }
        val multiObjResultArray = uploadObj.getResultArray()
        if (uploadObj.uploadItems != null && uploadObj.uploadItems.size > 0) {
            // i and j advance together, so item j is matched to array entry j by position.
            var i = 0
            val len = uploadObj.uploadItems.size
            var j = 0
            while (j <= len - 1) {
                val item = uploadObj.uploadItems[j]
                ++j
                // Items that already have a URL are skipped, and so are positions past the end of
                // the array.
                if (item != null && item.fileUrl == null && multiObjResultArray != null && i < multiObjResultArray.length()) {
                    // Each array entry is a JSON string whose "fileUrl" field is copied. For items
                    // [A with URL, B without], B takes the URL from entry 1.
                    val singleFileUrlStr = multiObjResultArray.optString(i)
                    if (!TextUtils.isEmpty(singleFileUrlStr)) {
                        try {
                            val json = JSONObject(singleFileUrlStr)
                            item.fileUrl = json.optString("fileUrl")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                ++i
            }
        }
    }


}
