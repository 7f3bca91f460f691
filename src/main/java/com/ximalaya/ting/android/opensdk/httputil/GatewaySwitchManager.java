/*
 * Reads switch headers from server responses and turns them into process-wide static flags for the
 * HTTP layer. parseProtocolSwitch can only ever switch the all-host protocol flag and USE_TICKET
 * off, never back on, while per-host values "0", "1" and "2" are recorded in a concurrent map.
 * getIfProtocolSwitchForHost reports true only for hosts whose latest value was "1".
 * parseIDCSwitch hands the x-idc-gw value to IdcManager, or reports a missing one from the main
 * process.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

class GatewaySwitchManager {

    private static final String TAG = "GatewaySwitchManager";

    private static final String ON = "on";
    private static final String OFF = "off";

    private static final String PROTOCOL_SWITCH_FOR_ALL_HOST = "x-a1-protocol-switch-all";
    private static final String PROTOCOL_SWITCH_FOR_HOST = "x-a1-protocol-switch";
    private static final String PROTOCOL_SWITCH_FOR_USE_TICKET = "x-a1-use-ticket-switch";
    private static final String PROTOCOL_SWITCH_FOR_CONN_RETRY = "x-a1-conn-retry-switch";

    private static final String X_IDC_GW = "x-idc-gw";

    /**
     * Latest per-host switch value; only 0, 1 and 2 are stored, and any other header value leaves
     * the previous entry untouched.
     */
    private static Map<String, Integer> sIfProtocolSwitchForHost = new ConcurrentHashMap<>();
    private static boolean sIfProtocolSwitchForAll = true;
    /**
     * Read by DnsAspect to decide whether pinned IPs are used; once this becomes false it stays
     * false for the rest of the process.
     */
    static boolean USE_TICKET = true;

    static void parseProtocolSwitch(String host, Headers headers) {
        if (TextUtils.isEmpty(host) || headers == null || headers.size() == 0) {
            return;
        }

        String allHostSwitchStr = headers.get(PROTOCOL_SWITCH_FOR_ALL_HOST);
        // Only "off" has any effect, and only the first time; later headers cannot turn it back
        // on.
        if (sIfProtocolSwitchForAll && !TextUtils.isEmpty(allHostSwitchStr)) {
            if (allHostSwitchStr.equals(OFF)) {
                sIfProtocolSwitchForAll = false;
                ProtocolManager.getInstanse().setProtocolSwitch(false);
            }
        }

        String useTicketStr = headers.get(PROTOCOL_SWITCH_FOR_USE_TICKET);
        // A value of "0" closes the SSL session's persistent cache, marks this host as 0 and
        // disables tickets for every host.
        if (!TextUtils.isEmpty(useTicketStr) && USE_TICKET) {
            if (useTicketStr.equals("0")) {
                sIfProtocolSwitchForHost.put(host, 0);
                SSLExtensionSocketFactory.closePersistentCache();
                USE_TICKET = false;
                Logger.i(TAG, "close x-a1-use-ticket-switch ");
            }
        }

        String hostSwitchStr = headers.get(PROTOCOL_SWITCH_FOR_HOST);
        if (TextUtils.isEmpty(hostSwitchStr)) {
            return;
        }

        if (hostSwitchStr.equals("0")) {
            sIfProtocolSwitchForHost.put(host, 0);
            return;
        }

        if (hostSwitchStr.equals("1")) {
            sIfProtocolSwitchForHost.put(host, 1);
            return;
        }
        if (hostSwitchStr.equals("2")) {
            sIfProtocolSwitchForHost.put(host, 2);
            return;
        }
    }

    static void parseIDCSwitch(String host, Headers headers) {
        if (TextUtils.isEmpty(host) || headers == null || headers.size() == 0) {
            return;
        }
        String idcSwitchStr = headers.get(X_IDC_GW);
        if (!TextUtils.isEmpty(idcSwitchStr)) {
            // A value of "0" is not forwarded as a switch, but the header's arrival is still
            // reported through getIdcStringTime.
            if (!idcSwitchStr.equals("0")) {
                Log.i(TAG, "host = " + host + " idcStr = " + idcSwitchStr);
                IdcManager.idcSwitch(idcSwitchStr);
            }
            IdcManager.getIdcStringTime();
        } else if (BaseCall.mContext != null && ProcessUtil.isMainProcess(BaseCall.mContext)) {
            IdcManager.noIdcStringTime();
        }
    }

    /**
     * Returns false for an empty host, an unknown host, or a stored value of 0 or 2.
     */
    static boolean getIfProtocolSwitchForHost(String host) {

        if (TextUtils.isEmpty(host)) {
            return false;
        }
        boolean ifProtocolSwitch = false;

        Integer status = sIfProtocolSwitchForHost.get(host);
        if (status != null && status == 1) {
            ifProtocolSwitch = true;
        }
        return ifProtocolSwitch;
    }
}
