/*
 * Collects a club's photo, name, description and rules, either to create a new club or to edit an
 * existing one, and hands them on to ChooseInterestFragment. In edit mode initUi fetches the
 * current data through queryClubInfo, keeps it in mInfo and fills the fields in updateUi once the
 * main thread is idle. Text watchers keep the character counters current, and the name and
 * description watchers recompute whether the create button is enabled through checkBtnEnable.
 * Photos come from a lazily created PickPicHelper, which receives the results from
 * onActivityResult and whose callback stores mChooseUri. A local broadcast receiver, registered in
 * initUi and unregistered in onDestroyView, closes the page when "BROADCAST_FROM_CLUB" arrives.
 */
package com.ximalaya.ting.android.club.create

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.util.HandlerExtension
import com.calvotix.ting.android.host.util.PickPicHelper
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.home.model.club.ClubUpdateInfo
import com.ximalaya.ting.android.home.model.club.CreateParams
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

/**
 * newInstance sets mPageType and mClubId right after construction, and both must be in place
 * before initUi runs, because initUi uses them to pick the title and to decide whether to query
 * club info.
 */
class CreateClubFragment : BasePageFragment(){

    /**
     * Only queryClubInfo reads this, so it matters only in PAGE_TYPE_EDIT; it stays 0 when
     * newInstance is called without a club id.
     */
    var mClubId: Long = 0L
    /**
     * Stays null in create mode and until queryClubInfo succeeds with a non-null result; in edit
     * mode goNext does nothing while it is null.
     */
    private var mInfo: ClubUpdateInfo? = null
    /**
     * Time of the last result handed to PickPicHelper; onActivityResult ignores another OK result
     * that arrives within 100 ms of it.
     */
    private var mLastHandleActivityResultTime: Long = 0L

    /**
     * Set by the PickPicHelper callback and passed to ChooseInterestFragment; in create mode the
     * button stays disabled while this is null.
     */
    private var mChooseUri: Uri? =null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(pageType: Int, clubId: Long = 0L): CreateClubFragment {
            val fragment = CreateClubFragment()
            fragment.mPageType = pageType
            fragment.mClubId = clubId
            return fragment
        }
        const val PAGE_TYPE_CREATE = 1
        const val PAGE_TYPE_EDIT = 2
    }

    var mPageType = PAGE_TYPE_CREATE
    /**
     * Stays null until the user first taps a bottom-dialog item; while it is null,
     * onActivityResult has nothing to forward results to.
     */
    private var mPickPicHelper: PickPicHelper? = null

    private val mTitleTv by lazy<TextView> {
        findViewById(R.id.host_tv_title)
    }

    private val mBackIv by lazy<ImageView> {
        findViewById(R.id.host_iv_back)
    }

    private val mRoundImageView by lazy<XmImageLoaderView> {
        findViewById(R.id.host_club_iv_photo)
    }
    private val mNameEt by lazy<EditText> {
        findViewById(R.id.host_club_et_name)
    }
    private val mNameCharsCountTv by lazy<TextView> {
        findViewById(R.id.main_tv_name_chars_count)
    }
    private val mDescEt by lazy<EditText> {
        findViewById(R.id.host_club_et_desc)
    }

    private val mDescCharsCountTv by lazy<TextView> {
        findViewById(R.id.main_tv_desc_chars_count)
    }

    private val mLegalEt by lazy<EditText> {
        findViewById(R.id.host_club_et_legal)
    }
    private val mLegalCharsCountTv by lazy<TextView> {
        findViewById(R.id.main_tv_legal_chars_count)
    }

    private val mCreateIv by lazy<ImageView> {
        findViewById(R.id.main_btn_create)
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // Lifts the create button above the soft keyboard while the scroll view adjusts.
        KeyboardAdjustHelper.with(mActivity)
            .customChildToRaiseUp(mCreateIv)
            .startAutoAdjust(findViewById(R.id.scroll_view))
        mBackIv.setOnClickListener {
            finishFragment()
        }
        mCreateIv.setOnClickListener {
            goNext()
        }
        mRoundImageView.setOnClickListener {
            pickPhoto()
        }
        mNameEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mNameCharsCountTv.text = "${s!!.length}"
                mNameCharsCountTv.setTextColor(ContextCompat.getColor(mContext,if(s.isNotEmpty()) R.color.host_main_color_orange_ff9935 else R.color.host_main_color_bbbbbb))
                checkBtnEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        mDescEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mDescCharsCountTv.text = "${s!!.length}"
                mDescCharsCountTv.setTextColor(ContextCompat.getColor(mContext,if(s.isNotEmpty()) R.color.host_main_color_orange_ff9935 else R.color.host_main_color_bbbbbb))
                checkBtnEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        // The rules field only updates its counter, because it is optional and does not affect
        // whether the button is enabled.
        mLegalEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mLegalCharsCountTv.text = "${s!!.length}"
                mLegalCharsCountTv.setTextColor(ContextCompat.getColor(mContext,if(s.isNotEmpty()) R.color.host_main_color_orange_ff9935 else R.color.host_main_color_bbbbbb))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        if (mPageType == PAGE_TYPE_CREATE) {
            mTitleTv.text = "创建麦圈"
        }else if (mPageType == PAGE_TYPE_EDIT) {
            mTitleTv.text = "资料修改"
            // queryClubInfo hides this dialog on both success and error.
            showProgressDialog()
            queryClubInfo()
        }
        // Uses only the two required fields; the create-mode photo requirement is applied later by
        // checkBtnEnable, after a text change or a photo pick.
        mCreateIv.isEnabled = mNameEt.text.isNotEmpty() && mDescEt.text.isNotEmpty()
        // The receiver is registered only if a context is attached, and onDestroyView unregisters
        // it through the same null check.
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(mReceiver, IntentFilter("BROADCAST_FROM_CLUB"))
        }
    }


    override fun getBackgroundColor(): Int {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4)
    }

    /**
     * The key filter on the host MainActivity reports true for Enter events, and onPause clears it
     * with null, so it applies only while this page is resumed; the cast requires the host to be a
     * MainActivity.
     */
    override fun onMyResume() {
        super.onMyResume()
        (mActivity as MainActivity).setKeyDispatch { event ->
            event.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    override fun onPause() {
        super.onPause()
        (mActivity as MainActivity).setKeyDispatch(null)
        SoftInputUtil.hideSoftInput(mContext, mNameEt)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(mReceiver)
        }
    }

    /**
     * Name and description must both be non-empty, and create mode also needs a picked photo. For
     * example, name "a" and description "b" with no photo leave the button disabled in create mode
     * and enabled in edit mode.
     */
    private fun checkBtnEnable() {
        mCreateIv.isEnabled = mNameEt.text.isNotEmpty() && mDescEt.text.isNotEmpty()
        if (mPageType == PAGE_TYPE_CREATE && mChooseUri == null) {
            mCreateIv.isEnabled = false
        }
    }

    /**
     * The three fields are copied as typed, and the rules field may be empty.
     */
    private fun goNext() {
        val params = CreateParams()
        params.name = mNameEt.text.toString()
        params.description = mDescEt.text.toString()
        params.rule = mLegalEt.text.toString()
        if (mPageType == PAGE_TYPE_CREATE) {
            // A new club starts with an empty interest array.
            params.interests = arrayListOf<Int>().toIntArray()
        }else if (mPageType == PAGE_TYPE_EDIT){
            // Edit mode needs mInfo from queryClubInfo; until it has been filled nothing is passed on,
            // so the club's logo is not replaced. The existing interest categoryIds are passed on so
            // the next page can start from them.
            params.clubId = mInfo?.clubId ?: return
            // Carries the current logo; a newly picked image travels separately as mChooseUri.
            params.logoPic = mInfo?.logoPic.toString()
            mInfo?.let {
                if (it.interests != null) {
                    // Interests with categoryIds 3 and 7 become intArrayOf(3, 7); when interests
                    // is null, params.interests keeps whatever CreateParams sets by default.
                    val list = arrayListOf<Int>()
                    it.interests.forEach {v->
                        list.add(v.categoryId)
                    }
                    params.interests = list.toIntArray()
                }
            }
        }
        startFragment(ChooseInterestFragment.newInstance(mPageType, mChooseUri, params))
    }

    private fun pickPhoto() {
        startChooseAndCropAvatar()
    }

    private fun startChooseAndCropAvatar() {
        // The first item picks an image from the album with pickPic, and the second takes a photo
        // with takePhoto. Each item creates the helper on first use.
        showBottomDialog(
            BottomDialogItemModel(
                "从相册选择",
                object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View) {
                        if (mPickPicHelper == null) {
                            initPickPicHelper()
                        }
                        mPickPicHelper!!.pickPic()
                    }
                }),
            BottomDialogItemModel(
                "拍照",
                object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View) {
                        if (mPickPicHelper == null) {
                            initPickPicHelper()
                        }
                        mPickPicHelper!!.takePhoto()
                    }
                })
        )
    }

    private fun initPickPicHelper() {
        mPickPicHelper = PickPicHelper(this, true)
        // Results missing either the bitmap or the uri are dropped. The listener is set before
        // load, applies to that one load, and is cleared again on success or failure.
        mPickPicHelper?.setPickPicCallback { bitmap, uri ->
            if (uri == null || bitmap == null) {
                return@setPickPicCallback
            }
            mRoundImageView.eventListener = object : XmImageLoaderView.EventListener{
                override fun onStart(url: String?) {

                }

                override fun onSuccess(url: String?, bitmap: Bitmap) {
                    mRoundImageView.eventListener = null
                }

                override fun onFailure(url: String?) {
                    // On a failed load, the helper's file is deleted, but mChooseUri still keeps
                    // the uri set below.
                    mPickPicHelper?.deleteFile()
                    mRoundImageView.eventListener = null
                }

            }
            // The uri is stored and the button rechecked right away, without waiting for the image
            // load to finish.
            mChooseUri = uri
            mRoundImageView.load("$uri")
            checkBtnEnable()
        }
    }

    /**
     * Results that are not OK are dropped before the time check. For example, OK results at 1000
     * ms and 1050 ms forward only the first, and the time is recorded only when a helper exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        //去掉重复回调
        if (System.currentTimeMillis() - mLastHandleActivityResultTime < 100) {
            return
        }
        if (mPickPicHelper != null) {
            mLastHandleActivityResultTime = System.currentTimeMillis()
            mPickPicHelper!!.handleActivityResult(requestCode, resultCode, data)
        }
    }

    private fun queryClubInfo(){
        // On success, info is stored even when it is null, and updateUi is deferred until the main
        // thread is idle; on error, only the server message is shown.
        MainHomeRequestM.queryClubUpdateInfo(mClubId, object : IDataCallBack<ClubUpdateInfo?> {
            override fun onSuccess(info: ClubUpdateInfo?) {
                mInfo = info
                hideProgressDialog()
                HandlerExtension.doMainThreadIdle {
                    updateUi()
                }
            }

            override fun onError(code: Int, message: String?) {
                hideProgressDialog()
                ToastManager.showToast(message)
            }

        })
    }

    /**
     * setText fires the text watchers, so the counters and the button state follow. Description
     * and rules are written only when non-empty, otherwise the fields keep their current text, and
     * a missing logo shows the add-photo drawable instead.
     */
    private fun updateUi() {
        mInfo?.let {
            mNameEt.setText(it.name)
            if (!TextUtils.isEmpty(it.description)) {
                mDescEt.setText(it.description)
            }
            if (!TextUtils.isEmpty(it.clubRule)) {
                mLegalEt.setText(it.clubRule)
            }
            if(it.logoPic.isNotEmpty()){
                mRoundImageView.load(it.logoPic)
            }else{
                mRoundImageView.setImageResource(R.drawable.main_club_ic_add_photo)
            }
        }
        // Edit mode does not require a picked photo, so the two text fields alone decide the
        // button state.
        mCreateIv.isEnabled = mNameEt.text.isNotEmpty() && mDescEt.text.isNotEmpty()
    }

    /**
     * Created during construction, so it already exists when initUi registers it.
     */
    private val mReceiver = ClubReceiver()
    inner class ClubReceiver :BroadcastReceiver(){

        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent?.action == "BROADCAST_FROM_CLUB"){
                // Any broadcast with this action closes the page, whichever page sent it.
                finish()
                Log.i("创建club:ClubReceiver","finishFragment")
            }
        }
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.main_home_club_create
    }

    /**
     * Left empty; edit-mode data is fetched by queryClubInfo, which initUi calls.
     */
    override fun loadData() {
    }
}
