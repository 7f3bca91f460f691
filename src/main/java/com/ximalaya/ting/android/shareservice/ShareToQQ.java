/*
 * Shares to QQ friends or QQ zone through the Tencent SDK. doShare creates a Tencent instance from
 * the app's QQ id, casts the stored model to QQShareModel, picks the friend or zone call from
 * destType, and passes the model's Bundle with one shared listener that turns SDK results into
 * shareSuccess or shareFail.
 */
package com.ximalaya.ting.android.shareservice;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.Constants;

public class ShareToQQ extends AbstractShareType {
    public ShareToQQ(IShareDstType.IShareTypeEnum shareTypeEnum) {
        super(shareTypeEnum);
    }

    /**
     * SDK results map to failure codes: an error gives 1 with the SDK's message, a cancel gives 2
     * and warning -19 gives 3; other warnings report nothing.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ShareToQQ.this.shareSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            ShareToQQ.this.shareFail(new ShareFailMsg(1, uiError.errorMessage));
        }

        @Override
        public void onCancel() {
            ShareToQQ.this.shareFail(new ShareFailMsg(2, "分享取消！"));
        }

        @Override
        public void onWarning(int i) {
            if (i == -19) {
                ShareToQQ.this.shareFail(new ShareFailMsg(3, "请授权手Q访问分享的文件的读取权限!"));
            }
        }
    };

    @Override
    public void doShare(Activity activity) {
        if (activity == null) {
            return;
        }
        Tencent tencent = Tencent.createInstance(Constants.QQ_APP_ID, activity, Constants.QQ_SHARE__AUTHORITIES);

        // The model has to be a QQShareModel; any other type throws ClassCastException here.
        ShareModel.QQShareModel newShareModel = (ShareModel.QQShareModel) shareModel;

        // Gives the model's lifecycle listener the same QQ listener that is used below.
        if (newShareModel.getSdkShareLifeCycleListener() != null) {
            newShareModel.getSdkShareLifeCycleListener().setTencentIUIListener(uiListener);
        }

        if (newShareModel.getDestType() == 0) {
            //qq 好友
            shareToQQFriend(tencent, activity, newShareModel);
        } else {
            //qzone
            shareToQQZone(tencent, activity, newShareModel);
        }
    }

    private void shareToQQFriend(Tencent tencent, Activity activity, ShareModel.QQShareModel shareModel) {
        tencent.shareToQQ(activity, shareModel.getBundle(), uiListener);
    }

    private void shareToQQZone(Tencent tencent, Activity activity, ShareModel.QQShareModel shareModel) {
        tencent.shareToQzone(activity, shareModel.getBundle(), uiListener);
    }
}
