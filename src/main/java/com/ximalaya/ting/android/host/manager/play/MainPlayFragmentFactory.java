/*
 * Supplies the player page fragment by looking up its class through the main bundle's fragment
 * action on every call. Lookup or creation failures are printed and yield null. canShowCurrent
 * reuses a fragment only when its class is exactly that looked-up class.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class MainPlayFragmentFactory implements IPlayFragmentFactory {

    @Override
    public Class getPlayFragmentClass() {
        try {
            return ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().getPlayFragmentClass();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public BaseFragment generatePlayFragment(PlayableModel playableModel, Bundle bundle) {
        try {
            // newInstance needs an accessible no-argument constructor; any failure, including a
            // bad cast, returns null.
            BaseFragment fragment = (BaseFragment) ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().getPlayFragmentClass().newInstance();
            // fid is set before the arguments are attached.
            fragment.fid = 29;
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean canShowCurrent(BaseFragment fragment, PlayableModel playableModel, Bundle bundle) {
        // Exact class comparison, so subclasses do not match; if the lookup fails and returns
        // null, a non-null fragment never matches.
        return fragment != null && fragment.getClass() == getPlayFragmentClass();
    }
}
