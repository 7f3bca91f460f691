/*
 * Shows a centered confirmation dialog for blocking or unblocking a chat user. newInstance packs
 * the user id, name and action flag into the fragment arguments. initView reads them back when the
 * view is created, picks the matching title and body strings, and wires the two buttons. Confirm
 * runs a caller-supplied callback if one was set, and otherwise sends the block or unblock request
 * itself. Either button then dismisses the dialog.
 */
package com.ximalaya.ting.android.host.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.request.CommonRequestM

/**
 * @description: ChatList item拉黑、取消拉黑二次确认弹窗
 */
class BlackDlgFragment : DialogFragment() {

    /**
     * These views are assigned in initView; because they are lateinit, reading them before
     * onViewCreated throws.
     */
    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var tvCancel: TextView
    lateinit var tvConfirm: TextView

    private var uid = -1L                  // 被拉黑用户id
    private var name = ""                  // 被拉黑用户昵称
    private var isBlacking = false         // true：拉黑    false：取消拉黑
    private var title = ""
    private var content = ""
    /**
     * Both callbacks stay null unless set through setOkButton or setCancelButton.
     */
    private var okCallback : DialogCallback? = null
    private var cancelCallback : DialogCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val params = dialog!!.window?.attributes
        params?.gravity = Gravity.CENTER
        dialog?.window?.setBackgroundDrawable(resources.getDrawable(R.drawable.host_bg_rect_ffffff_radius_12))
        dialog?.setCanceledOnTouchOutside(true)
        // Assigning the attributes back makes the window apply the centered gravity set above.
        dialog!!.window!!.attributes = params
        return inflater.inflate(R.layout.host_fra_dlg_black, container)
    }

    override fun onResume() {
        super.onResume()
        // The size is applied here rather than in onCreateView, so it is reapplied on every
        // resume.
        setDialogSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        // When arguments exist, they overwrite uid, name, the action flag and both texts, so
        // values set through the setters before the view is created are lost. Without arguments,
        // the -1 uid and the empty strings remain.
        arguments?.let {
            setUid(it.getLong("uid", -1))
            setBlacking(it.getBoolean("isBlacking", false))
            setName(it.getString("name", ""))
            if (isBlacking()) {
                setTitle(getString(R.string.host_chitchat_title_black))
                setContent(getString(R.string.host_chitchat_black))
            } else {
                setTitle(getString(R.string.host_chitchat_title_cancel_black))
                setContent(getString(R.string.host_chitchat_cancel_black))
            }
        }
        tvTitle = view.findViewById(R.id.host_tv_title_dlg_black)
        tvContent = view.findViewById(R.id.host_tv_content_dlg_black)
        tvConfirm = view.findViewById(R.id.host_tv_confirm_dlg_black)
        tvCancel = view.findViewById(R.id.host_tv_cancel_dlg_black)
        tvTitle.text = title
        tvContent.text = content
        tvCancel.setOnClickListener { onCancelClick(it) }
        tvConfirm.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(view: View){
        cancelCallback?.onExecute()
        dismiss()
    }

    private fun onConfirmClick(view: View){
        // onExecute returns Unit, which is non-null, so the run block executes only when no ok
        // callback was set. In that case a negative uid, such as the -1 default, shows a toast
        // instead of sending a request.
        okCallback?.onExecute()?: kotlin.run {
            if (getUid() < 0) NotifyBar.showToast("用户信息异常") else {
                if (isBlacking()) CommonRequestM.blackList(getUid(), getName(), null)
                else CommonRequestM.cancelBlackList(getUid(), getName(), null)
            }
        }
        // The dialog closes whether or not a request was sent.
        dismiss()
    }

    fun getUid(): Long {
        return uid
    }

    fun isBlacking(): Boolean {
        return isBlacking
    }

    fun setBlacking(blacking: Boolean) {
        this.isBlacking = blacking
    }

    /**
     * This writes to tvCancel directly, so it must run after onViewCreated. It returns this so
     * calls can be chained with setOkButton.
     */
    fun setCancelButton(text: String, cancelCallback: DialogCallback): BlackDlgFragment {
        tvCancel.text = text
        this.cancelCallback = cancelCallback
        return this
    }

    fun getContent(): String {
        return content
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun getName(): String {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

    fun getTitle(): String {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * Like setCancelButton, this needs the view to exist. A callback set here replaces the
     * built-in block request on confirm.
     */
    fun setOkButton(text: String, okCallback: DialogCallback): BlackDlgFragment {
        tvConfirm.text = text
        this.okCallback = okCallback
        return this
    }

    fun setUid(uid: Long) {
        this.uid = uid
    }

    interface DialogCallback {
        fun onExecute()
    }

    /**
     * The width is the screen width minus 104dp. The height keeps the window's current attribute
     * height and falls back to 155dp only when the window or its attributes are null.
     */
    private fun setDialogSize() {
        var h: Int = BaseUtil.dp2px(155f)
        dialog?.window?.attributes?.let {
            h = it.height
        }
        dialog?.window?.setLayout(BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(104f), h)
    }

    companion object {
        /**
         * This exposes newInstance as a static method to Java callers. The bundle keys must match
         * the ones initView reads.
         */
        @JvmStatic
        fun newInstance(uid: Long, name: String, isBlacking: Boolean): BlackDlgFragment {
            val fra = BlackDlgFragment()
            val bundle = Bundle()
            bundle.putLong("uid", uid)
            bundle.putString("name", name)
            bundle.putBoolean("isBlacking", isBlacking)
            fra.arguments = bundle
            return fra
        }
    }

}
