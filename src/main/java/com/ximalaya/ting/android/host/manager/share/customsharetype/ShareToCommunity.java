/*
 * Shares the model's type, id and serializable content into a community circle. It does this
 * through a fragment obtained from the "zone" action router. The fragment gets a finish callback
 * and is started on MainActivity. Success or failure is decided later, from the result the
 * fragment sends back at position 14002.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.ZoneActionRouter;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

/**
 * 分享到社区圈子
 */
public class ShareToCommunity extends AbstractShareType {
    public ShareToCommunity(IShareDstType.IShareTypeEnum shareTypeEnumType) {
        super(shareTypeEnumType);
    }

    /**
     * 点击分享
     */
    @Override
    protected void doShare(Activity mCurrentActivity) {
        // With no model or a non-MainActivity host the method returns without any success or
        // failure callback.
        if (shareModel == null || !(mCurrentActivity instanceof MainActivity)) return;
        try {
            // The returned fragment is cast to BaseFragment2 so a finish callback can be attached;
            // a fragment of another type throws and lands in the catch below.
            BaseFragment fragment = ((ZoneActionRouter) Router.getActionRouter("zone")).getFragmentAction().shareToCommunity(shareModel.getType(),
                    shareModel.getId(), shareModel.getSerializableContent());
            ((BaseFragment2) fragment).setCallbackFinish(new IFragmentFinish() {
                @Override
                public void onFinishCallback(Class<?> parent, int position, Object... objects) {
                    // Only position 14002 carries a share result; any other position is ignored
                    // and no callback is reported.
                    switch (position) {
                        case 14002:
                            // The first extra decides the outcome: the Integer 20 means success,
                            // any other Integer means failure, and a non-Integer or null extras
                            // reports nothing.
                            if (objects != null && objects[0] instanceof Integer) {
                                if ((int) objects[0] == 20) {
                                    shareSuccess();
                                } else {
                                    shareFail(new ShareFailMsg(6, "分享到圈子失败"));
                                }
                            }
                            break;
                    }
                }
            });
            ((MainActivity)mCurrentActivity).startFragment(fragment);
        } catch (Exception e) {
            // Errors from routing, casting or starting the fragment all report the same generic
            // failure with code 6.
            e.printStackTrace();
            shareFail(new ShareFailMsg(6, "分享失败！"));
        }
    }
}
