/*
 * Base for path handlers that must run inside MainActivity. The public handleUri drops null URIs
 * and any call made while the top activity is not a MainActivity. Only then does it pass both to
 * the abstract overload.
 */
package com.ximalaya.ting.android.host.manager.router;

import android.app.Activity;
import android.net.Uri;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.route.handle.IPathRouterHandler;

public abstract class RunInMainRouterUriHandler implements IPathRouterHandler {
    @Override
    public void handleUri(Uri uri) {
        if (uri == null) {
            return;
        }

        MainActivity mainActivity = null;
        Activity topActivity = BaseApplication.getTopActivity();
        if (topActivity instanceof MainActivity) {
            mainActivity = (MainActivity) topActivity;
        }

        if (mainActivity == null) {
            return;
        }

        handleUri(mainActivity, uri);
    }

    /**
     * Called only with a non-null uri and the MainActivity currently on top.
     */
    protected abstract void handleUri(MainActivity mainActivity, Uri uri);
}
