/*
 * Edits an assistant's rich-text profile, made of a head entry with avatar and name followed by
 * text and image parts, and saves it through CommonRequestM.updateAssistant. The QueryAssistant
 * passed in through newInstance's arguments is flattened into mData, which is handed to EditorView
 * with setData. EditorView callbacks start image uploads and enable the save button. Pictures come
 * from two PickPicHelper instances, and the isAvatarTake flag decides which of them receives
 * onActivityResult. Upload results are written back into the EditorModel items, and the save
 * handler later turns those items into request parts.
 */
package com.calvotix.ting.android.host.fragment.graphic

import android.app.Activity
import android.content.Intent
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

import androidx.core.content.ContextCompat

import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.hybrid.provider.file.FileBlockUploadManager
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.graphic.AssistantDetailModel
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant
import com.calvotix.ting.android.host.util.PickPicHelper
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.FileProviderUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.hybrid.provider.file.HybridToUploadObject
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.player.Logger
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own click listener, so every toolbar view registered in initUi is routed
 * through the single when block in onClick.
 */
class GraphicFragment : BasePageFragment(), View.OnClickListener {

    var queryAssistant: QueryAssistant? = null
    /**
     * Ordered editor items. Index 0 is always the head item and the last index is always the type
     * 3 placeholder, and the save loop relies on both positions. EditorView reports item positions
     * as indexes into this same list.
     */
    var mData = ArrayList<EditorModel>()

    lateinit var mTvSave: TextView
    lateinit var mIvKeyboard: ImageView
    lateinit var mLineKeyboard: View
    lateinit var mEditorView: EditorView
    lateinit var mLlRoot: LinearLayout
    lateinit var pb: ProgressBar
    lateinit var mPickPicHelper: PickPicHelper
    lateinit var mAvatarPickPicHelper: PickPicHelper

    /**
     * The timestamp of the last activity result that was handed to a picker. It starts at
     * construction time, so the 300 ms window in onActivityResult also covers the first result.
     */
    var mLastHandleActivityResultTime = System.currentTimeMillis()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.setBackgroundColor(Color.parseColor("#f1f2f4"))
        // Reads the QueryAssistant that newInstance stored under KEY_QUERY_ASSISTANT; it stays
        // null if the argument is missing.
        queryAssistant = arguments?.getParcelable(KEY_QUERY_ASSISTANT)
        return view
    }

    override fun initUi(savedInstanceState: Bundle?) {
        val depId = queryAssistant?.props?.depId
        // The page-view trace sends the uid and depId as strings. A null depId is sent as the text
        // "null", because Kotlin's toString on a nullable value gives that.
        XMTraceApi.Trace()
            .pageView(35916, "graphicEditor").put("anchorId", UserInfoManager.getUid().toString())
            .put("roomId", depId.toString())
            .put("currPage", "graphicEditor")
            .createTrace()
        // With no assistant the page shows a toast and closes. The view lookups after this if/else
        // still run in both branches.
        if (queryAssistant == null) {
            NotifyBar.showToast("图文信息为空")
            finishFragment()
        } else {
            pb = findViewById(R.id.pb_graphic) as ProgressBar
            pb.isIndeterminate = false
            pb.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.framework_color_purple))

            // First item: avatar and nickname
            if (queryAssistant?.props == null) {
                // The head item is added even without props, so index 0 stays the head item that
                // onClick and the avatar upload read.
                mData.add(EditorModel(0, ""))
            } else {
                queryAssistant?.props?.let {
                    EditorModel(0).apply {
                        avatar = it.avatar
                        this.text = it.name
                    }.let {
                        mData.add(it)
                    }
                }
            }
            // Body: text (1) and image (2) parts
            if (queryAssistant?.data?.parts == null) {
                mData.add(EditorModel(1, ""))
            } else {
                queryAssistant?.data?.parts?.let {
                    for (i in it.indices) {
                        val part = it[i]
                        // Part types other than 1 and 2 are dropped without notice.
                        if (part.type == 1) {
                            EditorModel(1).apply {
                                this.text = part.content
                            }.let {
                                mData.add(it)
                            }
                        } else if (part.type == 2) {
                            EditorModel(2).apply {
                                imgWidth = part.width
                                imgHeight = part.height
                                imgType = part.imgType.toString() + ""
                                link = part.link
                                imgUrl = part.url.toString() + ""
                                // Images that already exist get load status 2, which is the only
                                // status the save handler accepts. They are saved with their
                                // current url and are not uploaded again.
                                loadStatus = 2
                            }.let {
                                mData.add(it)
                            }
                        }
                    }
                }
            }
            // Makes sure a text item sits right before the placeholder. For example, parts [text,
            // image] become [head, text, image, empty text, placeholder]. Empty text items are
            // skipped on save, so this extra item never reaches the server.
            if (mData[mData.size - 1].type != 1) {
                mData.add(EditorModel(1))
            }
            // Trailing placeholder item
            mData.add(EditorModel(3))
        }
        mLlRoot = findViewById(R.id.ll_root_graphic) as LinearLayout
        findViewById<View>(R.id.tv_cancle_graphic).setOnClickListener(this)
        mTvSave = findViewById(R.id.tv_save_graphic) as TextView
        mTvSave.setOnClickListener(this)
        findViewById<View>(R.id.upload_pic_graphic).setOnClickListener(this)
        findViewById<View>(R.id.take_pic_graphic).setOnClickListener(this)
        mLineKeyboard = findViewById(R.id.line_keyboard)
        mIvKeyboard = findViewById(R.id.keyboard_graphic) as ImageView
        mIvKeyboard.setOnClickListener(this)
        mEditorView = findViewById(R.id.editor_graphic) as EditorView
        // setData is called only after mData is complete, so EditorView receives the head item,
        // all parts and the placeholder at once.
        mEditorView.setData(this, mData)
        mEditorView.setOnEditCallback(object : EditorView.OnEditCallback {
            override fun onLoadSuccess(position: Int, uri: Uri) {
                // The position from EditorView indexes mData, so the upload writes its progress
                // and url into that exact item.
                startUploadItemImg(uri, mData[position])
            }

            override fun onLoadFail(position: Int, uri: Uri) {
                ToastUtil.showToast("图片插入失败，请重试")
            }

            override fun onAvatarClick() {
                startEditAvatar()
            }

            override fun onContentChanged() {
                // Any edit enables saving. The avatar upload enables it as well.
                mTvSave.isEnabled = true
            }

        })
        // Registered last, because the listener reads mLlRoot, mIvKeyboard and mLineKeyboard,
        // which are only assigned above.
        setResizeHeight()
    }

    // Keeps the root above the soft keyboard by tracking changes of the visible window height.
    private fun setResizeHeight() {
        mEditorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // The listener object keeps this state across layouts. It holds the visible height at
            // the last change, and 0 means no baseline has been taken yet.
            var rootViewLastVisibleHeight = 0
            override fun onGlobalLayout() {
                val r = Rect()
                mLlRoot.getWindowVisibleDisplayFrame(r)
                val rootViewVisibleHeight = r.height()
                // The first layout only records a baseline and does not move anything.
                if (rootViewLastVisibleHeight == 0) {
                    rootViewLastVisibleHeight = rootViewVisibleHeight
                    return
                }
                if (rootViewLastVisibleHeight == rootViewVisibleHeight) {
                    return
                }
                // A positive difference means the visible area shrank. With a 200 px threshold,
                // small changes only update the baseline. For example, a change from 1900 to 1100
                // gives 800: on a screen 2000 tall the bottom margin becomes 900 and the keyboard
                // button appears. Going back from 1100 to 1900 gives -800, which resets the margin
                // to 0 and hides the button again.
                val heightDifference = rootViewLastVisibleHeight - rootViewVisibleHeight
                rootViewLastVisibleHeight = rootViewVisibleHeight
                if (heightDifference > 200) {
                    // The cast assumes mLlRoot sits inside a FrameLayout in fm_graphic_edit.
                    val layoutParams = mLlRoot.layoutParams as FrameLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, BaseUtil.getScreenHeight(mContext) - rootViewVisibleHeight)
                    mLlRoot.layoutParams = layoutParams
                    mIvKeyboard.visibility = View.VISIBLE
                    mLineKeyboard.visibility = View.VISIBLE
                } else if (heightDifference < -200) {
                    val layoutParams = mLlRoot.layoutParams as FrameLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, 0)
                    mLlRoot.layoutParams = layoutParams
                    mIvKeyboard.visibility = View.GONE
                    mLineKeyboard.visibility = View.GONE
                }
            }
        })
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.fm_graphic_edit
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancle_graphic -> {
                XMTraceApi.Trace().click(35919, "")
                    .put("currPage", "graphicEditor")
                    .createTrace()
                finishFragment()
            }
            R.id.tv_save_graphic -> {
                XMTraceApi.Trace().click(35921, "")
                    .put("currPage", "graphicEditor")
                    .createTrace()
                // Builds the request from mData. propsParam takes the head item and optional
                // original props, and richTextParam takes the ordered body parts.
                val model = AssistantDetailModel()
                val propsParam = AssistantDetailModel.PropsParam()
                val richTextParam = AssistantDetailModel.RichTextParam()
                val parts: ArrayList<AssistantDetailModel.RichTextParam.Parts> = ArrayList()
                richTextParam.parts = parts
                model.propsParam = propsParam
                model.richTextParam = richTextParam
                val headModel = mData[0]
                propsParam.avatar = headModel.avatar
                propsParam.name = headModel.text

                // Department, type, intro and assistantId are copied only when the original props
                // exist. Without props, only the avatar and name are sent.
                queryAssistant?.props?.let {
                    propsParam.depId = it.depId
                    propsParam.depType = it.depType
                    propsParam.intro = it.intro
                    propsParam.type = it.type
                    richTextParam.assistantId = queryAssistant?.profileUid
                }
                // Skips index 0 (the head) and the last index (the placeholder). For [head, "hi",
                // loaded image, "", placeholder], i runs from 1 to 3 and gives parts [text "hi"
                // with length 2, image]. The empty text is skipped.
                for (i in 1 until mData.size - 1) {
                    val part = AssistantDetailModel.RichTextParam.Parts()
                    if (mData[i].type == 1) {
                        if (TextUtils.isEmpty(mData[i].text)) continue
                        part.type = 1
                        part.content = mData[i].text
                        part.length = mData[i].text.length
                    } else if (mData[i].type == 2) {
                        part.type = 2
                        part.width = mData[i].imgWidth
                        part.height = mData[i].imgHeight
                        part.imgType = mData[i].imgType
                        part.link = mData[i].link
                        part.url = mData[i].imgUrl
                        // Any image still uploading or failed stops the whole save with a toast,
                        // before the progress dialog or the request starts. The part being built
                        // is thrown away.
                        if (mData[i].loadStatus != 2) {
                            NotifyBar.showToast("保存失败，请图片上传完成后再进行重试")
                            return
                        }
                    }
                    parts.add(part)
                }
                showProgressDialog()
                CommonRequestM.updateAssistant(queryAssistant?.profileUid, model, object : IDataCallBack<CommonResponse<Boolean>> {
                    override fun onSuccess(result: CommonResponse<Boolean>?) {
                        hideProgressDialog()
                        // The page closes only when ret is 0 and data is true. Any other non-null
                        // result shows its msg. A null result only hides the dialog.
                        if (result != null && result.data != null) {
                            if (result.ret == 0 && result.data!!) {
                                finishFragment()
                            } else {
                                NotifyBar.showToast("" + result.msg)
                            }
                        } else if (result != null) {
                            NotifyBar.showToast("" + result.msg)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        hideProgressDialog()
                        NotifyBar.showToast(message)
                    }
                })
            }
            R.id.upload_pic_graphic -> addImage()
            R.id.take_pic_graphic -> takeImage()
            // Hides the soft keyboard. The global layout listener then sees the height grow,
            // resets the margin and hides this button.
            R.id.keyboard_graphic -> SoftInputUtil.hideSoftInput(mActivity)
        }
    }

    fun addImage() {
        if (!this::mPickPicHelper.isInitialized) {
            initPickPicHelper()
        }
        // The flag must be cleared before picking so that onActivityResult routes the result to
        // mPickPicHelper and not to the avatar helper.
        isAvatarTake = false
        mPickPicHelper.pickPic()
    }

    fun takeImage() {
        if (!this::mPickPicHelper.isInitialized) {
            initPickPicHelper()
        }
        isAvatarTake = false
        mPickPicHelper.takePhoto()
    }

    private fun startEditAvatar() {
        // Offers two choices, pick from the album or take a photo. Both set isAvatarTake before
        // launching, so the activity result reaches mAvatarPickPicHelper.
        showBottomDialog(
            BottomDialogItemModel("从相册选择", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View) {
                    if (!this@GraphicFragment::mAvatarPickPicHelper.isInitialized) {
                        initAvatarPickPicHelper()
                    }
                    isAvatarTake = true
                    mAvatarPickPicHelper.pickPic()
                }
            }),
            BottomDialogItemModel("拍照", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View) {
                    if (!this@GraphicFragment::mAvatarPickPicHelper.isInitialized) {
                        initAvatarPickPicHelper()
                    }
                    isAvatarTake = true
                    mAvatarPickPicHelper.takePhoto()
                }
            })
        )
    }

    fun initAvatarPickPicHelper() {
        mAvatarPickPicHelper = PickPicHelper(this, false)
        // A picked avatar is uploaded at once, and its url goes into mData[0], where the save
        // handler reads it.
        mAvatarPickPicHelper.setPickPicCallback { bitmap, uri ->
            if (uri != null && bitmap != null) {
                startUploadAndUpdateAvatar(uri, mData[0])
            }
        }
    }

    /**
     * Shared routing flag. Each pick or take call sets it just before launching, and
     * onActivityResult reads it to choose exactly one helper.
     */
    private var isAvatarTake = false

    fun initPickPicHelper() {
        mPickPicHelper = PickPicHelper(this, false)
        mPickPicHelper.setPickPicCallback { bitmap, uri ->
            if (uri != null && bitmap != null) {
                Logger.e(TAG, "addIamge")
                var imgType = ""
                val split = uri.toString().split(".")
                if (split.isNotEmpty()) {
                    imgType = split[split.size - 1]
                }
                // EditorView inserts the image, and when it has loaded it, it reports back through
                // onLoadSuccess, which starts the upload.
                mEditorView.addImage(uri, bitmap.width, bitmap.height, imgType)
            }
        }
    }

    fun startUploadItemImg(uri: Uri, editorModel: EditorModel) {
        FileBlockUploadManager.getInstance().uploadFile(
            FileProviderUtil.getFilePathFromUri(
                uri
            ), "", "myclubPicture", object : IObjectUploadListener {
                override fun onUploadStart(objectToUpload: IToUploadObject) {}
                override fun onUploadProgress(objectToUpload: IToUploadObject, uploadProgress: Int) {
                    Logger.d(TAG, "onUploadProgress pb = $uploadProgress")
                    // Progress is stored on the item itself as well as pushed to the view, so the
                    // item carries its own upload state.
                    editorModel.upLoadPb = uploadProgress
                    mEditorView.refreshUploadPb(uploadProgress, editorModel)
                }

                override fun onItemUploadFinish(objectToUpload: IToUploadObject, uploadItem: UploadItem) {}
                override fun onUploadFinish(result: IToUploadObject) {
                    // A result that arrives after the page can no longer update its UI is dropped,
                    // and the item keeps its current load status.
                    if (!canUpdateUi()) {
                        return
                    }
                    if (result.uploadItems != null && result.uploadItems.size > 0) {
                        // Fills any missing fileUrl from the raw responses before the check below.
                        // Only the first upload item is used.
                        checkUploadFileUrl(result)
                        if (TextUtils.isEmpty(result.uploadItems[0].fileUrl)) {
                            dealImgUploadFail(editorModel)
                            return
                        }
                        editorModel.imgUrl = result.uploadItems[0].fileUrl
                        // Status 2 lets the save handler accept this image.
                        editorModel.loadStatus = 2
                        mEditorView.finishImgUpload(editorModel)
                    } else {
                        dealImgUploadFail(editorModel)
                    }
                }

                override fun onUploadError(objectToUpload: IToUploadObject, errorCode: Int, errorString: String) {
                    Logger.e(TAG, "onUploadError")
                    if (!canUpdateUi()) return
                    // Error handling is posted to the UI thread because it touches the editor
                    // view.
                    mActivity.runOnUiThread {
                        dealImgUploadFail(editorModel)
                    }
                }
            })
    }


    fun startUploadAndUpdateAvatar(uri: Uri, editorModel: EditorModel) {
        FileBlockUploadManager.getInstance().uploadFile(
            FileProviderUtil.getFilePathFromUri(
                uri
            ), "", "myclubPicture", object : IObjectUploadListener {
                override fun onUploadStart(objectToUpload: IToUploadObject) {}
                override fun onUploadProgress(objectToUpload: IToUploadObject, uploadProgress: Int) {
                    // Each progress event asks for the progress dialog, so it appears as soon as
                    // the first progress arrives. onUploadFinish and onUploadError hide it again.
                    showProgressDialog(true, false, null)
                }

                override fun onItemUploadFinish(objectToUpload: IToUploadObject, uploadItem: UploadItem) {}
                override fun onUploadFinish(result: IToUploadObject) {
                    if (!canUpdateUi()) {
                        return
                    }
                    hideProgressDialog()
                    if (result.uploadItems != null && result.uploadItems.size > 0) {
                        checkUploadFileUrl(result)
                        if (TextUtils.isEmpty(result.uploadItems[0].fileUrl)) {
                            NotifyBar.showToast("上传头像失败，请重试")
                            return
                        }
                        // Writes the url into the head item as well as the view, so the next save
                        // sends it as propsParam.avatar.
                        editorModel.avatar = result.uploadItems[0].fileUrl
                        mEditorView.refreshAvatar(result.uploadItems[0].fileUrl)
                        mTvSave.isEnabled = true
                    } else {
                        NotifyBar.showToast("上传头像失败，请重试")
                    }
                }

                override fun onUploadError(objectToUpload: IToUploadObject, errorCode: Int, errorString: String) {
                    if (!canUpdateUi()) return
                    mActivity.runOnUiThread {
                        hideProgressDialog()
                        NotifyBar.showToast("上传头像失败，请重试")
                    }
                }
            })
    }

    // Fills missing file urls from the raw upload responses.
    fun checkUploadFileUrl(uploadObject: IToUploadObject) {
        val uploadItems = uploadObject.uploadItems
        if (uploadItems != null && uploadItems.size > 0) {
            // Only HybridToUploadObject carries raw responses. Any other upload object is left
            // unchanged.
            if (uploadObject is HybridToUploadObject) {
                val uploadResponseArray = uploadObject.uploadResponseArray
                if (uploadObject.uploadItems != null && uploadItems.size > 0) {
                    var i = 0
                    val size = uploadItems.size
                    while (i < size) {
                        val uploadItem = uploadItems[i]
                        // An item is filled only when its url is null and a response exists at the
                        // same index. Item i is paired with response i.
                        if (uploadItem != null && uploadItem.fileUrl == null && uploadResponseArray != null && i < uploadResponseArray.length()) {
                            val data = uploadResponseArray.optString(i)
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    val json = JSONObject(data)
                                    // optString returns an empty string when "fileUrl" is absent,
                                    // and the callers' isEmpty checks treat that as a failed
                                    // upload. Parse errors are printed and leave the url null.
                                    uploadItem.fileUrl = json.optString("fileUrl")
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        i++
                    }
                }
            }
        }
    }

    fun dealImgUploadFail(editorModel: EditorModel) {
        editorModel.imgUrl = ""
        // Status 3 marks the image as failed. Any status other than 2 makes the save handler
        // refuse to save.
        editorModel.loadStatus = 3
        mEditorView.finishImgUpload(editorModel)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.e(TAG, "onActivityResult")
        if (resultCode != Activity.RESULT_OK) return
        // Results that arrive within 300 ms of the last handled one are ignored, so only one of
        // several close results reaches a picker.
        if (System.currentTimeMillis() - mLastHandleActivityResultTime < 300) {
            return
        }
        // Exactly one helper gets the result, chosen by isAvatarTake. A helper that was never
        // created cannot receive it.
        if (this::mAvatarPickPicHelper.isInitialized && isAvatarTake) {
            mLastHandleActivityResultTime = System.currentTimeMillis()
            mAvatarPickPicHelper.handleActivityResult(requestCode, resultCode, data)
        }
        if (this::mPickPicHelper.isInitialized && !isAvatarTake) {
            mLastHandleActivityResultTime = System.currentTimeMillis()
            mPickPicHelper.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onMyResume() {
        super.onMyResume()
        if (mActivity is MainActivity) {
            // Consume Enter key events while this page is shown
            (mActivity as MainActivity).setKeyDispatch{
                val keyCode = it.keyCode;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return@setKeyDispatch true
                }
                false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        SoftInputUtil.hideSoftInput(mActivity)
        (mActivity as? MainActivity)?.setKeyDispatch(null)
    }

    override fun onDestroy() {
        val depId = queryAssistant?.props?.depId
        // Sends the page-exit trace with the same uid and depId fields as the page view in initUi.
        XMTraceApi.Trace().pageExit2(35917).put("anchorId", UserInfoManager.getUid().toString())
            .put("roomId", depId.toString())
            .createTrace()
        super.onDestroy()
    }

    override fun loadData() {}

    companion object {

        @JvmStatic
        fun newInstance(assistant: QueryAssistant): GraphicFragment {
            val fragment = GraphicFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_QUERY_ASSISTANT, assistant)
            fragment.arguments = bundle
            return fragment
        }

        private const val KEY_QUERY_ASSISTANT = "key_query_assistant"
        const val TAG = "GraphicFragment"
        @JvmStatic
        var robotId = 0L
    }
}
