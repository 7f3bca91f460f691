/*
 * A bottom-sheet dialog that lets the user choose between creating a discussion card and a vote
 * card. onViewCreated attaches one shared click listener to five views, sends an exposure trace
 * and then sizes the window; the listener dispatches by which view was clicked. Choosing a type
 * opens CreateInteractionDialog with 2 for discussion or 1 for vote and passes it an internal
 * callback. When that callback reports a created card, this dialog dismisses itself and forwards
 * the CardModel to the callback given to newInstance.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.data.model.card.CardModel
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import kotlin.jvm.JvmStatic

/**
 * 创建 互动 卡片 选择
 * 目前仅支持 投票 和 交互讨论
 */
class CreateInteractionChooseDialog : BaseDialogFragment<CreateInteractionChooseDialog>() {
    /**
     * Set only through newInstance; a dialog built any other way, or recreated by the system
     * through its no-argument constructor, holds null here, so created cards are not forwarded.
     */
    private var mCreateCardCallBack: ICreateCardCallBack? = null

    companion object {

        @JvmStatic
        fun newInstance(back: ICreateCardCallBack): CreateInteractionChooseDialog {
            return CreateInteractionChooseDialog().apply {
                mCreateCardCallBack = back
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.host_fra_dialog_create_choose_interaction, container, false)
    }
    /**
     * These lazy lookups need the inflated layout, so they must first be read after onCreateView,
     * as onViewCreated does.
     */
    private val mHostCreateTalkLay: RelativeLayout by lazy {
        findViewByIdT(R.id.host_create_talk_lay)
    }

    private val mHostCreateTalkExample: TextView by lazy {
        findViewByIdT(R.id.host_create_talk_example)
    }
    private val mHostCreateVoteLay: RelativeLayout by lazy {
        findViewByIdT(R.id.host_create_vote_lay)
    }
    private val mHostCreateVoteExample: TextView by lazy {
        findViewByIdT(R.id.host_create_vote_example)
    }
    private val mHostClose: ImageView by lazy {
        findViewByIdT(R.id.host_close)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHostClose.setOnClickListener(mClickListener)
        mHostCreateTalkLay.setOnClickListener(mClickListener)
        mHostCreateVoteLay.setOnClickListener(mClickListener)
        mHostCreateTalkExample.setOnClickListener(mClickListener)
        mHostCreateVoteExample.setOnClickListener(mClickListener)
        XMTraceApi.Trace().setMetaId(54243).setServiceId("dialogView").createTrace()
        configWindow()
    }
    private fun configWindow() {
        // When there is no dialog or no window, the window setup is skipped and the default layout
        // stays.
        val dialog = dialog ?: return
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window ?: return
        // Clearing the decor padding and using MATCH_PARENT width lets the sheet span the full
        // screen width at the bottom.
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
        window.setWindowAnimations(R.style.host_popup_window_from_bottom_animation)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }
    /**
     * Created when the object is constructed, so it already exists when onViewCreated attaches it;
     * each branch matches the clicked view against the lazily found views.
     */
    private val mClickListener = View.OnClickListener { v ->
        when (v) {
            mHostClose -> {
                XMTraceApi.Trace().setMetaId(54246).setServiceId("dialogClick").createTrace()
                dismiss()
            }
            // Both example links share one handler.
            mHostCreateTalkExample, mHostCreateVoteExample -> {
                showCreateExample()
            }
            mHostCreateTalkLay -> {
                createTalk()
            }
            mHostCreateVoteLay -> {
                createVote()
            }
        }
    }
    private fun createTalk(){
        XMTraceApi.Trace().setMetaId(54245).setServiceId("dialogClick").put("Item","互动讨论").createTrace()

        // With no fragment manager, for example once detached, nothing opens and this chooser
        // stays shown.
        getFragmentManager()?.let {
            // Both card types use the same fragment tag; only the first argument picks the type.
            CreateInteractionDialog.newInstance(2, createCardCallBack).show(it, "CreateInteractionDialog")
        }

    }
    private fun createVote(){
        XMTraceApi.Trace().setMetaId(54245).setServiceId("dialogClick").put("Item","投票").createTrace()
        getFragmentManager()?.let {
                CreateInteractionDialog.newInstance(1, createCardCallBack).show(it, "CreateInteractionDialog")
        }
    }
    private fun showCreateExample(){
        getFragmentManager()?.let {

        }
    }
    /**
     * Closes this chooser first and then tells the outer callback, so the caller hears of the new
     * card after the dialog is gone.
     */
    private val createCardCallBack: ICreateCardCallBack = object : ICreateCardCallBack {
        override fun onCardSuccess(cardModel: CardModel) {
            dismiss()
            mCreateCardCallBack?.onCardSuccess(cardModel)
        }
    }
}
