/*
 * Extracts the base name and the extension of the last path segment of a URL. Both methods cut off
 * the fragment, then the query, then everything up to the last slash, and return an empty string
 * whenever nothing usable remains.
 */
package com.ximalaya.ting.android.hybrid.intercept.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class UrlUtil {

    /**
     * get filename from url
     */
    public static String getFileNameFromUrl(String url) {
        String standardUrl = url;
        if (!TextUtils.isEmpty(standardUrl)) {
            // 去除"#"之后的内容，去除"?"之后的内容，取最后一个"/"之后的部分
            int jingIndex = standardUrl.lastIndexOf('#');
            // The index must be above zero, so a '#' or '?' at the very start of the string is
            // kept rather than cut.
            if (jingIndex > 0) {
                standardUrl = standardUrl.substring(0, jingIndex);
            }
            int quesIndex = standardUrl.lastIndexOf('?');
            if (quesIndex > 0) {
                standardUrl = standardUrl.substring(0, quesIndex);
            }
            int slachIndex = standardUrl.lastIndexOf('/');
            if (slachIndex >= 0) {
                standardUrl = standardUrl.substring(slachIndex + 1);
            }

            if (!TextUtils.isEmpty(standardUrl)) {
                final int dotIndex = standardUrl.lastIndexOf('.');
                if (dotIndex >= 0) {
                    return standardUrl.substring(0, dotIndex);
                }
            }

        }
        return "";
    }

    /**
     * get extension from url
     */
    public static String getFileExtensionFromUrl(String url) {
        String standardUrl = url;
        if (!TextUtils.isEmpty(standardUrl)) {
            // 去除"#"之后的内容，去除"?"之后的内容，取最后一个"/"之后的部分
            int jingIndex = standardUrl.lastIndexOf('#');
            if (jingIndex > 0) {
                standardUrl = standardUrl.substring(0, jingIndex);
            }
            int quesIndex = standardUrl.lastIndexOf('?');
            if (quesIndex > 0) {
                standardUrl = standardUrl.substring(0, quesIndex);
            }
            int slachIndex = standardUrl.lastIndexOf('/');
            if (slachIndex >= 0) {
                standardUrl = standardUrl.substring(slachIndex + 1);
            }
            // The segment may hold only letters, digits, '_', '.', '-', '(', ')' and '%', so "a
            // b.js" with a space yields "". Otherwise the text after the last dot is returned,
            // "js" for the example above.
            if (!standardUrl.isEmpty() && Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", standardUrl)) {
                int dotIndex = standardUrl.lastIndexOf('.');
                if (dotIndex >= 0) {
                    return standardUrl.substring(dotIndex + 1);
                }
            }
        }
        return "";
    }

}
