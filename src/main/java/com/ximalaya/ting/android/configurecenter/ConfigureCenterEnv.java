/*
 * Plain holder of app id, user id, token, cookie and user agent plus the environment id, which
 * DefaultSignature reads into params, headers and signature fields.
 */
package com.ximalaya.ting.android.configurecenter;

public class ConfigureCenterEnv {

    public String appId;
    public String uid;
    public String token;
    public String cookie;
    public String ua;

    /**
     * 当前的环境id，默认为1
     */
    public int environmentId = 1;

    public ConfigureCenterEnv(String appId) {
        this.appId = appId;
    }

    public static final String SETTING_ISOLATION_FOR_TEST = "setting_isolation_for_test";
}
