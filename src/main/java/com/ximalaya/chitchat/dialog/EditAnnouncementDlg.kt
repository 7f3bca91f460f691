/*
 * Shows a bottom-anchored dialog for editing one room's announcement text and submitting it to the
 * server. The starting text is looked up when the object is built and is carried across recreation
 * through the saved-instance Bundle. Style setup runs in onCreateView and window sizing in
 * onStart, before initUi wires the views in onViewCreated. The editor compares every edit against
 * the starting text to enable or disable submit. Submission goes through
 * ChitchatCommonRequest.updateWhiteBoard and dismisses on success, while the close button and a
 * downward swipe on the top bar also dismiss.
 */
package com.ximalaya.chitchat.dialog

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.fragment.room.manager.RoomAnnounceManager
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.model.WhiteBordModel
import com.ximalaya.chitchat.widget.LoadingView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.util.MCRoomThemeTypeHelper
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import java.util.UUID

/**
 * roomId and isDarkMode are vars so onCreate can overwrite them with saved values;
 * announcementPass is only a fallback when RoomAnnounceManager has no cached text for the room.
 */
class EditAnnouncementDlg(
    var roomId: Long = 0L,
    private val announcementPass: String = "",
    var isDarkMode: Boolean = true
) : BaseDialogFragment<EditAnnouncementDlg>() {
    private lateinit var mRoot: LinearLayout
    private lateinit var mTvTitle: TextView
    private lateinit var mEt: EditText
    private lateinit var mRlSubmit: RelativeLayout
    lateinit var mTvSubmit: TextView
    lateinit var mLoading: LoadingView
    private lateinit var mTvCount: TextView
    /**
     * Baseline text that the submit button compares the editor against; it is not updated as the
     * user types.
     */
    private var announcement: String = ""

    /**
     * Touch-down coordinates on the top bar, kept between ACTION_DOWN and ACTION_UP to measure the
     * swipe.
     */
    private var mX = 0f
    private var mY = 0f

    /**
     * Uses the constructor roomId, so after recreation the lookup sees the default 0L until
     * onCreate restores the real value.
     */
    init {
        announcement = RoomAnnounceManager.instance.getAnnounce(roomId)
        if (announcement.isEmpty()) {
            announcement = announcementPass
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written in onSaveInstanceState; a missing key keeps the value set
        // by the constructor and init.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getLong("chit_announce_room_id", roomId)
            isDarkMode = savedInstanceState.getBoolean("chit_announce_dark_mode", isDarkMode)
            announcement = savedInstanceState.getString("chit_announce_text") ?: announcement
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("chit_announce_room_id", roomId)
        outState.putBoolean("chit_announce_dark_mode", isDarkMode)
        // Stores the baseline text rather than the editor contents, so after recreation submit
        // still compares against the starting announcement.
        outState.putString("chit_announce_text", announcement)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation because window features such as FEATURE_NO_TITLE must be requested
        // before the dialog's content is set.
        configureDialogStyle()
        // The proxy inflater picks the dark or light theme from isDarkMode, so the layout must be
        // inflated through it rather than through the plain inflater.
        val initInflater = MCRoomThemeTypeHelper.getProxyLayoutInflater(
            inflater,
            requireActivity(),
            isDarkMode
        )
        return initInflater.inflate(
            R.layout.chit_dlg_edit_announce,
            container,
            false
        )
    }

    private fun configureDialogStyle() {
        // Returns early when the fragment has no dialog, for example when shown as an embedded
        // fragment, leaving default styling.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setDimAmount(0.5f)
        window.setBackgroundDrawableResource(R.color.chit_transparent)
    }

    /**
     * Size and animation are set here because the window exists and is attached by onStart; full
     * width with wrap-content height makes it sit as a bottom sheet.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        try {
            BaseUtil.dp2px(context, 10f)
            window.decorView.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
            window.setWindowAnimations(R.style.chit_dialog_push_in_out)
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    private fun initUi(view: View) {
        XMTraceApi.Trace().setMetaId(45813).setServiceId("dialogView")
            .put("currPage", "房间公告编辑弹框")
            .put("roomId", "" + roomId)
            .createTrace()

        mRoot = view.findViewById(R.id.chit_root_link)
        mTvTitle = view.findViewById(R.id.chit_tv_title)

        mEt = view.findViewById(R.id.chit_et_announce)
        mRlSubmit = view.findViewById(R.id.chit_rl_submit)
        mTvSubmit = view.findViewById(R.id.chit_tv_submit)
        mLoading = view.findViewById(R.id.chit_load)
        mTvCount = view.findViewById(R.id.chit_tv_count)

        // An empty baseline means the room has no announcement yet, so the title switches between
        // its add and edit wording.
        mTvTitle.text = if (TextUtils.isEmpty(announcement)) "添加公告" else "编辑公告"

        // Caps input at 1000 characters, which also bounds the count shown in mTvCount.
        mEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1000))
        mEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Submit is enabled only when the text differs from the baseline: with baseline "Hi",
            // typing "Hi!" enables it, and deleting back to "Hi" disables it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mTvCount.text = "" + s.toString().length
                if (s.toString() != announcement) {
                    mRlSubmit.setBackgroundResource(R.drawable.chit_rect_purple_r22)
                    mTvSubmit.alpha = 1.0f
                    mRlSubmit.isEnabled = true
                } else {
                    mRlSubmit.setBackgroundResource(R.drawable.chit_rect_light_purple_r22)
                    mTvSubmit.alpha = 0.3f
                    mRlSubmit.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // The watcher is attached before this call, so setting the baseline text fires
        // onTextChanged with equal text and starts the button in its disabled style.
        mEt.setText(announcement)
        mEt.setSelection(announcement.length)
        mTvCount.text = "" + announcement.length
        mRlSubmit.setOnClickListener {
            val notice = mEt.text.toString()
            // A visible loading view means a request is in flight, so repeated taps are ignored
            // until onSuccess or onError hides it.
            if (mLoading.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            mLoading.visibility = View.VISIBLE
            mTvSubmit.visibility = View.GONE
            ChitchatCommonRequest.updateWhiteBoard(roomId, notice, object : IDataCallBack<CommonResponse<WhiteBordModel>> {
                override fun onSuccess(data: CommonResponse<WhiteBordModel>?) {
                    // The response may arrive after the dialog is gone, so views are touched and
                    // dismiss called only while the UI can still be updated.
                    if (!canUpdateUi()) {
                        return
                    }
                    mLoading.visibility = View.GONE
                    mTvSubmit.visibility = View.VISIBLE
                    dismiss()
                }

                override fun onError(code: Int, message: String?) {
                    NotifyBar.showToast("" + message)
                    mLoading.visibility = View.GONE
                    mTvSubmit.visibility = View.VISIBLE
                }
            })
            // Both click traces fire on every accepted tap, before the request result is known.
            XMTraceApi.Trace().setMetaId(45814).setServiceId("dialogClick")
                .put("currPage", "房间公告编辑弹框")
                .put("roomId", "" + roomId)
                .createTrace()
            XMTraceApi.Trace().click(66433)
                .put("roomId", roomId.toString())
                .put("currPage", "房间详情页")
                .put("xmRequestId", UUID.randomUUID().toString())
                .put("exploreType", "1")
                .put("isDuplicateView", "2")
                .createTrace()
        }
        val ivClose: View = findViewById(R.id.chit_iv_close)
        ivClose.setOnClickListener {
            // OneClickHelper filters rapid repeat taps so dismiss is not triggered twice.
            if (OneClickHelper.getInstance().onClick(it)) {
                dismiss()
            }
        }
        // The 100 ms delay lets the dialog window show before focus is requested and the soft
        // keyboard is opened.
        mRoot.postDelayed({
            mEt.requestFocus()
            SoftInputUtil.showSoftInput(this, mEt)
        }, 100L)

        // Swipe down on the top bar closes the dialog
        val llTop: View = findViewById(R.id.chit_ll_top)
        // Every branch returns true so the bar keeps receiving the gesture; without consuming
        // ACTION_DOWN the later ACTION_UP would not arrive.
        llTop.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mX = event.x
                    mY = event.y
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    val moveX = event.x - mX
                    val moveY = event.y - mY
                    // Only a mostly vertical, downward move closes: down at y=100 and up at y=140
                    // with x moving 10 gives moveY 40 over moveX 10, and 40 px exceeds 5 dp (15 px
                    // at density 3), so the dialog dismisses.
                    if (Math.abs(moveY) > Math.abs(moveX)) {
                        if (moveY > BaseUtil.dp2px(BaseApplication.mAppInstance, 5)
                            && canUpdateUi()
                        ) {
                            dismiss()
                        }
                    }
                    true
                }
                else -> {
                    true
                }
            }
        }
        // This trace fires each time initUi runs, including after the view is recreated.
        XMTraceApi.Trace().setMetaId(66434)
            .setServiceId("slipPage")
            .put("roomId", roomId.toString())
            .put("xmRequestId", UUID.randomUUID().toString())
            .put("exploreType", "1")
            .put("currPage", "房间详情页")
            .put("isDuplicateView", "2")
            .createTrace()
    }
}
