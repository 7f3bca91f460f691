/*
 * Shows a full-screen, non-cancelable privacy policy change notice whose agree and disagree
 * buttons each log a click trace, dismiss the dialog and then run the matching callback.
 * onCreateView builds the notice text through getClickableSpan, which reads the title and content
 * from remote configuration. From a second entry of pattern-to-URL pairs, it has matchSuperLink
 * turn each pattern's first match into a tappable link that openUrl opens. onViewCreated logs an
 * exposure trace and, after a short delay, caps the height of the scroll area.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.util.regex.Pattern

import org.json.JSONObject

class PrivacyPolicyChangeDialogFragment : BaseDialogFragment<PrivacyPolicyChangeDialogFragment>() {

    /**
     * Set by the caller; each runs only after dismiss() in its button handler and is skipped when
     * null.
     */
    var agreeCallback: (() -> Unit)? = null
    var disagreeCallback: (() -> Unit)? = null
    /**
     * Filled by getClickableSpan from the configuration JSON; mContent is the text the link
     * patterns are matched against.
     */
    var mContent = ""
    var mTitle = ""

    companion object {
        fun newInstance(): PrivacyPolicyChangeDialogFragment {
            return PrivacyPolicyChangeDialogFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        XMTraceApi.Trace()
                .setMetaId(54877)
                .setServiceId("slipPage")
                .put("currPage", "newHomePage")
                .createTrace()

        // Runs 100 ms later; the isAdded and window checks keep the block from touching a fragment
        // removed in the meantime.
        HandlerManager.postOnUIThreadDelay({
            if (isAdded && dialog?.window != null && dialog?.window!!.decorView != null) {
                val scrollView = findViewById(R.id.host_scroll_view) ?: return@postOnUIThreadDelay
                val topX = BaseUtil.dp2px(ToolUtil.getCtx(), 160f)
                // Half the screen minus 160 dp: a 2400 px screen at density 3 gives 1200 - 480 =
                // 720 px.
                val maxHeight = BaseUtil.getScreenHeight(ToolUtil.getCtx()) / 2 - topX

                val layoutParams = scrollView.layoutParams
                layoutParams!!.height = maxHeight
                scrollView.layoutParams = layoutParams
            }
        }, 100)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        isCancelable = false

        if (dialog?.window != null) {
            dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        val view = inflater.inflate(R.layout.host_dialog_privacy_policy_change, container, false)
        val tvContent = view.findViewById<TextView>(R.id.host_tv_content_1)
        val tvTitle = view.findViewById<TextView>(R.id.host_tv_title)
        // Must come before the title is set, since this call is what fills mTitle; on null the
        // content view keeps the layout's own text.
        val clickableSpan = getClickableSpan()
        if (clickableSpan != null) {
            tvContent.text = clickableSpan
        }
        tvTitle.text = mTitle
        // Without LinkMovementMethod the clickable spans would draw but not react to taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<View>(R.id.host_btn_agree)
                .setOnClickListener {
                    XMTraceApi.Trace()
                            .click(54876)
                            .put("currPage", "newHomePage")
                            .put("Item", "同意")
                            .createTrace()
                    dismiss()
                    if (agreeCallback != null) {
                        agreeCallback!!.invoke()
                    }
                }

        view.findViewById<TextView>(R.id.host_tv_disagree)
                .setOnClickListener {
                    XMTraceApi.Trace()
                            .click(54876)
                            .put("currPage", "newHomePage")
                            .put("Item", "不同意并退出APP")
                            .createTrace()
                    dismiss()
                    if (disagreeCallback != null) {
                        disagreeCallback!!.invoke()
                    }
                }
        return view
    }

    /**
     * Returns null when the config entry is absent or empty or its content field is blank; the URL
     * entry is optional and only adds links.
     */
    private fun getClickableSpan(): SpannableString? {
        val str: String = ConfigureCenter.getInstance().getString(
                "toc",
                "policy_change_notice_content",
                "") ?: return null

        if (str.isEmpty()) {
            return null
        }
        val jsonObject = JSONObject(str)
        mContent = jsonObject.optString("content")
        mTitle = jsonObject.optString("title")
        if (TextUtils.isEmpty(mContent)) {
            return null
        }

        var spannableString = SpannableString(mContent)
        // Read as a JSON object whose keys are regular-expression patterns over the content and
        // whose values are the URLs they open.
        val getUrl = ConfigureCenter.getInstance().getString("toc", "policy_change_notice_url") ?: return spannableString
        if (getUrl.isNullOrEmpty()) {
            return spannableString
        }
        val jsonUrl = JSONObject(getUrl)
        val keyID = jsonUrl.keys()
        if (keyID != null) {
            while (keyID.hasNext()) {
                val key = keyID.next()
                val value = jsonUrl.getString(key)
                if (key.isNotEmpty() && value.isNotEmpty()) {
                    // setSpan changes the same SpannableString in place, so links from every key
                    // accumulate; pairs with an empty key or value are skipped.
                    spannableString = matchSuperLink(key, value, spannableString)
                }
            }
        }
        return spannableString
    }


    /**
     * The key is compiled as a regex, so dots or brackets in it act as syntax, and only its first
     * match is linked: content "Read the Privacy Policy" with key "Privacy Policy" gets spans over
     * 9 to 23. The indices line up because mContent is the text the spannable was built from.
     */
    private fun matchSuperLink(key: String, value: String, spannableString: SpannableString): SpannableString {
        val pattern = Pattern.compile(key)
        val matcher = pattern.matcher(mContent)
        if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableString.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl(value)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(resourcesSafe.getColor(R.color.host_theme_text_link)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }


    private fun openUrl(url: String) {
        // Opens the URL with an ACTION_VIEW intent, leaving the system to pick the app that
        // handles it.
        val uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
