/*
 * Picks the uid to attach to a share: 0 for a null wrapper, else the home model's uid when it
 * exists and is nonzero, otherwise the wrapper's own uid field.
 */
package com.ximalaya.ting.android.host.manager.share.assist;

import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;

class ShareModelUidHelper {
    /**
     * 获取分享的uid
     *
     * @param shareWrapModel model
     */
    public static long getShareUid(ShareWrapContentModel shareWrapModel) {
        if (shareWrapModel == null) {
            return 0;
        }
        if (shareWrapModel.homeModel != null && shareWrapModel.homeModel.getUid() != 0) {
            return shareWrapModel.homeModel.getUid();
        }
        return shareWrapModel.uid;
    }
}
