/*
 * Serializes one unknown-host report to a JSON string with Gson, capping how many addresses are
 * listed.
 */
package com.sina.util.dnscache.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class UnknownHostModel {

    public String host;
    public String reason;
    public boolean netAvailable;
    public HttpDnsPack.IP[] ips;
    public int ipCount;

    public String toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("host", host);
        jsonObject.addProperty("reason", reason);
        jsonObject.addProperty("netAvailable", netAvailable);

        JsonArray ipArray = new JsonArray();
        // Null entries and entries with a null ip are skipped, and at most 10 addresses are kept;
        // for example, 15 valid entries give 10 in "ips" and ipCount 10.
        if (ips != null && ips.length > 0) {
            for (HttpDnsPack.IP ip : ips) {
                if (ip == null || ip.ip == null || ipArray.size() >= 10) {
                    continue;
                }
                ipArray.add(ip.ip);
            }
        }
        // Overwritten on every toJson call, so any value set beforehand is discarded.
        ipCount = ipArray.size();
        jsonObject.add("ips", ipArray);
        jsonObject.addProperty("ipCount", ipCount);
        return jsonObject.toString();
    }
}
