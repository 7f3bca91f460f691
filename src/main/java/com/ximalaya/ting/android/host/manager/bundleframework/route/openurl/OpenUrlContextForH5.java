/*
 * Context that the factory creates for http and https links, built from the already parsed Uri.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.openurl;

import android.content.Context;
import android.net.Uri;

/**
 * 标准的OpenUrl类型
 */
public class OpenUrlContextForH5 implements IOpenUrlContext {
    public OpenUrlContextForH5(Uri uri) {

    }

    @Override
    public void startContext(Context context) {

    }
}
