/*
 * Factory for the radio player, registered by PlayerManager.init under LIVE_TAG. It resolves the
 * fragment class and builds fragments through the "radio" action router, and any exception from
 * the router leads to a printed stack trace and a null result.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.AccessibilityModeManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RadioActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class RadioPlayFragmentFactory implements IPlayFragmentFactory {
    @Override
    public Class getPlayFragmentClass() {
        try {
            // The accessibility setting is read on every call, so the class returned switches
            // between fid 30001 and fid 15004 whenever that mode changes.
            if(AccessibilityModeManager.INSTANCE.isAccessibilityMode())
            {
                return ((RadioActionRouter) Router.getActionRouter("radio")).getFragmentAction().findRadioBundleFragmentClassByFid(30001);
            }
            else
            {
                return ((RadioActionRouter) Router.getActionRouter("radio")).getFragmentAction().findRadioBundleFragmentClassByFid(15004);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public BaseFragment generatePlayFragment(PlayableModel model, Bundle bundle) {
        try {
            // Delegates building to the radio bundle, passing model and bundle unchanged; null if
            // the router is missing or throws.
            return ((RadioActionRouter) Router.getActionRouter("radio")).getFunctionAction().generatePlayFragment(model, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean canShowCurrent(BaseFragment fragment, PlayableModel model, Bundle bundle) {
        // Matches only the exact class, not subclasses; the model and bundle are not used, and
        // when the class lookup yields null every non-null fragment gives false.
        return fragment != null && fragment.getClass() == getPlayFragmentClass();
    }
}
