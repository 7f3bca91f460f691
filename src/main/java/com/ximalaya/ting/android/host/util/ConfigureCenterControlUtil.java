package com.ximalaya.ting.android.host.util;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.configurecenter.CreateSignatureFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the common fields that go into every request signature (device, uid and token when
 * logged in, version, channel, deviceId, impl; see CreateSignatureFactory.getCommonSignatureElement).
 */
public class ConfigureCenterControlUtil {

    public static CommonSignatureInfo createCommonSignatureInfo(Context context) {
        return new CommonSignatureInfo(new CreateSignatureFactory(context).getCommonSignatureElement());
    }

    /** The common signature fields, read once when created. */
    public static class CommonSignatureInfo {
        private final Map<String, String> mCommonParams;

        CommonSignatureInfo(Map<String, String> commonParams) {
            mCommonParams = commonParams == null ? new HashMap<String, String>() : commonParams;
        }

        /**
         * A new map of the common fields plus the caller's entries; on a clash the caller's value
         * wins. The caller's map is not changed.
         */
        public Map<String, String> addIntoMap(Map<String, String> map) {
            Map<String, String> result = new HashMap<>(mCommonParams);
            if (map != null) {
                result.putAll(map);
            }
            return result;
        }

        public Map<String, String> getCommonParams() {
            return mCommonParams;
        }
    }
}
