/*
 * Forwards each play-fragment request to the router registered under "live", cast to
 * LiveActionRouter. Any exception, including a failed cast, is printed and turned into a neutral
 * result: null for the class or fragment, false for the show check. Callers must therefore handle
 * null.
 */
package com.calvotix.ting.android.host.manager.play;

import android.os.Bundle;

import com.calvotix.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class LivePlayFragmentFactory implements IPlayFragmentFactory {
    public Class getPlayFragmentClass() {
        try {
            // Looks the class up by the fixed fragment id 1003 instead of asking for a
            // play-fragment class directly.
            return ((LiveActionRouter) Router.getActionRouter("live")).getFragmentAction().findLiveBundleFragmentClassByFid(1003);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public BaseFragment generatePlayFragment(PlayableModel playableModel, Bundle bundle) {
        try {
            return ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().generatePlayFragment(playableModel, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failed fragment build shows a failure toast; the other two methods fail
            // silently.
            CustomToast.showFailToast("\u76f4\u64ad\u8584\u5757\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return null;
        }
    }

    public boolean canShowCurrent(BaseFragment baseFragment, PlayableModel playableModel, Bundle bundle) {
        try {
            // The live router makes the decision, so this method adds no checks of its own.
            return ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().canShowCurrent(baseFragment, playableModel, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
