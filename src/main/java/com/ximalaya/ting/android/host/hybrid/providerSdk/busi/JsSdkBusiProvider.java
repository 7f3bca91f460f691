/*
 * Registers the business JS-SDK action names that web pages can call, each mapped to the action
 * class that handles it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkBusiProvider extends BaseJsSdkProvider {

    public JsSdkBusiProvider() {

        // Keys are used exactly as written, including the capital S in "ShareVote" and the
        // spelling "wxSubscibeOnce", so renaming one changes the name a page must call.
        addAction("get3rdAuthInfo", Get3rdAuthInfoAction.class);
        addAction("aliVeriFace", AliVerifyFaceAction.class);
        addAction("getUserListenData", GetUserListenDataAction.class);
        addAction("notifyApp", NotifyAppAction.class);
        addAction("useCoupon", UseCouponAction.class);
        addAction("shareForCoupon", ShareForCouponAction.class);
        addAction("shareActivity", ShareActivityAction.class);
        addAction("shareSound", ShareSoundAction.class);
        addAction("ShareVote", ShareVoteAction.class);
        addAction("wxSubscibeOnce", WxSubscibeAction.class);
        addAction("getPlayingSoundInfo", GetPlayingSoundInfoAction.class);
        addAction("getNewFreeCrowd", GetNewFreeCrowdAction.class);
    }
}
