/*
 * Copies the share model's URL to the system clipboard as plain text and confirms with a toast.
 * When the model has a non-empty title, it first hands the title and URL to HighlightSpanManager
 * under the key 1. The shareSuccess callback is reported only after the clipboard write succeeds.
 * A missing clipboard or any exception produces a failure toast instead.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.view.edittext.HighlightSpanManager;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

/**
 * 分享类型 复制链接
 */
public class ShareAsLink extends AbstractShareType {
    public ShareAsLink(IShareDstType.IShareTypeEnum shareTypeEnumType) {
        super(shareTypeEnumType);
    }

    /**
     * 点击分享
     */
    @Override
    protected void doShare(Activity mCurrentActivity) {
        // 从系统服务中获取剪切板管理器
        ClipboardManager clipboard = (ClipboardManager) SystemServiceManager.getSystemService(
                mCurrentActivity, Context.CLIPBOARD_SERVICE);
        // With no clipboard service the method shows the failure toast and returns without calling
        // shareSuccess or shareFail.
        if (clipboard == null) {
            CustomToast.showFailToast("链接复制失败！");
            return;
        }

        try {
            // An empty or null title skips the highlight record, but the URL is still copied
            // below.
            if (!TextUtils.isEmpty(shareModel.getTitle())) {
                HighlightSpanManager.getInstance().saveHighlightSpanInfo(
                        1, shareModel.getTitle(), shareModel.getShareUrl());
            }

            // 分享的内容
            ClipData clipData = ClipData.newPlainText(null, shareModel.getShareUrl());
            // 写入剪切板
            clipboard.setPrimaryClip(clipData);
            // 提示复制成功
            CustomToast.showSuccessToast("链接已复制");
            // This runs only after the clip has been set and the toast shown, so any throw above
            // skips it.
            shareSuccess();
        } catch (Exception e) {
            // Exceptions from the highlight save or the clipboard write end with a toast and a log
            // entry; no shareFail callback is reported.
            CustomToast.showFailToast("链接复制失败！");
            Logger.e(e);
        }
    }
}
