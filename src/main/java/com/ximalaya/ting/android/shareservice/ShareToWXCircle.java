package com.ximalaya.ting.android.shareservice;

import android.app.Activity;

import com.ximalaya.ting.android.shareservice.base.IShareDstType;

/**
 * Share to the WeChat timeline: ShareToWX with the model's destination set to the timeline.
 */
public class ShareToWXCircle extends ShareToWX {

    public ShareToWXCircle(IShareDstType.IShareTypeEnum shareType) {
        super(shareType);
    }

    @Override
    public void doShare(Activity context) {
        if (shareModel instanceof ShareModel.WXShareModel) {
            ((ShareModel.WXShareModel) shareModel).setDestType(1);
        }
        super.doShare(context);
    }
}
