package com.calvotix.ting.android.host.manager.bundleframework.route.openurl;

import android.content.Context;
import android.net.Uri;

/**
 * IOpenUrlContext that the factory creates for http and https URLs, taking the parsed Uri.
 */
public class OpenUrlContextForH5 implements IOpenUrlContext {

    public OpenUrlContextForH5(Uri uri) {
    }

    @Override
    public void startContext(Context context) {
    }
}
