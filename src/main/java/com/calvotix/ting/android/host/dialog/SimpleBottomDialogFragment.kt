/*
 * Shows a bottom-anchored dialog with a title, content text, a close icon and an OK button, whose
 * texts come from the arguments Bundle built by newInstance. onCreateView sets up the window (no
 * title, bottom gravity, transparent background, slide animation) and inflates the layout.
 * onActivityCreated then binds the views, fills in their text, wires the clicks and calls the
 * initUI hook. onStart stretches the window to full width at content height. setDismissTime and
 * addButtonClickListener return the fragment so calls can be chained, and both the close icon and
 * the OK button dismiss with state loss allowed.
 */
package com.calvotix.ting.android.host.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.calvotix.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.handler.HandlerManager

/**
 * Desc: 简单底部弹窗
 */
open class SimpleBottomDialogFragment : BaseDialogFragment<SimpleBottomDialogFragment>(){
    //消失时间 s
    private var mDismissSecond:Long?=null
    private var mRootView:View?=null
    private var mTvTitle:TextView?=null
    private var mTvContent:TextView?=null
    private var mIvClose:ImageView?=null
    private var mTvOk: TextView?=null
    /**
     * Invoked on OK before the dialog dismisses.
     */
    private var mButtonClickListener: View.OnClickListener?=null

    companion object {
        @JvmStatic
        fun newInstance()=SimpleBottomDialogFragment()

        @JvmStatic
        fun newInstance(title:String,content:String,button:String)=SimpleBottomDialogFragment().apply {
            arguments=Bundle().apply {
                putString("title",title)
                putString("content",content)
                putString("button",button)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //设置重心
        dialog?.run {
            //去掉标题
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                val lp = attributes
                lp.gravity=Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                attributes = lp
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setWindowAnimations(R.style.host_popup_window_from_bottom_animation)
                clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            }
            this@SimpleBottomDialogFragment.isCancelable = true
            setCanceledOnTouchOutside(true)
        }
        // A null getLayoutId falls back to the default layout. A subclass layout needs the same
        // view ids, or the matching fields stay null and their text and click steps are skipped.
        mRootView= inflater.inflate(getLayoutId()?:R.layout.chit_dlg_bottom_simple_txt,container,false)
        return mRootView
    }

    open fun getLayoutId():Int?=null

    /**
     * lazy keeps one Runnable instance, so removeCallbacks in setDismissTime can cancel an earlier
     * post. When canUpdateUi() is false, the Runnable returns without dismissing.
     */
    private val dismissRunnable by lazy {
        Runnable {
            if(!canUpdateUi()){
                return@Runnable
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * Views are bound here because mRootView already exists once onCreateView has returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        mRootView?.run {
            mTvContent=findViewById(R.id.host_tv_content)
            mTvTitle=findViewById(R.id.host_tv_title)
            mIvClose=findViewById(R.id.host_dialog_close)
            mTvOk=findViewById(R.id.host_tv_close_bottom)
        }
        arguments?.run {
            mTvTitle?.let {
                it.text=getString("title")
            }
            mTvContent?.let {
                it.text=getString("content")
            }
            mTvOk?.let {
                it.text=getString("button")
            }
        }
        mIvClose?.setOnClickListener {
            closeDialog(it)
        }
        mTvOk?.setOnClickListener { okClick(it) }
        initUI()
    }

    /**给子类设置*/
    open fun initUI(){

    }

    /**
     * A value of 3 posts the dismiss after 3000 ms. Calling again cancels the pending run and
     * restarts the countdown.
     */
    fun setDismissTime(second:Long):SimpleBottomDialogFragment{
        mDismissSecond=second
        mDismissSecond?.let {
            HandlerManager.removeCallbacks(dismissRunnable)
            HandlerManager.postOnBackgroundThreadDelay(dismissRunnable,
                (it*1000)/*获取毫秒数*/
            )
        }
        return this
    }

    fun addButtonClickListener(click:View.OnClickListener): SimpleBottomDialogFragment {
        mButtonClickListener=click
        return this
    }

    private fun closeDialog(v:View){
        dismissAllowingStateLoss()
    }

    private fun okClick(v:View){
        // When the helper returns false, the tap is ignored entirely: no listener call and no
        // dismiss.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }

        mButtonClickListener?.let {
            it.onClick(v)
        }

        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val dm = DisplayMetrics()
                // With no activity attached, onStart returns here and the window keeps its default
                // size.
                activity?.run {
                    windowManager.defaultDisplay.getMetrics(dm)
                }?:return
                val params = window.attributes
                params.gravity = Gravity.BOTTOM// 底部显示
                params.width = ViewGroup.LayoutParams.MATCH_PARENT//宽度
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT//高度

                window.attributes = params
                this.isCancelable=true
            }
        }
    }

    /**
     * Always shows under the same fixed tag.
     */
    open fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager, "SimpleBottomDialogFragment")
    }

}
