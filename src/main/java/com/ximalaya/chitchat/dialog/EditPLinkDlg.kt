/*
 * Bottom-sheet dialog in which the user enters a link; the link is sent to a preview endpoint and
 * is then either pinned at once or passed to a preview page. One of two factories fills the
 * instance and sets a source type, room or schedule. That type selects the endpoint and its
 * parameters, whether page-view and click traces are sent, and whether the preview can be skipped.
 * initUi binds the views, and its text watcher keeps the submit area enabled only for non-empty
 * text that differs from the starting link. A submit runs a role check, a length check and an
 * in-flight guard, then the asynchronous parse, whose success path checks canUpdateUi before it
 * touches any view.
 */
package com.ximalaya.chitchat.dialog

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
import android.widget.LinearLayout
import android.widget.TextView

import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.calvotix.ting.android.host.view.LoadingView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.http.RoomRequest
import com.ximalaya.chitchat.model.ParseLinkModel
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.async.CommonResponse
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.listener.IFragmentFinish
import com.ximalaya.ting.android.host.util.DialogFragmentUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.util.MCRoomThemeTypeHelper
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.schedule.create.ParseLinkFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * The constructor is private, so instances come only from the two factories, which set every field
 * directly on the object rather than through fragment arguments.
 */
class EditPLinkDlg private constructor() : BaseDialogFragment<EditPLinkDlg>() {

    /**
     * SOURCE_TYPE_ROOM and SOURCE_TYPE_SCHEDULE are the only values written to sourceType, and
     * every branch on it compares against these two.
     */
    companion object {
        const val SOURCE_TYPE_ROOM = 1
        const val SOURCE_TYPE_SCHEDULE = 2

        /**
         * The room variant takes a role supplier instead of a fixed role, so the role is read at
         * click time; it defaults to dark mode and leaves mFinishCallback null.
         */
        fun newInstanceForRoom(
            fragment: BaseFragment2,
            roomId: Long,
            url: String = "",
            title: String = "添加链接",
            getMyRoleType: () -> Int,
            isDarkMode: Boolean = true,
        ): EditPLinkDlg {
            val dlg = EditPLinkDlg()
            dlg.mFragment = fragment
            dlg.roomId = roomId
            dlg.url = url
            dlg.title = title
            dlg.getMyRoleType = getMyRoleType
            dlg.mIsDarkMode = isDarkMode
            dlg.sourceType = SOURCE_TYPE_ROOM
            return dlg
        }

        /**
         * The schedule variant stores a fixed role that the default getMyRoleType lambda returns,
         * forces light mode and keeps the finish callback for the preview page; roomId stays -1
         * because the schedule endpoint never sends it.
         */
        fun newInstanceForSchedule(
            fragment: BaseFragment2,
            url: String = "",
            title: String = "添加链接",
            roleType: Int,
            finishCallback: IFragmentFinish
        ): EditPLinkDlg {
            val dlg = EditPLinkDlg()
            dlg.mFragment = fragment
            dlg.url = url
            dlg.title = title
            dlg.myRoleType = roleType
            dlg.mIsDarkMode = false
            dlg.sourceType = SOURCE_TYPE_SCHEDULE
            dlg.mFinishCallback = finishCallback
            return dlg
        }
    }


    private lateinit var mFragment: BaseFragment2
    /**
     * Defaults to -1; only the room factory sets it, and it is sent as the roomId parameter and as
     * a trace field.
     */
    var roomId: Long = -1L
    /**
     * The starting link shown in the field; the text watcher compares against it to decide whether
     * anything has changed.
     */
    private var url: String = ""
    private var title: String = "添加链接"

    private var myRoleType = -1
    /**
     * The default reads myRoleType when it is called, so the schedule path sees the role set by
     * its factory; the room factory replaces it.
     */
    private var getMyRoleType: () -> Int = { myRoleType }


    private lateinit var mRoot: LinearLayout
    private lateinit var mLlSubmit: LinearLayout
    internal lateinit var mLoading: LoadingView
    private lateinit var mTvTitle: TextView
    private lateinit var mIvDel: ImageView
    private lateinit var mLlDsp: LinearLayout
    private lateinit var mEt: EditText
    internal lateinit var mTvSubmit: TextView

    internal var mIsDarkMode = true

    private var sourceType: Int = SOURCE_TYPE_ROOM

    internal var mFinishCallback: IFragmentFinish? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestWindowFeature is only accepted before the dialog's content is set, so the style
        // is applied here, before inflation.
        configureDialogStyle()
        // The layout is inflated through the inflater returned for mIsDarkMode, not the plain one
        // passed in, which is why mFragment must already be set.
        val transInflater: LayoutInflater = MCRoomThemeTypeHelper.getProxyLayoutInflater(
            inflater, mFragment.requireContext(), mIsDarkMode
        )
        return transInflater.inflate(R.layout.chit_dlg_edit_plink, container, false)
    }


    private fun configureDialogStyle() {
        dialog?.run {
            setCanceledOnTouchOutside(true)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.run {
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.5f)
                setBackgroundDrawableResource(com.ximalaya.ting.android.host.R.color.host_transparent)
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // If the dialog or its window is missing, the layout is left unchanged.
        dialog?.let { dlg ->
            val window = dlg.window ?: return
            try {
                val marginSpace = BaseUtil.dp2px(context, 10f)
                // Clearing the decor padding together with MATCH_PARENT width lets the sheet span
                // the full screen width at the bottom; the height follows its content.
                window.decorView.setPadding(0, 0, 0, 0)

                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
                window.setWindowAnimations(R.style.chit_dialog_push_in_out)

            } catch (e: NoSuchMethodError) {
                e.printStackTrace()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)

        // Page views are traced only for rooms; schedule dialogs send no trace.
        if (sourceType == SOURCE_TYPE_ROOM) {
            XMTraceApi.Trace().pageView(40459, "房间详情页-链接填写弹窗").put("roomId", "" + roomId)
                .put("currPage", "房间详情页-链接填写弹窗").createTrace()
        }
    }

    private fun initUi(view: View) {
        mRoot = view.findViewById(R.id.chit_root_link)
        mLlSubmit = view.findViewById(R.id.chit_ll_submit)
        mLoading = view.findViewById(R.id.chit_load)
        mEt = view.findViewById(R.id.chit_et_link)
        mTvSubmit = view.findViewById(R.id.chit_tv_submit)
        mLlDsp = view.findViewById(R.id.chit_ll_dsp)
        mTvTitle = view.findViewById(R.id.chit_tv_title)
        mTvTitle.text = title

        mIvDel = view.findViewById(R.id.chit_iv_del_link)
        mIvDel.setOnClickListener {
            mEt.setText("")
        }

        // Opens a fixed web page in the host fragment and closes this dialog.
        mLlDsp.setOnClickListener {
            mFragment.startFragment(
                NativeHybridFragment.newInstance(
                    "https://www.app-maker.example/anchor-notice?id=940", true
                )
            )
            dismiss()
        }

        mEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Enabled only when the text is non-empty and differs from url. For example, with url
            // "a", typing "a" leaves submit disabled, while "a " enables it because the comparison
            // is made before trimming.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) { // 可以输入

                    mIvDel.visibility = View.VISIBLE

                    if (s.toString() != url) { // 修改了内容
                        mLlSubmit.setBackgroundResource(R.drawable.chit_rect_purple_r22)
                        mTvSubmit.alpha = 1f
                        mLlSubmit.isEnabled = true
                    } else {
                        mLlSubmit.setBackgroundResource(R.drawable.chit_rect_light_purple_r22)
                        mTvSubmit.alpha = 0.3f
                        mLlSubmit.isEnabled = false
                    }
                } else {
                    mIvDel.visibility = View.GONE

                    mLlSubmit.setBackgroundResource(R.drawable.chit_rect_light_purple_r22)
                    mTvSubmit.alpha = 0.3f
                    mLlSubmit.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // The watcher is attached first, so this setText runs it and sets the starting delete-icon
        // and button state; the cursor is then placed at the end.
        mEt.setText(url)
        mEt.setSelection(url.length)


        mLlSubmit.setOnClickListener {
            // Only role value 1 passes, and the role is checked before any input is read.
            if (getMyRoleType() != 1) { // 非主持人,提示只有主持人才能点击
                NotifyBar.showToast("抱歉，仅主持人才能使用该功能哦~")
                return@setOnClickListener
            }
            val input = mEt.text.toString().trim()
            // The input is trimmed first, so whitespace-only text is rejected; a 5001-character
            // link is also rejected.
            if (input.isBlank() || input.length > 5000) { // 抱歉,我们暂时不支持该链接哦~ 当为空,或者大于5000字符,
                NotifyBar.showToast("抱歉，我们暂时不支持该链接哦~")
                return@setOnClickListener
            }

            // The click is traced before the in-flight check, so repeated taps during a parse are
            // still traced.
            if (sourceType == SOURCE_TYPE_ROOM) {
                XMTraceApi.Trace().click(40461).put("roomId", "" + roomId)
                    .put("link", "" + input)
                    .put("currPage", "房间详情页-链接填写弹窗").createTrace()
            }


            // The button label doubles as the busy flag: while it holds the in-progress text,
            // further taps return here, and both callbacks restore the label.
            if (mTvSubmit.text.toString().contains("解析中")) {
                return@setOnClickListener
            }

            mTvSubmit.text = "解析中"
            mLoading.visibility = View.VISIBLE


            val params = mutableMapOf<String, String>()

            // This local holds the endpoint and shadows the url field; the field keeps the
            // starting link.
            var url: String

            // The schedule request sends only the link, while the room request also sends roomId.
            if (sourceType == SOURCE_TYPE_SCHEDULE) {
                url =
                    ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/schedule/pinned_link/preview"
                params["link"] = input
            } else {
                url =
                    ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/room/pinned_link/preview"
                params["roomId"] = roomId.toString()
                params["link"] = input
            }

            RoomRequest.parsePinnedLink(url, params, object : IDataCallBack<
                    CommonResponse<ParseLinkModel>> {
                override fun onSuccess(data: CommonResponse<ParseLinkModel>?) {
                    // Once the dialog can no longer update its UI, the result is dropped, and the
                    // label and loader are left as they are.
                    if (!canUpdateUi()) return
                    mTvSubmit.text = "链接解析"
                    mLoading.visibility = View.GONE

                    // A missing response body or missing model is reported with a toast, and the
                    // dialog stays open.
                    if (data?.data == null) {
                        NotifyBar.showToast("链接解析异常")
                        return
                    }

                    val parseLinkModel = data.data
                    val skipPreview = parseLinkModel.isSkipPreview


                    // Skipping the preview applies only to rooms: the link is pinned directly with
                    // the parsed image and title, empty strings are used when they are null, and
                    // the dialog closes on success.
                    if (skipPreview && sourceType != SOURCE_TYPE_SCHEDULE) { // 跳过预览页, 只能是房间进入才行,二开排程不走逻辑
                        // 调用接口, 设置pinLink, 然后关闭弹窗
                        val image = parseLinkModel.image ?: ""
                        val title = parseLinkModel.title ?: ""
                        RoomRequest.createPinnedLink(
                            image,
                            title,
                            roomId,
                            input,
                            object : IDataCallBack<CommonResponse<Int>> {
                                override fun onSuccess(data: CommonResponse<Int>?) {
                                    if (!canUpdateUi()) return

                                    NotifyBar.showToast("链接已提交成功")
                                    // 关闭弹窗
                                    dismiss()
                                }

                                // The toast is shown even when the UI is gone, and the dialog
                                // closes only if it can still update.
                                override fun onError(code: Int, message: String?) {
                                    NotifyBar.showToast("$message")
                                    if (!canUpdateUi()) return
                                    dismiss()
                                }
                            })
                    } else {
                        // 跳转解析到link页面
                        if (sourceType == SOURCE_TYPE_SCHEDULE) {
                            // The preview page opens from this dialog and receives the schedule
                            // finish callback; the room variant receives roomId and the dark-mode
                            // flag instead.
                            DialogFragmentUtil.startFragmentForDialog(
                                this@EditPLinkDlg,
                                ParseLinkFragment.newInstanceForSchedule(
                                    input,
                                    parseLinkModel.title ?: "",
                                    parseLinkModel.image ?: ""
                                ).also {
                                    it.setCallbackFinish(mFinishCallback)
                                })
                        } else {
                            DialogFragmentUtil.startFragmentForDialog(
                                this@EditPLinkDlg,
                                ParseLinkFragment.newInstanceForRoom(
                                    input, parseLinkModel.title ?: "", parseLinkModel.image ?: "",
                                    roomId, mIsDarkMode
                                )
                            )
                        }
                        // The dialog closes right after the preview page starts, in both variants.
                        dismiss()
                    }
                }

                // This failure path does not check canUpdateUi; it shows the server message and
                // clears the busy state so the user can retry.
                override fun onError(code: Int, message: String?) {
                    NotifyBar.showToast("$message")
                    mTvSubmit.text = "链接解析"
                    mLoading.visibility = View.GONE
                }
            })


        }

        // The 100 ms delay gives the dialog time to lay out before focus is taken and the keyboard
        // is requested.
        mRoot.postDelayed({
            mEt.requestFocus()
            SoftInputUtil.showSoftInput(context, mEt)
        }, 100L)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is dropped with the view so the dialog no longer holds the caller's
        // listener.
        mFinishCallback = null // 清除引用
    }


}
