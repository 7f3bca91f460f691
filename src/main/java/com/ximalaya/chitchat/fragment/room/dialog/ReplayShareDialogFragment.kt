/*
 * A bottom-sheet share dialog for a replay, offering copy link, share to WeChat chat and share to
 * WeChat timeline. newInstance packs the link, the two text lines and the cover into the
 * arguments, and initFromArguments reads them back into fields. onViewCreated wires the three
 * buttons and records a dialog view trace, plus an exposure trace for each button that is actually
 * visible. onClick routes each button to McShareManager, using the fields restored from the
 * arguments.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.os.Bundle
import android.view.View

import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.ximalaya.ting.android.host.manager.share.McShareManager
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.main.R

class ReplayShareDialogFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    /**
     * These defaults are replaced in initFromArguments, and any value passed as null in
     * newInstance comes back as null.
     */
    private var mShortUrl: String? = ""
    private var mShareContent: String? = ""
    private var mShareSubContent: String? = ""
    private var mShareCover: String? = ""

    /**
     * Use newInstance so the values travel in the arguments Bundle, which is what
     * initFromArguments reads.
     */
    companion object {
        fun newInstance(
            shortUrl: String?,
            shareContent: String?,
            shareSubContent: String?,
            shareCover: String?
        ): ReplayShareDialogFragment {
            val fragment = ReplayShareDialogFragment()
            val bundle = Bundle()
            bundle.putString("shortUrl", shortUrl)
            bundle.putString("shareContent", shareContent)
            bundle.putString("shareSubContent", shareSubContent)
            bundle.putString("shareCover", shareCover)
            fragment.arguments = bundle
            return fragment
        }
    }

    protected override fun initFromArguments(args: Bundle) {
        mShortUrl = args.getString("shortUrl")
        mShareContent = args.getString("shareContent")
        mShareSubContent = args.getString("shareSubContent")
        mShareCover = args.getString("shareCover")
    }

    override fun getContentViewId(): Int {
        return R.layout.chitchat_replay_share_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<View>(R.id.main_tv_copy_link).setOnClickListener(this)
        findViewById<View>(R.id.main_tv_share_wechat).setOnClickListener(this)
        findViewById<View>(R.id.main_tv_share_timeline).setOnClickListener(this)



        McShareManager.traceShareDialogPv("回放详情")
        // Exposure traces are recorded only for buttons that ViewStatusUtil reports as really
        // showing.
        if (ViewStatusUtil.viewIsRealShowing(findViewById<View>(R.id.main_tv_copy_link))) {
            McShareManager.traceClickViewPv("回放详情", "复制链接")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_wechat))) {
            McShareManager.traceClickViewPv("回放详情", "微信")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_timeline))) {
            McShareManager.traceClickViewPv("回放详情", "朋友圈")
        }
    }

    /**
     * For the chat button the share runs before its click trace, while for the timeline button the
     * trace is recorded first.
     */
    override fun onClick(v: View) {
        if (v.getId() == R.id.main_tv_copy_link) {
            copyText()
        } else if (v.getId() == R.id.main_tv_share_wechat) {
            shareTo(0)
            McShareManager.traceClick("回放详情", "微信")
        } else if (v.getId() == R.id.main_tv_share_timeline) {
            McShareManager.traceClick("回放详情", "朋友圈")
            McShareManager.shareUrlToWxCircle(mShortUrl, mShareContent, mShareSubContent, mShareCover)
        }
    }

    /**
     * Shares the link card to a WeChat chat using the four restored fields.
     */
    private fun shareTo(wxScene: Int) {
        McShareManager.shareUrlToWxChat(mShortUrl, mShareContent, mShareSubContent, mShareCover)
    }

    private fun copyText() {
        // The copied text is the share content, a space, then the short link. A null field is
        // rendered as the text null by the string template.
        McShareManager.copyText("$mShareContent $mShortUrl")
    }

}
