/*
 * A dialog pinned to the bottom of the screen that collects comment text and submits it, either as
 * a reply to the comment passed in or, when none is passed, as a top-level comment on the record.
 * The factory methods pack the record id, the optional comment, a mark time and a flag into the
 * arguments. initUi reads them to set the hint and the mark-time and sync toggles, and postComment
 * reads them again to choose how to submit. When the flag is set, the request goes through
 * CommentDlgViewModel scoped to the parent fragment. Otherwise it goes through CommonRequestM, and
 * the returned comment is published on the activity-scoped CommentIdViewModel.
 */
package com.calvotix.ting.android.host.fragment.comment

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.ximalaya.ting.android.host.R
import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.model.comment.CommentModel
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * 针对评论的评论
 */
class InputDlgFragment : DialogFragment() {

    companion object {
        const val RECORD_ID = "recordId"
        const val MARK_TIME = "markTime"        // 录音时间（格式，毫秒值)
        const val COMMENT = "comment"           // 回复哪条评论
        const val FROM_COMMENT = "fromComment"  // 是否为录音评论的评论
        const val TAG = "InputDlgFragment"

        /**
         * 二级评论对一级评论进行回复
         */
        @JvmStatic
        fun newInstance(recordId: Long, comment: CommentModel.CommentInfos?) =
                InputDlgFragment().apply {
                    // Without MARK_TIME and FROM_COMMENT, getBoolean falls back to false, so this
                    // instance posts through postMcComment with mMarkTime still at -1.
                    arguments = Bundle().apply {
                        putLong(RECORD_ID, recordId)
                        putParcelable(COMMENT, comment)
                    }
                }

        /**
         * comment不为null时，是对评论的回复
         * comment为null时, 是发表一级评论
         */
        @JvmStatic
        fun newInstance(recordId: Long, comment: CommentModel.CommentInfos?, markTime: Long, fromComment : Boolean) =
                InputDlgFragment().apply {
                    arguments = Bundle().apply {
                        putLong(RECORD_ID, recordId)
                        putLong(MARK_TIME, markTime)
                        putBoolean(FROM_COMMENT, fromComment)
                        putParcelable(COMMENT, comment)
                    }
                }
    }

    lateinit var mCommentBg: LinearLayout
    lateinit var mEt: EditText
    lateinit var mTvSubmit: TextView
    lateinit var llMarkTime: LinearLayout
    lateinit var ivMarkTime: ImageView
    lateinit var tvMarkTime: TextView
    lateinit var llSync: LinearLayout
    lateinit var ivSync: ImageView

    /**
     * -1 means no mark time. It is overwritten only for a top-level comment when the flag is set,
     * and postComment resets it to -1 if the mark-time toggle is off.
     */
    private var mMarkTime= -1L
    private var mFromComment = false

    /**
     * Scoped to the activity, so other fragments of the same activity can observe
     * commentAddLiveData for newly added comments.
     */
    private val newestViewModel: CommentIdViewModel by lazy {
        ViewModelProvider(requireActivity())[CommentIdViewModel::class.java]
    }

    /**
     * The window gravity is set on the attributes copy, and the copy is reassigned below so it
     * takes effect. The transparent background leaves only the inflated layout visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(true)
        dialog!!.window!!.attributes = layoutParams
        return inflater.inflate(R.layout.host_fra_input, container)
    }

    override fun onResume() {
        super.onResume()
        // Sized on every resume to the full screen width and a fixed 159dp height.
        dialog?.window?.setLayout(BaseUtil.getScreenWidth(context), BaseUtil.dp2px(159f))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    private fun initUi(view: View) {
        mCommentBg = view.findViewById(R.id.host_comment_bg);
        mEt = view.findViewById(R.id.host_comment_et)
        mTvSubmit = view.findViewById(R.id.host_comment_tv_submit)
        llMarkTime = view.findViewById(R.id.host_comment_ll_mark_time)
        ivMarkTime = view.findViewById(R.id.host_comment_iv_mark_time)
        tvMarkTime = view.findViewById(R.id.host_comment_tv_mark_time)
        llSync = view.findViewById(R.id.host_comment_ll_sync_dynamic)
        ivSync = view.findViewById(R.id.host_comment_iv_sync_dynamic)
        // ImageView.isEnabled serves as the checked state of each toggle in this dialog, and sync
        // starts off.
        ivSync.isEnabled = false;

        val comment = arguments?.getParcelable<CommentModel.CommentInfos>(COMMENT)
        if (comment != null) {
            mEt.hint = "回复${comment.realName}:"
        } else {
            mEt.hint = ConfigureCenter.getInstance().getString("my_club",
                    "comment_placeholder", "说点什么吧")
        }
        mEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
                // The toast only warns once the text reaches 1000 characters; this listener does
                // not cut the text.
                if (text != null && text.length >= 1000) {
                    ToastUtil.showToast("达到评论字数上限啦")
                }
                // Trimming keeps submit disabled for whitespace-only text.
                mTvSubmit.isEnabled = text!!.trim().isNotEmpty();
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        mTvSubmit.setOnClickListener {
            // Re-checks the enabled state so a click on a disabled button does not post.
            if (mTvSubmit.isEnabled) {
                postComment()
            }
        }
        // Focus and the soft keyboard are requested once here and again 100 ms later at the end of
        // initUi.
        mEt.post {
            mEt.requestFocus()
            SoftInputUtil.showSoftInput(context, mEt)
        }

        arguments?.let {
            mFromComment = it.getBoolean(FROM_COMMENT, false)
        }

        // The mark-time box starts unchecked, and tapping its row flips it.
        if (arguments != null && mFromComment) {
            ivMarkTime.isEnabled = false;
            llMarkTime.setOnClickListener {
                ivMarkTime.isEnabled = !ivMarkTime.isEnabled
            }
            tvMarkTime.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            tvMarkTime.paint.isAntiAlias = true
            // The sync choice is stored in MMKV, defaults to on and is saved on every toggle, so
            // it carries over to later dialogs.
            ivSync.isEnabled = MMKVUtil.getInstance().getBoolean("key_chit_common_sync_open", true);

            llSync.setOnClickListener {
                ivSync.isEnabled = !ivSync.isEnabled
                MMKVUtil.getInstance().saveBoolean("key_chit_common_sync_open", ivSync.isEnabled);
            }
            // MARK_TIME is read only here, so replies never send a mark time.
            if (comment == null) {//只有一级评论才有此选项
                llSync.visibility = View.VISIBLE;
                mMarkTime = requireArguments().getLong(MARK_TIME)
                if (mMarkTime > 0) {
                    // The UTC zone keeps the local offset out of the minutes. For example,
                    // 3,725,000 ms formats as "02:05". Since that is at least 3,600,000, the hour
                    // 3725000/3600/1000 = 1 is prefixed with a pad, giving "01:02:05".
                    var time = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(mMarkTime)
                    if (mMarkTime >= 1000 * 60 * 60) {//超多一个会大于3600s
                        // From 36,000,000 ms (10 hours), the hour already has two digits and gets
                        // no leading zero.
                        time = if ((mMarkTime >= 1000 * 60 * 60 * 10)) {
                            (mMarkTime / 3600 / 1000).toString() + ":" + time
                        } else {
                            "0" + (mMarkTime / 3600 / 1000).toString() + ":" + time
                        }
                    }
                    tvMarkTime.text = time

                    // The row and text are made visible only for a positive mark time.
                    llMarkTime.visibility = View.VISIBLE;
                    tvMarkTime.visibility = View.VISIBLE;
                }
            }
        }
        mEt.postDelayed({
            mEt.requestFocus()
            SoftInputUtil.showSoftInput(context, mEt)
        }, 100)
    }

    private fun postComment() {
        // Without arguments nothing is posted and no progress dialog is shown.
        val arguments = arguments ?: return
        showProgress();
        val recordId = arguments.getLong(RECORD_ID)
        val comment = arguments.getParcelable<CommentModel.CommentInfos>(COMMENT)
        // Top-level comments send -1 as the parent id.
        val parentId = comment?.commentId ?: -1
        if (mFromComment) {
            // The view model comes from the parent fragment, so requireParentFragment throws if
            // this dialog is not hosted by one.
            val model = ViewModelProvider(requireParentFragment())[CommentDlgViewModel::class.java]
            // An unchecked mark-time box sends -1 in place of the stored time.
            if (!ivMarkTime.isEnabled) {
                mMarkTime = -1;//没有勾才不传
            }
            // Sync is sent only when its row is visible, which happens only for top-level
            // comments. This path uses business 1.
            model.createComment(recordId, mEt.text.toString(), parentId, mMarkTime, if (llSync.visibility == View.VISIBLE) ivSync.isEnabled else false, 1)
        } else {
            // Read before the request so the callback can publish into it.
            val commentAddLiveData = newestViewModel.commentAddLiveData
            val callBack = object : IDataCallBack<CommonResponse<CommentModel.CommentInfos>> {
                override fun onSuccess(s: CommonResponse<CommentModel.CommentInfos>?) {
                    hideProgress();
                    // A response without data shows the failure toast and leaves the dialog open
                    // for a retry.
                    if (s != null && s.data != null) {
                        commentAddLiveData.value = s.data;
                        ToastUtil.showToast("发送成功")
                        dismiss()
                    } else {
                        ToastUtil.showToast("评论失败，请重试")
                    }
                }

                override fun onError(code: Int, message: String?) {
                    hideProgress();
                    ToastUtil.showToast(message)
                }
            }
            // This path always sends sync as false with business 2, and mMarkTime is still -1 here
            // because initUi changes it only when the flag is set.
            postMcComment(recordId, mEt.text.toString(), parentId, mMarkTime, false, 2, callBack)
        }
    }

    private fun postMcComment(activityId: Long, recordContent: String, parentCommId: Long,
                              markTime: Long, syncDynamic: Boolean, business: Int,
                              callBack: IDataCallBack<CommonResponse<CommentModel.CommentInfos>>) {
        // Forwards every parameter and adds a fixed -1 argument before the callback.
        CommonRequestM.createMCComment(activityId, recordContent, parentCommId, markTime, syncDynamic, business, -1, callBack)
    }

    /**
     * Casts without a null check, whereas hideProgress does nothing when the activity is null.
     */
    fun showProgress() {
        (activity as MainActivity).showProgressDialog()
    }

    fun hideProgress() {
        (activity as MainActivity?)?.hideProgressDialog()
    }
}
