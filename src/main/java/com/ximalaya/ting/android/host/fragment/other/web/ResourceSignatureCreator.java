/*
 * Adapts the offline-resource library's signature hook to EncryptProxy.getPluginSignature. The
 * map-and-flag form passes the flag through and discards any return value. The map-only form calls
 * it with false and returns its string.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import com.ximalaya.android.resource.offline.ISignatureCreator;
import com.ximalaya.ting.android.host.util.EncryptProxy;

import java.util.Map;

public class ResourceSignatureCreator implements ISignatureCreator {
    @Override
    public void signature(Map<String, String> map, boolean b) {
        EncryptProxy.getPluginSignature(map, b);
    }

    @Override
    public String signature(Map<String, String> map) {
        return EncryptProxy.getPluginSignature(map, false);
    }
}
