/*
 * Builds the text from the content, or the title when content is empty, adds the link on its own
 * line, and sends it as ACTION_SEND through a chooser; success is reported once the chooser
 * starts.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;

/**
 * 分享片段: shares the clip's text (its content, else its title) with its link through the system
 * share sheet.
 */
public class ShareToShortContent extends AbstractShareType {
    public ShareToShortContent(IShareDstType.IShareTypeEnum shareTypeEnumType) {
        super(shareTypeEnumType);
    }

    @Override
    protected void doShare(Activity mCurrentActivity) {
        if (mCurrentActivity == null || shareModel == null) {
            // Returns without reporting success or failure.
            return;
        }
        String content = !TextUtils.isEmpty(shareModel.getContent()) ? shareModel.getContent() : shareModel.getTitle();
        // With both content and title null the text starts empty, so only the link may be sent.
        StringBuilder text = new StringBuilder(content == null ? "" : content);
        if (!TextUtils.isEmpty(shareModel.getShareUrl())) {
            // E.g. content "a quote" and a link give "a quote\n<link>".
            text.append('\n').append(shareModel.getShareUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            mCurrentActivity.startActivity(Intent.createChooser(intent, "分享片段"));
            // Reached only when the chooser opened; an exception skips the success report.
            shareSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
