/*
 * Adapts the hybrid intercept module's signing interface to EncryptProxy.getPluginSignature. The
 * two signing methods differ only in the flag they pass, and the add variant discards the returned
 * value.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.hybrid.intercept.ISignatureGenerator;

import java.util.Map;

public class XmSignatureGenerator implements ISignatureGenerator {
    @Override
    public void addSignatureForParams(Map<String, String> params) {
        EncryptProxy.getPluginSignature(params, true);
    }

    @Override
    public String getSignatureForParams(Map<String, String> params) {
        return EncryptProxy.getPluginSignature(params, false);
    }

    @Override
    public boolean isNeedDownloadResSignatureReCheck() {
        return true;
    }
}
