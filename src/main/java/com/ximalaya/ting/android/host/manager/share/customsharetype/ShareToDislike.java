/*
 * doShare is empty, so picking this share type shows nothing and reports neither shareSuccess nor
 * shareFail.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;

import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;

/**
 * (分享到不喜欢)
 */
public class ShareToDislike extends AbstractShareType {
    public ShareToDislike(IShareDstType.IShareTypeEnum shareTypeEnumType) {
        super(shareTypeEnumType);
    }

    @Override
    protected void doShare(Activity mCurrentActivity) {
    }
}
