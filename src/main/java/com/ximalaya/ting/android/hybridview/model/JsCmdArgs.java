/*
 * Holds one call from the page's script: the provider, the action, the callback id, and params
 * that are never null. getApiName joins provider and action into the "provider.action" form used
 * in ConfigArgs.jsApiList.
 */
package com.ximalaya.ting.android.hybridview.model;

import org.json.JSONObject;

/**
 * One JS call: provider, action, the id of the page's callback and the arguments.
 */
public class JsCmdArgs {

    public final String provider;
    public final String action;
    public final String callbackId;
    public final JSONObject params;

    public JsCmdArgs(String provider, String action, String callbackId, JSONObject params) {
        this.provider = provider;
        this.action = action;
        this.callbackId = callbackId;
        // A missing params object becomes an empty one, so handlers can read it without null
        // checks.
        this.params = params == null ? new JSONObject() : params;
    }

    /**
     * Reads {"provider":..,"action":..,"callbackId":..,"params":{..}}; null when provider or
     * action is missing.
     */
    public static JsCmdArgs fromJson(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        // "service" is read only when "provider" is absent. For example,
        // {"service":"ui","action":"toast"} gives the API name "ui.toast".
        String provider = jo.optString("provider", jo.optString("service", ""));
        String action = jo.optString("action", "");
        if (provider.isEmpty() || action.isEmpty()) {
            return null;
        }
        JSONObject params = jo.optJSONObject("params");
        // A missing callbackId becomes "", not null.
        return new JsCmdArgs(provider, action, jo.optString("callbackId", ""), params);
    }

    public String getApiName() {
        return provider + "." + action;
    }

    @Override
    public String toString() {
        return getApiName() + "(" + params + ") cb=" + callbackId;
    }
}
