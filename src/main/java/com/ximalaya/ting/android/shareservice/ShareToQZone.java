package com.ximalaya.ting.android.shareservice;

import android.app.Activity;

import com.ximalaya.ting.android.shareservice.base.IShareDstType;

/**
 * Share to QQ Zone: ShareToQQ with the model's destination set to the zone.
 */
public class ShareToQZone extends ShareToQQ {

    public ShareToQZone(IShareDstType.IShareTypeEnum shareTypeEnum) {
        super(shareTypeEnum);
    }

    @Override
    public void doShare(Activity activity) {
        if (shareModel instanceof ShareModel.QQShareModel) {
            ((ShareModel.QQShareModel) shareModel).setDestType(1);
        }
        super.doShare(activity);
    }
}
