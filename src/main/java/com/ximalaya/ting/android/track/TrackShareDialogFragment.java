/*
 * A bottom-sheet dialog that offers four actions for one item: copy the link, two chat-app URL
 * shares, and a plain-text share to an external app. newInstance stores the strings as arguments,
 * and initFromArguments reads them back into fields under the same keys. On view creation it
 * records a dialog view and, for each share button that is actually showing, an exposure event.
 * Each share click records its choice before sharing. Copying, and a successful text share,
 * dismiss the dialog.
 */
package com.ximalaya.ting.android.track;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.share.McShareManager;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;

public class TrackShareDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private String mCurrPage;
    private String mShareContent;
    private String mShareCover;
    private String mShareSubContent;
    private String mShareUrl;
    private String mTitle;

    /**
     * The keys written here must match the ones read in initFromArguments.
     */
    public static TrackShareDialogFragment newInstance(String currPage, String shareContent, String shareUrl, String shareTitle, String shareSubContent, String shareCover) {
        TrackShareDialogFragment fragment = new TrackShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currPage", currPage);
        bundle.putString("shareContent", shareContent);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareSubContent", shareSubContent);
        bundle.putString("shareCover", shareCover);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void initFromArguments(Bundle bundleFromArgument) {
        this.mCurrPage = bundleFromArgument.getString("currPage");
        this.mShareContent = bundleFromArgument.getString("shareContent");
        this.mShareUrl = bundleFromArgument.getString("shareUrl");
        // Only the title gets a default (an empty string) when absent; the other fields stay null.
        this.mTitle = bundleFromArgument.getString("shareTitle", "");
        this.mShareSubContent = bundleFromArgument.getString("shareSubContent");
        this.mShareCover = bundleFromArgument.getString("shareCover");
    }

    public int getContentViewId() {
        return R.layout.host_dialog_track_share;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.host_tv_copy_link).setOnClickListener(this);
        findViewById(R.id.host_tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.host_tv_share_weibo).setOnClickListener(this);
        findViewById(R.id.host_tv_share_timeline).setOnClickListener(this);
        McShareManager.traceShareDialogPv(this.mCurrPage);
        // Exposure events are logged only for buttons that are really visible; the copy-link
        // button is never traced.
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.host_tv_share_weibo))) {
            McShareManager.traceClickViewPv(this.mCurrPage, "新浪");
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.host_tv_share_wechat))) {
            McShareManager.traceClickViewPv(this.mCurrPage, "微信");
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.host_tv_share_timeline))) {
            McShareManager.traceClickViewPv(this.mCurrPage, "朋友圈");
        }
    }

    public void onClick(View v) {
        // Copy link logs no click event, unlike the three share buttons.
        if (v.getId() == R.id.host_tv_copy_link) {
            copyText();
        } else if (v.getId() == R.id.host_tv_share_wechat) {
            McShareManager.traceClick(this.mCurrPage, "微信");
            McShareManager.shareUrlToWxChat(this.mShareUrl, this.mShareContent, this.mShareSubContent, this.mShareCover);
        } else if (v.getId() == R.id.host_tv_share_weibo) {
            McShareManager.traceClick(this.mCurrPage, "微博");
            shareWeibo();
        } else if (v.getId() == R.id.host_tv_share_timeline) {
            McShareManager.traceClick(this.mCurrPage, "朋友圈");
            McShareManager.shareUrlToWxCircle(this.mShareUrl, this.mShareContent, this.mShareSubContent, this.mShareCover);
        }
    }

    private void copyText() {
        McShareManager.copyText(getShareContent());
        dismiss();
    }

    private void shareWeibo() {
        // Does nothing while the dialog is not attached to an activity.
        if (getActivity() != null) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                // Targets one specific activity of an external app through an explicit component;
                // if it cannot be started, startActivity throws and the catch shows a toast.
                shareIntent.setComponent(new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity"));
                shareIntent.putExtra("android.intent.extra.TEXT", getShareContent());
                shareIntent.setType("text/html");
                shareIntent.setFlags(268435456);
                startActivity(shareIntent);
                // Dismisses only after the activity starts; on failure the dialog stays open.
                dismiss();
            } catch (Throwable th) {
                NotifyBar.showToast("你还没有安装对应的app哦");
            }
        }
    }

    private String getShareContent() {
        // Joins the content and the URL with a single space; for example, "Great show" and URL u
        // give "Great show u". String concatenation writes "null" for a missing field.
        return this.mShareContent + " " + this.mShareUrl;
    }
}
