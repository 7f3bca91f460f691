/*
 * Builds the string to sign line by line and returns its HMAC-SHA256 as lower-case hex. It returns
 * "" if the Mac cannot be made or used.
 */
package com.ximalaya.ting.android.upload.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an upload request: HMAC-SHA256 (hex) with the app secret over the method, the sorted
 * query params, the headers named in "x-xfm-signature-headers" and the body, one per line.
 */
public final class SignatureUtil {

    public static String generateSign(Map<String, String> headers, Map<String, String> params, String method,
                                      String body, String appSecret) {
        StringBuilder sb = new StringBuilder();
        // A null method adds an empty first line, and the method is upper-cased before signing.
        sb.append(method == null ? "" : method.toUpperCase()).append('\n');
        if (params != null) {
            boolean first = true;
            // TreeMap sorts the params by key so the order does not depend on the caller's map.
            // Values go in as given, not url-encoded. For example, method "post", params {b=2,
            // a=1}, no signed headers and body "x" sign "POST\na=1&b=2\nx".
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        sb.append('\n');
        String signed = headers != null ? headers.get("x-xfm-signature-headers") : null;
        if (!TextUtils.isEmpty(signed)) {
            // Each name in the comma list is trimmed and looked up as written. A header that is
            // named but missing still adds a "name:" line.
            for (String name : signed.split(",")) {
                String value = headers.get(name.trim());
                sb.append(name.trim()).append(':').append(value == null ? "" : value).append('\n');
            }
        }
        sb.append(body == null ? "" : body);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = (appSecret == null ? "" : appSecret).getBytes(StandardCharsets.UTF_8);
            // SecretKeySpec throws on an empty key array, so a null or empty secret is passed as a
            // one-byte array instead.
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            byte[] digest = mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two hex digits per byte, high nibble first, so the 32-byte digest becomes 64
                // characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
