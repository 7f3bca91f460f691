/*
 * Lets the user edit a link's address, title and cover image, then either posts it to a room
 * through RoomRequest or hands it back to the caller as a ParseLinkModel. The companion factories
 * set mFrom (1 for room, 2 for schedule), the starting values and the theme, and initUi copies
 * these into the views. Two text watchers keep the submit button enabled only while both the link
 * and the title are non-empty. Tapping the cover opens a bottom dialog, and the photo comes back
 * through onActivityResult into PickPicHelper. It is then uploaded, and its returned URL replaces
 * mImageUrl and the shown cover.
 */
package com.ximalaya.ting.android.schedule.create

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.util.PickPicHelper
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel
import com.calvotix.ting.android.host.view.dialog.bottom.CommonBottomDialogFragment
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.http.RoomRequest
import com.ximalaya.chitchat.model.ParseLinkModel
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.FileProviderUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.async.CommonResponse
import com.ximalaya.ting.android.host.data.request.UploadPhotoManager
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.util.MCRoomThemeTypeHelper
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.player.Logger
import com.ximalaya.ting.android.upload.common.UploadType
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.io.File

/**
 * description  : 解析链接
 */
class ParseLinkFragment private constructor() : BasePageFragment(), View.OnClickListener {

    private lateinit var mIvBack: ImageView
    private lateinit var mTvSubmit: TextView                    //发布or添加
    /**
     * Tap target around the cover; a click opens the album/camera bottom dialog through
     * startEditAvatar.
     */
    private lateinit var mRlEditIv: RelativeLayout
    private lateinit var mIvPlink: RoundImageView               //链接封面
    private lateinit var mEtTitle: EditText
    private lateinit var mTvCountTitle: TextView
    private lateinit var mEtPlink: EditText
    private lateinit var mIvDelPlink: ImageView
    /**
     * Starting link from the factory; it seeds the link field, and getPageUrl keeps reporting this
     * value in traces even after the user edits the field.
     */
    private var mUrl: String = ""
    private var mTitle: String = ""
    /**
     * Cover URL sent on submit or returned to the caller; it starts as the factory value and is
     * replaced by updateAvatar after a successful upload.
     */
    private var mImageUrl: String = ""
    /**
     * Set only by the room factory; in schedule mode it stays 0 and no request uses it.
     */
    private var mRoomId: Long = 0L
    /**
     * Created on the first album or camera choice; onActivityResult checks isInitialized before
     * forwarding results to it.
     */
    lateinit var mPickPicHelper: PickPicHelper
    /**
     * Wall-clock time of the last RESULT_OK forwarded to PickPicHelper; results arriving within
     * 100 ms of it are dropped.
     */
    private var mLastHandleActivityResultTime: Long = 0    //上一次执行activityResult的时间（处理快速点击）
    /**
     * Chooses the inflater theme, the cover placeholders, the page background, the status bar
     * style and the dialog theme; the schedule factory always forces it to false.
     */
    private var mIsDarkMode = true

    companion object {
        /**
         * Room mode: submit posts the link to the room identified by roomId, and the theme follows
         * isDarkMode.
         */
        fun newInstanceForRoom(
            url: String, title: String, imageUrl: String, roomId: Long, isDarkMode: Boolean
        ): ParseLinkFragment {
            val fragment = ParseLinkFragment()
            fragment.mFrom = 1
            fragment.mUrl = url
            fragment.mTitle = title
            fragment.mImageUrl = imageUrl
            fragment.mRoomId = roomId
            fragment.mIsDarkMode = isDarkMode
            return fragment
        }

        /**
         * Schedule mode: submit returns the edited values to the caller instead of calling the
         * server, always in the light theme.
         */
        fun newInstanceForSchedule(url: String, title: String, imageUrl: String): ParseLinkFragment {
            val fragment = ParseLinkFragment()
            fragment.mFrom = 2
            fragment.mUrl = url
            fragment.mTitle = title
            fragment.mImageUrl = imageUrl
            fragment.mIsDarkMode = false
            return fragment
        }
    }
    //不同的页面 1：房间链接编辑页   2：创建日程链接编辑页

    private var mFrom = 1

    /**
     * Wraps the inflater so the layout is inflated with the dark or light theme, which is why
     * mIsDarkMode must be set by a factory before the view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(
            MCRoomThemeTypeHelper.getProxyLayoutInflater(inflater, mActivity, mIsDarkMode),
            container,
            savedInstanceState
        )
        return view
    }

    override fun initUi(savedInstanceState: Bundle?) {
        mIvBack = findViewById<View>(R.id.chit_iv_back) as ImageView
        mTvSubmit = findViewById<View>(R.id.chit_btn_submit) as TextView
        mRlEditIv = findViewById<View>(R.id.chit_rl_edit_plink) as RelativeLayout
        mIvPlink = findViewById<View>(R.id.chit_iv_plink) as RoundImageView
        mEtTitle = findViewById<View>(R.id.chit_et_title) as EditText
        mTvCountTitle = findViewById<View>(R.id.chit_tv_count_title) as TextView
        mEtPlink = findViewById<View>(R.id.chit_et_link) as EditText
        mIvDelPlink = findViewById<View>(R.id.chit_iv_del_link) as ImageView

        //按钮状态
        mTvSubmit.text = if (mFrom == 1) "发布" else "添加"

        //链接封面
        val imageManager: ImageManager = ImageManager.from(context)
        // Loads the current cover URL, with a placeholder matching the theme.
        imageManager.displayImage(
            mIvPlink, mImageUrl,
            if (mIsDarkMode) R.drawable.chit_iv_plink else R.drawable.chit_plink_default_white
        )
        mEtPlink.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Submit is enabled only when both fields have text: for example, link "a" with an
            // empty title leaves it disabled, and typing a title character enables it through the
            // other watcher.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val hasText: Boolean = text.toString().length > 0
                if (hasText) {
                    mIvDelPlink.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(mEtTitle.text.toString())) {
                        mTvSubmit.setBackgroundResource(R.drawable.chit_rect_purple_r16)
                        mTvSubmit.isEnabled = true
                    } else {
                        mTvSubmit.setBackgroundResource(R.drawable.chit_rect_light_purple_r16)
                        mTvSubmit.isEnabled = false
                    }
                } else {
                    mIvDelPlink.visibility = View.GONE
                    mTvSubmit.setBackgroundResource(R.drawable.chit_rect_light_purple_r16)
                    mTvSubmit.isEnabled = false
                }
            }
        })
        // Set after the watcher is attached so the delete icon and button state are computed from
        // the initial link; the title's setText below then re-runs the check with both fields
        // filled in.
        mEtPlink.setText(mUrl)

        //选择文本结尾
        mEtPlink.setSelection(mUrl.length)

        //最大输入限制
        mEtTitle.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(40))
        // Updates the character counter, which the 40-character LengthFilter keeps at or below 40,
        // and mirrors the link watcher's rule for the submit button.
        mEtTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val hasText: Boolean = text.toString().length > 0
                if (hasText) {
                    mTvCountTitle.text = "" + text.toString().length
                    if (!TextUtils.isEmpty(mEtPlink.text.toString())) {
                        mTvSubmit.setBackgroundResource(R.drawable.chit_rect_purple_r16)
                        mTvSubmit.isEnabled = true
                    } else {
                        mTvSubmit.setBackgroundResource(R.drawable.chit_rect_light_purple_r16)
                        mTvSubmit.isEnabled = false
                    }
                } else {
                    mTvCountTitle.text = "0"
                    mTvSubmit.setBackgroundResource(R.drawable.chit_rect_light_purple_r16)
                    mTvSubmit.isEnabled = false
                }
            }
        })
        //链接标题
        mEtTitle.setText(mTitle)

        //选择文本结尾
        mEtTitle.setSelection(mEtTitle.length())

        // All four clickable views are dispatched by identity in onClick.
        mIvBack.setOnClickListener(this)
        mTvSubmit.setOnClickListener(this)
        mIvDelPlink.setOnClickListener(this)
        mRlEditIv.setOnClickListener(this)

    }

    /**
     * Nothing is fetched; every value comes from the factory arguments.
     */
    override fun loadData() {

    }

    override fun getContainerLayoutId(): Int {
        return R.layout.chit_dlg_parse_plink
    }

    /**
     * Views are compared by reference, so only the four registered views trigger actions.
     */
    override fun onClick(v: View?) {
        if (v === mIvBack) {
            finishFragment()
        } else if (v === mTvSubmit) {
            // The click is traced on every submit tap, before the mode branch and regardless of
            // the result.
            traceLinkClick()
            if (mFrom == 1) {
                // Shows the loading state while the request runs; both callbacks set it back to
                // OK.
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING)
                // Sends the current cover URL, which may be the uploaded one, the title and link
                // as currently typed, and the room id.
                RoomRequest.createPinnedLink(
                    mImageUrl, mEtTitle.text.toString(), mRoomId,
                    mEtPlink.text.toString(),
                    object : IDataCallBack<CommonResponse<Int>> {
                        override fun onSuccess(data: CommonResponse<Int>?) {
                            // Skips the toast and closing when the fragment can no longer update
                            // its UI.
                            if (!canUpdateUi()) {
                                return
                            }
                            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK)
                            NotifyBar.showToast("链接已提交成功")
                            finishFragment()
                        }

                        override fun onError(code: Int, message: String?) {
                            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK)
                            NotifyBar.showToast(message.toString())
                        }
                    })
            } else if (mFrom == 2) {
                // The result is stored before finishFragment so that the caller receives the
                // ParseLinkModel when this page closes.
                setFinishCallBackData(ParseLinkModel().also {
                    it.setLink(mEtPlink.text.toString())
                    it.setTitle(mEtTitle.text.toString())
                    it.setImage(mImageUrl)
                })
                finishFragment()
            }


        } else if (v === mIvDelPlink) {
            // Clearing the text fires the link watcher, which hides this icon and disables submit.
            mEtPlink.setText("")
        } else if (v === mRlEditIv) {
            startEditAvatar()
        }

    }

    /**
     * Both dialog items create the picker on first use, then either open the album or start the
     * camera.
     */
    private fun startEditAvatar() {
        showBottomDialog(
            BottomDialogItemModel("从相册选择", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick (v: View) {
                    if (!::mPickPicHelper.isInitialized) {
                        initPickPicHelper()
                    }
                    mPickPicHelper.pickPic()
                }
            }),
            BottomDialogItemModel("拍照", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick (v: View) {
                    if (!::mPickPicHelper.isInitialized) {
                        initPickPicHelper()
                    }
                    mPickPicHelper.takePhoto()
                }

            })
        )
    }

    /**
     * 弹出选择框
     * @param dialogItemModels Array<out BottomDialogItemModel>
     */
    override fun showBottomDialog(vararg dialogItemModels: BottomDialogItemModel) {
        // Items appear in the dialog in the order they are passed.
        val model = BottomDialogModel()
        for (dialogItemModel in dialogItemModels) {
            model.addItem(dialogItemModel)
        }
        showBottomDialogModel(model)
    }

    fun showBottomDialogModel(dialogModel: BottomDialogModel?) {
        if (dialogModel == null) {
            return
        }
        // The dialog is shown through the child fragment manager and follows the page theme.
        val fragment = CommonBottomDialogFragment.newInstance(dialogModel, mIsDarkMode)
        fragment.show(childFragmentManager, "CommonBottomDialogFragment")
    }

    /**
     * 初始化相机管理类
     */
    private fun initPickPicHelper() {
        mPickPicHelper = PickPicHelper(this as BaseFragment2, true)
        // Uploads only when both a URI and a bitmap arrive; a null in either drops the selection.
        mPickPicHelper.setPickPicCallback { bitmap: Bitmap?, uri: Uri? ->
            if (uri != null && bitmap != null) {
                startUploadAndUpdateAvatar(uri, false)
            }
        }
    }

    /**
     * Resolves the URI to a file path and uploads that single file as the header upload type; the
     * result flows into updateAvatar.
     */
    fun startUploadAndUpdateAvatar(uri: Uri?, needAutoUpload: Boolean) {
        val pathList: MutableList<String> = ArrayList()
        val filePathFromUri = FileProviderUtil.getFilePathFromUri(uri)
        pathList.add(filePathFromUri)
        val uploadPhotoManager = UploadPhotoManager(object : UploadPhotoManager.OnUploadPhoto {
            override fun uploadSuccess(results: List<UploadItem>) {
                // The local file is deleted after the upload finishes, whether it succeeded or
                // failed.
                val temFile = File(FileProviderUtil.getFilePathFromUri(uri))
                if (temFile.exists()) {
                    temFile.delete()
                }
                updateAvatar(results, needAutoUpload)
            }

            // Shows the server message in a toast, removes the temp file and clears any loading
            // state while the fragment is still attached.
            override fun uploadFail(status: Int, message: String) {
                NotifyBar.showToast("上传图片失败:$message")
                val temFile = File(FileProviderUtil.getFilePathFromUri(uri))
                if (temFile.exists()) {
                    temFile.delete()
                }
                if (!canUpdateUi()) {
                    return;
                }

                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK)
            }

            override fun uploadPause() {
                if (!canUpdateUi()) {
                    return;
                }
            }
        }, UploadType.header.getName(), pathList, true)
        uploadPhotoManager.uploadPhoto()
    }

    /**
     * Takes the first uploaded item's fileUrl. mImageUrl is updated before the canUpdateUi check,
     * so the new URL is kept even when the view cannot be refreshed. A null or empty list leaves
     * the cover unchanged.
     */
    internal fun updateAvatar(result: List<UploadItem>?, needAutoUpload: Boolean = false) {
        if (result != null && result.size > 0) {
            mImageUrl = result[0].fileUrl
            if (!canUpdateUi()) return
            //链接封面
            val imageManager: ImageManager = ImageManager.from(context)
            imageManager.displayImage(
                mIvPlink, mImageUrl,
                if (mIsDarkMode) R.drawable.chit_iv_plink else R.drawable.chit_plink_default_white
            )
        }
    }

    /**
     * A RESULT_OK handled at t=1000 ms causes a second one at t=1050 to be ignored, while one at
     * t=1100 is handled, since 1100 − 1000 is not below 100.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                //防止快速点击
                if (System.currentTimeMillis() - mLastHandleActivityResultTime < 100) {
                    return
                }
                if (::mPickPicHelper.isInitialized) {
                    mLastHandleActivityResultTime = System.currentTimeMillis()
                    Logger.e("PickPicHelper", "启动了裁剪页面")
                    mPickPicHelper.handleActivityResult(requestCode, resultCode, data)
                }
            }
            // Result code 96 shows a failure toast; any other non-OK code is ignored.
            96 -> {
                NotifyBar.showToast("头像选取失败，请重试或换一张图片")
            }
        }
    }

    /**
     * Hides the keyboard whenever the page is paused, for example when the picker or the camera
     * opens.
     */
    override fun onPause() {
        super.onPause()
        SoftInputUtil.hideSoftInput(this);
    }

    /**
     * Reports a page view on each resume, so returning from the picker counts again.
     */
    override fun onMyResume() {
        super.onMyResume()
        tracePageShown()
    }

    /**
     * The exit event is paired with the resume view event and sent on every stop.
     */
    override fun onStop() {
        super.onStop()
        tracePageExit()
    }

    override fun isShowPlayButton() = false

    override fun getPageLogicName() = "ParseLinkFragment"

    /**
     * Dark mode uses a dark grey background; light mode uses white.
     */
    override fun getBackgroundColor(): Int {
        return if (mIsDarkMode) {
            McColorUtils.parseColor("#282a35")
        } else {
            McColorUtils.parseColor("#ffffff")
        }
    }

    /**
     * Dark status bar icons are requested only in light mode, so they stay readable on the white
     * background.
     */
    override fun darkStatusBar() = !mIsDarkMode

    /**
     * Returns the starting link, not the edited field text.
     */
    private fun getPageUrl(): String {
        return mUrl
    }

    /**
     * The three trace helpers share the pageUrl, isDuplicateView and currPage fields and differ
     * only in the event type and its id.
     */
    private fun tracePageShown() {
        XMTraceApi.Trace()
            .pageView(65124, "PinnedLink链接创建页面")
            .put("pageUrl", getPageUrl())
            .put("isDuplicateView", "2")
            .put("currPage", "PinnedLink链接创建页面")
            .createTrace()
    }

    private fun tracePageExit() {
        XMTraceApi.Trace()
            .pageExit2(65125)
            .put("pageUrl", getPageUrl())
            .put("isDuplicateView", "2")
            .put("currPage", "PinnedLink链接创建页面")
            .createTrace()
    }

    private fun traceLinkClick() {
        //pageUrl 链接地址
        XMTraceApi.Trace()
            .click(65126)
            .put("pageUrl", getPageUrl())
            .put("isDuplicateView", "2")
            .put("currPage", "PinnedLink链接创建页面")
            .createTrace()
    }

}
