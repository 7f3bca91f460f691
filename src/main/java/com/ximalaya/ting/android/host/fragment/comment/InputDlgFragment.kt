/*
 * Shows a bottom-anchored comment or reply box and posts its text against a record id taken from
 * the fragment arguments. The arguments also decide the hint, whether the mark-time and sync
 * toggles are wired up, and which posting route is used. The two toggle icons keep their on/off
 * state in their own isEnabled flag, and submitComment reads that flag at send time. The markTime
 * and sync views are lateinit and are bound only when fromComment is true, so any code that
 * touches them must stay inside that same condition.
 */
package com.ximalaya.ting.android.host.fragment.comment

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
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.comment.CommentModel
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Bottom-anchored comment input dialog. When fromComment is true the post goes through the parent
 * fragment's CommentViewModel; otherwise it is sent directly and the result is published on the
 * activity-scoped InputDlgViewModel.
 */
class InputDlgFragment : DialogFragment() {
    lateinit var commentBg: LinearLayout
    lateinit var editText: EditText
    lateinit var submitText: TextView

    lateinit var markTimeLayout: LinearLayout
    lateinit var markTimeIcon: ImageView
    lateinit var markTimeText: TextView
    lateinit var syncLayout: LinearLayout
    lateinit var syncIcon: ImageView

    private var fromComment: Boolean = false
    private var markTime: Long = -1

    /**
     * Scoped to the activity, so every fragment of that activity shares one InputDlgViewModel and
     * can observe newCommentData. The activity!! throws if this is first read while the fragment
     * is detached.
     */
    private val viewModel by lazy {
        ViewModelProvider(activity!!).get(InputDlgViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Anchors the window to the bottom centre and makes its background transparent, so only
        // the inflated layout is visible and a tap outside it closes the dialog.
        val params = dialog!!.window?.attributes
        params?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(true)
        dialog!!.window!!.attributes = params
        return inflater.inflate(R.layout.host_fra_input, container)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let {
            // Runs on every resume, so the window is set again to the full screen width and a
            // fixed height of 159dp.
            it.setLayout(BaseUtil.getScreenWidth(context), BaseUtil.dp2px(159f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(root: View) {
        commentBg = root.findViewById(R.id.host_comment_bg)

        editText = root.findViewById(R.id.host_comment_et)
        // A non-null parent comment makes this a reply: the hint names that comment's realName,
        // and the mark-time and sync options stay hidden.
        val comment = arguments?.getParcelable<CommentModel.CommentInfos>(KEY_COMMENT)
        comment?.let {
            editText.hint = "回复${comment.realName}:"
        } ?: let {
            editText.hint = "说点什么吧"
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Nothing calls this until after initViews has returned, and by then submitText is
            // already assigned. The limit toast shows on every change while the text is 1000
            // characters or longer. Submit is enabled only if the trimmed text is non-empty, so
            // text made only of spaces keeps it disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.length >= 1000) {
                    CustomToast.showToast("达到评论字数上限啦")
                }
                submitText.isEnabled = s?.trim()?.length!! > 0
            }
        })

        submitText = root.findViewById(R.id.host_comment_tv_submit)
        submitText.setOnClickListener {
            if (submitText.isEnabled) {
                submitComment()
            }
        }

        // The focus and keyboard request is queued until the view is laid out, and it runs again
        // 100 ms later at the end of initViews.
        editText.post {
            editText.requestFocus()
            SoftInputUtil.showSoftInput(context, editText)
        }

        arguments?.let {
            fromComment = it.getBoolean(KEY_FROM_COMMENT, false)
            if (fromComment) {
                markTimeLayout = root.findViewById(R.id.host_comment_ll_mark_time)
                markTimeIcon = root.findViewById(R.id.host_comment_iv_mark_time)
                // The icon's enabled flag holds the toggle state itself. It starts off, so the
                // mark time is left out unless the user taps the row.
                markTimeIcon.isEnabled = false
                markTimeLayout.setOnClickListener {
                    markTimeIcon.isEnabled = !markTimeIcon.isEnabled
                }
                markTimeText = root.findViewById(R.id.host_comment_tv_mark_time)
                markTimeText.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                markTimeText.paint.isAntiAlias = true
                syncLayout = root.findViewById(R.id.host_comment_ll_sync_dynamic)
                syncIcon = root.findViewById(R.id.host_comment_iv_sync_dynamic)
                syncIcon.isEnabled = false
                syncLayout.setOnClickListener {
                    syncIcon.isEnabled = !syncIcon.isEnabled
                }
                // Replies to a comment show neither the sync nor the mark time option
                if (comment == null) {
                    syncLayout.visibility = View.VISIBLE
                    // getLong gives 0 when the key is missing, and then the row stays hidden. The
                    // value is in milliseconds.
                    markTime = it.getLong(KEY_MARK_TIME)
                    if (markTime > 0) {
                        // Formats minutes and seconds in UTC and adds the hours on its own. For
                        // example, 3725000 ms becomes 02:05, then 01:02:05 with a zero-padded
                        // hour. From 10 hours up the hour is not padded: 40000000 ms gives
                        // 11:06:40.
                        var timeStr = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(markTime)
                        if (markTime >= 3600 * 1000) {
                            timeStr = if (markTime >= 36000 * 1000) {
                                "${markTime / 3600 / 1000}:${timeStr}"
                            } else {
                                "0${markTime / 3600 / 1000}:${timeStr}"
                            }
                        }
                        markTimeText.text = timeStr
                        markTimeLayout.visibility = View.VISIBLE
                        markTimeText.visibility = View.VISIBLE
                    }
                }
            }
        }

        editText.postDelayed({
            editText.requestFocus()
            SoftInputUtil.showSoftInput(context, editText)
        }, 100)
    }

    private fun submitComment() {
        arguments?.let {
            showLoading()
            val recordId = it.getLong(KEY_RECORD_ID)
            val comment = it.getParcelable<CommentModel.CommentInfos>(KEY_COMMENT)
            // A value of -1 marks a top-level comment rather than a reply.
            val id = comment?.commentId ?: -1L
            if (fromComment) {
                val syncToDynamic = syncIcon.isEnabled
                val dlgViewModel = ViewModelProvider(parentFragment!!).get(CommentViewModel::class.java)
                var postMarkTime = markTime
                // This route expects the mark time in seconds, or -1 when the toggle is off. For
                // example, 3725000 ms is sent as 3725.
                if (!markTimeIcon.isEnabled) {
                    postMarkTime = -1
                } else {
                    // Mark time is sent in seconds
                    if (markTime > 0) {
                        postMarkTime /= 1000
                    }
                }
                dlgViewModel.createComment(recordId, editText.text.toString(), id, postMarkTime, syncToDynamic)
            } else {
                // markTime is set only in the fromComment branch of initViews, so on this route it
                // is still -1 when it is sent.
                val newCommentData = viewModel.newCommentData
                CommonRequestM.createComment(
                    recordId,
                    editText.text.toString(),
                    id,
                    markTime,
                    false,
                    2,
                    object : IDataCallBack<CommonResponse<CommentModel.CommentInfos>> {
                        override fun onSuccess(response: CommonResponse<CommentModel.CommentInfos>?) {
                            hideLoading()
                            // When the response or its data is null, this is treated as a failure:
                            // the dialog stays open so the user can try again.
                            if (response == null || response.data == null) {
                                CustomToast.showToast("评论失败，请重试")
                                return
                            }
                            // postValue is used so the new comment reaches observers of the shared
                            // view model, and only after that is the dialog closed.
                            newCommentData.postValue(response.data)
                            CustomToast.showToast("发送成功")
                            dismiss()
                        }

                        override fun onError(code: Int, message: String?) {
                            hideLoading()
                            CustomToast.showToast("评论失败，请重试")
                        }
                    }
                )
            }
        }
    }

    /**
     * The safe cast means nothing happens when the fragment no longer has an activity.
     */
    fun hideLoading() {
        (activity as MainActivity?)?.hideProgressDialog()
    }

    /**
     * The host activity must be a MainActivity, because this cast throws for any other activity.
     */
    fun showLoading() {
        (activity as MainActivity).showProgressDialog()
    }

    companion object {
        const val TAG = "InputDlgFragment"

        const val KEY_RECORD_ID = "recordId"
        const val KEY_MARK_TIME = "markTime"
        const val KEY_FROM_COMMENT = "fromComment"
        const val KEY_COMMENT = "comment"

        @JvmStatic
        fun newInstance(recordId: Long, comment: CommentModel.CommentInfos? = null): InputDlgFragment {
            val fragment = InputDlgFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_RECORD_ID, recordId)
            bundle.putParcelable(KEY_COMMENT, comment)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstanceWithMarkTime(
            recordId: Long,
            comment: CommentModel.CommentInfos? = null, markTime: Long, fromComment: Boolean
        ): InputDlgFragment {
            val fragment = InputDlgFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_RECORD_ID, recordId)
            bundle.putLong(KEY_MARK_TIME, markTime)
            bundle.putBoolean(KEY_FROM_COMMENT, fromComment)
            bundle.putParcelable(KEY_COMMENT, comment)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun reset() {
    }
}
