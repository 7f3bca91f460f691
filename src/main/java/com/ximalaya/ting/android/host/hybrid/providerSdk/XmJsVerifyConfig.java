/*
 * Adjusts the default JS SDK verify config. A loaded component's ID is used as the saved key, and
 * the attached NativeHybridFragment's player listener is switched off while config runs and
 * restored on reset.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk;

import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.hybridview.DefaultVerifyConfig;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

public class XmJsVerifyConfig extends DefaultVerifyConfig {
    @Override
    public String getSavedKeyFromUrl(IJsSdkContainer hybridContainer, String url) {
        // Keying by component ID lets every page of one component share a saved key; without a
        // component the superclass decides the key.
        if (hybridContainer instanceof IHybridContainer) {
            Component comp = ((IHybridContainer) hybridContainer).getComp();
            if (comp != null) {
                return comp.getID();
            }
        }

        return super.getSavedKeyFromUrl(hybridContainer, url);
    }

    @Override
    public void onConfigStart(IJsSdkContainer hybridContainer) {
        super.onConfigStart(hybridContainer);
        // The attached fragment must be a NativeHybridFragment or null; any other fragment type
        // makes this cast throw ClassCastException.
        NativeHybridFragment fragment = (NativeHybridFragment) hybridContainer.getAttachFragment();
        if (fragment != null) {
            fragment.unRegisterPlayerListener();
            fragment.setShouldRegisterPlayListener(false);
        }
    }

    @Override
    public void onConfigReset(IJsSdkContainer hybridContainer) {
        super.onConfigReset(hybridContainer);
        // This undoes onConfigStart: the listener is registered again and future registration is
        // allowed.
        NativeHybridFragment fragment = (NativeHybridFragment) hybridContainer.getAttachFragment();
        if (fragment != null) {
            fragment.registerPlayerListener();
            fragment.setShouldRegisterPlayListener(true);
        }
    }
}
