// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any registry; the real SDK hands sharing and
// sign-in to the installed Weibo app. Here Weibo is never installed: nothing is shared and no one is signed in.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new NotInstalledApi();
    }

    private static final class NotInstalledApi implements IWBAPI {
        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
        }

        @Override
        public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            Log.w("WBAPI", "shareMessage: Weibo is not installed, nothing shared");
        }

        /** No Weibo answer can be in the intent: the share failed. */
        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (callback != null) {
                callback.onError(new UiError(-1, "Weibo is not installed", null));
            }
        }
    }
}
