/*
 * Parses an Alipay authorization result map once, in the constructor. It keeps resultStatus,
 * result and memo as given, then reads result code, auth code and open id out of the "&"-joined
 * result text. Every field stays null when the map is null, and the last three stay null when
 * result is empty.
 */
package com.ximalaya.ting.android.host.util.rn;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay authorization: "resultStatus", "memo" and "result", where result is
 * "k1=v1&k2=v2..." holding result_code, auth_code and user_id (alipay_open_id). With
 * removeBrackets, surrounding quotes or braces are stripped from those values.
 */
public class AliAuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AliAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Only the first "=" splits a pair, so "auth_code=\"a=b\"" gives key auth_code and
            // value "\"a=b\"", which becomes "a=b" with removeBrackets. Pairs without "=" or with
            // an empty key are skipped.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key) || "user_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            // Both ends must be the same kind, so a lone quote or "{x\"" is kept as is.
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
