/*
 * Shows a centered confirm dialog that either adds a user to the black list or removes them from
 * it, depending on the mode. newInstance packs the uid, name and mode into the arguments, and
 * initUi reads them back once the view exists. It then picks the title and body text for that mode
 * and wires up the two buttons. Confirm runs the callback set through setOkBtn if there is one;
 * otherwise it sends the black-list or cancel request itself, and both buttons close the dialog.
 */
package com.calvotix.ting.android.host.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R

class BlackDlgFragment:DialogFragment() {
    /**
     * These five fields are filled from the arguments in initUi, so their defaults stay in place
     * when the fragment was not built by newInstance.
     */
    var title = ""
    var content = ""
    /**
     * A negative uid, including this default, makes confirm show a toast instead of sending a
     * request.
     */
    var uid = -1L
    var isBlacking = false
    var name = ""
    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var tvConfirm: TextView
    lateinit var tvCancel: TextView

    companion object {
        @JvmStatic
        fun newInstance(uid: Long, name: String, isBlacking: Boolean): BlackDlgFragment {
            return BlackDlgFragment().apply {
                val bundle = Bundle()
                bundle.putLong("uid", uid)
                bundle.putString("name", name)
                bundle.putBoolean("isBlacking", isBlacking)
                this.arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        // The dialog is null when the fragment is not shown as a dialog, so this !! would throw in
        // that case.
        val window = dialog!!.window
        val lp = window?.attributes
        lp?.gravity=Gravity.CENTER
        dialog?.window?.setBackgroundDrawable(resources.getDrawable(R.drawable.host_bg_rect_ffffff_radius_12))
        dialog?.setCanceledOnTouchOutside(true)
        // The attributes are assigned back to the window so that the center gravity set above
        // takes effect.
        dialog!!.window!!.attributes=lp
        return inflater.inflate(R.layout.host_fra_dlg_black, container)
    }
    override fun onResume() {
        super.onResume()
        // The 155dp height is used only when the window has no attributes; otherwise the current
        // height is kept. The width is the screen minus 104dp, so at density 3 on a 1080px screen
        // it is 1080 - 312 = 768px.
        var dlgHeight = BaseUtil.dp2px(155f)
        if (dialog?.window?.attributes != null) {
            dlgHeight = dialog?.window?.attributes!!.height
        }
        dialog?.window?.setLayout(BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(104f), dlgHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    private fun initUi(view: View) {
        arguments?.let {
            uid=it.getLong("uid",-1)
            isBlacking=it.getBoolean("isBlacking",false)
            name=it.getString("name","")
            title=if(isBlacking) getString(R.string.host_chitchat_title_black)
                    else getString(R.string.host_chitchat_title_cancel_black)
            content=if(isBlacking) getString(R.string.host_chitchat_black)
                    else getString(R.string.host_chitchat_cancel_black)
        }
        tvTitle=view.findViewById(R.id.host_tv_title_dlg_black)
        tvContent=view.findViewById(R.id.host_tv_content_dlg_black)
        tvConfirm=view.findViewById(R.id.host_tv_confirm_dlg_black)
        tvCancel=view.findViewById(R.id.host_tv_cancel_dlg_black)
        tvTitle.text=title
        tvContent.text=content

        tvCancel.setOnClickListener {
            mCancelDialogCallback?.onExecute()
            dismiss()
        }

        tvConfirm.setOnClickListener {
            // A caller-set callback replaces the built-in request entirely.
            if(mOkDialogCallback!=null){
                mOkDialogCallback!!.onExecute()
            }else{
                if(uid<0){
                    NotifyBar.showToast("用户信息异常")
                }else{
                    if(isBlacking) {
                        CommonRequestM.blackList(uid, name, null)
                    }else CommonRequestM.cancelBlackList(uid, name, null)
                }
            }
            // The dialog closes after confirm on every path, including the toast path.
            dismiss()
        }
    }
    private var mOkDialogCallback: DialogCallback?=null
    private var mCancelDialogCallback: DialogCallback?=null
    interface DialogCallback {
        fun onExecute()
    }

    /**
     * This sets tvConfirm, so it must be called after onViewCreated. An earlier call throws
     * because the lateinit view is not yet assigned.
     */
    fun setOkBtn(text:String,okCallBack: DialogCallback):BlackDlgFragment{
        tvConfirm.text= text
        mOkDialogCallback=okCallBack
        return this
    }

    fun setCancelBtn(text:String,cancelCallBack: DialogCallback):BlackDlgFragment{
        tvCancel.text= text
        mCancelDialogCallback=cancelCallBack
        return this
    }

}
