/*
 * Shows a centred dialog with body text that carries clickable links and two buttons. The left
 * button only closes the dialog, while the right one records agreement and then finishes the host
 * activity. onCreateView styles the window. onStart and onConfigurationChanged size it to the
 * screen width minus 50dp on each side. onActivityCreated calls init, which fills the text, caps
 * the scroll area at three quarters of the screen height, builds the link spans with
 * getClickableSpan and sends both button clicks to one listener. mSlView is the only state that
 * init and the configuration-change handler share.
 */
package com.ximalaya.ting.android.host.dialog

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.PrivacyProtocolChangeManager
import com.ximalaya.ting.android.host.manager.activity.XmAppStartManager
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import java.util.regex.Pattern

/**
 * 开启普通模式
 */
class OpenNormalModeDialogFragment(val fragment: Fragment, val content: String?) :  BaseDialogFragment<OpenNormalModeDialogFragment>() {

    /**
     * Kept so onConfigurationChanged can lay out the scroll area again; it stays null until init
     * runs, and the safe calls allow for that.
     */
    private var mSlView: ScrollView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Window styling runs here, before the layout is inflated and the dialog content is set,
        // because requestWindowFeature has to be called before content is added.
        initDialogWindow()

        return inflater.inflate(R.layout.host_dialog_fra_open_normal_mode, container, false)
    }

    private fun initDialogWindow() {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)

            window?.apply {
                setWindowAnimations(R.style.host_popup_window_animation_fade)
                setBackgroundDrawableResource(R.color.host_transparent)

                // On API 21+ with status-bar colouring allowed, translucent status is swapped for
                // a transparent bar drawn by the window with a stable layout; on KitKat only
                // translucent status is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
                        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        var uiOptions: Int = decorView.systemUiVisibility
                        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        decorView.systemUiVisibility = uiOptions
                        addFlags(
                            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        )
                        statusBarColor = Color.TRANSPARENT
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
                        setFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        )
                    }
                }
                setGravity(Gravity.CENTER)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, which shows the dialog, so the window is sized once it exists
        // on screen.
        updateLayoutParams()
    }

    private fun updateLayoutParams() {
        dialog?.window?.apply {
            // Width is the screen width less 50dp on each side, and height wraps the content. For
            // example, a 1080px-wide screen at density 3 gives a margin of 150 and a width of 1080
            // - 300 = 780.
            val margin = BaseUtil.dp2px(BaseApplication.mAppInstance, 50)
            setLayout(
                BaseUtil.getScreenWidth(this@OpenNormalModeDialogFragment.context) - margin * 2,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            val lp = attributes
            // On API 28+ the window may extend into display cutout areas on the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            attributes = lp
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen width changes on rotation, so the window width is worked out again and the scroll
        // view is asked to lay out again.
        updateLayoutParams()
        mSlView?.requestLayout()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init needs the inflated views, which exist once onCreateView has returned.
        init()
    }

    private fun init() {
        val contentTv = findViewById(R.id.host_tv_content) as? TextView
        mSlView = findViewById(R.id.host_sl_dialog) as ScrollView?
        mSlView?.run {
            // Posted so the ScrollView's height is read after it has been measured and laid out;
            // read directly at this point it would still be 0.
            post {
                BaseUtil.clearScreenSizeCache()
                // 如果内容太多，进行滚动（最多四分之三屏幕高度)
                if (height > (BaseUtil.getScreenHeight(this@OpenNormalModeDialogFragment.context) * 1.0f / 4 * 3).toInt()) {
                    val lp = layoutParams
                    lp?.height = (BaseUtil.getScreenHeight(this@OpenNormalModeDialogFragment.context) * 1.0f / 4 * 3).toInt()
                    layoutParams = lp
                }
            }
        }

        // The constructor's content replaces the layout's text only when it is non-null; otherwise
        // the layout's own text goes through the span pass.
        content?.let {
            if (contentTv != null) {
                contentTv.text = it
            }
        }
        contentTv?.apply {
            // Spans are built from whatever text is now set, and empty text gives null, which
            // clears the TextView. LinkMovementMethod is what lets taps reach the ClickableSpan
            // objects.
            text = getClickableSpan(this)
            movementMethod = LinkMovementMethod.getInstance()
        }

        val tvLeft = findViewById(R.id.host_tv_cancel_btn) as? TextView
        val tvRight = findViewById(R.id.host_tv_open_btn) as? TextView
        // One listener serves both buttons and tells them apart by view identity; a click is acted
        // on only when OneClickHelper's check returns true.
        val listener = View.OnClickListener { v ->
            if (OneClickHelper.getInstance().onClick(v)) {
                when (v) {
                    tvLeft -> {
                        this@OpenNormalModeDialogFragment.dismiss()
                    }
                    tvRight -> {
                        // Dismisses first. Then, if the protocol-change dialog is pending, it
                        // records agreement and starts MainActivity from the host activity;
                        // otherwise it hands off to XmAppStartManager.
                        this@OpenNormalModeDialogFragment.dismiss()

                        if (PrivacyProtocolChangeManager.isNeedShowPrivacyProtocolChangeDialog()) {
                            PrivacyProtocolChangeManager.onAgreePrivacyProtocol()

                            fragment.activity?.apply {
                                startActivity(MainActivity.getMainActivityIntent(this))
                            }
                        } else {
                            XmAppStartManager.doAgreePrivacyAction()
                        }

                        // The host activity is looked up again when the 1000 ms delay ends, so
                        // nothing is finished if the fragment has lost its activity by then.
                        HandlerManager.postOnUIThreadDelay(
                            { fragment.activity?.finish() },
                            1000
                        )
                    }
                    else -> {
                    }
                }
            }
        }
        tvLeft?.setOnClickListener(listener)
        tvRight?.setOnClickListener(listener)
    }

    private fun getClickableSpan(textView: TextView): SpannableString? {
        // Reads the text back from the view rather than the content field, so it also works when
        // content was null.
        val tempStr = textView.text?.toString()
        if (tempStr.isNullOrEmpty()) {
            return null
        }
        //为TextView标明可点击的字段范围，以及点击后该做什么事情
        val spannableString = SpannableString(tempStr)
        // Each of the three literal patterns below marks every occurrence with an underline, the
        // link colour and a click that opens a different rule URL. The passes are independent, so
        // text lacking one of the phrases simply gets no span for it.
        val patternProtocol: Pattern = Pattern.compile("\u300a\u7528\u6237\u670d\u52a1\u534f\u8bae\u300b")//需要正则，选择种类多种多样

        var matcherProtocol = patternProtocol.matcher(tempStr)
        while (matcherProtocol.find()) { //找出符合规则的条目

            //设置下划线文字   
            val startP = matcherProtocol.start()
            val endP = matcherProtocol.end()

            spannableString.setSpan(
                UnderlineSpan(),
                startP,
                endP,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The URL is fetched when the span is tapped, not when the span is built.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    openUrl(UrlConstants.getInstanse().getRegisterRule())
                }
            }, startP, endP, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            //设置文字颜色  
            spannableString.setSpan(
                ForegroundColorSpan(resourcesSafe.getColor(R.color.host_theme_text_link)),
                startP,
                endP,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        // Same treatment as the pass above, linking to getPrivacyRule.
        val patternPrivacy: Pattern = Pattern.compile("\u300a\u9690\u79c1\u653f\u7b56\u300b")//需要正则，选择种类多种多样

        var matcherPrivacy = patternPrivacy.matcher(tempStr)
        while (matcherPrivacy.find()) { //找出符合规则的条目

            //设置下划线文字   
            val startI = matcherPrivacy.start()
            val endI = matcherPrivacy.end()

            spannableString.setSpan(
                UnderlineSpan(),
                startI,
                endI,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    openUrl(UrlConstants.getInstanse().getPrivacyRule())
                }
            }, startI, endI, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            //设置文字颜色  
            spannableString.setSpan(
                ForegroundColorSpan(resourcesSafe.getColor(R.color.host_theme_text_link)),
                startI,
                endI,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Same treatment again, linking to getChildPrivacyRule.
        val patternChildPrivacy: Pattern = Pattern.compile("\u300a\u513f\u7ae5\u9690\u79c1\u653f\u7b56\u300b")//需要正则，选择种类多种多样

        var matcherChildPrivacy = patternChildPrivacy.matcher(tempStr)
        while (matcherChildPrivacy.find()) { //找出符合规则的条目

            //设置下划线文字   
            val startI = matcherChildPrivacy.start()
            val endI = matcherChildPrivacy.end()

            spannableString.setSpan(
                UnderlineSpan(),
                startI,
                endI,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    openUrl(UrlConstants.getInstanse().getChildPrivacyRule())
                }
            }, startI, endI, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            //设置文字颜色
            spannableString.setSpan(
                ForegroundColorSpan(resourcesSafe.getColor(R.color.host_theme_text_link)),
                startI,
                endI,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * 打开链接
     */
    private fun openUrl(url: String?) {
        // A null URL is ignored; otherwise an ACTION_VIEW intent is started for the parsed Uri.
        if (url == null) {
            return
        }

        val uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
