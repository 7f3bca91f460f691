/*
 * Joins the model's title and link into one line, puts it in an ACTION_SEND text intent with the
 * title as subject, and opens a chooser; success is reported once the chooser starts.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;

/**
 * 分享类型 更多: hands the title and link to the system share sheet.
 */
public class ShareToMore extends AbstractShareType {
    public ShareToMore(IShareDstType.IShareTypeEnum shareTypeEnumType) {
        super(shareTypeEnumType);
    }

    @Override
    protected void doShare(Activity mCurrentActivity) {
        // Returns without reporting success or failure.
        if (mCurrentActivity == null || shareModel == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareModel.getTitle())) {
            text.append(shareModel.getTitle());
        }
        if (!TextUtils.isEmpty(shareModel.getShareUrl())) {
            // The space appears only between two parts: title "A" and a link give "A <link>", a
            // link alone gives just the link.
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(shareModel.getShareUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareModel.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            mCurrentActivity.startActivity(Intent.createChooser(intent, "分享到"));
            // Reached only if the chooser started; it does not mean the user finished sharing. An
            // exception skips the success report.
            shareSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
