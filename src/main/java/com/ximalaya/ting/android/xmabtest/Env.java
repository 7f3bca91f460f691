package com.ximalaya.ting.android.xmabtest;

/** The A/B server environment: its host and the prefix of the values stored for it. */
public enum Env {
    ONLINE(ABConstants.ONLINE_HOST, ABConstants.ONLINE_PREFIX),
    UAT(ABConstants.UAT_HOST, ABConstants.UAT_PREFIX),
    TEST(ABConstants.TEST_HOST, ABConstants.TEST_PREFIX);

    private final String host;
    private final String prefix;

    Env(String host, String prefix) {
        this.host = host;
        this.prefix = prefix;
    }

    public String getHost() {
        return host;
    }

    public String getPrefix() {
        return prefix;
    }
}
