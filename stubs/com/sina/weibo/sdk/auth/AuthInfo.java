// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any registry; the real SDK hands sharing and
// sign-in to the installed Weibo app. Here Weibo is never installed: nothing is shared and no one is signed in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** App key, redirect URL and scope of the Weibo app registration. */
public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
