/*
 * Serves play fragments from the "main" router by reflection. The router supplies the fragment
 * class, which is created through its no-argument constructor and given the caller's Bundle as its
 * arguments. Exceptions are printed and yield null.
 */
package com.calvotix.ting.android.host.manager.play;

import android.os.Bundle;

import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class MainPlayFragmentFactory implements IPlayFragmentFactory {
    public Class getPlayFragmentClass() {
        try {
            return ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().getPlayFragmentClass();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public BaseFragment generatePlayFragment(PlayableModel playableModel, Bundle bundle) {
        try {
            // newInstance needs an accessible no-argument constructor. A reflection failure, or a
            // null class, lands in the catch and returns null.
            BaseFragment baseFragment = (BaseFragment) ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().getPlayFragmentClass().newInstance();
            baseFragment.fid = 29;
            baseFragment.setArguments(bundle);
            return baseFragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean canShowCurrent(BaseFragment baseFragment, PlayableModel playableModel, Bundle bundle) {
        // Ignores the model and bundle. Only an exact runtime-class match counts, so subclasses
        // fail. A null class never equals a real fragment's class.
        return baseFragment != null && baseFragment.getClass() == getPlayFragmentClass();
    }
}
