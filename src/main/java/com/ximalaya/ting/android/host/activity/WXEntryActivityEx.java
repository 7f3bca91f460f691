/*
 * Handles WeChat SDK callbacks. A message opened from WeChat with a non-empty messageExt is parsed
 * as a URI, opened in MainActivity, and then this activity finishes. Every other request, and
 * every response, goes to XMWXEntryActivity.
 */
package com.ximalaya.ting.android.host.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.XMWXEntryActivity;

public class WXEntryActivityEx extends XMWXEntryActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onReq(BaseReq req) {
        // 4: 从微信打开的消息
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
            // messageExt carries the link to open, and an empty value falls through to the parent
            // handler.
            String extInfo = ((ShowMessageFromWX.Req) req).message.messageExt;
            Log.d("WXEntryActivityEx", "extInfo =  " + extInfo);
            if (!TextUtils.isEmpty(extInfo)) {
                Uri uri = Uri.parse(extInfo);
                if (uri != null) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                    // Returning here keeps the parent from also handling the request and finishing
                    // on its own.
                    return;
                }
            }
        }
        super.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
    }
}
