/*
 * Shows a bottom dialog where a link for the room in roomId is edited and submitted to the server.
 * onCreateView styles the window and inflates the layout, onStart stretches it to full width, and
 * onViewCreated wires the views and logs a view event. Typing drives the clear icon and the submit
 * button state. A tap on submit checks the role, validates the text, logs a click event and sends
 * the request. The dialog closes only when the request succeeds.
 */
package com.ximalaya.ting.android.host.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * getMyRoleType is called on each submit, so the role at tap time decides. url is both the
 * starting text and the value that keeps submit disabled.
 */
class EditPLinkDlg(
    var roomId: Long = 0L,
    var url: String = "",
    var title: String = "添加链接",
    val getMyRoleType: () -> Int = { 0 }
) : BaseDialogFragment<EditPLinkDlg>() {
    // These are set only in bindViews, which onViewCreated skips for a restored instance. Reading
    // them before that throws UninitializedPropertyAccessException.
    private lateinit var linkInput: EditText
    private lateinit var submitView: TextView
    private lateinit var titleView: TextView
    private lateinit var deleteView: ImageView
    private fun bindViews(view: View) {
        linkInput = view.findViewById(R.id.chit_et_link)
        submitView = view.findViewById(R.id.chit_tv_submit)
        titleView = view.findViewById(R.id.chit_tv_title)
        titleView.text = title
        deleteView = view.findViewById(R.id.chit_iv_del_link)
        deleteView.setOnClickListener { this.clearInput() }
        linkInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Submit is enabled only when the text is non-empty and differs from url. With url
            // "a", typing "a" leaves it disabled while "ab" enables it. Empty text also hides the
            // clear icon.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    deleteView.visibility = View.VISIBLE
                    if (s.toString() != url) {
                        submitView.setBackgroundResource(R.drawable.host_btn_shape_purple_r12)
                        submitView.isEnabled = true
                    } else {
                        submitView.setBackgroundResource(R.drawable.host_btn_shape_light_purple_r12)
                        submitView.isEnabled = false
                    }
                } else {
                    deleteView.visibility = View.GONE
                    submitView.setBackgroundResource(R.drawable.host_btn_shape_light_purple_r12)
                    submitView.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // The watcher is attached before setText, so this first fill runs it and sets the starting
        // state. The clear icon shows if url is non-empty, and submit starts disabled because the
        // text equals url.
        linkInput.setText(url)
        linkInput.setSelection(url.length)
        submitView.setOnClickListener { this.submitLink() }
        // Focus and the soft keyboard are requested 250 ms later through the view's message queue,
        // not during view setup.
        linkInput.postDelayed({ focusAndShowInput() }, 250L)
    }

    private fun clearInput() {
        linkInput.setText("")
    }

    private fun submitLink() {
        // only the host (role type 1) may submit a link
        if (getMyRoleType() != 1) {
            NotifyBar.showToast("抱歉，仅主持人才能使用该功能哦~")
            return
        }
        // The watcher compares untrimmed text with url, but the value sent is trimmed.
        // Whitespace-only input passes the watcher yet is rejected here as blank. Input longer
        // than 5000 characters after trimming is rejected too.
        val trim = linkInput.text.toString().trim()
        if (trim.isBlank() || trim.length > 5000) {
            NotifyBar.showToast("抱歉，我们暂时不支持该链接哦~")
            return
        }

        XMTraceApi.Event().setMetaId(40480).setServiceId("dialogClick")
            .put("roomId", "$roomId")
            .put("pageUrl", trim)
            .put("currPage", "房间详情页")
            .createTrace()

        CommonRequestM.createPinnedLink(roomId, trim, object : IDataCallBack<CommonResponse<Int>> {
            override fun onSuccess(data: CommonResponse<Int>?) {
                // canUpdateUi guards the toast and the dismiss when the response arrives. The
                // error path shows the server message without that check.
                if (canUpdateUi()) {
                    NotifyBar.showToast("链接已提交成功")
                    dismiss()
                }
            }

            override fun onError(code: Int, message: String?) {
                NotifyBar.showToast(message)
            }
        })
    }

    private fun focusAndShowInput() {
        linkInput.requestFocus()
        SoftInputUtil.showSoftInput(context, linkInput)
    }

    private fun applyWindowStyle() {
        dialog?.run {
            setCanceledOnTouchOutside(true)
            // requestWindowFeature must run before the dialog's content is set, which is why this
            // runs from onCreateView rather than onStart.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = window ?: return
            window.setGravity(Gravity.BOTTOM)
            window.setDimAmount(0.5f)
            window.setBackgroundDrawableResource(R.color.host_transparent);
        }
    }

    fun reset() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        applyWindowStyle()
        return inflater.inflate(R.layout.host_dlg_edit_plink, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            val window = window ?: return
            // A NoSuchMethodError from these window calls is printed instead of ending onStart.
            try {
                BaseUtil.dp2px(this@EditPLinkDlg.context, 10f)
                val decorView = window.decorView
                decorView.setPadding(0, 0, 0, 0)
                val layoutParams = window.attributes
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
                window.setWindowAnimations(R.style.host_dialog_push_in_out)
            } catch (e: NoSuchMethodError) {
                e.printStackTrace()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A copy the system recreates has lost its room and role getter, so it closes at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        bindViews(view)
        XMTraceApi.Event().setMetaId(40475).setServiceId("dialogView")
            .put("roomId", "$roomId")
            .put("currPage", "房间详情页")
            .createTrace()
    }
}
