package com.ximalaya.ting.android.route.handle;

import android.net.Uri;

/** Opens what one route path stands for. */
public interface IPathRouterHandler {

    void handleUri(Uri uri);
}
