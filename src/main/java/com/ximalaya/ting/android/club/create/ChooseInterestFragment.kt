/*
 * Lets the user pick interest tags for a club, either when creating it (pageType 1) or editing its
 * details (pageType 2), and submits them with the club parameters. newInstance sets pageType,
 * clubParams and an optional image Uri, and initUi reads clubParams in edit mode, so a fragment
 * built another way cannot work. initUi seeds the old and selected ID lists, requestListData
 * fetches categories, and refreshUI builds one header row and one FlowLayout per category, whose
 * select callbacks keep mSelectCategoryIds in step. On a confirmed submit, an image Uri is first
 * uploaded and its URL stored as clubParams.logoPic, then clubInfoToHttp sends the create or
 * update request and sendMessage notifies listeners on success.
 */
package com.ximalaya.ting.android.club.create

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.hybrid.provider.file.FileBlockUploadManager
import com.calvotix.ting.android.host.manager.XmCheckManager
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.category.CategoryModel
import com.calvotix.ting.android.host.util.HandlerExtension
import com.calvotix.ting.android.host.view.FlowLayout
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.FileProviderUtil
import com.ximalaya.ting.android.home.model.club.CreateParams
import com.ximalaya.ting.android.home.model.club.HttpSimpleData
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.host.hybrid.provider.file.HybridToUploadObject
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.util.imageviewer.util.Utils
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.player.Logger
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 选择标签
 *   pageType == 1 创建麦圈
 *   pageType == 2 资料修改
 *
 */
class ChooseInterestFragment : BaseFragment2(), FlowLayout.OnSelectListener {

    /**
     * Only newInstance assigns this; reading it in an instance built any other way throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clubParams: CreateParams
    /**
     * In edit mode a non-null value triggers an upload before the club request; in create mode the
     * upload path is taken whatever this holds.
     */
    private var mChooseUri: Uri? = null
    /***
     * 创建麦圈
     * 资料修改
     */
    private var pageType = 0

    /***
     * (0)data
     */
    private val mListData: MutableList<CategoryModel> = mutableListOf()
    /**
     * Upper limit on selected tags, enforced in onSelect and quoted in its toast.
     */
    private val mMaxCountEnableChoose = 3
    private lateinit var mLayoutContent: LinearLayout

    /**
     * old IDs
     */
    private val mOldCategoryIds: MutableList<Int> = mutableListOf()

    /***
     *  select IDs
     */
    private val mSelectCategoryIds: MutableList<Int> = mutableListOf()

    /**
     * Looked up on first access, so these must not be read before the layout is in place.
     */
    private val mCreateIv by lazy { findViewById<TextView>(R.id.main_btn_create) }
    private val mBackIv by lazy { findViewById<ImageView>(R.id.host_iv_back) }
    private val mTitleTv by lazy { findViewById<TextView>(R.id.host_tv_title) }

    override fun initUi(savedInstanceState: Bundle?) {
        mLayoutContent = findViewById(R.id.main_layout_content)
        mCreateIv.setOnClickListener { clickSubmit() }
        mBackIv.setOnClickListener { finishFragment() }
        // A pageType other than 1 or 2 leaves both ID lists empty and the title text unchanged,
        // yet the category list is still requested.
        when (pageType) {
            1 -> { // create
                mOldCategoryIds.clear()
                mSelectCategoryIds.clear()
                mTitleTv.text = "创建麦圈"
            }
            2 -> {  // edit
                // The old IDs decide which chips start highlighted in refreshUI; the selected list
                // starts as a copy, so submitting without changes resends the existing interests.
                mOldCategoryIds.addAll(clubParams.interests.toList())
                mSelectCategoryIds.addAll(clubParams.interests.toList())
                Log.i("创建club:initUi-addAll", clubParams.interests.toString())
                mTitleTv.text = "资料修改"
            }
        }
        requestListData()
    }

    /***
     *  (1)请求兴趣标签数据
     */
    private fun requestListData() {
        // Both callbacks bail out when canUpdateUi is false, so late results are dropped; a null
        // list leaves the current data and views untouched.
        CommonRequestM.getRecommendCategories(object :
            IDataCallBack<List<CategoryModel>> {
            override fun onSuccess(data: List<CategoryModel>?) {
                if (!canUpdateUi()) {
                    return
                }
                if (data != null) {
                    mListData.clear()
                    mListData.addAll(data)
                    // The view rebuild is deferred until the main thread is idle, after mListData
                    // already holds the new list.
                    HandlerExtension.doMainThreadIdle { refreshUI() }
                }
            }

            override fun onError(code: Int, message: String) {
                if (!canUpdateUi()) {
                    return
                }
                NotifyBar.showToast(message)
            }
        })
    }

    /**
     * Clears the whole content column before rebuilding, so a repeated fetch does not duplicate
     * rows. Each category yields an optional header, then a FlowLayout of its subInterests padded
     * 20dp left and right, 12dp top and 28dp bottom, with this fragment as its select listener.
     */
    private fun refreshUI() {
        mLayoutContent.removeAllViews()
        for (item in mListData) {
            var v: View? = createTitleItem(item)
            v?.let { mLayoutContent.addView(it) }

            var flowLayout = FlowLayout(mContext)
            flowLayout.setUnSelectedBg(R.drawable.main_home_club_category_common)
            flowLayout.setOnSelectListener(this)
            flowLayout.setChildTextSize(BaseUtil.dp2px(mContext, 14f))
            flowLayout.setChildImageTextSize(BaseUtil.dp2px(mContext, 16f))
            flowLayout.setPadding(
                BaseUtil.dp2px(mContext, 20f), BaseUtil.dp2px(mContext, 12f),
                BaseUtil.dp2px(mContext, 20f), BaseUtil.dp2px(mContext, 28f)
            )
            val listData: MutableList<FlowLayout.FlowItemModel> = mutableListOf()
            // Each chip carries categoryId both as its id and as extraData, and onSelect and
            // onUnSelect cast extraData back to Int. A null subInterests list gives an empty
            // FlowLayout.
            item.subInterests?.let {
                for (str in item.subInterests!!) {
                    val itemModel = FlowLayout.FlowItemModel(
                        str.categoryName, str.categoryIcon, str
                            .categoryId, mOldCategoryIds.contains(str.categoryId)
                    )
                    itemModel.extraData = str.categoryId
                    listData.add(itemModel)
                }
            }
            flowLayout.setListData(listData)
            mLayoutContent.addView(flowLayout)
        }
    }

    /**
     * Returns null for a null category or one missing parentName or parentIcon, so that category
     * gets chips but no header. parentIcon is shown as plain 18sp text, followed 4dp later by the
     * bold 16sp name.
     */
    private fun createTitleItem(mode: CategoryModel?): View? {
        if (mode == null || TextUtils.isEmpty(mode.parentName) || TextUtils.isEmpty(mode.parentIcon)) {
            return null
        }
        val linearLayout = LinearLayout(mContext)
        linearLayout.setPadding(BaseUtil.dp2px(mContext, 20f), 0, BaseUtil.dp2px(mContext, 20f), 0)
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.orientation = LinearLayout.HORIZONTAL
        var iconTv = TextView(mContext)
        iconTv.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        iconTv.includeFontPadding = false
        iconTv.textSize = 18f
        iconTv.text = mode.parentIcon
        linearLayout.addView(iconTv)

        var titleTv = TextView(mContext)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.leftMargin = BaseUtil.dp2px(mContext, 4f)
        titleTv.typeface = Typeface.DEFAULT_BOLD
        titleTv.textSize = 16f
        titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.framework_color_black_13))
        titleTv.text = mode.parentName
        linearLayout.addView(titleTv, layoutParams)

        return linearLayout
    }

    /**
     * Checks run in order: an empty selection, then the network, then a confirm dialog; only the
     * OK button shows the progress dialog and starts the upload or request chain.
     */
    private fun clickSubmit() {
        if (mSelectCategoryIds.size == 0) {
            NotifyBar.showToast("请至少选择1个标签")
            return
        }
        if (!Utils.isNetworkAvailable(mContext)) {
            NotifyBar.showFailToast("提交失败，请检查你的网络，稍后再试")
            hideProgressDialog()
            return
        }

        DialogBuilder<DialogBuilder<*>>(mActivity)
            .setMessage("是否确认提交？")
            .setOkBtn("确定") {
                showProgressDialog()
                // Edit mode without a new image skips the upload and sends clubParams with its
                // existing logoPic.
                when (pageType) {
                    1 -> startUploadAndUpdateAvatar(mChooseUri)
                    2 -> if (mChooseUri != null) {
                        startUploadAndUpdateAvatar(mChooseUri)
                    } else {
                        clubInfoToHttp()
                    }
                }
            }
            .setCancelBtn("取消")
            .showConfirm()
    }

    /**
     * Uploads the file at the path resolved from uri with the "face" type. onUploadFinish hands
     * the result to updateAvatar, which continues to the club request; the start, item and
     * progress callbacks do nothing.
     */
    protected fun startUploadAndUpdateAvatar(uri: Uri?) {
        FileBlockUploadManager.getInstance().uploadFile(
            FileProviderUtil.getFilePathFromUri(uri), "", "face",
            object : IObjectUploadListener {
                override fun onUploadStart(objectToUpload: IToUploadObject) {
                    if (!canUpdateUi()) {
                    }
                }

                override fun onItemUploadFinish(
                    objectToUpload: IToUploadObject,
                    uploadItem: UploadItem
                ) {
                }

                override fun onUploadProgress(
                    objectToUpload: IToUploadObject,
                    uploadProgress: Int
                ) {
                }

                override fun onUploadFinish(objectToUpload: IToUploadObject) {
                    if (!canUpdateUi()) {
                        return
                    }
                    updateAvatar(objectToUpload)
                }

                override fun onUploadError(
                    objectToUpload: IToUploadObject,
                    errorCode: Int,
                    errorString: String
                ) {
                    // The toast is shown before the canUpdateUi check, so it appears even when the
                    // dialog can no longer be hidden.
                    NotifyBar.showToast("上传图片失败:$errorString")
                    if (!canUpdateUi()) {
                        return
                    }
                    hideProgressDialog()
                }
            })
    }

    /**
     * 更新头像
     */
    private fun updateAvatar(result: IToUploadObject?) {
        // A missing result, an empty item list or a blank URL ends the chain by hiding the
        // progress dialog with no request sent. checkUploadFileUrl runs first so items lacking a
        // fileUrl can be filled from the raw response.
        if (result == null || result.uploadItems == null || result.uploadItems.size <= 0) {
            hideProgressDialog()
            return
        }
        checkUploadFileUrl(result)
        val path: String? = result.uploadItems[0].fileUrl
        if (TextUtils.isEmpty(path)) {
            hideProgressDialog()
            return
        }
        Logger.e("创建club:上传的图片url", path)
        // Only the first upload item's URL becomes the logo.
        clubParams.logoPic = path!!
        clubInfoToHttp()
    }

    /**
     * 检查上传文件地址
     */
    private fun checkUploadFileUrl(uploadObject: IToUploadObject) {
        // Only a HybridToUploadObject carries a response array. Item i takes its fileUrl from
        // entry i of that array, parsed as a JSON object; items that already have a URL, and
        // indices past the array's end, are left alone. With 2 items and an array of 1 entry, only
        // item 0 can be filled.
        val uploadItems: List<UploadItem>? = uploadObject.uploadItems
        if (uploadItems == null || uploadItems.size <= 0) {
            return
        }
        if (!(uploadObject is HybridToUploadObject)) {
            return
        }
        val array: JSONArray? =
            (uploadObject as HybridToUploadObject).getUploadResponseArray()
        if (uploadObject.getUploadItems() == null || uploadItems.size <= 0) {
            return
        }
        val size: Int = uploadItems.size
        for (i in 0 until size) {
            val item = uploadObject.uploadItems[i]
            if (item != null && item.fileUrl == null) {
                if (array != null && i < array.length()) {
                    val str = array.optString(i)
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            // optString returns an empty string when the key is absent, so the
                            // item then gets an empty URL rather than null, which updateAvatar
                            // treats as blank and stops.
                            item.fileUrl = JSONObject(str).optString("fileUrl")
                        } catch (e: JSONException) {
                            // A malformed entry only prints the stack trace and leaves that item's
                            // fileUrl null.
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     *  创建麦圈 or 资料修改
     */
    private fun clubInfoToHttp() {
        // The selected IDs overwrite whatever interests clubParams held, just before either
        // request is sent.
        clubParams.interests = mSelectCategoryIds.toIntArray()
        // Both branches share one shape: success notifies listeners, hides the progress dialog,
        // toasts the server msg and finishes the fragment after 400 ms. Error code 307 shows a
        // dialog with the server message whose cancel button opens the customer service page; any
        // other code toasts the message, or a default text when it is null or empty.
        when (pageType) {
            1 -> MainHomeRequestM.createClub(clubParams, object:
                IDataCallBack<HttpSimpleData> {
                override fun onSuccess(rsp: HttpSimpleData?) {
                    sendMessage()
                    hideProgressDialog()
                    NotifyBar.showToast(rsp?.msg)

                    postOnUiThreadDelayed(Runnable {
                        finishFragment()
                    }, 400)
                }
                override fun onError(code: Int, message: String?) {
                    if (code == 307) {
                        DialogBuilder<DialogBuilder<*>>(activity)
                            .setMessage(message)
                            .setCancelBtn("申诉",
                                object : DialogBuilder.DialogCallback {
                                    override fun onExecute() {
                                        XmCheckManager.openXmCustomerServicePage()
                                    }
                                })
                            .setOkBtn("确认")
                            .showConfirm()
                    } else NotifyBar.showFailToast(
                        message.takeIf {
                            !it.isNullOrEmpty()
                        } ?: "创建麦圈失败"
                    )
                    hideProgressDialog()
                }
            })
            2 -> {
                MainHomeRequestM.updateClub(clubParams, object: IDataCallBack<HttpSimpleData> {
                    override fun onSuccess(rsp: HttpSimpleData?) {
                        sendMessage()
                        hideProgressDialog()
                        NotifyBar.showToast(rsp?.msg)
                        postOnUiThreadDelayed(Runnable {
                            finishFragment()
                        }, 400)
                    }
                    override fun onError(code: Int, message: String?) {
                        if (code == 307) {
                            DialogBuilder<DialogBuilder<*>>(activity)
                                .setMessage(message)
                                .setCancelBtn("申诉",
                                    object : DialogBuilder.DialogCallback {
                                        override fun onExecute() {
                                            XmCheckManager.openXmCustomerServicePage()
                                        }
                                    })
                                .setOkBtn("确认")
                                .showConfirm()
                        } else NotifyBar.showFailToast(
                            message.takeIf {
                                !it.isNullOrEmpty()
                            } ?: "资料修改失败"
                        )
                        hideProgressDialog()
                    }
                })
            }
        }
    }

    /**
     *  创建麦圈or 资料修改 成功后的消息通知
     */
    private fun sendMessage() {
        // Passes the club id to ClubStatusChangeManager, then sends a local broadcast with action
        // BROADCAST_FROM_CLUB; the broadcast is skipped when the fragment has no context.
        ClubStatusChangeManager.notifyClubDetailInfoChanged( clubParams.clubId)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(
                "BROADCAST_FROM_CLUB"))//资料修改 更新父页面
        }
    }

    /**
     * Loading starts from initUi through requestListData instead.
     */
    override fun loadData() {}

    override fun getContainerLayoutId(): Int {
        return R.layout.main_home_fragment_choose_like
    }

    /**
     * Records the chip's ID unless it is already present, so an ID shared by two categories is
     * stored once. With 3 IDs already chosen, a fourth shows a toast and passes its position to
     * flowLayout.selectItem instead of being recorded, so the list never grows past
     * mMaxCountEnableChoose.
     */
    override fun onSelect(flowLayout: FlowLayout, itemModel: FlowLayout.FlowItemModel, position: Int) {
        val id = itemModel.extraData as Int
        if (!mSelectCategoryIds.contains(id)) {
            if (mSelectCategoryIds.size >= mMaxCountEnableChoose) {
                NotifyBar.showToast("最多只能选择" + mMaxCountEnableChoose + "个标签")
                flowLayout.selectItem(position)
            } else {
                mSelectCategoryIds.add(itemModel.extraData as Int)
            }
        }
    }

    /**
     * Removes the ID by value, not by index; unselecting an ID that was never recorded, such as
     * one refused by onSelect, changes nothing.
     */
    override fun onUnSelect(flowLayout: FlowLayout, itemModel: FlowLayout.FlowItemModel, position: Int) {
        val id = itemModel.extraData as Int
        if (mSelectCategoryIds.contains(id)) {
            mSelectCategoryIds.remove(itemModel.extraData as Int)
        }
    }

    companion object {

        /**
         * The only place these private fields are set; clubParams is required in both modes, and
         * uri defaults to null when no image was picked.
         */
        fun newInstance(
            pageType: Int,
            uri: Uri? = null,
            clubParams: CreateParams
        ): ChooseInterestFragment {
            val chooseFragment = ChooseInterestFragment()
            chooseFragment.mChooseUri = uri
            chooseFragment.clubParams = clubParams
            chooseFragment.pageType = pageType
            return chooseFragment
        }
    }
}
