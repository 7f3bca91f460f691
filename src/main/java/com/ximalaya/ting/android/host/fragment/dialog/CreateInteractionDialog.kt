/*
 * Shows a bottom-anchored dialog where the user writes either a vote card (title plus two to four
 * options) or a discussion card (title only), checks the input and sends it to the server.
 * newInstance sets mType before the dialog is shown, and onViewCreated uses it to pick the title
 * text and which ViewStub to inflate. Vote options are kept both in mVoteItemViews and as children
 * of mCreateVoteLayout, and addVoteItem and its delete handler keep the two in step. handleSave
 * checks the input and calls a CommonRequestM request whose shared callback dismisses the dialog
 * and passes the CardModel on to the caller's ICreateCardCallBack.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.data.model.card.CardModel
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.util.kt.StringUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import java.lang.ref.WeakReference
import java.util.Locale

class CreateInteractionDialog : BaseDialogFragment<CreateInteractionDialog>(), DialogInterface.OnKeyListener {
    /**
     * Any value other than 1 or 2 leaves the title empty and inflates no stub, and handleSave then
     * only records its trace.
     */
    private var mType = 0//0:未知类型,1:投票,2:互动讨论
    private var mCreateCardCallBack: ICreateCardCallBack? = null

    private val mHostTitle by lazy { findViewByIdT(R.id.host_title) as TextView }
    private val mHostCreateTalkLayViewStub by lazy { findViewByIdT(R.id.host_create_talk_lay_view_stub) as ViewStub }
    private val mHostCreateVoteLayViewStub by lazy { findViewByIdT(R.id.host_create_vote_lay_view_stub) as ViewStub }
    private val mHostClose by lazy { findViewByIdT(R.id.host_close) as ImageView }
    private val mHostButton by lazy { findViewByIdT(R.id.host_button) as TextView }

    private val mCreateTalkEditText by lazy { findViewByIdT(R.id.host_create_talk_edit) as EditText }

    private val mCreateVoteEditText by lazy { findViewByIdT(R.id.host_create_vote_edit) as EditText }
    private val mCreateVoteLayout by lazy { findViewByIdT(R.id.host_create_vote_item_lay) as LinearLayout }
    private val mAddVoteItem by lazy { findViewByIdT(R.id.host_create_vote_num) as TextView }
    /**
     * The list order decides each option's label number and its index into mSelectColors.
     */
    private val mVoteItemViews = mutableListOf<CreateVoteItemView>()

    /**
     * Holds one colour per option slot; addVoteItem indexes it by the current option count, which
     * stays within 0..3 because the add button is hidden once there are four options.
     */
    private val mSelectColors = mutableListOf(
        R.color.host_color_ff4b61,
        R.color.host_color_ff9282,
        R.color.host_color_5359ff,
        R.color.host_color_f9ac6d
    )

    companion object {
        /**
         * 创建投票或讨论卡片
         *
         * @param type 1:投票，2:讨论
         */
        fun newInstance(
            type: Int,
            createCardCallBack: ICreateCardCallBack
        ): CreateInteractionDialog {
            val createInteractionDialog = CreateInteractionDialog()
            createInteractionDialog.mType = type
            createInteractionDialog.mCreateCardCallBack = createCardCallBack
            return createInteractionDialog
        }

        // Replaces any filters already on the EditText with a single length filter that shows a
        // toast when input is cut off.
        fun setMaxLenText(editText: EditText?, maxLength: Int) {
            val lengthFilter = object : InputFilter.LengthFilter(maxLength) {
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    val cs = super.filter(source, start, end, dest, dstart, dend)
                    // LengthFilter returns null when the insertion fits, a shortened piece when
                    // only part fits, and an empty string when nothing fits. So with a limit of
                    // 30, typing a 31st character shows the toast, but a paste that is only partly
                    // kept is shortened without one.
                    if (null != cs && cs.isEmpty()) {
                        CustomToast.showToast(
                            String.format(
                                Locale.getDefault(),
                                "最多只能输入%d个字",
                                maxLength
                            )
                        )
                    }
                    return cs
                }
            }
            editText?.filters = arrayOf<InputFilter>(lengthFilter)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.host_fra_dialog_create_interaction,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configWindow()

        when (mType) {
            1 -> {
                mHostTitle.text = "投票"
            }
            2 -> {
                mHostTitle.text = "互动讨论"
            }
            else -> {
                mHostTitle.text = ""
            }
        }

        // Only types 1 and 2 inflate a stub, so the vote or talk widgets are first looked up
        // inside these init methods, right after their stub is inflated.
        when (mType) {
            1 -> {
                initCreateVoteLay()
            }
            2 -> {
                initCreateTalkLay()
            }
        }

        // Records an exposure trace each time the dialog's view is created.
        XMTraceApi.Trace()
            .setMetaId(54244)
            .setServiceId("dialogView")
            .createTrace()

        mHostClose.setOnClickListener(mClickListener)
        mHostButton.setOnClickListener(mClickListener)
    }

    /**
     * Turns the dialog window into a full-width sheet anchored at the bottom that resizes for the
     * soft keyboard.
     */
    private fun configWindow() {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                val lp = attributes
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.gravity = Gravity.BOTTOM
                attributes = lp
                // Clearing this flag lets the dialog's EditTexts bring up the soft keyboard.
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                // Opens the keyboard when the window appears; onResume later posts a switch to
                // ALWAYS_HIDDEN.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                setWindowAnimations(R.style.host_popup_window_from_bottom_animation)

                // Together with onKey swallowing Back, this means neither Back nor an outside
                // touch closes the dialog; within this class, dismiss is called only from the
                // close icon and after a successful create.
                setCancelable(false)
                setCanceledOnTouchOutside(false)

                setOnKeyListener(this@CreateInteractionDialog)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The change is posted rather than applied here, so it runs after the resume pass and
        // after the window has already been shown with ALWAYS_VISIBLE.
        HandlerManager.postOnUIThread(MyRunnable(this@CreateInteractionDialog))
    }

    /**
     * Holds the dialog only weakly, and run checks canUpdateUi, so a post that runs after the
     * dialog has gone does nothing.
     */
    class MyRunnable(ximaFragment: CreateInteractionDialog) :
        Runnable {
        var mWeakReference: WeakReference<CreateInteractionDialog>? =
            WeakReference(ximaFragment)

        override fun run() {
            if (mWeakReference != null && mWeakReference!!.get() != null && mWeakReference!!.get()!!.canUpdateUi()) {
                mWeakReference!!.get()!!.dialog?.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
            }
        }
    }

    private val mClickListener = View.OnClickListener {
        // Drops clicks that OneClickHelper rejects; only accepted clicks reach the dispatch below.
        if (!OneClickHelper.getInstance().onClick(it)) return@OnClickListener
        when (it) {
            mHostClose -> {
                XMTraceApi.Trace()
                    .setMetaId(54247)
                    .setServiceId("dialogClick")
                    .createTrace()
                dismiss()
            }
            mHostButton -> {
                handleSave()
            }
            mAddVoteItem -> {
                addVoteItem()

                // Posted so the newest option gets input focus after the current click handling
                // has finished adding it.
                HandlerManager.postOnUIThread {
                    //切换到输入
                    mVoteItemViews.lastOrNull()?.forceInput()
                }
            }
            else -> {
            }
        }
    }

    private fun initCreateTalkLay() {
        mHostCreateTalkLayViewStub.inflate()

        setMaxLenText(mCreateTalkEditText, 30)
    }

    private fun initCreateVoteLay() {
        mHostCreateVoteLayViewStub.inflate()

        setMaxLenText(mCreateVoteEditText, 16)

        mAddVoteItem.setOnClickListener(mClickListener)

        // Starts with two options; setData's third argument is false for these two and true for
        // any added later.
        addVoteItem()
        addVoteItem()
    }

    private fun handleSave() {
        var title: String? = null
        XMTraceApi.Trace()
            .setMetaId(54250)
            .setServiceId("dialogClick")
            .put("cardType", if (mType == 2) "互动讨论" else "投票")
            .createTrace()

        when (mType) {
            1 -> {//投票
                title = mCreateVoteEditText.text?.toString()
            }
            2 -> {//互动讨论
                title = mCreateTalkEditText.text?.toString()
            }
            else -> {
            }
        }

        when (mType) {
            1 -> {
                // Checks the title first, then each option in order, and stops at the first empty
                // one with the same toast.
                if (StringUtil.isNotAvailable(title)) {
                    CustomToast.showToast("请输入投票标题及选项")
                    return
                }

                // mutableSetOf keeps insertion order, so the request lists options in on-screen
                // order, and duplicates collapse. For example, options "A", "B", "A" give a set of
                // size 2 against 3 views, which leads to the duplicate toast.
                val items = mutableSetOf<String>()

                for (view in mVoteItemViews) {
                    if (StringUtil.isNotAvailable(view.getItemValue())) {
                        CustomToast.showToast("请输入投票标题及选项")
                        return
                    }

                    items.add(view.getItemValue()!!)
                }

                if (mVoteItemViews.size != items.size) {
                    CustomToast.showToast("不能有重复选项")
                    return
                }
                createVoteCard(title, items.toMutableList())
            }
            2 -> {
                if (StringUtil.isNotAvailable(title)) {
                    CustomToast.showToast("请输入讨论标题")
                    return
                }

                createTalkCard(title)
            }
            else -> {
            }
        }
    }

    private fun createVoteCard(title: String?, items: MutableList<String>) {
        CommonRequestM.createVoteCard(title, items, mCallBack)
    }

    private fun createTalkCard(title: String?) {
        CommonRequestM.createTalkCard(title, mCallBack)
    }

    /**
     * Both create requests share this callback. A null card on success is ignored and leaves the
     * dialog open with no message. On error the toast is shown and the dialog stays open so the
     * user can retry.
     */
    private val mCallBack = object : IDataCallBack<CardModel> {
        override fun onSuccess(cardModel: CardModel?) {
            if (cardModel != null) {
                // The dialog is dismissed before the caller is told about the new card.
                dismiss()

                mCreateCardCallBack?.onCardSuccess(
                    cardModel
                )
            }
        }

        override fun onError(code: Int, message: String?) {
            CustomToast.showToast("创建卡片失败，请稍后重试")
        }
    }

    /**
     * Adds one option view labelled and coloured by its position; for example, with two options
     * present the new one becomes 选项3 with mSelectColors[2].
     */
    private fun addVoteItem() {
        val existNum = mVoteItemViews.size
        // Without a context nothing is added, but the counter text below is still refreshed.
        context?.also { context ->
            val createVoteItemView = CreateVoteItemView(context)
            createVoteItemView.setData(
                "选项${existNum + 1}",
                mSelectColors[existNum],
                existNum >= 2
            )
            createVoteItemView.setDeleteClickListener {
                val itemViewIndex = mVoteItemViews.indexOf(createVoteItemView)

                // Only this case is relabelled: with four options, deleting the third one gives
                // the old fourth label 选项3 and mSelectColors[2]. Deleting the last option needs no
                // relabel.
                if (itemViewIndex == 2 && mVoteItemViews.size > 3) {
                    mVoteItemViews[3].setItemTag(
                        "选项${itemViewIndex + 1}",
                        mSelectColors[itemViewIndex]
                    )
                }

                // Removes the view from both the list and the layout so they stay in step.
                mVoteItemViews.removeAt(itemViewIndex)
                mCreateVoteLayout.removeView(createVoteItemView)
                mAddVoteItem.text = "添加选项(${mVoteItemViews.size}/4)"

                if (mVoteItemViews.size < 4) {
                    mAddVoteItem.visibility = View.VISIBLE
                }
            }

            mVoteItemViews.add(createVoteItemView)

            mCreateVoteLayout.addView(createVoteItemView)
        }

        mAddVoteItem.text = "添加选项(${mVoteItemViews.size}/4)"

        // Four is the cap, so the add button is hidden; the delete handler shows it again once the
        // count drops below four.
        if (mVoteItemViews.size == 4) {
            mAddVoteItem.visibility = View.GONE
        }
    }

    /**
     * Returns true for every Back key event, down and up, so Back is consumed and never closes the
     * dialog; other keys are passed on.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
