/*
 * Shows a nickname-entry dialog and submits the entered name through two chained requests. The
 * title, subtitle and source come from the fragment arguments that newInstance writes. The confirm
 * button starts disabled, and the text watcher enables it only while the field holds text.
 * doConfirm disables it again, fetches a nonce, signs the parameters and sends them to the
 * nickname check; every failure path enables confirm again so the user can retry. On success it
 * stores false under a key, dismisses the dialog and notifies the listener, and the exposure,
 * dismiss and confirm actions each send a trace tagged with the source.
 */
package com.ximalaya.ting.android.host.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.base.BaseModel
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.SystemServiceManager
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.loginservice.LoginEncryptUtil
import com.ximalaya.ting.android.opensdk.constants.BaseConstants

/**
 * Without arguments, parseBundle leaves the title, subtitle and source null, so the text views
 * show nothing; newInstance always supplies all three.
 */
class NickNameSettingDialogFragment : BaseDialogFragment<NickNameSettingDialogFragment>(), View.OnClickListener {
    /**
     * Called only in the ret == 0 branch of checkNicknameIllegal, after dismiss has already been
     * requested.
     */
    interface INickNameDialogListener {
        fun onNickNameChanged()
    }

    private var mTitleTv: TextView? = null
    private var mSubTitleTv: TextView? = null
    private var mNickNameSetEt: EditText? = null
    private var mDismissTv: TextView? = null
    private var mConfirmTv: TextView? = null

    /**
     * This is a plain field that is not part of the arguments, so after the fragment is recreated
     * it is null until set again.
     */
    private var mListener: INickNameDialogListener? = null
    /**
     * Sent as "from" in all three trace events, and it may be null when there are no arguments.
     */
    private var mSource: String? = null
    private var mTitle: String? = null
    private var mSubTitle: String? = null

    fun setNickNameDialogListener(listener: INickNameDialogListener) {
        this.mListener = listener;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setStyle(STYLE_NO_TITLE, R.style.host_share_dialog)
        // Runs in onCreate, before onCreateView, so the fields are filled when initViews copies
        // them into the text views.
        parseBundle()
    }

    private fun parseBundle() {
        arguments?.let {
            mSource = it.getString(KEY_SOURCE)
            // The default applies only when the key is absent, and newInstance always puts the
            // key.
            mTitle = it.getString(KEY_TITLE, DEFAULT_TITLE)
            mSubTitle = it.getString(KEY_SUB_TITLE, DEFAULT_SUB_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.host_dialog_nick_name_setting, container, false)
        initViews(view)
        initListeners()
        return view
    }

    private fun initViews(view: View) {
        mTitleTv = view.findViewById(R.id.host_tv_title)
        mSubTitleTv = view.findViewById(R.id.host_tv_sub_title)
        mNickNameSetEt = view.findViewById(R.id.host_et_nick_name_setting)
        mDismissTv = view.findViewById(R.id.host_tv_dismiss)
        mConfirmTv = view.findViewById(R.id.host_tv_confirm)

        mTitleTv?.text = mTitle
        mSubTitleTv?.text = mSubTitle
        // Starts disabled because the field is empty when created; afterward only the text watcher
        // and the request flow change it.
        setConfirmBtnEnabled(false)
    }

    private fun initListeners() {
        setOnClickListenerAndBindData(mDismissTv)
        setOnClickListenerAndBindData(mConfirmTv)

        mNickNameSetEt?.let {
            // Handles only IME_ACTION_DONE by hiding the keyboard and consuming the event; other
            // actions, or a missing input manager, return false so the default handling runs.
            it.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        val inputMethodManager: InputMethodManager? = SystemServiceManager.getInputMethodManager(activity)
                        inputMethodManager?.let { inputManager ->
                            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
                            return@OnEditorActionListener true
                        }
                    }
                }
                return@OnEditorActionListener false
            })

            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Any non-empty text enables confirm, including spaces alone; doConfirm
                    // rejects whitespace-only names separately.
                    setConfirmBtnEnabled(s.isNotEmpty())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the position and width are recomputed from the current screen
        // size.
        setDefaultLayoutParams()
    }

    private fun setDefaultLayoutParams() {
        dialog?.let {
            it.window?.let { window ->
                val attributes = window.attributes
                attributes.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // Puts the top edge two fifths of the way into the height left after 285dp; for
                // example, a 2000px screen at 3x density gives (2000 - 855) * 2 / 5 = 458px.
                attributes.y = (BaseUtil.getScreenHeight(context) - BaseUtil.dp2px(context, 285f)) * 2 / 5
                // Leaves 100dp of total horizontal margin; for example, 1080px at 3x density gives
                // 1080 - 300 = 780px.
                attributes.width = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 100f)
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = attributes
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the dialog becomes visible again, so the exposure can be traced
        // more than once per instance.
        traceExposure()
    }

    private fun setOnClickListenerAndBindData(view: View?) {
        view?.let {
            it.setOnClickListener(this)
            AutoTraceHelper.bindData(it, "default", "")
        }
    }

    override fun onClick(v: View?) {
        // Drops clicks that OneClickHelper treats as repeats before they reach either branch.
        if (!OneClickHelper.getInstance().onClick(v)) return
        when (v?.id) {
            R.id.host_tv_dismiss -> {
                XMTraceApi.Trace()
                        .setMetaId(26603)
                        .setServiceId("dialogClick")
                        .put("from", mSource)
                        .createTrace()

                dismiss()
            }

            R.id.host_tv_confirm -> {
                doConfirm()
            }
        }
    }

    private fun doConfirm() {
        mNickNameSetEt?.let {
            val text = it.text
            // Catches an empty field, while text like "  " passes this check and is caught by the
            // trim check below.
            if (text.isNullOrEmpty()) {
                CustomToast.showToast("昵称名不能为空！")
                return@let
            }
            if (it.text.toString().trim().isEmpty()) {
                CustomToast.showToast("请输入正确的昵称!")
                return@let
            }

            // Disabled before the request so a second tap cannot start a second chain; each
            // failure branch below enables it again.
            setConfirmBtnEnabled(false)

            // The untrimmed text is sent, so leading and trailing spaces reach the request.
            val params = hashMapOf(
                    "nickname" to it.text.toString(),
            )

            checkNicknameAndModifyInfo(params)
        }

        // This sits outside the let, so the trace is sent on every confirm tap, including taps
        // rejected by the checks above.
        XMTraceApi.Trace()
                .setMetaId(26598)
                .setServiceId("dialogClick")
                .put("from", mSource)
                .createTrace()
    }

    private fun checkNicknameAndModifyInfo(params: MutableMap<String, String>) {
        // Step one of two: the nonce has to exist before the parameters can be signed and passed
        // to checkNicknameIllegal.
        CommonRequestM.doGetNonce(object : IDataCallBack<String?> {
            override fun onSuccess(data: String?) {
                if (data.isNullOrEmpty()) {
                    setConfirmBtnEnabled(true)
                    CustomToast.showFailToast("昵称修改失败")
                    return
                }

                // confirm, nonce and source are added before signing so the signature covers them,
                // and the signature is put in only after it is computed.
                params["confirm"] = "true"
                params["nonce"] = data!!
                params["source"] = "special"

                // The boolean argument is true whenever environmentId differs from 1.
                val signature = LoginEncryptUtil.getInstance().createLoginParamSign(MainApplication.getMyApplicationContext(), BaseConstants.environmentId != 1, params)
                params["signature"] = signature

                checkNicknameIllegal(params)
            }

            override fun onError(code: Int, message: String?) {
                // Returns without touching the views when canUpdateUi reports that the fragment
                // can no longer update them.
                if (!canUpdateUi()) return
                setConfirmBtnEnabled(true)
                CustomToast.showFailToast(if (message.isNullOrEmpty()) "昵称修改失败" else message)
            }
        })
    }

    internal fun checkNicknameIllegal(params: MutableMap<String, String>) {
        // Every outcome ends the flow: ret 0 finishes successfully, while a null model, any other
        // ret or an error enables confirm again.
        CommonRequestM.doCheckNickNameIllegal(params, object : IDataCallBack<BaseModel?> {
            override fun onSuccess(model: BaseModel?) {
                if (model == null) {
                    setConfirmBtnEnabled(true)
                    CustomToast.showFailToast("昵称修改失败")
                    return
                }

                if (model.ret == 0) {
                    // Persists false under this key so that code reading it can skip showing the
                    // dialog again.
                    MMKVUtil.getInstance().saveBoolean("key_need_show_nick_name_setting_dialog", false)

                    // Falls back to the fixed text when the server message is null or empty, and
                    // the same rule applies to the failure toasts.
                    CustomToast.showToast(if (model.msg.isNullOrEmpty()) "审核中" else model.msg)

                    // Dismiss is requested before the listener call, so the listener runs while
                    // the dialog is already closing.
                    dismiss()
                    mListener?.onNickNameChanged()
                } else {
                    setConfirmBtnEnabled(true)
                    CustomToast.showFailToast(if (model.msg.isNullOrEmpty()) "修改失败" else model.msg)
                }
            }

            override fun onError(code: Int, message: String?) {
                if (!canUpdateUi()) return
                setConfirmBtnEnabled(true)
                CustomToast.showFailToast(if (message.isNullOrEmpty()) "昵称修改失败" else message)
            }
        })
    }

    internal fun setConfirmBtnEnabled(isEnabled: Boolean) {
        // Has no effect before initViews has run, because mConfirmTv is still null then.
        mConfirmTv?.isEnabled = isEnabled
    }

    private fun traceExposure() {
        XMTraceApi.Trace()
                .setMetaId(26573)
                .setServiceId("dialogView")
                .put("from", mSource)
                .createTrace()
    }

    companion object {
        private const val KEY_SOURCE = "key_source"
        private const val KEY_TITLE = "key_title"
        private const val KEY_SUB_TITLE = "key_sub_title"

        private const val DEFAULT_TITLE = "好名字让大家更好认识你"
        private const val DEFAULT_SUB_TITLE = "给自己取个好听的名字吧"

        /**
         * Delegates to the three-argument form with the default title and subtitle.
         */
        fun newInstance(source: String): NickNameSettingDialogFragment {
            return newInstance(source, DEFAULT_TITLE, DEFAULT_SUB_TITLE)
        }

        /**
         * The values travel in the arguments Bundle so they are restored when the fragment is
         * recreated; the listener is not included and has to be set separately.
         */
        fun newInstance(source: String, title: String, subTitle: String): NickNameSettingDialogFragment {
            val bundle = Bundle()
            bundle.putString(KEY_SOURCE, source)
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_SUB_TITLE, subTitle)

            val dialog = NickNameSettingDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }
}
