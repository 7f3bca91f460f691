package com.sina.util.dnscache;

import android.net.Uri;

import java.net.InetAddress;
import java.util.regex.Pattern;

/** Url and address helpers of the DNS cache. */
public class Tools {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isIP(String host) {
        return host != null && IPV4.matcher(host).matches();
    }

    public static boolean isIPv6(String host) {
        if (host == null || !host.contains(":")) {
            return false;
        }
        String s = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
        return s.matches("^[0-9a-fA-F:.]+$") && s.indexOf(':') != s.lastIndexOf(':');
    }

    /** The host of the url (or the text itself when it is no url). */
    public static String getHostName(String url) {
        if (url == null) {
            return null;
        }
        if (!url.contains("://")) {
            int slash = url.indexOf('/');
            return slash >= 0 ? url.substring(0, slash) : url;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** The url with the first occurrence of from (in its address part) replaced by to. */
    public static String getIpUrl(String url, String from, String to) {
        if (url == null || from == null || to == null) {
            return url;
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int idx = url.indexOf(from, start);
        if (idx < 0) {
            return url;
        }
        return url.substring(0, idx) + to + url.substring(idx + from.length());
    }

    /** The address the url's host resolves to, or "" when it can't be resolved. */
    public static String getUrlIp(String url) {
        String host = getHostName(url);
        if (host == null || host.isEmpty()) {
            return "";
        }
        if (isIP(host) || isIPv6(host)) {
            return host;
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
