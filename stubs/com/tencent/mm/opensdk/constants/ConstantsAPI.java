// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the registry refuses the artifact, and the real SDK talks
// to the installed WeChat app. Here WeChat is never installed: requests are not sent and no response ever arrives.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;
    public static final int COMMAND_PAY_BY_WX = 5;
    public static final int COMMAND_OPEN_WEBVIEW = 12;
    public static final int COMMAND_SUBSCRIBE_MESSAGE = 18;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    private ConstantsAPI() {
    }
}
