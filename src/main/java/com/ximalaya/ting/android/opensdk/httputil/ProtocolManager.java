package com.ximalaya.ting.android.opensdk.httputil;

import android.text.TextUtils;

/**
 * The protocol switch of the gateway: for a host the server marked (response header, see
 * GatewaySwitchManager) plain http requests go over https. The switch can be turned off for all
 * hosts by the server, or disabled locally (forced DNS mode).
 */
public class ProtocolManager {
    private static final ProtocolManager INSTANCE = new ProtocolManager();

    private volatile boolean mProtocolSwitch = true;
    private volatile boolean mIsDisableProtocolSwitch;

    public static ProtocolManager getInstanse() {
        return INSTANCE;
    }

    /** The server's switch for all hosts. */
    public void setProtocolSwitch(boolean protocolSwitch) {
        mProtocolSwitch = protocolSwitch;
    }

    /** Turns the switching off locally (true) or lets it work again (false). */
    public void setIsDisableProtocolSwitch(boolean disable) {
        mIsDisableProtocolSwitch = disable;
    }

    /** The url to request: https instead of http for a switched host, else the url as it is. */
    public String handlerUrl(String scheme, String host, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host) || mIsDisableProtocolSwitch || !mProtocolSwitch) {
            return url;
        }
        if (!"http".equalsIgnoreCase(scheme) || !GatewaySwitchManager.getIfProtocolSwitchForHost(host)) {
            return url;
        }
        if (url.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + url.substring(7);
        }
        return url;
    }
}
