package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;

import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;

/**
 * 下载视频. Like the dislike type, choosing it only reports the choice: the screen that offered it
 * (through its share result callback) starts the download of its video.
 */
public class ShareToDownload extends AbstractShareType {
    public ShareToDownload(IShareDstType.IShareTypeEnum shareTypeEnumType) {
        super(shareTypeEnumType);
    }

    @Override
    protected void doShare(Activity mCurrentActivity) {
        shareSuccess();
    }
}
