/*
 * Maps business scene names to encryption settings, keeping separate debug and release tables.
 * getEncryptInfo picks the release table when BaseConstants.environmentId equals 1 and the debug
 * table otherwise, then looks up the scene. Each Config bundles a security config id, a salt and a
 * certificate string. The tables are filled once in the static initializer, and only the
 * "credit_center" scene is registered.
 */
package com.ximalaya.ting.android.host.util.encrypt;

import com.ximalaya.ting.android.opensdk.constants.BaseConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地加密配置
 */
public class LocalEncryptInfo {

    /**
     * Debug-environment settings for the credit center scene; the certificate is one Base64 string
     * split across concatenated literals.
     */
    private static final Config CREDIT_CENTER_DEBUG = new Config("YOUR_DEBUG_SECURITY_CONFIG_ID",
            "YOUR_DEBUG_SALT",
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4o412k6jTiIaivgPl5tztnk2" +
                    "ysUS+dGY40/oFMLWwqbYWvW3CUmF23FsgMGUHLrvf66eKBiIttalwVsf6y1Ul5od9mYK" +
                    "TRletDnBUpeH/lUK0iWs6pBXpKo+OPrfk0QrP2QIMMz7JhJTLTbgScgL8vdZw7e8GTI7" +
                    "vBbdgT/VHn5X3xj33Inqe4eWHIONC0moZ6wkH/TVBkqaLShHMjIx/6G7yVxN5HiF4KVA" +
                    "bf4y8WhGtsTbon6oLDTFNu9GXRAuwFEXzb5i2XqsJRb3si4LYCnnWcID5aGx7tKJHuj4" +
                    "lTiMF68vTmrz7E1S9jSN3VLKRJsDROUP0T2+vRdg8VFNowIDAQAB");
    /**
     * Release counterpart, returned only when environmentId is 1.
     */
    private static final Config CREDIT_CENTER_RELEASE = new Config("YOUR_RELEASE_SECURITY_CONFIG_ID",
            "YOUR_RELEASE_SALT",
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmrleE5oeaIJRs4GDRr/cAWPK" +
                    "/Vp3yV5XnDxJ+Jgb4YQUB5b/FvIFsP0137/bTSPdKLZXrZ238Lzd33/ymZN8yIUFTMpk" +
                    "gvu6aDPeRqW2Mhw8MYyuVN3K5wVP5cpuumxivEq6ogxe+9FHgmwPqqDUkgPw84gyhL4F" +
                    "BdaS1vxgyF9G5ShwfT4GC9pNvtUnS6aeaomnCGr6VlLZHBMr8KwPJVk2NtWXSn+tofw1" +
                    "Sq/itQs/WhIL/8w7mbiyG9j+uD4mLRUJocY/HJ0cR1ttBT3hBslKYlm/JNHcrHyseygZ" +
                    "hzSUtQujmdNIqTZSXZ8Iq9FlrBAhpQa91kVBeKAJKu1ABQIDAQAB");

    /**
     * Keyed by scene name, written only in the static block and only read afterwards.
     */
    private static final Map<String, Config> sDebugSceneEncryptConfigMap = new HashMap<>();
    private static final Map<String, Config> sReleaseSceneEncryptConfigMap = new HashMap<>();

    static {
        // Both tables use the same scene key, so callers pass one name and the environment decides
        // which entry they get.
        sDebugSceneEncryptConfigMap.put("credit_center", CREDIT_CENTER_DEBUG);
        sReleaseSceneEncryptConfigMap.put("credit_center", CREDIT_CENTER_RELEASE);
    }

    /**
     * 根据业务场景获取加密配置
     *
     * @param businessScene 业务场景
     * @return 加密配置
     */
    public static Config getEncryptInfo(String businessScene) {
        // Any environmentId other than 1, such as 0 or 2, falls through to the debug table.
        if (1 == BaseConstants.environmentId) {
            return sReleaseSceneEncryptConfigMap.get(businessScene);
        }

        // Returns null for any scene that is not registered, which is anything besides
        // "credit_center", so callers must check the result.
        return sDebugSceneEncryptConfigMap.get(businessScene);
    }

    /**
     * Plain holder with public mutable fields. The maps hand out the same instances each time, so
     * changing a field affects every later lookup for that scene.
     */
    public static class Config {
        /**
         * Security Config Id
         */
        public String securityConfigId;
        /**
         * Salt
         */
        public String salt;
        /**
         * 证书串
         */
        public String cert;

        public Config(String securityConfigId, String salt, String cert) {
            this.securityConfigId = securityConfigId;
            this.salt = salt;
            this.cert = cert;
        }
    }
}
