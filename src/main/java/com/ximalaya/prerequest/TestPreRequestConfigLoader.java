/*
 * Supplies a fixed list of request templates parsed with Gson from an embedded JSON string,
 * ignoring the request id it is given.
 */
package com.ximalaya.prerequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * for Test
 */
class TestPreRequestConfigLoader implements IPreRequestConfigLoader {
    /**
     * Each entry pairs a regexp for the page path with a url template whose ${...} placeholders
     * RegexParserInterceptor fills from regex groups, __ts__ and page query parameters.
     */
    String config = "[{\"regexp\":\"^yx/pre-request-demo-static/last/build/activity/(\\\\d+)/ts-\\\\d{13}/$\",\"url\":\"http://203.0.113.10:8080/api/activity/${__reg1__}/info/ts-${__ts__}?s=${status}&ts=${__ts__}\"},{\"regexp\":\"^yx/pre-request-demo-static/last/build/activity/(\\\\d+)/ts-\\\\d{13}/$\",\"url\":\"http://203.0.113.10:8080/api/activity/status/${status}?id=${__reg1__}&ts=${__ts__}\"},{\"regexp\":\"^yx/pre-request-demo-static/last/build/activity/(\\\\d+)/ts-\\\\d{13}/$\",\"url\":\"http://203.0.113.10:8080/api/activity/${__reg1__}/fail?s=${status}&ts=${__ts__}\"},{\"regexp\":\"^yx/pre-request-demo-static/last/build/activity/(\\\\d+)/ts-\\\\d{13}/$\",\"url\":\"http://203.0.113.10:8080/api/fail\"},{\"regexp\":\"^yx/pre-request-demo-static/last/build/activity/(\\\\d+)/ts-\\\\d{13}/$\",\"url\":\"http://203.0.113.10:8080/api/activity/${__reg1__}/status/${__reg2__}?unknown=${unknown}&ts=${__ts__}\"}]";

    @Override
    public List<RequestItemConfig> loadConfig(String loadUrlRequestId) {
        // A new list is parsed on every call, so callers never share one instance.
        List<RequestItemConfig> requestItemConfigs = new Gson().fromJson(config, new TypeToken<List<RequestItemConfig>>() {
        }.getType());
        return requestItemConfigs;
    }
}
