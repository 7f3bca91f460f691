package com.ximalaya.ting.android.loginservice;

import org.json.JSONObject;

/**
 * A model that fills itself from the JSON answer (LoginRequest parses such types with fromJSON
 * instead of Gson).
 */
public interface ILoginJsonModel {
    void fromJSON(JSONObject jsonObject) throws Exception;
}
