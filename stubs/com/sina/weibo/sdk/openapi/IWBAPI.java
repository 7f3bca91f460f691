// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any registry; the real SDK hands sharing and
// sign-in to the installed Weibo app. Here Weibo is never installed: nothing is shared and no one is signed in.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void shareMessage(WeiboMultiMessage message, boolean clientOnly);

    void doResultIntent(Intent data, WbShareCallback callback);
}
