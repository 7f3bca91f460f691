/*
 * Holds the details of one failed network request (URL, host, IP, proxy, protocol, exception
 * message, name and trace, plus type and network type) and turns them into a flat JSON string.
 */
package com.ximalaya.ting.android.xmnetmonitor.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NetExceptionModel {
    public String url;
    public String host;
    public String ipAddress;
    public String proxyStr;
    public String protocolStr;
    public String exceptionMsg;
    public String exceptionName;
    public String exceptionTrace;
    public String type;
    public String netType;

    public NetExceptionModel(String url, String host, String ipAddress, String proxyStr, String protocolStr,
        String exceptionMsg, String exceptionName, String exceptionTrace, String type, String netType) {
        this.url = url;
        this.host = host;
        this.ipAddress = ipAddress;
        this.proxyStr = proxyStr;
        this.protocolStr = protocolStr;
        this.exceptionMsg = exceptionMsg;
        this.exceptionName = exceptionName;
        this.exceptionTrace = exceptionTrace;
        this.type = type;
        this.netType = netType;
    }

    /**
     * Writes each field under a key equal to its field name; Android's org.json removes a key
     * whose value is null, so null fields are left out of the output.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("host", host);
            jsonObject.put("ipAddress", ipAddress);
            jsonObject.put("proxyStr", proxyStr);
            jsonObject.put("protocolStr", protocolStr);
            jsonObject.put("exceptionMsg", exceptionMsg);
            jsonObject.put("exceptionName", exceptionName);
            jsonObject.put("exceptionTrace", exceptionTrace);
            jsonObject.put("type", type);
            jsonObject.put("netType", netType);
            return jsonObject.toString();
        } catch (JSONException e) {
            // A JSONException returns an empty string instead of propagating.
            e.printStackTrace();
            return "";
        }
    }
}
