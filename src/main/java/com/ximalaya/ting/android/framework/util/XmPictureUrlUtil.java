package com.ximalaya.ting.android.framework.util;

/** Picture URL helpers. */
public class XmPictureUrlUtil {

    /** The file name of the picture URL's path (its last segment, without query), or "" when it has none. */
    public static String getName(String url) {
        if (url == null) {
            return "";
        }
        String path = stripQuery(url);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String stripQuery(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path;
    }

    /** The file suffix of the picture URL's path, without the dot ("png"), or "" when it has none. */
    public static String getFileSuffix(String url) {
        if (url == null) {
            return "";
        }
        String path = stripQuery(url);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
