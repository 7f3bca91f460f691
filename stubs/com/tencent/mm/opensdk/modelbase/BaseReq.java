// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the registry refuses the artifact, and the real SDK talks
// to the installed WeChat app. Here WeChat is never installed: requests are not sent and no response ever arrives.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
