/*
 * Pay callback for a web fragment that only reacts to a recharge request; every other callback is
 * a no-op.
 */
package com.ximalaya.ting.android.host.fragment.web;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.pay.PayManager;
import com.ximalaya.ting.android.host.model.ad.VideoUnLockResult;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class WebPayCallbackImpl implements PayManager.PayCallback{

    final BaseFragment2 mParentFragment;
    public WebPayCallbackImpl(BaseFragment2 fragment) {
        mParentFragment = fragment;
    }

    @Override
    public void toRecharge(double totalPrice) {
        try {
            // Asks the main bundle's router for a recharge fragment, passing 1 and the total
            // price, and starts it from the parent fragment. Any exception, such as a failed
            // router lookup or cast, is printed and the request is dropped.
            BaseFragment2 webFragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newRechargeFragment(1,totalPrice);
            mParentFragment.startFragment(webFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toBatchBuy(long currentAlbumId, long currentTrackId, boolean isVipFreeListen) {

    }

    @Override
    public void paySuccess(Track track) {

    }

    @Override
    public void payFail(String msg) {

    }

    @Override
    public void unLockTrackSuccess(Track track, VideoUnLockResult videoUnLockResult) {

    }


}
