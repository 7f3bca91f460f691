/*
 * Common interface for any target that a parsed open-URL can start.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.openurl;

import android.content.Context;

public interface IOpenUrlContext {

    void startContext(Context context);
}
