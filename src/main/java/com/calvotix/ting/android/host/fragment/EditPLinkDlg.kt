/*
 * Shows a bottom-anchored dialog where a host enters or edits a link for a room and submits it as
 * the room's pinned link. onCreateView styles the dialog window before inflating the layout,
 * onStart widens the window to full width, and onViewCreated wires the views and logs an exposure
 * trace. A text watcher enables submit only for non-empty text that differs from the starting url.
 * A submit click checks the caller's role and the link length, logs a click trace, calls
 * CommonRequestM.createPinnedLink and dismisses on success.
 */
package com.calvotix.ting.android.host.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * url is both the starting text and the baseline the watcher compares against; getMyRoleType is
 * called on every submit click, so the role is read at click time, not at construction.
 */
class EditPLinkDlg(var roomId: Long, var url: String = "", var title: String = "添加链接", val getMyRoleType: ()->Int) : BaseDialogFragment<EditPLinkDlg>() {

    private lateinit var mEt: EditText

    private lateinit var mTvTitle: TextView

    private lateinit var mTvSubmit: TextView

    private lateinit var mIvDel: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requestWindowFeature must be called before the dialog's content is set, so the window is
        // configured here, ahead of inflation.
        configureDialogStyle()
        return inflater.inflate(R.layout.host_dlg_edit_plink, container, false)
    }

    private fun configureDialogStyle() {
        // Without a dialog or a window, styling is skipped and the default look stays.
        val dialog = this.dialog ?: return
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setDimAmount(0.5f)
        window.setBackgroundDrawableResource(R.color.host_transparent)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        try {
            BaseUtil.dp2px(context, 10f)
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Writing the attributes back is what applies the width and height changes to the
            // window.
            window.attributes = layoutParams
            window.setWindowAnimations(R.style.host_dialog_push_in_out)
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)

        // Exposure trace, logged each time the view is created, tagged with the room id.
        XMTraceApi.Trace()
            .setMetaId(40475)
            .setServiceId("dialogView")
            .put("roomId", roomId.toString() + "")
            .put("currPage", "房间详情页")
            .createTrace()
    }

    private fun initUi(view: View) {
        mEt = view.findViewById(R.id.chit_et_link)

        mTvSubmit = view.findViewById(R.id.chit_tv_submit)

        mTvTitle = view.findViewById(R.id.chit_tv_title)
        mTvTitle.text = title

        mIvDel = view.findViewById(R.id.chit_iv_del_link)
        mIvDel.setOnClickListener {
            mEt.setText("")
        }

        mEt.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Example with url "a.com": text "a.com" leaves submit disabled, "a.com/x" enables it,
            // and "" hides the delete icon and disables submit.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, length: Int) {
                if (s.toString().isNotEmpty()) {
                    mIvDel.visibility = View.VISIBLE
                    if (s.toString() != url) {
                        mTvSubmit.setBackgroundResource(R.drawable.host_btn_shape_purple_r12)
                        mTvSubmit.isEnabled = true
                    } else {
                        mTvSubmit.setBackgroundResource(R.drawable.host_btn_shape_light_purple_r12)
                        mTvSubmit.isEnabled = false
                    }
                } else {
                    mIvDel.visibility = View.GONE
                    mTvSubmit.setBackgroundResource(R.drawable.host_btn_shape_light_purple_r12)
                    mTvSubmit.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Set after the watcher is registered so it runs for the initial value; the button
        // therefore starts disabled, because the text either is empty or equals url.
        mEt.setText(url)
        // Puts the cursor after the prefilled link.
        mEt.setSelection(url.length)

        mTvSubmit.setOnClickListener {
            // Only the host (role type 1) may pin a link
            if (getMyRoleType() != 1) {
                NotifyBar.showToast("抱歉，仅主持人才能使用该功能哦~")
                return@setOnClickListener
            }
            // The trimmed text shadows the url property, so the checks below and the request use
            // the trimmed value.
            val url = mEt.text.toString().trim()
            // Whitespace-only input passes the watcher as non-empty but is rejected here as blank,
            // as is anything over 5000 characters.
            if (url.isBlank() || url.length > 5000) {
                NotifyBar.showToast("抱歉，我们暂时不支持该链接哦~")
                return@setOnClickListener
            }

            XMTraceApi.Trace()
                .setMetaId(40480)
                .setServiceId("dialogClick")
                .put("roomId", roomId.toString() + "")
                .put("pageUrl", url)
                .put("currPage", "房间详情页")
                .createTrace()

            CommonRequestM.createPinnedLink(roomId, url, object: IDataCallBack<CommonResponse<Int>> {
                override fun onSuccess(response: CommonResponse<Int>?) {
                    // When canUpdateUi() is false, both the toast and dismiss are skipped.
                    if (!canUpdateUi()) return

                    NotifyBar.showToast("链接已提交成功")
                    dismiss()
                }

                override fun onError(code: Int, message: String?) {
                    // On failure the dialog stays open with the entered text, so the user can
                    // retry.
                    NotifyBar.showToast(message)
                }

            })
        }

        // The 250 ms delay lets the dialog show before focus is requested and the keyboard is
        // raised.
        mEt.postDelayed({
            mEt.requestFocus()
            SoftInputUtil.showSoftInput(context, mEt)
        }, 250)
    }


}
