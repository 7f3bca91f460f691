/*
 * Declares a single callback fired to ask the user to allow mobile-network use.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

public interface IOnRequestAllowMobileNetworkListener {
    void onRequestAllowMobileNetwork();
}
