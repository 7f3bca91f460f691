package com.ximalaya.ting.android.schema.util;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.schema.message.SchemaMessage;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ParseUtil {

    /**
     * Null or empty input and non-numeric text both give 0, so a caller cannot tell them apart
     * from a real "0".
     */
    public static int parseInt(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseLong(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            return Long.parseLong(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static double parseDouble(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            return Double.parseDouble(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean parseBoolean(String num) {
        if (TextUtils.isEmpty(num)) {
            return false;
        }
        return Boolean.parseBoolean(num);
    }

    /**
     * Unlike parseLong(String), null is not checked first; Long.parseLong(null) throws
     * NumberFormatException, which is caught here and gives 0.
     */
    public static long string2Long(String source) {
        try {
            return Long.parseLong(source);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * The failure value is -1, not 0; a null source also ends here because Integer.parseInt(null)
     * throws.
     */
    public static int string2Int(String source) {
        try {
            return Integer.parseInt(source);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A missing parameter makes getQueryParameter return null, which string2Int turns into -1, so
     * a missing key, a null uri and a malformed value all give -1.
     */
    public static int parseInt(Uri uri, String s) {
        if (uri == null || TextUtils.isEmpty(s)) {
            return -1;
        }
        return string2Int(uri.getQueryParameter(s));
    }

    /**
     * A null uri or empty key gives -1, but a missing or malformed parameter gives 0 through
     * string2Long.
     */
    public static long parseLong(Uri uri, String s) {
        if (uri == null || TextUtils.isEmpty(s)) {
            return -1;
        }
        return string2Long(uri.getQueryParameter(s));
    }

    private static boolean parseBoolean(Uri uri, String s) {
        return parseBoolean(uri.getQueryParameter(s));
    }

    public static String parseString(Uri uri, String s) {
        return uri.getQueryParameter(s);
    }


    /**
     * parse an uri protocol, fill base field  of {@code SchemaMessage } and return it
     *
     * @param uri The uri need to be parsed
     * @return SchemaMessage including base field and  {@code Uri} field
     */
    public static SchemaMessage parseBaseFiled(Uri uri) {
        if (uri == null)
            return null;
        // Example: msg_type=abc or no msg_type yields -1, and msg_type=0 yields 0; both are
        // rejected below, so only positive types produce a message.
        int msgType = parseInt(uri, "msg_type");
        if (msgType <= 0) {
            return null;
        }
        SchemaMessage message = new SchemaMessage();
        message.msgType = msgType;
        // keepWeb is true when _ka is absent; when it is present, only a case-insensitive "true"
        // keeps it true, so _ka=1 or an empty _ka gives false.
        if (uri.getQueryParameter("_ka") != null) {
            message.keepWeb = parseBoolean(uri, "_ka");
        } else {
            message.keepWeb = true;
        }
        message.data = uri;
        return message;
    }

    public static Uri diySchemaData(int msgType, Map<String, String> params) {
        String tid = "ichitchat://open?msg_type=" + msgType;
        if (null != params && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                tid += "&" + entry.getKey() + "=" + Uri.encode(entry.getValue());
            }
        }

        return Uri.parse(tid);
    }

    public static Map<String, String> diySchemaData2Map(Uri uri) {
        if (null == uri)
            return new HashMap<>();
        Map<String, String> params = new HashMap<>();

        if (uri != null && uri.getQuery() != null) {
            try {
                // The encoded query is split by hand so each key and value can be URL-decoded
                // separately; splitting at the first '=' keeps any later '=' inside the value.
                String query = uri.getEncodedQuery();
                String[] paramArray = query.split("&");
                for (String param : paramArray) {
                    // A pair without '=' gives pos -1 and substring throws; the catch then ends
                    // the loop, keeping only pairs decoded before it. A repeated key keeps its
                    // last value.
                    int pos = param.indexOf("=");
                    params.put(URLDecoder.decode(param.substring(0, pos), "UTF-8"),
                            URLDecoder.decode(param.substring(pos + 1), "UTF-8"));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        Uri headerPageData = null;
        try {
            // The url parameter, if present, is parsed as a second link so that its own query can
            // supply the tracking keys below.
            String sHeaderPage = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(sHeaderPage))
                headerPageData = Uri.parse(sHeaderPage);
        } catch (Throwable t) {
            t.printStackTrace();
        }


        // Keys already decoded from the outer query are kept; otherwise the value comes from the
        // outer link, then from the nested url link.
        String linkFromType = getQueryParameterFroAllUri("linkFromType", uri, headerPageData);

        if (!params.containsKey("linkFromType") && !TextUtils.isEmpty(linkFromType)) {
            params.put("linkFromType", linkFromType);
        }

        String linkFromUnid = getQueryParameterFroAllUri("inviteUid", uri, headerPageData);
        if (!params.containsKey("inviteUid") && !TextUtils.isEmpty(linkFromUnid)) {
            params.put("inviteUid", linkFromUnid);
        }

        return params;
    }

    /**
     * Looks in uri first and falls back to headerUri only when that gave null or empty; never
     * returns null, using "" for an empty key, no match or an error.
     */
    public static String getQueryParameterFroAllUri(String key, Uri uri, Uri headerUri) {
        String value = "";
        try {
            if (TextUtils.isEmpty(key)) {
                return value;
            }

            if (uri != null) {
                value = uri.getQueryParameter(key);
            }

            if (TextUtils.isEmpty(value) && headerUri != null) {
                value = headerUri.getQueryParameter(key);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            value = "";
        }

        return value == null ? "" : value;
    }

}
