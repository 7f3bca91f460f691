// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the registry refuses the artifact, and the real SDK talks
// to the installed WeChat app. Here WeChat is never installed: requests are not sent and no response ever arrives.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SubscribeMessage {
    private SubscribeMessage() {
    }

    public static class Req extends BaseReq {
        public int scene;
        public String templateID;
        public String reserved;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE;
        }
    }

    public static class Resp extends BaseResp {
        public String action;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE;
        }
    }
}
