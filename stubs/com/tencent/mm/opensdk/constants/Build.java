// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the registry refuses the artifact, and the real SDK talks
// to the installed WeChat app. Here WeChat is never installed: requests are not sent and no response ever arrives.
package com.tencent.mm.opensdk.constants;

public final class Build {
    /** Lowest WeChat API level that supports payment. */
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
